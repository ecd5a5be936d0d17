package com.velrador.mobile.framework;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Wrapper for persistent data management.
 * This class wraps a RecordStore.
 */
public class RecordStoreManager {

	RecordStore store = null;

	String		storeName;
	int			recordCount = 0;
	int			storeSize = 0, availableSize = 0;
	boolean		readComplete = false;
	boolean		open = false;		// is the store open?

	/**
	 * Instantiates RecordstoreManager
	 * @param storeName: the name of the record store
	 */
	public RecordStoreManager(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Sets the record storage name
	 * @param storeName
	 */
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Opens the store and keeps it open
	 */
	public void openStore() {

		try {

			// A second call while open does nothing. If opening fails, open stays false and every
			// other method returns without doing anything.
			if (!open) {

				store = RecordStore.openRecordStore(storeName, true);
				open= true;
				storeSize= store.getSize();
				availableSize= store.getSizeAvailable();
			}
		} catch (Exception e) {
		}
	}

	public void closeStore() {

		try {

			if (open) {
				// open is cleared before closing, so a close that throws still leaves the manager
				// marked as closed.
				open= false;
				storeSize= store.getSize();
				availableSize= store.getSizeAvailable();
				store.closeRecordStore();
				
			}
		} catch (Exception e) {
		}
	}	

	/**
	 * Adds a record to the store
	 */
	public void addRecord(String data) {

		// getBytes uses the platform default encoding, and readRecords decodes with the same
		// default.
		byte[] b = data.getBytes();

		try {

			// Silently drops the data unless openStore succeeded.
			if (open) {

				store.addRecord(b, 0, b.length);

				storeSize		= store.getSize();
				availableSize	= store.getSizeAvailable();
			}
		} catch (RecordStoreException e) {
		}
	}

	/**
	 * Reads all records in the store
	 * @return the records, or null if the store is not open
	 */
	public String[] readRecords() {

		String[] result = null;

		try {

			if (!open)
				return result;

			readComplete = false;

			// The buffer grows for a record longer than 150 bytes. A failed read returns the array
			// with null from that record on, and readComplete stays false.
			byte[] buffer = new byte[150];
			result = new String[store.getNumRecords()];

			recordCount = store.getNumRecords();

			storeSize		= store.getSize();
			availableSize	= store.getSizeAvailable();

			// Assumes record IDs run from 1 to getNumRecords with no gaps.
			for (int i = 1; i <= store.getNumRecords(); ++i) {
				int size = store.getRecordSize(i);
				if (size > buffer.length)
					buffer = new byte[size];
				int n = store.getRecord(i, buffer, 0);
				result[i-1]=new String(buffer, 0, n);
			}

			readComplete = true;

		} catch (Exception e) {}
		return result;
	}

	/**
	 * Delete the storage
	 */
	public void deleteStore() {

		if (RecordStore.listRecordStores() == null) return;

		try {

			// Deletes only while closed, since RMS refuses to delete an open store.
			if (!open) {

				recordCount = 0;
				RecordStore.deleteRecordStore(storeName);
			}
		}	catch (Exception e){}
	}
}

package com.velrador.mobile.framework;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *
 * A small reader class to read static text data from a resource file.
 *
 */
public class ResourceReader {

	int capacity = 0;

	InputStream is;

	InputStreamReader reader;

	/**
	 * Instantiates a new Resource Reader
	 * @param capacity expected number of lines
	 */
	public ResourceReader(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Reads a UTF string from the resource and splits it into lines.
	 * @param resource name of the resource
	 * @return the lines, followed by null entries
	 */
	public String[] readLines(String resource) {

		// Ten spare slots past capacity. Input with more lines than that throws
		// ArrayIndexOutOfBoundsException from the loop below.
		String lines[] = new String[capacity + 10];

		String in = "";

		try {

			is = getClass().getResourceAsStream(resource);
			reader = new InputStreamReader(is); 

			DataInputStream dis = new DataInputStream(is);

			in = dis.readUTF();

			is.close();
			is = null;
			reader = null;
			System.gc();

		} catch (Exception e) {
		}

		// Any read failure leaves 'in' empty, so every entry stays null. Lines must be separated
		// by the exact pair CR LF.
		Tokenizer stok = new Tokenizer("\r\n", in);

		int k = 0;

		while (stok.hasMoreTokens())
			lines[k++] = stok.nextToken();

		return lines;
	}
}

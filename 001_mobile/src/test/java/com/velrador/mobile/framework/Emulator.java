package com.velrador.mobile.framework;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Sets up MicroEmulator's default device, as its Headless launcher does, so that tests can make
 * canvases, images and fonts; a running MIDlet's class loader finds the resources.
 */
public class Emulator {

	static boolean ready = false;
	/** The MIDlet made current here. */
	public static MIDlet midlet;

	public static synchronized void setUp() throws Exception {
		if (ready)
			return;
		Headless headless = new Headless();
		Field emulator = Headless.class.getDeclaredField("emulator");
		emulator.setAccessible(true);
		((Common) emulator.get(headless)).initParams(new ArrayList(Arrays.asList(new String[] { "--rms", "memory" })),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		MIDletBridge.setCurrentMIDlet(midlet = new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		});
		ready = true;
	}
}

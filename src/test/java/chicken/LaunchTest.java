/*
 * Checks what a fresh launch leaves behind and how the splash is timed. It expects a record store
 * named chicken holding eight default score records and a sound flag, and a splash that flashes
 * its logo before the menu appears.
 */
package chicken;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class LaunchTest {

	@Test
	public void firstLaunchCreatesScoresAndSoundFlagThatALaterLaunchReads() throws Exception {
		Phone.launch();
		RecordStore store = RecordStore.openRecordStore("chicken", false);
		assertEquals(9, store.getNumRecords());
		for (int i = 1; i <= 8; i++) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(i)));
			assertEquals("noname", in.readUTF());
			// Each default score is 65527 plus the record id, so record 1 holds 65528 and record 8
			// holds 65535.
			assertEquals(65527 + i, in.readInt());
		}
		assertEquals("t", new String(store.getRecord(9)));
		assertTrue(Start.soundOn);

		store.setRecord(9, "f".getBytes(), 0, 1);
		store.closeRecordStore();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		// Relaunching over the same memory store reads the changed flag instead of writing
		// defaults, so sound is now off and the store still has nine records.
		assertFalse(Start.soundOn);
		assertEquals(9, RecordStore.openRecordStore("chicken", false).getNumRecords());
	}

	@Test
	public void splashShowsLogo1ThenLogoThenTheMenu() throws Exception {
		Phone.start();
		SplashCanvas splash = (SplashCanvas) Phone.waitFor(SplashCanvas.class, 2000);
		long started = System.currentTimeMillis();
		assertFalse(splash.flashed);
		// Sleeps until 1200 ms after the splash was first seen; the flash must not have happened
		// by then.
		Thread.sleep(started + 1200 - System.currentTimeMillis());
		assertFalse(splash.flashed);
		Phone.until(() -> splash.flashed, 1500);
		assertSame(splash, Phone.current());
		Phone.waitFor(MenuCanvas.class, 2000);
		// Splash, flash and the move to the menu take at least 2800 ms together.
		assertTrue(System.currentTimeMillis() - started >= 2800);
	}
}

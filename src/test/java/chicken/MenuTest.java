/*
 * Walks the main menu with the key driver. The cursor wraps at both ends and keeps its place when
 * a screen comes back, each item opens its own screen, the sound item writes record nine and the
 * last item ends the MIDlet.
 */
package chicken;

import static chicken.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void cursorWrapsAtBothEnds() throws Exception {
		MenuCanvas menu = launch();
		// UP from the first item wraps to the last, so two UPs reach the item before it, which
		// opens the form titled 关于.
		press(UP, UP, SOFT_LEFT);
		assertEquals("关于", ((Form) current()).getTitle());
		command("返回");
		assertSame(menu, current());
		// Back from that form the cursor is still on that item, so two DOWNs pass the last item
		// and wrap to the first, which opens the story canvas.
		press(DOWN, DOWN, SOFT_LEFT);
		waitFor(MainCanvas.class, 1000);
	}

	@Test
	public void highScoresListTheEightRecordsAndGoBack() throws Exception {
		MenuCanvas menu = launch();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("amy");
		out.writeInt(120);
		RecordStore store = RecordStore.openRecordStore("chicken", false);
		store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
		store.closeRecordStore();
		press(DOWN, SOFT_LEFT);
		List scores = (List) current();
		assertEquals(8, scores.size());
		// Each entry is the name, two spaces, then the score, and the overwritten record 1 comes
		// first.
		assertEquals("amy  120", scores.getString(0));
		assertEquals("noname  0", scores.getString(7));
		command("返回");
		assertSame(menu, current());
		// The cursor stayed on the scores item, so SOFT_LEFT alone reopens the list.
		press(SOFT_LEFT);
		assertEquals(8, ((List) current()).size());
	}

	@Test
	public void soundChoiceIsStoredInRecordNine() throws Exception {
		MenuCanvas menu = launch();
		press(DOWN, DOWN, SOFT_LEFT);
		List sound = (List) current();
		assertEquals(0, sound.getSelectedIndex());
		// Index 0 is on and index 1 is off; the choice takes effect and is written to the store
		// when 返回 is answered.
		sound.setSelectedIndex(1, true);
		command("返回");
		assertSame(menu, current());
		assertFalse(Start.soundOn);
		assertEquals("f", new String(RecordStore.openRecordStore("chicken", false).getRecord(9)));
		press(SOFT_LEFT);
		((List) current()).setSelectedIndex(0, true);
		command("返回");
		assertTrue(Start.soundOn);
		assertEquals("t", new String(RecordStore.openRecordStore("chicken", false).getRecord(9)));
	}

	@Test
	public void helpShowsTheKeysAndGoesBack() throws Exception {
		MenuCanvas menu = launch();
		press(DOWN, DOWN, DOWN, SOFT_LEFT);
		Form help = (Form) current();
		assertEquals("帮助", help.getTitle());
		assertTrue(((StringItem) help.get(0)).getText().startsWith("向上检取鸡蛋"));
		command("返回");
		assertSame(menu, current());
	}

	@Test
	public void lastItemEndsTheMIDlet() throws Exception {
		launch();
		MIDlet game = MIDletBridge.getCurrentMIDlet();
		assertTrue(game instanceof Start);
		press(UP, SOFT_LEFT);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}
}

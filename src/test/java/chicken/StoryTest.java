/*
 * Drives the story canvas shown before play. Its script moves on with DOWN and with numbered
 * answer keys, and reaching its end starts the game.
 */
package chicken;

import static chicken.Phone.*;
import static javax.microedition.lcdui.Canvas.KEY_NUM1;
import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM9;
import static org.junit.Assert.*;

import org.junit.Test;

public class StoryTest {

	@Test
	public void answersAndDownRunTheScriptWhoseEndStartsTheGame() throws Exception {
		launch();
		press(SOFT_LEFT);
		MainCanvas story = (MainCanvas) current();
		press(DOWN);
		// At state 0, DOWN does nothing until an answer key is pressed.
		assertEquals(0, story.state);
		press(KEY_NUM1);
		for (int i = 0; i < 8; i++) {
			press(DOWN);
		}
		assertEquals(9, story.state);
		press(DOWN);
		// State 9 also waits for an answer, and 2 jumps to 47, the final step.
		assertEquals(9, story.state);
		press(KEY_NUM2);
		assertEquals(47, story.state);
		press(DOWN);
		waitFor(ChickenGame.class, 1000);
	}

	@Test
	public void tipsReplayOnOneAndTwoStartsTheGame() throws Exception {
		launch();
		press(SOFT_LEFT);
		MainCanvas story = (MainCanvas) current();
		press(KEY_NUM1);
		for (int i = 0; i < 8; i++) {
			press(DOWN);
		}
		press(KEY_NUM1);
		// Pressing 1 at state 9 opens the tips, states 10 to 46, and 1 at their end replays them;
		// 2 starts the game only from the end.
		assertEquals(10, story.state);
		for (int i = 0; i < 36; i++) {
			press(DOWN);
		}
		assertEquals(46, story.state);
		press(KEY_NUM1);
		assertEquals(10, story.state);
		press(KEY_NUM2);
		assertEquals(10, story.state);
		for (int i = 0; i < 36; i++) {
			press(DOWN);
		}
		press(KEY_NUM2);
		waitFor(ChickenGame.class, 1000);
	}

	@Test
	public void twoAtTheStartSkipsToTheGameAndNineMakesPurchasesFree() throws Exception {
		launch();
		press(SOFT_LEFT, KEY_NUM9);
		assertTrue(ChickenGame.cheatMode);
		ChickenGame game = startGame();
		press(DOWN, LEFT);
		// In cheat mode the chicken is added but money stays at 300.
		assertEquals(2, ChickenGame.chickens.size());
		assertEquals(300, money(game));
	}
}

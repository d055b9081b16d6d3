/*
 * Plays through the running game with the key driver. Each test launches, opens the story with
 * SOFT_LEFT and skips it into a ChickenGame. It then buys, collects, fights, wins or loses while
 * the game loop runs. Some tests set game state directly or through reflection to reach a case
 * quickly, then poll with until for what the loop does in its own time.
 */
package chicken;

import static chicken.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PlayTest {

	@Test
	public void buyingAndALaidEggThatRidesTheBeltFallsAndIsCollected() throws Exception {
		launch();
		press(SOFT_LEFT);
		ChickenGame game = startGame();
		// The first DOWN only ends the intro; LEFT then buys a chicken, taking 300 down to 60, so
		// a chicken costs 240.
		press(DOWN, LEFT);
		assertEquals(60, money(game));
		assertEquals(2, ChickenGame.chickens.size());
		press(LEFT);
		assertEquals("金钱不足", ChickenGame.message);
		assertEquals(2, ChickenGame.chickens.size());

		Egg egg = new Egg(true);
		// A laid egg can be collected once it is falling, from posY 4 on; UP then adds 100, so 60
		// becomes 160.
		until(() -> egg.posY >= 4, 5000);
		press(UP);
		assertEquals(160, money(game));
		assertFalse(ChickenGame.eggs.contains(egg));
	}

	@Test
	public void aMouseEatsAPassingEggAndARoosterThatMeetsItWinsTheFight() throws Exception {
		launch();
		press(SOFT_LEFT);
		ChickenGame game = startGame();
		// startLevel takes the level less one, so 2 plays level 3.
		game.startLevel(2);
		game.mice = 1;
		// Puts the single mouse where the new egg will pass, so the egg is eaten rather than
		// broken or collected.
		setField(game, "mouseX", 60);
		Egg egg = new Egg(true);
		press(DOWN);
		// The message shows just before the egg leaves the table.
		until(() -> "老鼠吃鸡蛋啦".equals(ChickenGame.message) && !ChickenGame.eggs.contains(egg)
				&& !ChickenGame.eggQueue.contains(egg), 5000);
		assertEquals(0, game.brokenEggs);
		assertEquals(300, money(game));

		game.addChicken(1);
		// Chicken.count minus one is the id of the chicken just added, which is also its key in
		// the table.
		Chicken rooster = (Chicken) ChickenGame.chickens.get(Integer.toString(Chicken.count - 1));
		rooster.age = 6;
		rooster.stage = 1;
		// Placing the grown rooster at the mouse's x makes the two meet, and one rooster beats one
		// mouse.
		setField(game, "cockX", field("mouseX").getInt(game));
		until(() -> game.roosterWon, 3000);
		assertEquals(0, game.mice);
		until(() -> "公鸡胜利".equals(ChickenGame.message), 3000);
		assertTrue(ChickenGame.chickens.contains(rooster));
	}

	@Test
	public void introShowsTheGoalAKeyStartsTheDaysAndTheGoalLeadsToTheNextLevel() throws Exception {
		launch();
		press(SOFT_LEFT);
		ChickenGame game = startGame();
		assertEquals("饲养8只母鸡", game.goalText);
		// With no key pressed on the intro, no day passes however long it shows.
		Thread.sleep(3000);
		assertEquals(0, ChickenGame.dayCount);
		press(DOWN);
		until(() -> ChickenGame.dayCount == 1, 3000);

		setMoney(game, 3000);
		for (int i = 0; i < 8; i++) {
			game.addChicken(2);
		}
		// Eight hens and 3000 money meet level 1's goal, and the score recorded is the number of
		// days taken.
		until(() -> Start.currentScore > 0, 3000);
		assertTrue(game.showEnding);
		assertEquals(ChickenGame.dayCount, Start.currentScore);
		press(DOWN);
		// A key on the ending screen moves on to level 2, back on its intro with money reset to
		// 300.
		assertEquals(2, game.level);
		assertTrue(game.showIntro);
		assertEquals(300, money(game));
	}

	@Test
	public void inGameMenuContinuesShowsFormsAndGoesBackToTheMenu() throws Exception {
		launch();
		press(SOFT_LEFT);
		ChickenGame game = startGame();
		press(DOWN, SOFT_RIGHT);
		int day = ChickenGame.dayCount;
		Thread.sleep(2500);
		assertEquals(day, ChickenGame.dayCount);
		press(SOFT_LEFT);
		until(() -> ChickenGame.dayCount > day, 3000);

		// The items after continue are, in order, the goal form, the details form, the sound list,
		// and the return to the main menu, which ends the game. After each form closes, the cursor
		// stays where it was.
		press(SOFT_RIGHT, DOWN, SOFT_LEFT);
		assertEquals("胜利条件", ((Form) current()).getTitle());
		command("返回");
		press(DOWN, SOFT_LEFT);
		assertEquals("详细信息", ((Form) current()).getTitle());
		command("返回");
		press(DOWN, SOFT_LEFT);
		assertEquals("声音设置", ((List) current()).getTitle());
		command("返回");
		assertSame(game, current());
		press(DOWN, SOFT_LEFT);
		waitFor(MenuCanvas.class, 1000);
		assertTrue(game.gameEnded);
	}

	@Test
	public void twentyBrokenEggsShowTheLossThenTheFailureStoryThenTheMenu() throws Exception {
		launch();
		press(SOFT_LEFT);
		ChickenGame game = startGame();
		press(DOWN);
		// One more broken egg makes twenty, which loses the level.
		game.brokenEggs = 19;
		new Egg(true);
		until(() -> game.lost, 5000);
		assertEquals(20, game.brokenEggs);
		press(DOWN);
		StoryCanvas story = (StoryCanvas) current();
		assertFalse(story.endingMode);
		// The failure story runs through steps 0 to 4, and the DOWN after step 4 goes to the menu.
		press(DOWN, DOWN, DOWN, DOWN);
		assertEquals(4, story.step);
		press(DOWN);
		waitFor(MenuCanvas.class, 1000);
	}

	@Test
	public void winningLevelFiveShowsTheEndingStoryThenTheNameForm() throws Exception {
		launch();
		press(SOFT_LEFT);
		ChickenGame game = startGame();
		// Level 5 needs 10000 money and 14 hens; starting from 9900, one collected egg makes
		// 10000.
		game.startLevel(4);
		setMoney(game, 9900);
		for (int i = 0; i < 14; i++) {
			game.addChicken(2);
		}
		Egg egg = new Egg(true);
		// Taking the egg off the queue and putting it straight into the table at posY 4 makes it
		// collectable at once.
		ChickenGame.eggQueue.removeElement(egg);
		egg.posX = 148;
		egg.posY = 4;
		ChickenGame.eggs.put(Integer.toString(egg.id), egg);
		press(DOWN, UP);
		until(() -> game.gameEnded, 3000);
		assertTrue(game.won);
		press(DOWN);
		StoryCanvas story = (StoryCanvas) current();
		assertTrue(story.endingMode);
		for (int i = 0; i < 14; i++) {
			press(DOWN);
		}
		assertEquals(14, story.step);
		press(DOWN);
		assertEquals(0, ((NameForm) current()).slot);
	}

	@Test
	public void nameFormSavesAtTheRankShiftingLowerScoresDown() throws Exception {
		launch();
		RecordStore store = RecordStore.openRecordStore("chicken", false);
		for (int i = 1; i <= 8; i++) {
			store.setRecord(i, record("p" + i, i * 10), 0, record("p" + i, i * 10).length);
		}
		Start.currentScore = 35;
		StoryCanvas story = new StoryCanvas(true);
		story.step = 14;
		Start.setScreen(story);
		press(DOWN);
		NameForm form = (NameForm) current();
		// Scores are kept lowest first, so 35 ranks after 30 and takes zero-based slot 3.
		assertEquals(3, form.slot);

		command("保存");
		// An empty name is refused with an alert, and OK returns to the same form.
		assertEquals("姓名不能为空", ((Alert) current()).getString());
		command("OK");
		assertSame(form, current());
		((TextField) form.get(0)).setString(" zoe ");
		command("保存");
		waitFor(MenuCanvas.class, 1000);
		store = RecordStore.openRecordStore("chicken", false);
		// The name is trimmed, p4 to p7 move down one place, and p8 with 80 drops out.
		String[] names = {"p1", "p2", "p3", "zoe", "p4", "p5", "p6", "p7"};
		int[] scores = {10, 20, 30, 35, 40, 50, 60, 70};
		for (int i = 0; i < 8; i++) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(i + 1)));
			assertEquals(names[i], in.readUTF());
			assertEquals(scores[i], in.readInt());
		}

		Start.setScreen(new NameForm(0));
		waitFor(NameForm.class, 1000);
		command("关闭");
		waitFor(MenuCanvas.class, 1000);
		assertEquals("p1", new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF());
	}

	/**
	 * Builds a score record in the store's layout: a UTF name followed by an int score.
	 */
	private static byte[] record(String name, int score) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(name);
		out.writeInt(score);
		return bytes.toByteArray();
	}
}

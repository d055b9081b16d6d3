/*
 * Tests the play rules on a ChickenGame built directly, whose loop never runs. It calls keyPressed
 * and the rule methods, then reads the static tables and the game's fields after each step. The
 * MIDlet is launched once before any test. Each test gets a new level-one game with the intro
 * turned off, because keys pressed on the intro do not buy or collect.
 */
package chicken;

import static chicken.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game's rules, on a ChickenGame whose loop is not running. */
public class RulesTest {

	private ChickenGame game;

	@BeforeClass
	public static void loadImages() throws Exception {
		launch();
	}

	@Before
	public void playLevelOne() {
		game = new ChickenGame();
		game.showIntro = false;
	}

	/**
	 * Puts an egg on the table at x 148 and the given height, keyed by its id as a string, so a
	 * test can place eggs without waiting for the belt.
	 */
	private Egg egg(boolean laid, int posY) {
		Egg egg = new Egg(laid);
		egg.posX = 148;
		egg.posY = posY;
		ChickenGame.eggs.put(Integer.toString(egg.id), egg);
		return egg;
	}

	@Test
	public void purchasesNeedTheMoneyAndFeedIsCappedAt500() throws Exception {
		ChickenGame.foodLevel = 450;
		// Topping feed up from 450 to the 500 cap still costs 150, the same as the second buy from
		// 150 down to 0.
		game.keyPressed(DOWN);
		assertEquals(500, ChickenGame.foodLevel);
		assertEquals(150, money(game));
		// With 150 left, RIGHT buys nothing and money is unchanged.
		game.keyPressed(RIGHT);
		assertEquals(150, money(game));
		game.keyPressed(DOWN);
		assertEquals(0, money(game));
		ChickenGame.foodLevel = 100;
		game.keyPressed(DOWN);
		assertEquals("金钱不足", ChickenGame.message);
		assertEquals(100, ChickenGame.foodLevel);
	}

	@Test
	public void eggsAreCollectedOnlyWhileFallingAndAFakeEggCosts500() throws Exception {
		Egg onBelt = egg(true, 0);
		egg(true, 4);
		egg(true, 20);
		// Only eggs at posY 4 or lower count: the two falling ones add 100 each, taking 300 to
		// 500, and the egg at 0 stays.
		game.keyPressed(UP);
		assertEquals(500, money(game));
		assertEquals(1, ChickenGame.eggs.size());
		assertTrue(ChickenGame.eggs.contains(onBelt));

		setMoney(game, 600);
		egg(false, 8);
		// A caught fake egg takes 500; the second one, with only 100 left, brings money to 0 and
		// not below.
		game.keyPressed(UP);
		assertEquals(100, money(game));
		assertEquals("假鸡蛋,金钱减少500", ChickenGame.message);
		egg(false, 8);
		game.keyPressed(UP);
		assertEquals(0, money(game));
	}

	@Test
	public void eggsBreakPastTwentyAndTheLevelIsLostAtTwentyOrWithoutHensAndMoney() throws Exception {
		Egg falling = egg(true, 20);
		egg(true, 24);
		egg(false, 24);
		// One update moves a falling egg down 4, from 20 to 24. The two eggs already at 24 leave
		// the table, together taking 20 money and counting one broken egg.
		game.updateEggs();
		assertEquals(280, money(game));
		assertEquals(1, game.brokenEggs);
		assertEquals(24, falling.posY);
		assertEquals(1, ChickenGame.eggs.size());

		game.brokenEggs = 19;
		game.checkGameOver();
		assertFalse(game.lost);
		game.brokenEggs = 20;
		game.checkGameOver();
		assertTrue(game.lost);

		playLevelOne();
		ChickenGame.chickens.clear();
		game.countEntities();
		// With no chickens, the level is lost only when money is below 240.
		setMoney(game, 240);
		game.checkGameOver();
		assertFalse(game.lost);
		setMoney(game, 239);
		game.checkGameOver();
		assertTrue(game.lost);
	}

	@Test
	public void chickensGrowUpStarveOnTheFourthDayAndDieOfAge() {
		Chicken chick = (Chicken) ChickenGame.chickens.elements().nextElement();
		// Six daily updates grow the chick to stage 1.
		for (int day = 1; day <= 6; day++) {
			chick.update();
		}
		assertEquals(1, chick.stage);

		ChickenGame.foodLevel = 0;
		Chicken hungry = new Chicken(0);
		ChickenGame.chickens.put(Integer.toString(hungry.id), hungry);
		for (int day = 1; day <= 3; day++) {
			hungry.update();
		}
		assertTrue(ChickenGame.chickens.contains(hungry));
		// With no feed, the chicken lives through three days and starves on the fourth.
		hungry.update();
		assertFalse(ChickenGame.chickens.contains(hungry));
		assertEquals("注意,鸡被饿死了", ChickenGame.message);

		ChickenGame.foodLevel = 500;
		chick.age = 150;
		chick.hunger = 8;
		chick.update();
		assertFalse(ChickenGame.chickens.contains(chick));
		assertEquals("鸡正常死亡", ChickenGame.message);
		// A death of old age at 150 uses no feed.
		assertEquals(500, ChickenGame.foodLevel);
	}

	@Test
	public void roostersBeatFewerMiceAndLoseToMore() {
		game.addChicken(1);
		Chicken rooster = (Chicken) ChickenGame.chickens.get(Integer.toString(Chicken.count - 1));
		rooster.stage = 1;
		game.countEntities();
		game.mice = 1;
		game.startFight();
		assertTrue(game.roosterWon);
		assertEquals(0, game.mice);
		assertTrue(ChickenGame.chickens.contains(rooster));

		// Three mice beat the lone rooster: it is removed and the mice drop from 3 to 2.
		game.mice = 3;
		game.startFight();
		assertFalse(game.roosterWon);
		assertEquals(0, game.roosters);
		assertEquals(2, game.mice);
		assertFalse(ChickenGame.chickens.contains(rooster));
	}

	@Test
	public void eachLevelHasItsGoal() throws Exception {
		// Each row is level, money, hens and roosters. The value of below picks which one is set
		// one short, and the goal still counts as reached only when that part's target is 0.
		int[][] goals = { // level, money, hens, roosters
				{1, 3000, 8, 0}, {2, 0, 10, 5}, {3, 5000, 12, 0}, {4, 15000, 0, 0}, {5, 10000, 14, 0}};
		for (int[] goal : goals) {
			for (int below = 0; below < 3; below++) {
				game.startLevel(goal[0] - 1);
				setMoney(game, goal[1] - (below == 0 ? 1 : 0));
				game.hens = goal[2] - (below == 1 ? 1 : 0);
				game.roosters = goal[3] - (below == 2 ? 1 : 0);
				game.checkLevelGoal();
				boolean reached = game.levelDone;
				assertEquals("level " + goal[0] + " below " + below,
						goal[1] == 0 && below == 0 || goal[2] == 0 && below == 1 || goal[3] == 0 && below == 2, reached);
			}
			assertEquals(goal[0] == 5, game.won);
			assertEquals(goal[0] < 5, game.showEnding);
			// Cleared by hand so the next row's assertion sees only its own level's result.
			game.showEnding = false;
		}
	}

	@Test
	public void inGameMenuCursorWrapsOverFiveItems() {
		game.keyPressed(SOFT_RIGHT);
		assertTrue(game.menuOpen);
		game.keyPressed(UP);
		// The menu has five items, 0 to 4: UP from 0 wraps to 4 and DOWN from 4 returns to 0.
		assertEquals(4, game.menuIndex);
		game.keyPressed(DOWN);
		assertEquals(0, game.menuIndex);
		game.keyPressed(SOFT_RIGHT);
		assertFalse(game.menuOpen);
	}
}

package chicken;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts chicken.Start in headless MicroEmulator, as the host does, and presses the player's keys.
 */
class Phone {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private static ChickenGame lastGame;

	/** Starts the MIDlet on a new memory record store, as the host does. */
	static void start() {
		if (lastGame != null) {
			lastGame.gameEnded = true;
		}
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "chicken.Start"});
	}

	/** Starts the MIDlet and waits out the splash. */
	static MenuCanvas launch() throws Exception {
		start();
		return (MenuCanvas) waitFor(MenuCanvas.class, 5000);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Presses each key in turn, waiting until the event thread has handled it. */
	static void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			DisplayAccess display = display();
			display.keyPressed(key);
			display.keyReleased(key);
			settle();
		}
	}

	/** Waits until the event thread has handled what is queued and the screens it set. */
	static void settle() throws InterruptedException {
		for (int round = 0; round < 2; round++) {
			CountDownLatch done = new CountDownLatch(1);
			Start.display.callSerially(done::countDown);
			done.await(5, TimeUnit.SECONDS);
		}
	}

	/** Answers the current form's or list's command with this label. */
	static void command(String label) throws InterruptedException {
		Enumeration e = display().getCurrentUI().getCommandsUI().elements();
		while (e.hasMoreElements()) {
			Command c = ((CommandUI) e.nextElement()).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, current());
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	static Displayable waitFor(Class<?> screen, long millis) throws InterruptedException {
		until(() -> screen.isInstance(current()), millis);
		return current();
	}

	/** Waits until the condition holds, polling every few milliseconds. */
	static void until(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out, showing " + current());
			}
			Thread.sleep(2);
		}
	}

	/** From the story's first prompt, skips it with 2 and returns the running game on its intro. */
	static ChickenGame startGame() throws Exception {
		press(Canvas.KEY_NUM2);
		lastGame = (ChickenGame) waitFor(ChickenGame.class, 2000);
		return lastGame;
	}

	/** The game's private money. */
	static int money(ChickenGame game) throws Exception {
		return field("money").getInt(game);
	}

	static void setMoney(ChickenGame game, int money) throws Exception {
		setField(game, "money", money);
	}

	/** Sets one of the game's private int fields, such as mouseX. */
	static void setField(ChickenGame game, String name, int value) throws Exception {
		field(name).setInt(game, value);
	}

	static Field field(String name) throws Exception {
		Field f = ChickenGame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}

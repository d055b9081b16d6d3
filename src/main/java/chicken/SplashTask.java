/*
 * Counts timer runs for the splash: the second run switches its logo and the third dismisses it.
 */
package chicken;

import java.util.TimerTask;

class SplashTask extends TimerTask{

	private final SplashCanvas splash;

	SplashTask(SplashCanvas splashcanvas){
		splash = splashcanvas;
	}

	public void run()
	{
		splash.tick++;
		if(splash.tick == 2) {
			splash.flashed = true;
			SplashCanvas.instance.repaint();
		}
		if(splash.tick == 3)
		{
			splash.dismiss();
		}
	}

}

/*
 * Shows a start-up logo, switches to a second logo image and then opens the main menu. startTimer
 * schedules a SplashTask that advances tick, sets flashed for paint and finally calls dismiss.
 * dismiss stops the timer, drops both logos and calls Start.showMenu. The constructor also loads
 * the shared game images into static fields of MainCanvas and ChickenGame.
 */
package chicken;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas{
	public Image logoImage;
	public Image logoFlashImage;
	private Timer timer;
	public boolean waitingForKey;

	public static SplashCanvas instance;

	
	public int tick;
	public boolean flashed;
	
	public SplashCanvas() {
		logoImage = null;
		logoFlashImage = null;
		tick = 0;
		flashed = false;
		// Kept statically so SplashTask can repaint through SplashCanvas.instance.
		SplashCanvas.instance = this;
		try
		{
			logoImage = Image.createImage("/logo.png");
			logoFlashImage = Image.createImage("/logo1.png");
		}
		catch(Exception exception) { }
		loadImages();
	}

	public void startTimer()
	{
		timer = new Timer();
		SplashTask splashTask = new SplashTask(this);
        // The first run fires at once, so the logo switches after 1500 ms and the menu opens after
        // 3000 ms.
        timer.schedule(splashTask, 0L, 1500L);
	}

	public void paint(Graphics g)
	{
		int screenHeight = getHeight();
		int screenWidth = getWidth();
		g.setGrayScale(255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		if(flashed)
		{
			g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else
		{
			g.drawImage(logoFlashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	final void dismiss()
	 {
	   timer.cancel();
	   timer = null;
	   logoImage = null;
	   logoFlashImage = null;
	   System.gc();
	   Start.showMenu();
	 }

	 protected void keyPressed(int keyCode)
	 {
	   if(waitingForKey)
	   {
	     dismiss();
	     // Cleared so a later key cannot reach dismiss again once timer is null.
	     waitingForKey = false;
	   }
	 }

	public void loadImages()
	{
		// All loads share one try, so the first failure prints a message and skips every image
		// after it.
		try
	    {
	      MainCanvas.rightImage = Image.createImage("/dibi.png");
	      MainCanvas.leftImage = Image.createImage("/sum.png");
	      ChickenGame.deathIcon = Image.createImage("/die.png");
	      ChickenGame.groundImage = Image.createImage("/info.png");
	      ChickenGame.background = Image.createImage("/bg.png");
	      ChickenGame.cursorImage = Image.createImage("/point.png");
	      ChickenGame.beltImage = Image.createImage("/carry.png");
	      ChickenGame.henIcon = Image.createImage("/pic.png");
	      ChickenGame.coinIcon = Image.createImage("/coin.png");
	      ChickenGame.eggImage = Image.createImage("/egg.png");
	      ChickenGame.warnIcon = Image.createImage("/badEgg.png");
	      ChickenGame.cockImage = Image.createImage("/cock.png");
	      ChickenGame.mouseImage = Image.createImage("/mouse.png");

	    }
	    catch(Exception exception)
	    {
	      System.out.println("Dia Pic Error!!!");
	    }
	}
}

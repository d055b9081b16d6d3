/*
 * Sets up shared state before any screen appears. The constructor reads the sound flag, or on
 * first run creates the store with default records, then obtains the Display. startApp shows the
 * splash on a fresh start and only clears paused on a resume. setScreen, showMenu and exitApp are
 * static, so any screen can switch views or quit through the saved instance.
 */
package chicken;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Entry MIDlet. Its static fields hold the state that every screen shares. The record store
 * "chicken" keeps score records 1 to 8 (a UTF name, then an int) and the sound flag "t" in
 * record 9.
 */
public class Start extends MIDlet{

	/**
	 * Stays true when the store exists but reading it fails with another RecordStoreException.
	 */
	public static boolean soundOn = true;
	public static volatile boolean paused = false;
	public static int currentScore = 0;
    private static Start instance;
    public static Display display = null;
    /**
     * Filled from records 1 to 8 by the loadScores methods of MenuCanvas and StoryCanvas.
     */
    public static int[] highScores = new int[8];
	public static boolean running = true;
    private RecordStore recordStore;
	public Start() {
		Start.instance = this;
        ByteArrayOutputStream byteArrayOutputStream;
        DataOutputStream dataOutputStream;
        try
        {
            recordStore = RecordStore.openRecordStore("chicken", false);
            byte[] soundFlag = recordStore.getRecord(9);
            recordStore.closeRecordStore();
            String str = new String(soundFlag);
            if(str.equals("t"))
            {
                soundOn = true;
            } else
            {
                soundOn = false;
            }
        }
        catch(RecordStoreNotFoundException e)
        {
            // First run: create 8 default score records followed by the sound flag
            try
            {
                // A new store numbers its records from 1, so the scores become records 1 to 8 and
                // the flag becomes record 9, the IDs every reader uses.
                recordStore = RecordStore.openRecordStore("chicken", true);
                for(int i = 0; i < 8; i++)
                {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    dataOutputStream.writeUTF("noname");
                    // Defaults rise from 0xfff8 (65528) to 0xffff (65535), which is above the
                    // cutoff the menu shows as 0.
                    dataOutputStream.writeInt(0xfff8 + i);
                    byte abyte0[] = byteArrayOutputStream.toByteArray();
                    recordStore.addRecord(abyte0, 0, abyte0.length);
                    byteArrayOutputStream.close();
                    dataOutputStream.close();
                }

                byte abyte1[] = "t".getBytes();
                recordStore.addRecord(abyte1, 0, abyte1.length);
                recordStore.closeRecordStore();
            }
            catch(Exception ex1) { }
        }
        catch(RecordStoreException recordstoreexception) { }

        display = Display.getDisplay(this);
	}

	public void startApp() {

        // paused is set only by pauseApp, so a resume keeps the current screen instead of
        // restarting the splash.
        if(!paused)
        {
            SplashCanvas splashCanvas = new SplashCanvas();
            setScreen(splashCanvas);
            splashCanvas.startTimer();
        } else
        {
            paused = false;
        }
	}

    public void pauseApp()
    {
        paused = true;
    }

	public void destroyApp(boolean flag)
	{
	}

	public static void exitApp()
	{
        instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	public static void setScreen(Displayable displayable)
	{
		display.setCurrent(displayable);
	}

	public static void showMenu() {
		// Builds a fresh MenuCanvas each time, so the highlight starts on the first entry.
		Displayable menuCanvas = new MenuCanvas();
		setScreen(menuCanvas);
	}

}

/*
 * Plays a dialogue scene one line per DOWN press over the game background: either the ending
 * (storyLines, then endImage) or the failure (failLines). paint uses step to choose the line and
 * whether MainCanvas.rightImage or leftImage appears. At the last step keyPressed opens the menu.
 * On the ending it first ranks Start.currentScore against the table read by loadScores and opens a
 * NameForm when the rank is below 8.
 */
package chicken;

import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

class StoryCanvas extends FullCanvas{

	public StoryCanvas(boolean ending)
	  {
	    step = 0;
	    locked = false;
	    inputEnabled = false;
	    try
	    {
	      endImage = Image.createImage("/end.png");
	    }
	    catch(Exception exception) { }
	    endingMode = ending;
	    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	    inputEnabled = true;
	  }

	  public void paint(Graphics g)
	  {
	    int screenWidth = getWidth();
	    int screenHeight = getHeight();
	    g.setGrayScale(0);
	    g.fillRect(0, 0, screenWidth, screenHeight);
	    
	    g.setFont(font);
	    g.drawImage(ChickenGame.background, 0, 0, 0);
	    // Layout assumes a 176 by 208 screen: the ground strip sits at y = 164 and text is centred
	    // at x = 88 on baseline 197.
	    g.drawImage(ChickenGame.groundImage, 0, 164, 0);
	    if(endingMode)
	    {
	      // Ending steps 1, 8, 9 and 13 put rightImage at the right edge, step 14 shows only
	      // endImage, and the other steps use leftImage.
	      if(step == 1 || step == 8 || step == 9 || step == 13)
	      {
	        // The image bottom sits 18 pixels below the top of the ground: a 44-pixel ground and a
	        // 60-pixel image give y = 208 - 44 - 60 + 18 = 122.
	        g.drawImage(MainCanvas.rightImage, 176 - MainCanvas.rightImage.getWidth(), 208 - ChickenGame.groundImage.getHeight() - MainCanvas.rightImage.getHeight() + 18, 0);
	        g.drawString(storyLines[step], 88, 197, Graphics.HCENTER | Graphics.BASELINE);
	      } else
	      if(step == 14)
	      {
	        g.drawImage(endImage, 0, 0, 0);
	      } else
	      {
	        g.drawImage(MainCanvas.leftImage, 0, 208 - ChickenGame.groundImage.getHeight() - MainCanvas.leftImage.getHeight() + 18, 0);
	        g.drawString(storyLines[step], 88, 197, Graphics.HCENTER | Graphics.BASELINE);
	      }
	    } else
	    if(step == 2)
	    {
	      g.drawImage(MainCanvas.rightImage, 176 - MainCanvas.rightImage.getWidth(), 208 - ChickenGame.groundImage.getHeight() - MainCanvas.rightImage.getHeight() + 18, 0);
	      g.drawString(failLines[step], 88, 197, Graphics.HCENTER | Graphics.BASELINE);
	    } else
	    {
	      g.drawImage(MainCanvas.leftImage, 0, 208 - ChickenGame.groundImage.getHeight() - MainCanvas.leftImage.getHeight() + 18, 0);
	      g.drawString(failLines[step], 88, 197, Graphics.HCENTER | Graphics.BASELINE);
	    }
	  }

	  public void keyPressed(int keyCode)
	  {
	    if(!inputEnabled || locked)
	    {
	      return;
	    }
	    int gameAction = getGameAction(keyCode);
	    // DOWN is the only key that advances the story.
	    if(gameAction == DOWN)
	    {
	      // failLines has 5 entries, so after step 4 the next DOWN opens the menu.
	      if(!endingMode && step == 4)
	      {
	        locked = true;
	        Start.showMenu();
	      } else
	      if(endingMode && step == 14)
	      { 
	        // Reached at step 14, one past storyLines' last index 13, while endImage is showing;
	        // the score is ranked here.
	        int rank = 0;
	        loadScores();
	        // count the leading table entries the current score reaches
	        for(int i = 0; i < 8 && Start.currentScore >= Start.highScores[i]; i++)
	        {
	          rank++;
	        }
	        // rank counts leading entries until the first one above currentScore. With a table
	        // starting 100, 200, 300 and a score of 250, rank is 2 and NameForm(2) opens; reaching
	        // all 8 entries gives rank 8 and the menu.
	        if(rank < 8)
	        {
	          Start.setScreen(new NameForm(rank));
	        } else
	        {
	          Start.showMenu();
	          locked = true;
	        }
	        // step returns to 0 on both exits, but locked is set only when going to the menu.
	        step = 0;    
	        return;
	      } else
	      {
	        step++;
	        repaint();
	      }
	    }    
	  }
	  
	  /**
	   * Refreshes only Start.highScores from records 1 to 8, without the list or sound flag that
	   * the menu version also loads. An exception keeps the entries already copied before it.
	   */
	  public void loadScores()
	  {
	    RecordStore recordstore = null;
	    try
	    {
	      recordstore = RecordStore.openRecordStore("chicken", false);
	      for(int i = 1; i <= 8; i++)
	      {
	        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordstore.getRecord(i));
	        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
	        // skip the stored name
	        dataInputStream.readUTF();
	        int score = dataInputStream.readInt();
	        Start.highScores[i - 1] = score;
	        byteArrayInputStream.close();
	        dataInputStream.close();
	      }
	      recordstore.closeRecordStore();
	    }
	    catch(Exception exception1)
	    {
	      System.out.println("update error!");
	      // A failed read still closes the store.
	      try { if(recordstore != null) recordstore.closeRecordStore(); } catch(Exception exception2) { }
	    }
	  }

	  public boolean endingMode;
	  /**
	   * Index into the active line array; the ending reaches 14, one past its last line, for the
	   * endImage frame.
	   */
	  public int step;
	  Font font;
	  public boolean locked;
	  public boolean inputEnabled;
	  public Image endImage;
	  public String storyLines[] = {
	    "\u8FEA\u6BD4,\u4F60\u5E72\u5F97\u76F8\u5F53\u597D.", "\u5C71\u59C6\u5927\u53D4,\u60A8\u56DE\u6765\u4E86?", "\u6069,\u4E8B\u5B9E\u4E0A,\u6211\u5728\u897F\u82A9\u6751", "\u5F00\u4E86\u4E00\u5BB6\u65B0\u519C\u573A.\u8FD9\u91CC", "\u7684\u517B\u9E21\u573A\u9700\u8981\u4E00\u4E2A\u4EBA\u6765", "\u5E2E\u6211\u7167\u770B,\u5F88\u9AD8\u5174\u770B\u5230\u4F60", "\u5E72\u5F97\u5982\u6B64\u51FA\u8272\u6211\u53EF\u4EE5\u653E", "\u5FC3\u628A\u517B\u9E21\u573A\u4EA4\u7ED9\u4F60\u4E86", "\u4EC0\u4E48?\u628A\u6574\u4E2A\u517B\u9E21\u573A", "\u90FD\u59D4\u4EFB\u7ED9\u6211\u4E48\uFF1F", "\u5F53\u7136,\u90A3\u4E48,\u8FD9\u4E2A\u517B\u9E21\u573A", "\u4EE5\u540E\u5C31\u62DC\u6258\u4F60\u4E86.", "\u597D\u597D\u505A\u5427.\u8FEA\u6BD4\u573A\u4E3B", "\u662F\u2026\u2026\u8C22\u8C22\u60A8\uFF01"
	  };
	  public String failLines[] = {
	    "\u5509,\u672C\u6765\u60F3\u8003\u9A8C\u4E00\u4E0B\u4F60", "\u6CA1\u60F3\u5230\u4F60\u505A\u5F97\u8FD9\u4E48\u7CDF\u7CD5", "\u5C71\u59C6\u5927\u53D4\uFF0C\u5BF9\u4E0D\u8D77", "\u4F60\u628A\u6211\u7684\u517B\u9E21\u573A\u90FD\u7838\u4E86", "\u7B97\u6211\u770B\u9519\u4F60\u4E86,\u4F60\u8D70\u5427"
	  };
}

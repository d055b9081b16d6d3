/*
 * Draws a six-entry menu and turns key presses into a move of the highlight or a switch of screen
 * through Start.setScreen. paint and keyPressed share selectedIndex, and both do nothing once
 * leaving is set or active is cleared. loadScores refills scoreList from records 1 to 8 of the
 * "chicken" store, copies each score into Start.highScores and reloads Start.soundOn from record
 * 9. The score and sound entries call it before their screens open.
 */
package chicken;

import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MenuCanvas extends FullCanvas {

	private Image itemImage;
	private Image backImage;
	private Image frontImage;
	private int selectedIndex;
	/**
	 * Created once with this canvas and reused; loadScores empties and refills it on each visit.
	 */
	public ScoreList scoreList;
	public RecordStore recordStore;
	/**
	 * Set when the game starts, so paint and keyPressed ignore this canvas after its images are
	 * released.
	 */
	public boolean leaving = false;
	public boolean active;
	
	public MenuCanvas(){
		try
        {
            itemImage = Image.createImage("/menu.png");
            backImage = Image.createImage("/MenuBack.png");
            frontImage = Image.createImage("/MenuFront.png");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        selectedIndex = 0;
        scoreList = new ScoreList(this);
        active = true;
	}
	
	public void paint(Graphics g) {

		
        if(leaving || !active)
        {
            return;
        }
        int screenWidth = getWidth();
        int screenHeight = getHeight();
		g.setGrayScale(255);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.drawImage(backImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
		
		// Highlight rows are 28 pixels apart, starting at y = 16; entry 3 puts the highlight at y
		// = 100.
		g.drawImage(frontImage, 98 - 1, 16 + selectedIndex * 28, 0);
        for(int i = 0; i < 6; i+=1)
        {
            // menu.png holds the labels as 12-pixel strips. The clip moves 28 pixels per row but
            // the image moves only 16, so row i exposes image rows 12*i to 12*i+11. For i = 2 the
            // clip starts at y = 75 and the image at y = 51, which shows rows 24 to 35.
            g.setClip(98 + 3, 16 + 3 + i * 28, 45, 16 - 4);
            g.drawImage(itemImage, 98 + 3, 16 + 3 + i * 16, 0);
        }
	}
	
	public void keyPressed(int keyCode) { // 响应按键输入
		
        if(leaving || !active)
        {
            return;
        }
        int option = getGameAction(keyCode);
        // Raw key code -6 is checked before game actions. Any other key falls through to UP and
        // DOWN.
        if(keyCode==-6)
        {
            if(selectedIndex == 0)
            {
                // Set before the images are dropped, so a repaint arriving meanwhile returns early
                // instead of drawing null images.
                leaving = true;
                itemImage = null;
                backImage = null;
                frontImage = null;
                Start.setScreen(new MainCanvas());
            } else
            if(selectedIndex == 1)
            {
            	loadScores();
                Start.setScreen(scoreList);

            } else
            if(selectedIndex == 2)
            {
            	// Besides the scores, this reloads Start.soundOn from record 9 before the sound
            	// screen opens.
            	loadScores();
                Start.setScreen(new SoundList(this));
            } else
            if(selectedIndex == 3)
            {
                InfoForm helpForm = new InfoForm("帮助", this);
                helpForm.append("向上检取鸡蛋\n向左键购买母鸡\n向右键购买公鸡\n向下投放饲料\n右软键暂停游戏");
                Start.setScreen(helpForm);
            } else
            if(selectedIndex == 4)
            {
                InfoForm aboutForm = new InfoForm("关于", this);
                aboutForm.append("名称:农场CEO\n版本:v1.0\n公司:示例游戏公司\n客服:000-0000000\nE_mail:service@publisher.example\n制作:示例工作室\n客服:0000-0000000\n更多游戏:www.games.example\n程序设计:张三");
                Start.setScreen(aboutForm);
            } else
            if(selectedIndex == 5)
            {
                Start.exitApp();
            }
        } else  if(option == UP)
        {
            if(selectedIndex == 0)
            {
                selectedIndex = 5;
            } else
            {
                selectedIndex--;
            }
            repaint();
        }
        if(option == DOWN)
        {
            if(selectedIndex == 5)
            {
                selectedIndex = 0;
            } else
            {
                selectedIndex++;
            }
            repaint();
        }
	
	}
	
	/**
	 * Deletes index 0 once per existing entry, because each delete shifts the rest down, then
	 * appends one "name  score" line per record in record order. An exception stops at the failing
	 * record and leaves the list and Start.highScores partly refilled.
	 */
	public void loadScores()
    {
        int listSize = scoreList.size();
        if(listSize != 0)
        {
            for(int i = 0; i < listSize; i++)
            {
                scoreList.delete(0);
            }

        }
        try
        {
            recordStore = RecordStore.openRecordStore("chicken", false);
            for(int i = 1; i <= 8; i++)
            {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(i));
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                String strName = dataInputStream.readUTF();
                int intScore = dataInputStream.readInt();
                // The table keeps the raw value, while the list line turns anything above 0xfff6
                // (65526) into 0. Start's defaults, 0xfff8 + i (65528 to 65535), all show as 0; a
                // stored 300 shows as 300.
                Start.highScores[i - 1] = intScore;
                // default placeholder scores are shown as 0
                scoreList.append((new StringBuffer()).append(strName).append("  ").append(intScore <= 0xfff6 ? "" + intScore : "0").toString(), null);
                byteArrayInputStream.close();
                dataInputStream.close();
            }

            // Record 9 also refreshes Start.soundOn.
            byte abyte1[] = recordStore.getRecord(9);
            String str1 = new String(abyte1);
            if(str1.equals("t"))
            {
                Start.soundOn = true;
            } else
            {
                Start.soundOn = false;
            }
            recordStore.closeRecordStore();
        }
        catch(Exception exception)
        {
            System.out.println("update error!");
            // A failed read still closes the store.
            try { if(recordStore != null) recordStore.closeRecordStore(); } catch(Exception exception1) { }
        }
    }

	
}

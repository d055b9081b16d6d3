/*
 * Runs the intro story as a state machine. The state indexes messages, and key presses change it.
 * A timer repaints every 40 ms, and paint draws the line for the current state with a portrait or
 * a tutorial scene with a bouncing pointer. States 0, 9 and 46 are yes/no prompts, and DOWN steps
 * through the others. Reaching 48, or declining at 0 or 46, hands control to a new ChickenGame.
 */
package chicken;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends FullCanvas{

    /**
     * Index into messages and step of the intro; 0 is the opening prompt, and 48 starts the game.
     */
    public int state=0;
    public static Image leftImage;
    public static Image rightImage;
    /**
     * Set by startGame; afterwards paint and keyPressed return at once, so a late timer tick or
     * key press does nothing.
     */
    public boolean leaving=false;
    public Timer timer;
    public String messages[]={
        "",
        "迪比,我有事要去一趟西",
        "芩村,我不在的时候,养鸡",
        "场就交给你照看了,可别",
        "出什么乱子哦",
        "您放心吧,山姆大叔",
        "恩,关于养鸡场的日常",
        "维护你还记得吗?要我",
        "再提醒你一下",
        "1:要  2:不要",
        "如果资金充裕可以添购",
        "一些鸡.刚买来的鸡都是",
        "幼仔,要过一段时间的饲",
        "养才能够成年",
        "幼仔",
        "母鸡成年后就开始下蛋",
        "传送带会把蛋带到捡蛋",
        "口,注意蛋到达捡蛋口",
        "时要及时按向上键把蛋",
        "捡起来,不然蛋会摔破",
        "的哟!捡起的鸡蛋能换",
        "成钱的哟",
        "接蛋口",
        "有时鸡场会出现一些老",
        "鼠它们会偷吃传送带上",
        "的鸡蛋.你要养一些公鸡",
        "来赶跑它们.公鸡刚买来",
        "时候是幼仔的哟!是不能",
        "战斗的,所以最好还是提",
        "前养几只,有备无患",
        "老鼠和公鸡",
        "千万记得要常常投放",
        "饲料,不然鸡有可能",
        "会被饿死的哦",
        "食物槽",
        "另外,每只鸡都有一定的",
        "寿命.到了时间就会死去",
        "这时要购买新的幼鸡哦",
        "鸡的死亡状态",
        "最后提醒一下",
        "上方向键捡取鸡蛋",
        "右方向键购买母鸡幼仔",
        "左方向键购买公鸡幼仔",
        "下方向键购买饲料",
        "0键休息一下",
        "记住了?要再说一遍吗",
        "1:要  2:不要",
        "那一切拜托了,我走了",
    };
    /**
     * Pointer bounce offset, cycling through 10 to 21 and advanced once per paint in the tutorial
     * scenes.
     */
    int frame=10;

    public MainCanvas(){
        timer=new Timer();
        // These repaints are what move the pointer, since frame changes only inside paint.
        timer.schedule(new TimerTask() {
            public void run() {
                repaint();
            }
        },0,40);
    }

    protected void paint(Graphics g){
        if(leaving)return;
        int w=getWidth();
        int h=getHeight();
        g.setGrayScale(0);
        g.fillRect(0,0,w,h);
        g.drawImage(ChickenGame.background, 0,0,0);
        g.drawImage(ChickenGame.groundImage,0,208-ChickenGame.groundImage.getHeight(),0);
        // The prompt blacks out the background just drawn and shows the question in white.
        if(state==0){
            g.setGrayScale(0);
            g.fillRect(0,0,w,h);
            g.setGrayScale(255);
            g.drawString("观看剧情吗？",getWidth()/2, 93,Graphics.HCENTER|Graphics.BOTTOM);
            g.drawString("1:看看吧",getWidth()/2, 104,Graphics.HCENTER|Graphics.BOTTOM);
            g.drawString("2:看过了",getWidth()/2, 117,Graphics.HCENTER|Graphics.BOTTOM);
        }else if(state==5||state==9||state==46){
            g.drawImage(rightImage,176-rightImage.getWidth(), 208-ChickenGame.groundImage.getHeight()-rightImage.getHeight()+18, 0);
            // x 88 is the centre of a 176 px screen, and the text is anchored by its bottom at y
            // 197.
            g.drawString(messages[state],88, 197,Graphics.HCENTER|Graphics.BOTTOM);
        }else if(state==14){
            drawScene(g);
            g.drawImage(ChickenGame.cursorImage,50+frame, 135,0);
            g.drawString(messages[state],88, 197,Graphics.HCENTER|Graphics.BOTTOM);
            // Above 20 it resets to 10, so frame runs 10 to 21; for state 14 the pointer x runs 60
            // to 71.
            if(frame>20)frame=10;else frame++;
        }else if(state==22){
            drawScene(g);
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            // Drawn mirrored so the pointer faces the other way.
            dg.drawImage(ChickenGame.cursorImage,110+frame, 95,0, DirectGraphics.FLIP_HORIZONTAL);
            g.drawString(messages[state],88, 197,Graphics.HCENTER|Graphics.BOTTOM);
            if(frame>20)frame=10;else frame++;
        }else if(state==30){
            drawScene(g);
            // The two pointers move toward each other as frame grows.
            g.drawImage(ChickenGame.cursorImage,120-frame, 67,0);
            g.drawImage(ChickenGame.cursorImage,40+frame, 75,0);
            g.drawString(messages[state],88, 197,Graphics.HCENTER|Graphics.BOTTOM);
            if(frame>20)frame=10;else frame++;
        }else if(state==34){
            drawScene(g);
            g.drawImage(ChickenGame.cursorImage,55+frame, 95,0);
            g.drawString(messages[state],88, 197,Graphics.HCENTER|Graphics.BOTTOM);
            if(frame>20)frame=10;else frame++;
        }else if(state==38){
            drawScene(g);
            g.drawImage(ChickenGame.cursorImage,10+frame, 110,0);
            g.drawImage(ChickenGame.deathIcon,4,105, 0);
            g.drawString(messages[state],88, 197,Graphics.HCENTER|Graphics.BOTTOM);
            if(frame>20)frame=10;else frame++;
        }else{
            // Every other story line shows the left portrait at the left edge.
            g.drawImage(leftImage,0, 208-ChickenGame.groundImage.getHeight()-leftImage.getHeight()+18, 0);
            g.drawString(messages[state],88, 197,Graphics.HCENTER|Graphics.BOTTOM);
        }
    }

    public void keyPressed(int keyCode) {
        if(leaving)return;
        // Key 9 switches on cheat mode in every state.
        if(keyCode==KEY_NUM9)ChickenGame.cheatMode=true;
        // states 0, 9 and 46 are yes/no prompts answered with keys 1 and 2
        if(state==0||state==9||state==46){
            if(keyCode==KEY_NUM1){
                // With key 1, state 0 begins the story at 1, state 9 goes on to the tips at 10,
                // and state 46 replays the tips from 10.
                if(state==0)state++;else if(state==9)state++;else state=10;
                repaint();
            }else if(keyCode==KEY_NUM2){
                // With key 2, state 9 skips the tips to the farewell at 47, while state 0 or 46
                // starts the game at once.
                if(state==9){
                    state=47;
                    repaint();
                }else startGame();
            }
        }
        int gameAction=getGameAction(keyCode);
        if(gameAction==DOWN){
            // DOWN advances every non-prompt state; the prompts wait for key 1 or 2.
            if(state!=0&&state!=9&&state!=46&&state!=48){
                state++;
                repaint();
            }
            // Checked after the increment, so DOWN on 47 moves to 48 and starts the game in the
            // same press, and messages is never read at 48.
            if(state==48)startGame();
        }
    }

    public void startGame(){
        // leaving is set before the timer is cancelled, so a repaint already queued draws nothing.
        leaving=true;
        timer.cancel();
        timer=null;
        System.gc();
        // ChickenGame is both the screen shown and the Runnable the new thread runs.
        ChickenGame cg=new ChickenGame();
        Start.setScreen(cg);
        new Thread(cg).start();
    }

    public void drawScene(Graphics g){
        // Each sprite is drawn inside a small clip so only one cell of its sheet shows. Drawing
        // the image left of the clip picks a later cell: clip x 45 with the hen drawn at x 29
        // shows the icon from its x 16.
        g.setClip(0, 0, 176, 208);
        g.drawImage(ChickenGame.beltImage, 0, 80, 0);
        g.setClip(75,80-ChickenGame.cockImage.getHeight(),26,31);
        g.drawImage(ChickenGame.cockImage,75, 80-ChickenGame.cockImage.getHeight(), 0);
        g.setClip(20,80-ChickenGame.mouseImage.getHeight(),30,12);
        g.drawImage(ChickenGame.mouseImage, 20, 80-ChickenGame.mouseImage.getHeight(), 0);
        g.setClip(4, 105, 16, 16);
        g.drawImage(ChickenGame.henIcon, 4, 105,0);
        g.setClip(45, 105, 16, 16);
        g.drawImage(ChickenGame.henIcon, 29, 105,0);
        g.setClip(4, 131, 16, 16);
        g.drawImage(ChickenGame.henIcon, 4, 115,0);
        g.setClip(45, 131, 16, 16);
        g.drawImage(ChickenGame.henIcon, 29, 115,0);
        g.setClip(4,4,18,17);
        g.drawImage(ChickenGame.coinIcon, 4, 4,0);
        g.setClip(95,4,22,17);
        g.drawImage(ChickenGame.coinIcon,77, 4,0);
        g.setClip(144, 120, 24, 14);
        g.drawImage(ChickenGame.warnIcon,144, 120,0);
        // Clip and colour are reset so the caption drawn after this call is not cut off and comes
        // out black.
        g.setClip(0,0,176,208);
        g.setColor(0xEC,0xA6,0x0F);
        g.fillRect(0,96,62,3);
        g.setGrayScale(0);
    }
}

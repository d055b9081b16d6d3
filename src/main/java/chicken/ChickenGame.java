/*
 * Runs a five-level chicken-farm game on a Nokia full-screen canvas. A loop on its own thread
 * advances the state in steps more than 40 ms apart, key presses spend or earn money, and paint
 * draws the screen that the state flags select. startLevel resets counters and collections and
 * sets the level's rules. After that, run moves eggs on every step and does a daily update
 * (chickens, spawns, goal and loss checks) every 25 steps. The static eggQueue, eggs and chickens
 * tables are shared state, and countEntities rebuilds the hen, rooster and young counts from
 * chickens on every step.
 */
package chicken;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so that run can drive the game on its own thread, while keyPressed and paint
 * run on the UI thread and work on the same fields.
 */
public class ChickenGame extends FullCanvas implements Runnable {
	//作弊模式：购买时不扣钱
	public static boolean cheatMode = false;

	//等级
	public int level = 0;
	/**
	 * Both are set per level in startLevel: rewardText appears under goalText on the intro screen
	 * and in the win-condition form, and hint appears only in the details form.
	 */
	public String rewardText;
	public String hint;
	//公鸡个数、成年母鸡个数、小鸡总数、老鼠个数
	public int roosters, hens, youngChickens, mice;
	//饲料含量
	public static int foodLevel = 0;
	//小母鸡个数
	public int youngHens;
	//老鼠方向
	private char mouseDir = 'r';
	//公鸡方向
	private char cockDir = 'r';
	//金钱
	private int money = 0;
	//未使用
	private int spare = 0;
	//未使用
	private int spare2;
	//老鼠x轴坐标
	private int mouseX;
	//公鸡x轴坐标
	private int cockX;
	//经过的天数
	public static int dayCount;
	//比赛图片
	public static Image cockFightImage;
	/**
	 * These two and fightImage are the only images that loadImages creates and releaseImages
	 * clears; the other static images are read here but never assigned in this class.
	 */
	public static Image mouseFightImage;
	public static Image fightImage;
	public static Image deathIcon;
	public static Image coinIcon;
	public static Image groundImage;
	public static Image beltImage;
	public static Image henIcon;
	public static Image warnIcon;
	public static Image background;

	//鸡蛋图片
	public static Image eggImage;
	//老鼠图片
	public static Image mouseImage;
	//公鸡图片
	public static Image cockImage;

	//图片光标
	public static Image cursorImage;

	//等待出现的鸡蛋队列
	public static Vector eggQueue;

	//场上的鸡蛋
	public static Hashtable eggs;
	//所有的鸡
	public static Hashtable chickens;

	/**
	 * random picks start positions and the decoy-egg roll, while spawnRandom is used only for the
	 * daily mouse roll.
	 */
	private Random random;
	private Random spawnRandom;
	//游戏状态：胜利、菜单打开、游戏结束、失败、过关、鸡蛋被偷
	public boolean won = false;
	/**
	 * These are volatile so that run's loop on its own thread sees changes made from key handling
	 * and the level checks.
	 */
	public volatile boolean menuOpen = false;
	public volatile boolean gameEnded = false;
	public volatile boolean lost = false;
	public volatile boolean levelDone = false;
	public boolean eggStolen = false;

	//本关能否购买公鸡、饲料、母鸡，是否出现老鼠，是否产生假鸡蛋
	public boolean canBuyRooster;
	/**
	 * startLevel sets each of these per level; keyPressed checks the canBuy flags before a
	 * purchase, and run checks mouseAppears and spawnEggs in the daily step.
	 */
	public boolean canBuyFeed;
	public boolean canBuyHen;
	public boolean mouseAppears;
	public boolean spawnEggs;

	//是否显示关卡开场信息
	public volatile boolean showIntro = false;
	//是否显示过关画面
	public boolean showEnding = false;

	//菜单光标
	public int menuIndex = 0;
	/**
	 * Each flips on every call to drawCock or drawMouse, so the two-frame walk cycle advances once
	 * per paint, not once per game step.
	 */
	public boolean cockFrameToggle = false;
	public boolean mouseFrameToggle = false;
	//鸡蛋打碎提示
	public boolean hitFlash = false;
	/**
	 * Counts paints in drawFlash; updateEggs resets it to 0 whenever an egg breaks, which restarts
	 * the warning.
	 */
	public int flashTimer = 0;
	//是否显示鸡的死亡标记
	public static boolean showDeath = false;
	/**
	 * Nothing in this class sets showDeath to true; it is cleared in startLevel and by drawDeath
	 * once deathTimer passes 25.
	 */
	public static int deathTimer = 0;
	//公鸡，老鼠是否停步
	public boolean roosterTurning = false;
	/**
	 * Walk cycle: an animal moves 1 px for 18 steps; on the 19th, its timer reaches 18 and sets
	 * the turning flag; it then stands for 7 more steps (timer 0 to 6), so 8 steps pass without
	 * movement before it walks again.
	 */
	public boolean mouseTurning = false;
	public int turnTimer = 0;
	public int mouseTurnTimer = 0;

	//公鸡与老鼠是否正在打斗
	public boolean roosterFighting = false;
	/**
	 * drawFight indexes this array with fightFrame/3 after incrementing it, so fightFrame 1 to 15
	 * gives indexes 0 to 5. For example, 7 gives index 2, offset 2, and the sheet shifts 88 px so
	 * that its third 44-px frame lands in the clip.
	 */
	public int fightFrame = 0;
	public int[] fightFrameOffsets = {
		0, 1, 2, 1, 2, 3
	};
	//公鸡是否胜利；是否播放打斗结果动画
	public boolean roosterWon = false;
	/**
	 * drawFight sets showingFightResult after the fight frames; drawAnimation counts resultFrame
	 * and clears the flag when its animation ends.
	 */
	public boolean showingFightResult = false;
	public int resultFrame = 0;
	/**
	 * Field initializers run before the constructor body, so cockImage (and mouseImage for mouseY)
	 * must already be set when a ChickenGame is created. 80 minus the height puts the sprite's
	 * bottom edge at y 80, the top of the belt image.
	 */
	int groundY = 80 - cockImage.getHeight();
	//老鼠结果动画的两个y坐标
	public int[] mouseYs = {
		groundY,
		groundY - 2 };
	//message默认为空,messageTimer=0
	public static String message = "";
	/**
	 * The daily step hides a message on the second day after showMessage: the first check moves
	 * messageTimer from 0 to 1, and the second sees 1 and clears messageVisible.
	 */
	public static int messageTimer = 0;
	//messageVisible是否显示message信息，false
	public static boolean messageVisible = false;
	//打碎鸡蛋个数默认为0
	public int brokenEggs = 0;
	//胜利条件文本
	public String goalText = "";
	//鸡蛋计时
	public int eggTick = 0;
	//帧计时
	int tick = 0;
	/**
	 * Counts steps since the mouse took an egg; run ends the cooldown when it reaches 96 divided
	 * by the mouse count.
	 */
	int mouseStealTimer = 0;
	//老鼠y轴坐标
	int mouseY = 80 - mouseImage.getHeight();

	/**
	 * Resets the score and game flags, replaces the shared tables, picks random start x positions,
	 * loads the fight images and then starts level 1.
	 */
	public ChickenGame() {
		level = 0;

		// checkLevelGoal adds dayCount to this score for each finished level, so a new game must
		// start it from zero.
		Start.currentScore = 0;
		won = false;
		menuOpen = false;
		gameEnded = false;
		lost = false;
		levelDone = false;
		eggStolen = false;

		//更新哈希表
		eggs = new Hashtable();
		// The tables are created fresh here, so startLevel can call isEmpty and clear on them
		// without null checks.
		chickens = new Hashtable();
		//更新vector鸡蛋队列
		eggQueue = new Vector();
		this.random = new Random();
		this.spawnRandom = new Random();
		// nextInt can be negative, so the remainder lies in -(n-1)..n-1 and abs folds it into
		// 0..n-1. For a sprite 26 px wide, n is 182 and the start x is 0 to 181.
		this.cockX = Math.abs(this.random.nextInt() % (208 - this.cockImage.getWidth()));
		this.mouseX = Math.abs(this.random.nextInt() % (208 - this.mouseImage.getWidth()));
		//载入必要图片
		this.loadImages();

		///开始第一关
		this.startLevel(0);
	}

	/**
	 * If creating an image fails, the exception is printed and the images after it in this block
	 * keep their previous values.
	 */
	public void loadImages() {
		try {
			this.cockFightImage = Image.createImage("/cockPose.png");
			this.mouseFightImage = Image.createImage("/mousePose.png");
			this.fightImage = Image.createImage("/fight.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on a loss, the final win and leaving through the menu, each of which also sets
	 * gameEnded.
	 */
	public void releaseImages() {
		this.cockFightImage = null;
		this.mouseFightImage = null;
		this.fightImage = null;
		System.gc();
	}

	///每关开始前的设置（第一关index为0）
	public void startLevel(int index) {
		// index is zero-based, so the level number is index + 1. keyPressed passes the current
		// level number, which as an index selects the next level.
		this.level = index + 1;
		// Feed starts full; purchases cap it at 500, and drawBackground scales the bar against
		// 500.
		this.foodLevel = 500; //饲料含量500
		this.money = 300; //初始金钱300
		this.mice = 0;
		//默认1只小鸡,且天数为0
		this.youngHens = 1;
		this.dayCount = 0;
		//打碎鸡蛋数清零，停止打斗
		this.brokenEggs = 0;
		this.roosterFighting = false;
		//死亡标记隐藏
		showDeath = false;
		hitFlash = false;
		this.mouseTurning = false;

		//老鼠、公鸡、偷蛋计时
		this.mice = 0;
		roosters = 0;
		this.mouseStealTimer = 0;
		///鸡蛋不被偷
		this.eggStolen = false;

		//清空哈希表
		if (eggs.isEmpty() == false) {
			eggs.clear();
		}
		if (chickens.isEmpty() == false) {
			chickens.clear();
		}
		//清空鸡蛋队列
		if (eggQueue.isEmpty() == false) {
			eggQueue.removeAllElements();
		}
		System.gc();//回收

		///显示关卡基本信息
		this.showIntro = true;

		// Levels 1, 2, 3 and 5 start with one chicken of type 0 and a fresh message. Level 4 adds
		// 30 chickens of type 2 and turns off all purchases and mice, leaving only egg collection.
		if (this.level == 1) {
			//第一关
			showMessage("小鸡5秒后成年");
			this.canBuyRooster = false;
			this.canBuyHen = true;
			this.canBuyFeed = true;
			this.mouseAppears = false;
			this.spawnEggs = false;
			goalText = new String("饲养8只母鸡");
			rewardText = new String("并获得金钱3000");
			hint = new String("本关可以购买母鸡和饲料");
			addChicken(0);
		} else if (this.level == 2) {
			showMessage("小鸡5秒后成年");
			this.canBuyRooster = true;
			this.canBuyHen = true;
			this.canBuyFeed = true;
			this.mouseAppears = false;
			this.spawnEggs = false;
			goalText = new String("饲养10只母鸡");
			rewardText = new String("训练5只公鸡");
			hint = new String("本关可购买公鸡,母鸡,饲料");
			addChicken(0);
		} else if (this.level == 3) {
			showMessage("小鸡5秒后成年");
			this.canBuyRooster = true;
			this.canBuyHen = true;
			this.canBuyFeed = true;
			this.mouseAppears = true;
			this.spawnEggs = false;
			goalText = new String("饲养12只母鸡");
			rewardText = new String("并获得金钱5000");
			hint = new String("本关可以购买公鸡和母鸡，会出现老鼠。");
			addChicken(0);
		} else if (this.level == 4) {
			this.canBuyRooster = false;
			this.canBuyHen = false;
			this.canBuyFeed = false;
			this.mouseAppears = false;
			this.spawnEggs = true;
			goalText = new String("");
			rewardText = new String("获得金钱15000");
			hint = new String("有母鸡30只,不会死亡,也不需要饲料,鸡蛋会源源不断从传送带落入管道,需要不断的收集,将其检起.而鸡蛋中会混有假鸡蛋,如果将假鸡蛋也检进篮子，则老鼠会把鸡蛋吃掉几个（金钱减少100）。本关无失败");
			//增加30只鸡
			int i = 0;
			while (i < 30) {
				addChicken(2);
				i += 1;
			}
		} else if (this.level == 5) {
			showMessage("小鸡5秒后成年");
			this.canBuyRooster = true;
			this.canBuyHen = true;
			this.canBuyFeed = true;
			this.mouseAppears = true;
			this.spawnEggs = true;
			goalText = new String("饲养14只母鸡");
			rewardText = new String("并获得金钱10000");
			hint = new String("本关出现所有角色");
			addChicken(0);
		}

		// levelDone is cleared only after the new state is in place; run still skips steps while
		// showIntro is set, until a key press dismisses the intro.
		this.repaint();

		//每关开始时更新
		this.levelDone = false;
	}

	//设置文本消息和计时器清零
	public static void showMessage(String msg) {
		message = msg;
		messageTimer = 0;
		messageVisible = true;
	}

	//绘制画面
	public void paint(Graphics g) {
		//宽度
		int screenWidth = getWidth();
		//高度
		int screenHeight = getHeight();

		//setGrayScale(0-255),0是黑色，255是白色,颜色值设置为灰度
		g.setGrayScale(255);
		//使用当前颜色填充矩形
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setGrayScale(0);
		// The clip is reset to the 176x208 area because the draw helpers leave narrow clips behind
		// from the previous paint.
		g.setClip(0, 0, 176, 208);

		// Exactly one screen is drawn, chosen in this order of priority: won, lost, showEnding,
		// showIntro, menuOpen, then the play field.
		if (this.won) {
			g.setGrayScale(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setGrayScale(255);
			g.drawString("恭喜您!通关了", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
		} else if (this.lost) {
			g.setGrayScale(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setGrayScale(255);

			g.drawString("您失败了", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.BASELINE);
			// checkGameOver has two causes; 20 broken eggs is tested first, and any other loss is
			// reported as no hens and too little money to buy one.
			if (this.brokenEggs >= 20) {
				g.drawString("打破了20个鸡蛋", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
			} else {
				g.drawString("无母鸡且无足够钱购买", screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BASELINE);
			}
		} else if (this.showEnding) {
			g.drawImage(this.groundImage, 0, 164, 0);
			g.drawImage(MainCanvas.rightImage, 176 - MainCanvas.rightImage.getWidth(), 208 - this.groundImage.getHeight() - MainCanvas.rightImage.getHeight() + 18, 0);
			g.drawString("恩,这样就完成了", 64, 197, Graphics.HCENTER | Graphics.BASELINE);
		} else if (this.showIntro) {
			g.setGrayScale(0);
			g.setFont(Font.getDefaultFont());
			g.drawImage(this.groundImage, 0, 164, 0);
			g.drawString(new StringBuffer().append("第").append(this.level).append("关").toString(), screenWidth / 2, screenHeight / 2 - 20, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString(this.goalText, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString(this.rewardText, screenWidth / 2, screenHeight / 2 + 15, Graphics.HCENTER | Graphics.BASELINE);
		} else if (this.menuOpen) {
			g.setGrayScale(0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			g.setGrayScale(255);
			g.drawString("继续游戏", screenWidth / 2, screenHeight / 2 - 30, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("胜利条件", screenWidth / 2, screenHeight / 2 - 15, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("详细信息", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("系统设置", screenWidth / 2, screenHeight / 2 + 15, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("返回菜单", screenWidth / 2, screenHeight / 2 + 30, Graphics.HCENTER | Graphics.BASELINE);
			// Menu rows are 15 px apart, starting 30 px above centre, and the cursor sits 5 px
			// above its row's baseline. For example, menuIndex 2 puts the cursor at centre - 5 for
			// the row at the centre.
			g.drawImage(this.cursorImage, 105, screenHeight / 2 - 35 + this.menuIndex * 15, 0);

			// The labels match the soft keys that keyPressed handles in the menu: -6 selects and
			// -7 goes back.
			g.drawString("选择", 5, 194, 0);
			g.drawString("返回", 149, 194, 0);
		} else {
			// Draw order: background first, then the mouse and rooster only when no fight is
			// showing, then the fight or result animation, and finally eggs, the warning flash and
			// the death marker on top.
			this.drawBackground(g);
			//不在打斗或结果动画中，且有老鼠
			if (this.roosterFighting == false && this.showingFightResult == false && this.mice > 0) {
				this.drawMouse(g);
			}

			//不在打斗或结果动画中，且有公鸡
			if (this.roosterFighting == false && this.showingFightResult == false && this.roosters > 0) {
				this.drawCock(g);
			}

			if (this.roosterFighting) {
				this.drawFight(g);
			}
			if (this.showingFightResult) {
				this.drawAnimation(g, this.roosterWon);
			}
			this.drawEggs(g);
			this.drawFlash(g);
			this.drawDeath(g);
		}
	}

	/**
	 * Routes a key by the same screen priority that paint uses. act is the raw key code, so the
	 * soft keys are compared as -6 and -7, while the arrows go through getGameAction.
	 */
	public void keyPressed(int act) {
		if (this.lost) {
			// On the lost or won screen any key leaves this canvas, and the StoryCanvas is told
			// whether the game was won.
			Start.setScreen(new StoryCanvas(false));
		} else if (this.won) {
			Start.setScreen(new StoryCanvas(true));
		} else if (this.showEnding) {
			this.showEnding = false;
			this.showIntro = true;
			// level still holds the finished level's number, which is the next level's zero-based
			// index: after level 2, startLevel(2) sets up level 3.
			this.startLevel(this.level);
			//请求重绘
			this.repaint();
			//立即完成重绘
			this.serviceRepaints();
		} else if (this.showIntro) {
			this.showIntro = false;
		} else if (this.menuOpen) {
			//菜单中上下移动光标
			int gameAction = getGameAction(act);
			if (gameAction == Canvas.DOWN) {
				// The cursor wraps around the five rows: DOWN from 4 goes to 0, and UP from 0 goes
				// to 4.
				if (this.menuIndex == 4) {
					this.menuIndex = 0;
				} else {
					this.menuIndex += 1;
				}
			} else if (gameAction == Canvas.UP) {
				if (this.menuIndex == 0) {
					this.menuIndex = 4;
				} else {
					this.menuIndex -= 1;
				}
			} else if (act == -6) {
				//左软键：选择
				if (this.menuIndex == 0) {
					this.menuOpen = false;
					this.menuIndex = 0;
				} else if (this.menuIndex == 1) {
					Form winCondition = new InfoForm("胜利条件", this);
					winCondition.append(goalText);
					winCondition.append(rewardText);
					Start.setScreen(winCondition);
				} else if (this.menuIndex == 2) {
					Form hintForm = new InfoForm("详细信息", this);
					hintForm.append(hint);
					Start.setScreen(hintForm);
				} else if (this.menuIndex == 3) {
					Start.setScreen(new SoundList(this));
				} else if (this.menuIndex == 4 && !this.gameEnded) {
					// The gameEnded guard means a second press cannot call showMenu or
					// releaseImages again; setting gameEnded also ends run's loop.
					Start.showMenu();
					this.gameEnded = true;
					this.releaseImages();
				}
			} else if (act == -7) {
				//右软键：返回
				this.menuOpen = false;
				this.menuIndex = 0;
			}
			this.repaint();
		} else {
			// During play, UP collects eggs, and DOWN, LEFT and RIGHT buy feed, a hen or a rooster
			// when the level allows it; a purchase needs money at least equal to the price, even
			// in cheatMode.
			if (getGameAction(act) == Canvas.UP) {
				this.collectEggs();
			} else if (getGameAction(act) == Canvas.DOWN && this.canBuyFeed) {
				// Feed costs 150 for 100 units capped at 500, so buying at 450 adds only 50 and
				// still costs 150 unless cheatMode is on.
				if (this.money >= 150) {
					showMessage("购买饲料,金钱150");

					//cheat mode,是否使用作弊模式
					if (!cheatMode) {
						this.money -= 150;
					}

					//饲料含量+100
					this.foodLevel += 100;
					if (this.foodLevel > 500) {
						this.foodLevel = 500;
					}
				} else {
					showMessage("金钱不足");
				}
			} else if (getGameAction(act) == Canvas.LEFT && this.canBuyHen) {
				// A hen costs 240, the same amount below which checkGameOver declares a loss when
				// no hens are left.
				if (this.money >= 240) {
					showMessage("购买母鸡,金钱240");

					if (!cheatMode) {
						this.money -= 240;
					}

					//1/0代表公鸡/母鸡
					this.addChicken(0);
				} else {
					showMessage("金钱不足");
				}
			} else if (getGameAction(act) == Canvas.RIGHT && this.canBuyRooster) {
				if (this.money >= 240) {
					showMessage("购买公鸡,金钱240");

					if (!cheatMode) {
						this.money -= 240;
					}
					this.addChicken(1);
				} else {
					showMessage("金钱不足");
				}
			} else if (act == -7) {
				//右软键：打开菜单
				this.menuOpen = true;
				this.repaint();
			}
		}
	}

	/**
	 * Polls the clock without sleeping and runs at most one step per pass, only when more than 40
	 * ms have passed since the previous step ended and no menu, intro, loss, level end or pause is
	 * active.
	 */
	public void run() {
		long lastFrameTime;
		long now;

		//系统当前时间(单位：毫秒)
		lastFrameTime = System.currentTimeMillis();

		//游戏未结束
		while (!gameEnded) {
			now = System.currentTimeMillis();
			//超过0.04秒刷新且菜单，游戏否失败且关否过且开场否且否暂停
			if (now - lastFrameTime > 40 && (!this.menuOpen && !this.lost && !this.levelDone && !this.showIntro && !Start.paused)) {
				//时间计时
				this.tick++;
				//鸡蛋计时
				eggTick++;
				// One day is 25 steps of more than 40 ms each, so a day lasts over a second.
				if (tick == 25) {
					//天数加一，检查失败与过关条件
					dayCount++;
					// These checks use the counts left by the last countEntities, from before this
					// day's chicken updates.
					this.checkGameOver();
					this.checkLevelGoal();
					if (this.messageVisible) {
						//消息显示两轮后隐藏
						if (this.messageTimer++ == 1) {
							this.messageVisible = false;
						}
					}
					//每25帧更新所有鸡并生成假鸡蛋、老鼠
					this.updateChickens();
					if (this.spawnEggs) {
						this.spawnEgg();
					}
					// A new mouse can appear only when no fight or result animation is running.
					if (this.roosterFighting == false && this.showingFightResult == false && this.mouseAppears) {
						this.spawnMouse();
					}
					tick = 0;
				}
				//每0.16秒出下一个蛋
				if (this.eggTick == 4) {
					//从队列取出一个鸡蛋放到场上
					if (this.eggQueue.size() != 0) {
						// At most one queued egg enters the field per 4 steps, keyed by its id as
						// a string, however many eggs are waiting in the queue.
						Egg egg = (Egg)this.eggQueue.elementAt(0);
						this.eggQueue.removeElementAt(0);
						this.eggs.put(Integer.toString(egg.id), egg);
					}
					this.eggTick = 0;
				}

				//不在打斗或结果动画中，且有公鸡
				if (this.roosterFighting == false && this.showingFightResult == false && this.roosters > 0) {
					// A fight starts when the rooster and mouse x positions are less than 10 px
					// apart; startFight settles the counts at once, and the flags then drive the
					// animation over the next paints.
					if (Math.abs(this.cockX - this.mouseX) < 10 && this.mice > 0) {
						this.startFight();
						this.roosterFighting = true;
						this.eggStolen = false;
					}

					// The increment in each comparison is what counts the walk and pause steps
					// described at the turning fields.
					if (!this.roosterTurning) {
						if (this.turnTimer++ != 18) {
							//移动公鸡
							this.moveCock();
						} else {
							//停步
							this.turnTimer = 0;
							this.roosterTurning = true;
						}
					} else if (this.turnTimer++ == 6) {
						this.roosterTurning = false;
						this.turnTimer = 0;
					}
				}

				// The mouse hunts only when no fight is showing and no theft cooldown is running.
				// It takes the first laid egg within 5 px whose posY is 0 and stops searching
				// after one egg.
				if (this.roosterFighting == false && this.showingFightResult == false && this.eggStolen == false && this.mice > 0) {
					Egg egg;
					Enumeration iEgg = this.eggs.elements();
					while (iEgg.hasMoreElements()) {
						//从存放鸡蛋的哈希表中，转型
						egg = (Egg)iEgg.nextElement();

						if (Math.abs(egg.posX - this.mouseX) <= 5 && egg.laid && egg.posY == 0) {
							showMessage("老鼠吃鸡蛋啦");
							this.eggs.remove(Integer.toString(egg.id));
							this.eggStolen = true;
							break;
						}
					}
					if (!this.mouseTurning) {
						if (this.mouseTurnTimer++ != 18) {
							//移动老鼠
							this.moveMouse();
						} else {
							this.mouseTurnTimer = 0;
							this.mouseTurning = true;
						}
					} else if (this.mouseTurnTimer++ == 6) {
						this.mouseTurning = false;
						this.mouseTurnTimer = 0;
					}
				}
				//老鼠偷蛋后的冷却，老鼠越多越短
				if (this.mice != 0 && this.eggStolen) {
					// The cooldown is 96 divided by the mouse count, in integer division: 1 mouse
					// waits 96 steps and 3 mice wait 32. With more than 96 mice the limit is 0, so
					// the next step ends it; the mice != 0 test keeps the divisor non-zero.
					this.mouseStealTimer++;
					if (this.mouseStealTimer >= 96 / this.mice) {
						this.eggStolen = false;
						this.mouseStealTimer = 0;
					}
				}
				// Eggs move first and the counts are rebuilt after, so the paint that follows and
				// the next daily checks see current numbers.
				this.updateEggs();
				this.countEntities();
				this.repaint();

				this.serviceRepaints();
				// The time is taken after the step, so the step's own duration adds to the 40 ms
				// gap.
				lastFrameTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * One press picks up every egg whose posY is between 1 and 20, not just one egg.
	 */
	public void collectEggs() {
		Egg egg = null;

		//取得鸡蛋
		Enumeration iter = this.eggs.elements();

		while (iter.hasMoreElements()) {
			egg = (Egg)iter.nextElement();

			if (egg.posY > 0 && egg.posY <= 20 && egg != null) {
				if (Start.soundOn) {
					AlertType.ERROR.playSound(Start.display);
				}
				this.eggs.remove(Integer.toString(egg.id));
				// A laid egg pays 100; any other egg costs 500, and if money is 500 or less it
				// drops to 0 without a message.
				if (egg.laid) {
					this.money += 100;
					showMessage("获得金钱100");
				} else if (this.money > 500) {
					this.money -= 500;
					showMessage("假鸡蛋,金钱减少500");
				} else {
					this.money = 0;
				}
			}
		}
	}

	//方法同步
	//增加一只鸡，type为种类
	public synchronized void addChicken(int type) {
		// keyPressed passes 0 for a hen and 1 for a rooster. The chicken is stored under its id as
		// a string, so a later chicken with an equal id would replace it.
		Chicken chicken = new Chicken(type);
		if (chicken != null) {
			chickens.put(Integer.toString(chicken.id),chicken);
		}
	}

	/**
	 * run calls this once per walking step, so the rooster moves 1 px per step.
	 */
	public void moveCock() {
		if (this.cockDir == 'r') {
			// The rooster bounces between 0 and 208 minus its width; the frame that turns it does
			// not move it.
			if (this.cockX >= 208 - cockImage.getWidth()) {
				this.cockDir = 'l';
			} else {
				this.cockX++;
			}
		} else if (this.cockDir == 'l') {
			if (this.cockX <= 0) {
				this.cockDir = 'r';
			} else {
				this.cockX--;
			}
		}
	}

	public void moveMouse() {
		// The mouse stands still while eggStolen is set.
		if (!this.eggStolen) {
			//老鼠的移动
			if (this.mouseDir == 'r') {
				// The right bound is 208 minus the sprite width, as in moveCock.
				if (this.mouseX >= 208 - this.mouseImage.getWidth()) {
					this.mouseDir = 'l';
				} else {
					this.mouseX++;
				}
			} else if (this.mouseDir == 'l') {
				if (this.mouseX <= 0) {
					this.mouseDir = 'r';
				} else {
					this.mouseX--;
				}
			}
		}
	}

	//公鸡的面向
	public void drawCock(Graphics g) {
		// The sheet holds two 26-px frames side by side. Clipping to 26x31 at cockX and drawing at
		// cockX or cockX - 26 shows the first or second frame. The sheet faces left, so walking
		// right draws it mirrored.
		g.setClip(this.cockX, this.groundY, 26, 31);
		//cockFrameToggle默认false
		if (!this.cockFrameToggle) {
			if (this.cockDir == 'l') {
				g.drawImage(cockImage, this.cockX, this.groundY, 0);
			} else {
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				dg.drawImage(this.cockImage, this.cockX, this.groundY, 0, DirectGraphics.FLIP_HORIZONTAL);
			}
			this.cockFrameToggle = true;
		} else {
			if (this.cockDir == 'l') {
				g.drawImage(cockImage, this.cockX - 26, this.groundY, 0);
			} else {
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				dg.drawImage(this.cockImage, this.cockX - 26, this.groundY, 0, DirectGraphics.FLIP_HORIZONTAL);
			}
			this.cockFrameToggle = false;
		}
	}

	//老鼠的面向
	public void drawMouse(Graphics g) {
		// This uses the same two-frame scheme with 30-px frames, but this sheet faces right, so it
		// is mirrored when walking left.
		g.setClip(this.mouseX, this.mouseY, 30, 12);
		if (!this.mouseFrameToggle) {
			if (this.mouseDir == 'r') {
				g.drawImage(this.mouseImage, this.mouseX, this.mouseY, 0);
			} else {
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				dg.drawImage(this.mouseImage, this.mouseX, this.mouseY, 0, DirectGraphics.FLIP_HORIZONTAL);
			}
			this.mouseFrameToggle = true;
		} else {
			if (this.mouseDir == 'r') {
				g.drawImage(this.mouseImage, this.mouseX - 30, this.mouseY, 0);
			} else {
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				dg.drawImage(this.mouseImage, this.mouseX - 30, this.mouseY, 0, DirectGraphics.FLIP_HORIZONTAL);
			}
			this.mouseFrameToggle = false;
		}
	}

	public void drawEggs(Graphics g) {
		Egg egg;

		Enumeration iEgg = this.eggs.elements();
		while (iEgg.hasMoreElements()) {
			egg = (Egg)iEgg.nextElement();//取得鸡蛋
			if (egg != null) {
				if (egg.laid) {
					// Laid eggs show the left 15-px half of eggImage, and other eggs the right
					// half, by drawing 15 px further left inside the same clip; y starts at 70
					// plus the image height and grows with posY.
					g.setClip(egg.posX, 70 + this.eggImage.getHeight() + egg.posY, 15, 10);
					g.drawImage(this.eggImage, egg.posX, 70 + this.eggImage.getHeight() + egg.posY, 0);
				} else {
					g.setClip(egg.posX, 70 + this.eggImage.getHeight() + egg.posY, 15, 10);
					g.drawImage(this.eggImage, egg.posX - 15, 70 + this.eggImage.getHeight() + egg.posY, 0);
				}
			}
		}
	}
	//绘制背景与状态栏
	public void drawBackground(Graphics g) {
		g.drawImage(this.background, 0, 0, 0);
		g.drawImage(this.groundImage, 0, 164, 0);
		g.drawImage(this.beltImage, 0, 80, 0);
		// henIcon holds four 16-px tiles: the clip at x 45 with the image at 29 shows columns 16
		// on, and the clip at y 131 with the image at 115 shows rows 16 on.
		g.setClip(4, 105, 16, 16);
		g.drawImage(this.henIcon, 4, 105, 0);
		g.setClip(45, 105, 16, 16);
		g.drawImage(this.henIcon, 29, 105, 0);
		g.setClip(4, 131, 16, 16);
		g.drawImage(this.henIcon, 4, 115, 0);
		g.setClip(45, 131, 16, 16);
		g.drawImage(this.henIcon, 29, 115, 0);
		g.setClip(4, 4, 18, 17);
		g.drawImage(this.coinIcon, 4, 4, 0);
		g.setClip(85, 4, 22, 17);
		// Likewise, the clip at 85 with the coin at 67 shows its columns from 18 on.
		g.drawImage(this.coinIcon, 67, 4, 0);
		g.setClip(0, 0, 176, 208);

		// Multiplying before dividing keeps the integer scale exact enough: foodLevel 500 gives 65
		// px, and 250 gives 16250 / 500 = 32.
		int feedWidth = 65 * this.foodLevel / 500;
		g.setGrayScale(255);
		//饲料条
		g.fillRect(0, 97, 65, 3);
		// The white 65-px strip drawn first shows the empty part of the bar behind the orange
		// fill.
		g.setColor(236, 166, 15);
		g.fillRect(0, 97, feedWidth, 3);

		g.setGrayScale(0);
		g.drawString(Integer.toString(this.hens), 24, 109, 0);
		g.drawString(Integer.toString(this.mice), 65, 109, 0);
		g.drawString(Integer.toString(this.roosters), 24, 133, 0);
		g.drawString(Integer.toString(this.youngChickens), 65, 133, 0);
		g.drawString(Integer.toString(this.money), 24, 9, 0);
		g.drawString(Integer.toString(this.dayCount), 109, 9, 0);
		if (this.messageVisible) {
			g.drawString(message, 88, 197, Graphics.HCENTER | Graphics.BASELINE);
		}
	}

	/**
	 * An egg past posY 20 breaks and restarts the warning flash. A laid egg also costs 20 (money
	 * floored at 0) and counts toward the 20-egg loss, while other eggs vanish at no cost. Eggs
	 * still in range move once per step.
	 */
	public void updateEggs() {
		Egg egg;

		Enumeration iter = eggs.elements();

		while (iter.hasMoreElements()) {
			egg = (Egg)iter.nextElement();

			if (egg != null) {
				if (egg.posY > 20) {
					this.hitFlash = true;
					this.flashTimer = 0;
					if (egg.laid) {
						this.money -= 20;
						if (this.money < 0) {
							this.money = 0;
						}
						showMessage("打碎鸡蛋,金钱减少20");
						this.brokenEggs++;
					}

					this.eggs.remove(Integer.toString(egg.id));
				} else {
					egg.move();
				}
			}
		}
	}

	/**
	 * run calls this once per daily step; each chicken's update is all that changes here.
	 */
	public void updateChickens() {
		Enumeration iter = chickens.elements();
		Chicken chicken = null;
		//遍历哈希表chickens
		while (iter.hasMoreElements()) {
			chicken = (Chicken)iter.nextElement();
			//存在的就检查状态！
			if (chicken != null) {
				chicken.update();
			}
		}
	}

	//随机出现老鼠
	public void spawnMouse() {
		// About one day in twenty, by the abs-of-remainder roll, a mouse is added, but only if at
		// least 3 adult hens exist; nothing here limits the mouse count.
		if (Math.abs(this.spawnRandom.nextInt() % 20) == 0 && this.hens >= 3) {
			this.mice++;
			showMessage("鸡场出现老鼠");
		}
	}

	/**
	 * Lost when no young or adult hen remains and money is below the 240 a hen costs, or when 20
	 * eggs have broken; gameEnded stops run after this step.
	 */
	public void checkGameOver() {
		if ((this.money < 240 && this.youngHens < 1 && this.hens < 1) || this.brokenEggs >= 20) {
			this.lost = true;
			this.gameEnded = true;
			this.releaseImages();
		}
	}

	//公鸡与老鼠打斗结算
	public void startFight() {
		// Each rooster counts 5 and each mouse 4, and the winner keeps its leftover strength
		// divided by its unit, rounded up. For example, 3 roosters against 2 mice gives 15 - 8 =
		// 7, so 2 roosters remain and 1 is removed. 1 rooster against 3 mice gives -7, so 2 mice
		// remain.
		int roostersBefore = this.roosters;
		//每只公鸡战力5，每只老鼠战力4
		int balance = this.roosters * 5 - this.mice * 4;
		int miceStrength;
		// A balance of exactly 0, such as 4 roosters against 5 mice, changes no count and keeps
		// roosterWon from the earlier fight. The roosters value set here is rebuilt from chickens
		// by countEntities, so only removeRoosters makes the loss last.
		if (balance > 0) {
			//看是否有余
			this.roosters = balance / 5 + ((balance % 5) > 0 ? 1 : 0);
			this.mice = 0;
			this.roosterWon = true;
			this.removeRoosters(roostersBefore - this.roosters);
		} else if (balance < 0) {
			miceStrength = Math.abs(balance);
			this.roosters = 0;
			this.roosterWon = false;
			this.mice = miceStrength / 4 + ((miceStrength % 4) > 0 ? 1 : 0);
			this.removeRoosters(roostersBefore - this.roosters);
		}
	}

	/**
	 * Removes up to count adult chickens of kind 1, in table order, and stops at the first extra
	 * one; a count of 0 or less removes none, because ++i starts at 1.
	 */
	public void removeRoosters(int count) {
		Chicken cock;

		Enumeration iter = chickens.elements();
		int i = 0;

		while (iter.hasMoreElements()) {
			cock = (Chicken)iter.nextElement();
			if (cock != null && cock.kind == 1) {
				if (cock.stage != 0) {
					if (++i <= count) {
						chickens.remove(Integer.toString(cock.id));
					} else {
						break;
					}
				}
			}
		}
	}
	//统计chickens哈希表中个体数目：小鸡总数、小母鸡、成年母鸡、成年公鸡
	public void countEntities() {
		// All four counts are zeroed first because they are rebuilt from scratch on every step.
		Chicken chicken;

		this.youngChickens = 0;
		this.hens = 0;
		this.roosters = 0;
		this.youngHens = 0;

		Enumeration iter = this.chickens.elements();

		while (iter.hasMoreElements()) {
			chicken = (Chicken)iter.nextElement();
			//按成长阶段与性别统计
			if (chicken != null) {
				if (chicken.stage == 0) {
					// Stage 0 counts as young: youngChickens counts all young birds, youngHens only young
					// hens of kind 0.
					if (chicken.kind == 0) {
						this.youngHens++;
					}
					this.youngChickens++;
				} else if (chicken.kind == 0) {
					this.hens++;
				} else {
					this.roosters++;
				}
			}
		}
	}

	//检查胜利条件
	public void checkLevelGoal() {
		// Runs once a day and adds dayCount to the score when a goal is met, so a slower finish
		// adds more. Levels 1 to 4 set showEnding, and a key press there starts the next level;
		// level 5 sets won and ends the game.
		if (this.level == 1 && this.money >= 3000 && this.hens >= 8) {
			this.levelDone = true;
			this.showEnding = true;
			Start.currentScore += this.dayCount;
		} else if (this.level == 2 && this.roosters >= 5 && this.hens >= 10) {
			this.levelDone = true;
			this.showEnding = true;
			Start.currentScore += this.dayCount;
		} else if (this.level == 3 && this.money >= 5000 && this.hens >= 12) {
			this.levelDone = true;
			this.showEnding = true;
			Start.currentScore += this.dayCount;
		} else if (this.level == 4 && this.money >= 15000) {
			this.levelDone = true;
			this.showEnding = true;
			Start.currentScore += this.dayCount;
		} else if (this.level == 5 && this.money >= 10000 && this.hens >= 14) {
			this.levelDone = true;
			this.won = true;
			this.releaseImages();
			this.gameEnded = true;
			Start.currentScore += this.dayCount;
		}
	}

	//生成假鸡蛋
	public void spawnEgg() {
		// About one day in five, by the same abs-of-remainder roll with 5, an Egg is constructed
		// with false.
		if (Math.abs(this.random.nextInt() % 5) == 0) {
			new Egg(false);
		}
	}

	/**
	 * This counts paints, not game steps: the warning icon shows for 6 paints after an egg breaks,
	 * and the 7th paint clears hitFlash.
	 */
	public void drawFlash(Graphics g) {
		if (this.hitFlash) {
			if (this.flashTimer++ != 6) {
				g.setClip(144, 120, 24, 14);
				g.drawImage(this.warnIcon, 144, 120, 0);
			} else {
				this.hitFlash = false;
			}
		}
	}

	public void drawDeath(Graphics g) {
		if (this.showDeath) {
			// While the death icon shows, the warning flash is suppressed; the icon lasts 25
			// paints.
			this.hitFlash = false;
			this.flashTimer = 0;
			if (this.deathTimer++ != 25) {
				g.drawImage(this.deathIcon, 4, 105, 0);
			} else {
				this.showDeath = false;
			}
		}
	}

	/**
	 * Shows 15 paints of the 44x37 fight sheet, then on the next paint hands over to the result
	 * animation and announces the outcome that startFight already decided.
	 */
	public void drawFight(Graphics g) {
		g.setClip(this.cockX, this.groundY, 44, 37);
		if (this.fightFrame++ != 15) {
			g.drawImage(this.fightImage, this.cockX - (this.fightFrameOffsets[this.fightFrame / 3] * 44), this.groundY, 0);
		} else {
			this.roosterFighting = false;
			this.fightFrame = 0;
			this.showingFightResult = true;
			if (this.roosterWon) {
				showMessage("公鸡胜利");
			} else {
				showMessage("公鸡战败");
			}
		}
	}

	/**
	 * On a rooster win, the incremented resultFrame runs 1 to 10 and resultFrame/5 picks the 25-px
	 * frame: 0 for 1 to 4, 1 for 5 to 9 and 2 for 10. The 11th paint ends it.
	 */
	public void drawAnimation(Graphics g, boolean cockWon) {
		if (cockWon) {
			g.setClip(this.cockX, this.groundY, 25, 32);
			if (this.resultFrame++ != 10) {
				g.drawImage(this.cockFightImage, this.cockX - (this.resultFrame / 5) * 25, this.groundY, 0);
			} else {
				this.showingFightResult = false;
				this.resultFrame = 0;
			}
		} else {
			// On a loss, the mouse's base pose stays at mouseX and ground level, and the second
			// frame is drawn over it for 6 paints.
			g.setClip(this.mouseX, this.groundY, 40, 34);
			g.drawImage(this.mouseFightImage, this.mouseX, this.groundY, 0);

			if (this.resultFrame++ != 6) {
				// resultFrame alternates between odd and even, so the second frame bobs 2 px up
				// and down on each paint.
				g.drawImage(this.mouseFightImage, this.mouseX - 40, this.mouseYs[this.resultFrame % 2], 0);
			} else {
				this.showingFightResult = false;
				this.resultFrame = 0;
			}
		}
	}
}

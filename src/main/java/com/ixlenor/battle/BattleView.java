package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import com.ixlenor.data.SkillData;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Battle;
import com.ixlenor.model.ItemInfo;
import com.ixlenor.model.Projectile;
import com.ixlenor.model.SkillInfo;
import com.ixlenor.model.Unit;
import com.fenribex.drawingwar.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class BattleView extends BaseScreen {
	public static int mode;
	static int bottomY;
	static int topY;
	private static int sharedIndex;
	private static Rect sharedRect;
	AnimSprite primarySprite;
	AnimSprite secondarySprite;
	AnimSprite tertiarySprite;
	private int frameCounter;
	private int frameDelay;
	private int tickCount;
	private int tickLimit;
	private int pauseFrame;
	private int pauseDelay;
	private int blinkCount;
	private int blinkDelay;
	private TimerTask refreshTask;
	private Timer tickTimer;
	private int activeSlot;
	private boolean pauseState;
	private int speedRate;
	private FrameSequence coinSequence;
	private FrameSequence upgradeSequence;
	private FrameSequence exitSequence;
	private FrameSequence overlaySequence;
	private FrameSequence gridSequence;
	private HashMap frameCache;
	private HashMap bitmapCache;
	private ArrayList pendingList;
	private ArrayList removedList;
	private FrameSequence bulletSequence;
	private FrameSequence effectSequence;
	private FrameSequence winSequence;
	private SpriteFrame bannerFrame;
	private SpriteFrame bottomFrame;
	private AnimSprite btnNext;
	private AnimSprite btnBack;
	private AnimSprite backgroundLayer;
	private AnimSprite restartButton;
	private AnimSprite menuButton;
	private AnimSprite[] achievements;// 战绩
	private SpriteFrame attackEffect;
	private SpriteFrame dragFrame;
	private SpriteFrame buffEffect;
	private SpriteFrame frameIcon;
	private SpriteFrame classicText;
	private FrameSequence hudSequence;
	private SpriteFrame[] castleFrames;
	private SpriteFrame[][] pathFrames;
	private int columnCount;
	private Rect speedRect;
	private Rect bottomRect;
	private AnimSprite coinSprite;
	int pulseFrame;
	boolean waveActive;
	int hitCount;
	private boolean isLoaded;
	private SpriteFrame[] leftPanels;
	private SpriteFrame[] miniIcons;
	private SpriteFrame[] selectionFrames;
	private SpriteFrame[] iconFrames;
	private int activeFrame;
	int bossHp;
	private float bannerScale;
	private int bannerFrameCount;
	private Rect headRect;
	private Rect exitRect;
	private Rect helpRect;
	private Rect ctaRect;
	private Rect[] leftSlots;
	private Rect[] rightSlots;
	private Rect flashRect;
	private Rect screenRect;
	private int[] slotIds;
	private int deathCount;
	private Rect backRect;
	private Rect leftBarSrc;
	private Rect bannerSrcRect;
	private Rect bannerRect;
	private Rect[] iconPositions;
	private Rect[] dstRects;
	private Rect[] iconRects;
	private Rect[] bannerSrcRects;
	private int scrollY;
	private int scrollLimitY;
	private float scrollOffset;
	private boolean isRunning;
	private int originX;
	private int originY;
	private int scrollX;
	private Rect flagADest;
	private Rect flagASource;
	private Rect flagBSource;
	private Rect flagCDest;
	private SpriteFrame[] bulletFrames;
	private int killCount;
	private int alertX;
	private int alertY;
	private int fadeDelay;
	private int blinkTimer;
	private int foeCount;
	private int foeCursor;
	private int expGain;
	private int coinGain;
	private SpriteFrame eastHome;
	private SpriteFrame pauseIcon;
	private int coolDown;
	private float dragStartX;
	private float dragStartY;
	private boolean dragging;
	private float dragLastX;
	private float dragLastY;
	private AnimSprite heartSprite;
	private SpriteFrame[] effectFrames;
	private int pauseX;
	private int heightLimit;
	private Rect[] bannerDstRects;
	private Rect[] srcRects;
	private int rightWidth;
	private int rightLimit;
	private int leftLimit;
	private AnimSprite timeStars;
	private Rect scrollRect;
	private AnimSprite classicStars;
	private AnimSprite mercenaryButton;
	private AnimSprite castleStars;
	private AnimSprite flashSprite;
	private FrameSequence[] hudFrames;
	private Unit selectedUnit;
	private int gameState;
	private SpriteFrame restartIcon;
	private FrameSequence buttonSequence;
	private Unit allyBase;
	private SpriteFrame menuIcon;
	private SpriteFrame exitIcon;
	private FrameSequence destinationSequence;
	private Unit enemyBase;
	private SpriteFrame homeFrame;
	private SpriteFrame towerRangeFrame;
	private FrameSequence alertSequence;
	private FrameSequence goSequence;
	private SkillData skillData;
	private boolean engaged;
	private Rect dirtyRect;
	private Rect clipRect;
	private boolean canSpawn;
	private Rect upperRect;
	private Rect lowerRect;
	private boolean firstWave;
	private SpriteFrame dragIndicator;
	private int bonusPoints;
	private int timeRate;
	private int bonusDamage;
	private SpriteFrame homeAnimFrame;
	private SpriteFrame selectionFrame;
	private Bitmap backBuffer;
	private int anchorX;
	private int anchorY;
	private int lostCount;
	int selectDirection;
	private SpriteFrame hintFrame;
	private Unit frontUnit;
	private Unit backUnit;
	private Rect popupRect;
	private Rect popupSrcRect;
	private Bitmap hudBitmap = null;
	private Bitmap pauseBitmap = null;
	private int[] pauseBloodIds = { R.drawable.game_pause_xue_1,
			R.drawable.game_pause_xue_2, R.drawable.game_pause_xue_3,
			R.drawable.game_pause_xue_4 };
	private Bitmap bloodBitmap = null;
	private int[] buttonFrameIds = { R.drawable.main_btn_fb_xue_1,
			R.drawable.main_btn_fb_xue_2, R.drawable.main_btn_fb_xue_3,
			R.drawable.main_btn_fb_xue_4 };
	private Bitmap buttonBitmap = null;
	private Bitmap backgroundBitmap = null;
	private Bitmap alertBitmap = null;
	private Bitmap defaultDropBitmap = null;
	private final int sceneSkillFirst = 11;
	private final int sceneSkillSecond = 12;
	private final int sceneSkillThird = 13;
	private final int sceneSkillFourth = 14;
	private final int sceneSkillFifth = 15;
	private boolean[] activeFlags = new boolean[3];
	private Bitmap[] allyBitmaps = null;
	private Bitmap[] foeBitmaps = null;
	Vector allies = null;
	Vector enemies = null;
	private Vector drops = null;
	private Vector projectiles = null;
	private Vector attackEffects = null;
	private Bitmap mapBitmap = null;
	private HashMap baseTemplates = null;
	// 图片
	private final int[] towerImageIds = { R.drawable.tower0, R.drawable.tower1,
			R.drawable.tower2, R.drawable.tower3 };// 塔
	private final int[] mapImageIds = { R.drawable.map0, R.drawable.map1,
			R.drawable.map2, R.drawable.map3, R.drawable.map4, R.drawable.map5 };// 大地图
	/**
	 * This list is kept in the same order as roleFiles, so entry i of each describes the same
	 * unit, 18 in all.
	 */
	private final int[] unitImageIds = { R.drawable.west_0_0,
			R.drawable.west_0_1, R.drawable.west_0_2, R.drawable.west_0_3,
			R.drawable.west_0_4, R.drawable.west_1_0, R.drawable.west_1_1,
			R.drawable.west_1_2, R.drawable.west_1_3, R.drawable.west_1_4,
			R.drawable.west_2_0, R.drawable.west_2_1, R.drawable.west_2_2,
			R.drawable.west_2_3, R.drawable.west_2_4, R.drawable.west_god_0,
			R.drawable.west_god_1, R.drawable.west_god_2, };// 兵
	/**
	 * There are four entries, the same count as towerImageIds.
	 */
	private final String[] stageFiles = { "xml/tower0.xml", "xml/tower1.xml",
			"xml/tower2.xml", "xml/tower3.xml" };
	private final String[] roleFiles = { "xml/west_0_0.xml",
			"xml/west_0_1.xml", "xml/west_0_2.xml", "xml/west_0_3.xml",
			"xml/west_0_4.xml", "xml/west_1_0.xml", "xml/west_1_1.xml",
			"xml/west_1_2.xml", "xml/west_1_3.xml", "xml/west_1_4.xml",
			"xml/west_2_0.xml", "xml/west_2_1.xml", "xml/west_2_2.xml",
			"xml/west_2_3.xml", "xml/west_2_4.xml", "xml/west_god_0.xml",
			"xml/west_god_1.xml", "xml/west_god_2.xml", };// 兵
	/**
	 * This list runs parallel to foeXmlPaths, with 33 entries each, so reorder both together.
	 */
	private final int[] foeImageIds = { R.drawable.foe_low_bird,
			R.drawable.foe_low_crocodile, R.drawable.foe_low_deer,
			R.drawable.foe_big_fly, R.drawable.foe_low_fox,
			R.drawable.foe_low_mouse, R.drawable.foe_low_snake,
			R.drawable.foe_low_tree, R.drawable.foe_low_turtle,
			R.drawable.foe_low_worm, R.drawable.foe_middle_ape,
			R.drawable.foe_middle_bison, R.drawable.foe_middle_boar,
			R.drawable.foe_middle_crow, R.drawable.foe_middle_hippo,
			R.drawable.foe_middle_leopard, R.drawable.foe_middle_lion,
			R.drawable.foe_middle_pig, R.drawable.foe_middle_wolf,
			R.drawable.foe_big_bear, R.drawable.foe_big_foot,
			R.drawable.foe_big_mammoth, R.drawable.foe_big_ostrich,
			R.drawable.foe_big_shark, R.drawable.foe_dark_round,
			R.drawable.foe_dark_square, R.drawable.foe_dark_triangle,
			R.drawable.foe_dark_article, R.drawable.foe_dark_block,
			R.drawable.foe_low_deer_power, R.drawable.foe_low_fox_power,
			R.drawable.foe_low_mouse_power, R.drawable.foe_low_turtle_power };// 怪
	private final String[] foeXmlPaths = { "xml/foe_low_bird.xml",
			"xml/foe_low_crocodile.xml", "xml/foe_low_deer.xml",
			"xml/foe_big_fly.xml", "xml/foe_low_fox.xml",
			"xml/foe_low_mouse.xml", "xml/foe_low_snake.xml",
			"xml/foe_low_tree.xml", "xml/foe_low_turtle.xml",
			"xml/foe_low_worm.xml", "xml/foe_middle_ape.xml",
			"xml/foe_middle_bison.xml", "xml/foe_middle_boar.xml",
			"xml/foe_middle_crow.xml", "xml/foe_middle_hippo.xml",
			"xml/foe_middle_leopard.xml", "xml/foe_middle_lion.xml",
			"xml/foe_middle_pig.xml", "xml/foe_middle_wolf.xml",
			"xml/foe_big_bear.xml", "xml/foe_big_foot.xml",
			"xml/foe_big_mammoth.xml", "xml/foe_big_ostrich.xml",
			"xml/foe_big_shark.xml", "xml/foe_dark_round.xml",
			"xml/foe_dark_square.xml", "xml/foe_dark_triangle.xml",
			"xml/foe_dark_article.xml", "xml/foe_dark_block.xml",
			"xml/foe_low_deer_power.xml", "xml/foe_low_fox_power.xml",
			"xml/foe_low_mouse_power.xml", "xml/foe_low_turtle_power.xml", };// 怪
	Battle battleInfo = null;

	/**
	 * There are six rows, the same count as mapImageIds.
	 */
	private final int[][] stageColors = { { 100, 168, 171, 92 },// 大地图底色
			{ 110, 255, 224, 173 },
			{ 110, 126, 116, 176 },
			{ 110, 182, 204, 245 },
			{ 110, 182, 204, 245 },
			{ 130, 244, 225, 141 }
	};

	private final int[] birthCosts = new int[] { 20, 30, 45, 55, 80 };

	private final int stateNone = 0;
	private final int stateRunning = 1;
	private final int statePaused = 2;
	private final int stateSelect = 3;
	private final int stateBuild = 4;
	private final int stateWin = 5;
	private final int stateLose = 6;
	private final int stateLoad = 7;
	private final int stateHelp = 8;
	private final int stateShop = 9;
	private int menuIndex = 0;
	private Rect tempRect = new Rect();

	// 出兵阵型坐标
	private final int spawnLeft = screenWidth - 80;
	private final int spawnRight = screenWidth + 80;
	private final int spawnTop = screenHeight - 90;
	private final int spawnBottom = screenHeight + 70;
	private final int spawnCenterX = screenWidth;
	private final int spawnCenterY = screenHeight - 10;
	/**
	 * These are 11 points, 20 pixels apart, on the horizontal line through spawnCenterY.
	 */
	private final int[][] spawnLine = {
			{ spawnLeft - 20, spawnCenterY }, { spawnLeft, spawnCenterY }, { spawnLeft + 20, spawnCenterY }, { spawnLeft + 40, spawnCenterY },
			{ spawnLeft + 60, spawnCenterY }, { spawnLeft + 80, spawnCenterY }, { spawnLeft + 100, spawnCenterY }, { spawnLeft + 120, spawnCenterY },
			{ spawnLeft + 140, spawnCenterY }, { spawnLeft + 160, spawnCenterY }, { spawnLeft + 180, spawnCenterY }, };
	/**
	 * These are 25 points: a slanted side falling left from the top, a bottom row, and a slanted
	 * side rising left from the bottom right corner.
	 */
	private final int[][] spawnTriangle = {
			{ spawnCenterX, spawnTop }, { spawnCenterX - 10, spawnTop + 20 }, { spawnCenterX - 20, spawnTop + 40 },
			{ spawnCenterX - 30, spawnTop + 60 }, { spawnCenterX - 40, spawnTop + 80 }, { spawnCenterX - 50, spawnTop + 100 },
			{ spawnCenterX - 60, spawnTop + 120 }, { spawnCenterX - 70, spawnTop + 140 },

			{ spawnLeft, spawnBottom }, { spawnLeft + 20, spawnBottom }, { spawnLeft + 40, spawnBottom }, { spawnLeft + 60, spawnBottom },
			{ spawnLeft + 80, spawnBottom }, { spawnLeft + 100, spawnBottom }, { spawnLeft + 120, spawnBottom }, { spawnLeft + 140, spawnBottom },

			{ spawnRight, spawnBottom }, { spawnRight - 10, spawnBottom - 20 }, { spawnRight - 20, spawnBottom - 40 },
			{ spawnRight - 30, spawnBottom - 60 }, { spawnRight - 40, spawnBottom - 80 }, { spawnRight - 50, spawnBottom - 100 },
			{ spawnRight - 60, spawnBottom - 120 }, { spawnRight - 70, spawnBottom - 140 }, { spawnRight - 80, spawnBottom - 160 }, };
	/**
	 * These are points on a circle of radius 80 around (spawnCenterX, spawnCenterY), one every
	 * 22.5 degrees. For example, 80*sin 22.5° ≈ 31 and 80*(1 - cos 22.5°) ≈ 6. The first point
	 * repeats at the end, giving 17 entries.
	 */
	private final int[][] spawnCircle = {
			{ spawnCenterX, spawnTop }, 
			{ spawnCenterX - 31, spawnTop + 6 }, 
			{ spawnCenterX - 58, spawnTop + 25 }, 
			{ spawnCenterX - 74, spawnTop + 49 },

			{ spawnLeft, spawnCenterY }, 
			{ spawnLeft + 6, spawnCenterY + 31 }, 
			{ spawnLeft + 25, spawnCenterY + 58 }, 
			{ spawnLeft + 49, spawnCenterY + 74 },

			{ spawnCenterX, spawnBottom }, 
			{ spawnCenterX + 31, spawnBottom - 6 }, 
			{ spawnCenterX + 58, spawnBottom - 25 }, 
			{ spawnCenterX + 74, spawnBottom - 49 },

			{ spawnRight, spawnCenterY }, 
			{ spawnRight - 6, spawnCenterY - 31 }, 
			{ spawnRight - 25, spawnCenterY - 58 }, 
			{ spawnRight - 49, spawnCenterY - 74 },

			{ spawnCenterX, spawnTop }, };
	/**
	 * These are 33 points, 20 pixels apart, around the 160 by 160 square spanned by
	 * spawnLeft..spawnRight and spawnTop..spawnBottom.
	 */
	private final int[][] spawnSquare = {
			{ spawnLeft, spawnTop }, { spawnLeft + 20, spawnTop }, { spawnLeft + 40, spawnTop }, { spawnLeft + 60, spawnTop },
			{ spawnLeft + 80, spawnTop }, { spawnLeft + 100, spawnTop }, { spawnLeft + 120, spawnTop }, { spawnLeft + 140, spawnTop },

			{ spawnRight, spawnTop }, { spawnRight, spawnTop + 20 }, { spawnRight, spawnTop + 40 }, { spawnRight, spawnTop + 60 },
			{ spawnRight, spawnTop + 80 }, { spawnRight, spawnTop + 100 }, { spawnRight, spawnTop + 120 }, { spawnRight, spawnTop + 140 },

			{ spawnRight, spawnBottom }, { spawnRight - 20, spawnBottom }, { spawnRight - 40, spawnBottom }, { spawnRight - 60, spawnBottom },
			{ spawnRight - 80, spawnBottom }, { spawnRight - 100, spawnBottom }, { spawnRight - 120, spawnBottom }, { spawnRight - 140, spawnBottom },

			{ spawnLeft, spawnBottom }, { spawnLeft, spawnBottom - 20 }, { spawnLeft, spawnBottom - 40 }, { spawnLeft, spawnBottom - 60 },
			{ spawnLeft, spawnBottom - 80 }, { spawnLeft, spawnBottom - 100 }, { spawnLeft, spawnBottom - 120 }, { spawnLeft, spawnBottom - 140 },
			{ spawnLeft, spawnBottom - 160 }, };
	/**
	 * These are 25 points: a top row, a diagonal from the top right toward the bottom left, and a
	 * bottom row.
	 */
	private final int[][] spawnHourglass = {
			{ spawnLeft, spawnTop }, { spawnLeft + 20, spawnTop }, { spawnLeft + 40, spawnTop }, { spawnLeft + 60, spawnTop },
			{ spawnLeft + 80, spawnTop }, { spawnLeft + 100, spawnTop }, { spawnLeft + 120, spawnTop }, { spawnLeft + 140, spawnTop },

			{ spawnRight, spawnTop }, { spawnRight - 20, spawnTop + 20 }, { spawnRight - 40, spawnTop + 40 },
			{ spawnRight - 60, spawnTop + 60 }, { spawnRight - 80, spawnTop + 80 }, { spawnRight - 100, spawnTop + 100 },
			{ spawnRight - 120, spawnTop + 120 }, { spawnRight - 140, spawnTop + 140 },

			{ spawnLeft, spawnBottom }, { spawnLeft + 20, spawnBottom }, { spawnLeft + 40, spawnBottom }, { spawnLeft + 60, spawnBottom },
			{ spawnLeft + 80, spawnBottom }, { spawnLeft + 100, spawnBottom }, { spawnLeft + 120, spawnBottom }, { spawnLeft + 140, spawnBottom },

			{ spawnRight, spawnBottom }, };
	private Paint paint = null;
	private int effectCounter = 0;
	private final int[] offsetsWide = { -35, -25, -15, -5, 0, 0, 0, 5, 10,
			20, 30, 40, 50, 55 };
	private final int[] offsetsNarrow = { -20, -15, -10, -5, 0, 5, 10, 15, 20 };
	private final int panelWidth = 200;
	private int panelX = 270;
	private final int panelHeight = 230;
	private int panelY = 240;
	private final int[][] attackOffsets = { { 55, -110, 55, -110 },
			{ 13, -97, 13, -97 }, { 42, -140, 42, -140 } };
	/**
	 * This list runs parallel to comboColors, with five entries each.
	 */
	private final int[] comboThresholds = { 5, 8, 10, 12, 15 };
	private final int[] comboColors = { -12599848, -9385765, -5972503,
			-3413006, -1116424 };
	private Bitmap[] attackImages = null;
	private int[][] leftPathPoints = { { 60, 25, 120, 25, 180, 25 },
			{ -165, 100, -165, 145, -120, 145 } };

	public BattleView() {
	}

	// 技能数值：基础值 + 成长值 * 系数，等级小于0时返回-1
	private int getSkillValue(int skillId, int level, float factor) {
		int value;
		if (level < 0) {
			value = -1;
		} else {
			SkillInfo info = (SkillInfo) skillData.skills.get(String.valueOf(skillId));
			float base = info.baseValue;
			// The value is growth times factor plus base, cut toward zero. For example, growth 3,
			// factor 2.5 and base 10 give 17.5, returned as 17. The level only chooses between -1
			// and a value and never enters the formula. The skillId must be a key in
			// skillData.skills, because info is used without a check.
			value = (int) (info.growth * factor + base);
		}
		return value;
	}

	private ItemInfo createDrop(Unit unit, int amount, int type, FrameSequence frames) {
		return createDropWithImage(unit, amount, type, frames, null);
	}

	private ItemInfo createDropWithImage(Unit unit, int amount, int type, FrameSequence frames, Bitmap image) {
		ItemInfo drop = new ItemInfo();
		if (unit.type != 10 && unit.type != 11) {
			drop.frames = frames;
			// Random.nextInt() can be negative, so % 10 scatters the drop by -9..9 pixels on each
			// axis around the unit's drawn position.
			drop.x = unit.posX + unit.offsetX + Game.random.nextInt() % 10;
			drop.y = unit.posY + unit.offsetY + Game.random.nextInt() % 10;
			drop.startX = drop.x;
			drop.startY = drop.y;
		} else {
			drop.frames = frames;
			drop.x = unit.posX + unit.offsetX + Game.random.nextInt() % 50;
			drop.y = unit.posY + unit.offsetY + Game.random.nextInt() % 50;
			drop.startX = drop.x;
			drop.startY = drop.y - 20;
		}
		drop.type = type;
		drop.amount = amount;
		drop.frame = 0;
		drop.tick = 0;
		// A null image falls back to the shared defaultDropBitmap.
		if (image == null) {
			drop.image = defaultDropBitmap;
		} else {
			drop.image = image;
		}
		// Coin and experience totals grow when the drop is created, not when it is picked up. Zero
		// or negative amounts are never counted.
		if (type == 2 && amount > 0) {
			coinGain += amount;
		}
		if (type == 3 && amount > 0) {
			expGain += amount;
		}
		return drop;
	}

	private Projectile createProjectile(Unit shooter, FrameSequence frames, int kind) {
		Projectile projectile = new Projectile();
		projectile.frame = 0;
		projectile.frames = frames;
		projectile.damage = getDamage(shooter);
		projectile.speed = 30;
		projectile.x = shooter.worldX;
		projectile.y = shooter.posY;
		projectile.width = shooter.width;
		projectile.height = shooter.height;
		// Type 0 fires toward larger x. Types 1 and 12 aim at x - range, toward smaller x. Any
		// other type or roleId leaves target and targetX at their defaults.
		if (shooter.type == 0) {
			if (shooter.roleId == 1) {
				int skillValue = getSkillValue(shooter.skillId, shooter.skillLevel, (float) shooter.skillPower);
				// Reach grows by 1.8 pixels per skill point. A skillValue of 50 gives 50*180/100 =
				// 90, so targetX = x + 270. A skillValue of 0, or -1 from a negative level, keeps
				// the base reach of x + 180.
				projectile.targetX = (int) ((skillValue > 0 ? skillValue * 180 / 100 : 0) + (projectile.x + 180.0F));
				projectile.target = findTarget(shooter, enemyBase, enemies, projectile.targetX, true);
				projectile.soundId = shooter.attackSoundId;
			} else if (shooter.roleId == 16) {
				projectile.target = findTarget(shooter, enemyBase, enemies, shooter.range, true);
				projectile.soundId = shooter.skillSoundId;
			}
		} else if (shooter.type == 1 || shooter.type == 12) {
			if (shooter.roleId == 6) {
				projectile.owner = shooter;
				projectile.speed = 25;
				projectile.targetX = (int) (projectile.x - shooter.range);
				projectile.x = shooter.worldX;
				projectile.offsetX = -50;
				projectile.offsetY = -20;
				// The frames must hold at least six entries, because frame 5 supplies the hit box
				// size.
				projectile.width = ((SpriteFrame) frames.frames.elementAt(5)).getWidth(3);
				projectile.height = ((SpriteFrame) frames.frames.elementAt(5)).getHeight(3);
				projectile.tracking = false;
			} else if (shooter.roleId == 24) {
				projectile.owner = shooter;
				projectile.speed = 35;
			} else if (shooter.roleId == 25) {
				projectile.owner = shooter;
				projectile.targetX = (int) (projectile.x - shooter.range);
				projectile.speed = 28;
				projectile.x = shooter.worldX - 15.0F;
				// The projectile's vertical offset is the shooter's offset with its sign flipped.
				projectile.offsetY = -shooter.offsetY;
			} else if (shooter.roleId == 16) {
				projectile.owner = shooter;
				projectile.targetX = (int) (projectile.x - shooter.range);
				projectile.speed = 35;
				projectile.offsetX = 50;
				projectile.offsetY = 115;
			}
		}
		// These fields are set on every branch, so registerProjectile always receives a fully
		// filled projectile.
		projectile.level = shooter.level;
		projectile.kind = kind;
		projectile.ownerRole = shooter.roleId;
		projectile.ownerType = shooter.type;
		registerProjectile(projectile);
		return projectile;
	}

	private Projectile createGroundProjectile(Unit unit, FrameSequence frames, int offsetY, int bonusPercent) {
		Projectile projectile = new Projectile();
		projectile.frame = 0;
		projectile.frames = frames;
		projectile.damage = getDamage(unit);
		// The bonus is an integer percent. Damage 45 with bonusPercent 20 becomes 45 + 900/100 =
		// 54, and any fraction is dropped.
		projectile.damage += projectile.damage * bonusPercent / 100;
		projectile.speed = 13;
		projectile.x = unit.worldX;
		projectile.y = unit.posY + unit.footOffset + offsetY;
		projectile.targetX = 0;
		projectile.level = unit.level;
		projectile.kind = 1;
		projectile.ownerRole = unit.roleId;
		projectile.ownerType = unit.type;
		projectile.soundId = 2130968589;
		registerProjectile(projectile);
		return projectile;
	}

	private Projectile createProjectileAt(Unit unit, FrameSequence frames, int offsetY, int x, int baseY) {
		Projectile projectile = new Projectile();
		projectile.frame = 0;
		projectile.frames = frames;
		projectile.damage = getDamage(unit);
		projectile.damage += projectile.damage * 0 / 100;
		projectile.speed = 10;
		// The given x is moved by the current scrollX. The y ignores the unit's position and uses
		// baseY plus the foot offset.
		projectile.x = x - scrollX;
		projectile.y = unit.footOffset + baseY + offsetY;
		projectile.targetX = 0;
		projectile.level = unit.level;
		projectile.kind = 1;
		projectile.ownerRole = unit.roleId;
		projectile.ownerType = unit.type;
		projectile.soundId = 2130968589;
		registerProjectile(projectile);
		return projectile;
	}
}

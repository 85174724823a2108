/*
 * Runs a whole battle. start() looks up the stage in GameView.dataStore, loads sprite maps and
 * bitmaps and calls resetState. After that, each draw() call both paints the frame and steps the
 * simulation. Allies walk right and enemies walk left along one ground line. Their attacks push
 * projectiles into coinVector (allied) and attackEffects (enemy), and every hit adds a floating
 * entry to bullets. The static fields mode, birthPhase and resultState gate all movement, which
 * runs only while they are -2, -1 and 0. handleTouch spawns allies from gesture names, paid from
 * dragStartX, and recycle2 frees what start() loaded.
 */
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
import com.ixlenor.model.Unit;
import com.fenribex.drawingwar.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import android.graphics.Canvas;
import com.ixlenor.data.GameData;
import android.graphics.Path;
import android.os.Message;
import android.util.Log;
import com.ixlenor.data.GameStrings;
import android.graphics.RectF;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.model.SpriteInfo;
import com.ixlenor.util.UiHelper;
import com.ixlenor.data.StageRegistry;
import com.ixlenor.data.TextResources;
import com.ixlenor.sound.MusicManager;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.SaveManager;

/**
 * Reads screenWidth, screenHeight, centerX and centerY from BaseScreen. It also drives that
 * class's message fields (labels, slideFrames, showTitle, super.scrollOffset) and popup fields
 * directly, so both classes depend on the same state.
 */
public final class BattleView extends BaseScreen {

	/**
	 * Pause panel state, also read and written by the static finishStage. -2 means the battle
	 * runs, 1 slides the panel up, 2 holds it open, and -1 slides it down. draw turns -1 back into
	 * -2 once the panel is off screen.
	 */
	public static int mode = 0;
	/**
	 * Top y of the pause panel. It equals screenHeight when the panel is fully hidden, and
	 * screenHeight minus the panel height when it is fully open. draw moves it 20 px per frame
	 * between the two.
	 */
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
	// ===== 计时任务
	private TimerTask refreshTask;
	// ===== 定时器
	private Timer tickTimer;
	/**
	 * Number of enemy slots that spawnWave cycles through with i % activeSlot. loadResources sets
	 * it to the index of the last non-empty slot among slots 0 to 3, plus one. Slot 4 is kept
	 * apart for the boss.
	 */
	private int activeSlot;
	private boolean paused;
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
	private FrameSequence bannerFrame;
	private SpriteFrame bottomFrame;
    com.ixlenor.model.AnimSprite btnNext;
    AnimSprite btnBack;
    com.ixlenor.model.AnimSprite backgroundLayer;
	// ==== 重新开始按钮
	private AnimSprite restartButton;
	// ==== 返回主菜单按钮
	private AnimSprite menuButton;
	/**
	 * The three result stars picked by initSprites for the current goal type. settleLevel sets
	 * mirrored on each star that was earned and counts them. Touching a star on the result panel
	 * shows its caption through activeFrame.
	 */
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
	/**
	 * Source rect of the ground strip in backgroundBitmap, read from StageRegistry row 1. draw
	 * copies it into helpRect, which slides horizontally with menuIndex.
	 */
	private Rect speedRect;
	/**
	 * Destination of the third link button on the pause and result panels. drawIcons moves it
	 * every frame, and the touch handlers test presses against its current position.
	 */
	private Rect bottomRect;
	// ==== 声音按钮
	private AnimSprite soundButton;
	int pulseFrame;
	boolean waveActive;
	/**
	 * Compared with the goal-based limits in settleLevel for the time star and achievements 11, 12
	 * and 14. resetState sets it back to 0.
	 */
	int hitCount;
	private boolean isLoaded;
	private SpriteFrame[] leftPanels;
	private SpriteFrame[] miniIcons;
	private SpriteFrame[] selectionFrames;
	private SpriteFrame[] iconFrames;
	private int activeFrame;
	/**
	 * Full value used as the denominator of the goal progress bar in modes 2 and 4. It holds the
	 * boss's maxHp or the enemy base's maxHp.
	 */
	int bossHp;
	/**
	 * Scale of the goal banner during intro phase 2. It starts at 1.0 and shrinks by 0.1 per frame
	 * to 0.5.
	 */
	private float bannerScale;
	private int bannerFrameCount;
	/**
	 * Sky source rect in backgroundBitmap, from StageRegistry row 0. draw stretches it over the
	 * whole screen without scrolling.
	 */
	private Rect headRect;
	/**
	 * HUD box for the goal counter, placed just left of the pause button. Its position anchors the
	 * goal icons, numbers and progress bar in drawBattle.
	 */
	private Rect exitRect;
	private Rect helpRect;
	/**
	 * Source rect of the third link button image pair, iconBitmaps 4 and 5, drawn into flagCDest.
	 */
	private Rect ctaRect;
	/**
	 * Source rects of the left tile set in backgroundBitmap, from StageRegistry rows 2 to 5. Scene
	 * 3 has none and leaves this null.
	 */
	private Rect[] leftSlots;
	/**
	 * Source rects of the right tile set in backgroundBitmap. There are five in scene 3 and four
	 * elsewhere.
	 */
	private Rect[] rightSlots;
	/**
	 * Reused each frame for the dark band drawn behind the ready and go graphics, so no Rect is
	 * allocated while drawing.
	 */
	private Rect flashRect = new Rect();
	private Rect screenRect;
	/**
	 * Monster ids for enemy slots 0 to 4, taken from the stage, with -1 for an empty slot. Slot 4
	 * is the boss used by goal type 2 and by hasExtraRole.
	 */
	private int[] slotIds;
	/**
	 * Kills made by the tower (unitType 20). applyDamage uses it to shrink the score value of
	 * later kills, and achievement 15 compares it with foeCount.
	 */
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
	/**
	 * Camera position: the level x shown at the screen's left edge. After any change, originX,
	 * scrollY2 and menuIndex must be refreshed through resetShake, applyShake or updateFrontUnit
	 * before drawing.
	 */
	private float scrollOffset;
	private boolean isRunning;
	/**
	 * Negative camera offset: the screen x equals originX plus the level x. For example,
	 * scrollOffset 120 gives originX -120, so a unit at level x 500 is drawn at 380.
	 */
	private int originX;
	private int originY;
	private int scrollX;
	private Rect flagADest;
	private Rect flagASource;
	private Rect flagBSource;
	private Rect flagCDest;
	/**
	 * Health bar frames used only for boss units (unitType 12): index 0 is the fill and index 1
	 * the frame.
	 */
	private SpriteFrame[] bulletFrames;
	/**
	 * Counts enemies removed after dying in updateUnit.
	 */
	private int killCount;
	/**
	 * Screen position of the pause-button overlay image, drawn only while GameView.currentDate is
	 * before GameView.expiryDate.
	 */
	private int alertX;
	private int alertY;
	/**
	 * Enemy count below which spawnWave sends a new wave. loadLevelResources sets it to 2 on every
	 * level.
	 */
	private int fadeDelay;
	/**
	 * Advanced on every second frame during the intro pan. The skip image is drawn while it is
	 * even, so it blinks two frames on and two frames off.
	 */
	private int blinkTimer;
	/**
	 * Compared with kill and spawn counters in settleLevel's achievement checks, as the
	 * denominator of the 10 and 80 percent thresholds.
	 */
	private int foeCount;
	private int foeCursor;
	/**
	 * Sum of positive amounts shown with digit style 3, collected by createImageSprite.
	 */
	private int expGain;
	/**
	 * Sum of positive amounts shown with digit style 2, collected by createImageSprite.
	 */
	private int coinGain;
	/**
	 * Score for this battle. updateUnit adds each killed enemy's skill1Base, and settleLevel or
	 * the loss path scales it before adding it to GameView.scoreText.
	 */
	private int reward;
	// ===== 敌方家图片
	private SpriteFrame eastHome;
	private SpriteFrame pauseIcon;
	private int coolDown;
	/**
	 * The current spawn resource. Gesture spawns subtract birthCosts from it, and drawBattle
	 * refills it on each running frame up to dragStartY. The left panel bar shows the ratio of the
	 * two.
	 */
	private float dragStartX;
	/**
	 * Cap of dragStartX, set from GameData.forceLevelValues[0] by the player's selection in
	 * resetState. The battle also starts with dragStartX equal to it.
	 */
	private float dragStartY;
	private boolean dragging;
	private float dragLastX;
	private float dragLastY;
	// ==== 继续游戏按钮
	private AnimSprite resumeButton;
	private SpriteFrame[] effectFrames;
	/**
	 * Position of the overlay drawn on the go button when it is full, taken from the game_btn_shen
	 * frame's registration point.
	 */
	private int pauseX;
	private int heightLimit;
	private Rect[] bannerDstRects;
	private Rect[] srcRects;
	/**
	 * Sum of the right tile widths. draw steps by it so the right tile set repeats across the
	 * whole map.
	 */
	private int rightWidth;
	private int rightLimit;
	private int leftLimit;
	private AnimSprite timeStars;
	private Rect scrollRect;
	private AnimSprite classicStars;
	private AnimSprite mercenaryButton;
	private AnimSprite castleStars;
	// ===== 暂停按钮
	private AnimSprite pauseButton;
	// animation
	// ===== 游戏中数字图片数组列表
	private FrameSequence[] hudFrames;
	private Unit selectedUnit;
	/**
	 * Cleared to 0 when a unit of kind 15, 16 or 17 finishes dying.
	 */
	private int gameState;
	private SpriteFrame restartIcon;
	private FrameSequence buttonSequence;
	/**
	 * The player's base: a bare Unit of unitType 10 built in resetState, with hp and attack from
	 * forceLevelValues. Its hp reaching 0 is the only way to lose, checked in draw.
	 */
	private Unit allyBase;
	private SpriteFrame menuIcon;
	private SpriteFrame exitIcon;
	private FrameSequence destinationSequence;
	/**
	 * The enemy base (unitType 11), present only in goal types 0 and 4 and null otherwise. Every
	 * target search accepts a null base and simply skips it.
	 */
	private Unit enemyBase;
	private SpriteFrame homeFrame;
	private SpriteFrame towerRangeFrame;
	private FrameSequence alertSequence;
	private FrameSequence goSequence;
	/**
	 * Skill table read by calcBuffChance, rebuilt by loadLevelResources and released by recycle2.
	 */
	private SkillData skillData;

    /**
     * Set when an idle boss first sees an ally within 240 px. spawnWave then sends a wave at once,
     * whatever the enemy count, and clears it.
     */
    boolean engaged;
	private Rect dirtyRect;
	private Rect clipRect;
    /**
     * Stays true unless a gesture spawn is paid with less than its full cost. settleLevel awards
     * star 11 only while it is true.
     */
    boolean canSpawn;
	private Rect upperRect;
	private Rect lowerRect;
	/**
	 * Set to false for goal type 3 and true otherwise in resetState.
	 */
	private boolean firstWave;
	private SpriteFrame dragIndicator;
	/**
	 * Denominator of achievement 16, which needs damageBonus above 80 percent of it. resetState
	 * zeroes it.
	 */
	private int bonusPoints;
	private int timeRate;
	private int bonusDamage;
	private SpriteFrame homeAnimFrame;
	private SpriteFrame selectionFrame;
	// ===== 游戏中箭塔图片
	private Bitmap towerBitmap;
	/**
	 * Screen position of the HUD overlay image, 6 px up and left of the goal box so it frames
	 * exitRect and backRect.
	 */
	private int anchorX;
	private int anchorY;
	private int lostCount;
	int selectDirection;
	private SpriteFrame hintFrame;
	// unit
	private Unit frontUnit;
	private Unit backUnit;
	private Rect popupRect;
	private Rect popupSrcRect;
	/**
	 * Overlay bitmaps loaded in start() only while GameView.currentDate is before
	 * GameView.expiryDate. Every draw that uses them checks the same condition, because they stay
	 * null otherwise.
	 */
	private Bitmap hudBitmap = null;
	private Bitmap pauseBitmap = null;
	/**
	 * Four overlay stages for the pause-button image. draw loads the next one as
	 * GameView.lastState passes each multiple of 2400 frames.
	 */
	private int[] pauseFrameIds = { R.drawable.game_pause_xue_1,
			R.drawable.game_pause_xue_2, R.drawable.game_pause_xue_3,
			R.drawable.game_pause_xue_4 };
	private Bitmap pauseBitmap2 = null;
	/**
	 * Four overlay stages for the share-button badge, swapped at the same time as pauseFrameIds.
	 */
	private int[] buttonFrameIds = { R.drawable.main_btn_fb_xue_1,
			R.drawable.main_btn_fb_xue_2, R.drawable.main_btn_fb_xue_3,
			R.drawable.main_btn_fb_xue_4 };
	private Bitmap buttonBitmap = null;
	// bitmap
	private Bitmap backgroundBitmap = null;
	/**
	 * The shared UI sheet that nearly every HUD, minimap, number and result frame is cut from,
	 * loaded once in start().
	 */
	private Bitmap alertBitmap = null;
	/**
	 * The home sheet holding both bases, hit effects and buff icons. createImageSprite falls back
	 * to it when no image is given.
	 */
	private Bitmap defaultBitmap = null;
	private final int sceneSkillFirst = 11;
	private final int sceneSkillSecond = 12;
	private final int sceneSkillThird = 13;
	private final int sceneSkillFourth = 14;
	private final int sceneSkillFifth = 15;
	/**
	 * One flag per unit group used this battle. Index 2 is set for kinds 4 and 13, index 1 for
	 * kinds 3, 8 and 12, and index 0 for every other kind. Star 13 needs all three.
	 */
	private boolean[] activeFlags = new boolean[3];
	// ===== 游戏中单位图片数组
	private Bitmap[] allyBitmaps = null;
	// ===== 游戏中敌方图片数组
	private Bitmap[] enemyBitmaps = null;
	// ===== 游戏中承载我方单位的Vector
	Vector allies = null;
	// ===== 游戏中承载敌方单位的Vector
	Vector enemies = null;
	private Vector drops = null;
	private Vector projectiles = null;
	/**
	 * Projectiles fired by enemies. They are updated in drawEffects with damageTargets against the
	 * allies, while ally and tower projectiles live in coinVector.
	 */
	private Vector attackEffects = null;
	// hashmap
	private HashMap baseTemplates = null;
	// ===== 游戏箭塔图片ID数组
	// 图片
	private final int[] towerImageIds = { R.drawable.tower0, R.drawable.tower1,
			R.drawable.tower2, R.drawable.tower3 };// 塔
	/**
	 * Background sheet per scene, indexed by battleInfo.scene. Its length of six matches
	 * stageColors.
	 */
	private final int[] mapImageIds = { R.drawable.map0, R.drawable.map1,
			R.drawable.map2, R.drawable.map3, R.drawable.map4, R.drawable.map5 };// 大地图
	// ===== 游戏中英雄图片ID数组
	private final int[] unitImageIds = { R.drawable.west_0_0,
			R.drawable.west_0_1, R.drawable.west_0_2, R.drawable.west_0_3,
			R.drawable.west_0_4, R.drawable.west_1_0, R.drawable.west_1_1,
			R.drawable.west_1_2, R.drawable.west_1_3, R.drawable.west_1_4,
			R.drawable.west_2_0, R.drawable.west_2_1, R.drawable.west_2_2,
			R.drawable.west_2_3, R.drawable.west_2_4, R.drawable.west_god_0,
			R.drawable.west_god_1, R.drawable.west_god_2, };// 兵
	/**
	 * Frame map per tower type, indexed by GameView.hoverSlot, parallel to towerImageIds.
	 */
	private final String[] towerXmlPaths = { "xml/tower0.xml", "xml/tower1.xml",
			"xml/tower2.xml", "xml/tower3.xml" };
	/**
	 * Role frame maps indexed by ally type id, parallel to unitImageIds. loadResources loads the
	 * entries named by GameView.upgradeIds and GameView.selectedSlot.
	 */
	private final String[] roleFiles = { "xml/west_0_0.xml",
			"xml/west_0_1.xml", "xml/west_0_2.xml", "xml/west_0_3.xml",
			"xml/west_0_4.xml", "xml/west_1_0.xml", "xml/west_1_1.xml",
			"xml/west_1_2.xml", "xml/west_1_3.xml", "xml/west_1_4.xml",
			"xml/west_2_0.xml", "xml/west_2_1.xml", "xml/west_2_2.xml",
			"xml/west_2_3.xml", "xml/west_2_4.xml", "xml/west_god_0.xml",
			"xml/west_god_1.xml", "xml/west_god_2.xml", };// 兵
	// ===== 游戏中敌方图片ID数组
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
	/**
	 * Monster frame maps indexed by monster id, parallel to foeImageIds. loadResources loads one
	 * per non-empty enemy slot.
	 */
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
	/**
	 * The stage being played, fetched from GameView.dataStore by the level number. start()
	 * overwrites its mapWidth in goal type 1.
	 */
	Battle battleInfo = null;

	/**
	 * Per-scene ARGB tint, alpha first, that draw lays between the two tile rows with drawARGB.
	 */
	private final int[][] stageColors = { { 100, 168, 171, 92 },// 大地图底色
			{ 110, 255, 224, 173 },
			{ 110, 126, 116, 176 },
			{ 110, 182, 204, 245 },
			{ 110, 182, 204, 245 },
			{ 130, 244, 225, 141 }
	};

	/**
	 * Spawn cost per gesture in order X, S, Y, F, Z. drawBattle also uses it to place the
	 * affordability markers along the resource bar, so it must stay as long as the widest
	 * pathFrames.
	 */
	private final int[] birthCosts = new int[] { 20, 30, 45, 55, 80 };

	/**
	 * Labels for screen states, matching the numeric values used elsewhere.
	 */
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
	/**
	 * Camera offset divided by ten and negated. draw uses it to slide the ground strip at a tenth
	 * of the unit speed.
	 */
	private int menuIndex = 0;
	private Rect tempRect = new Rect();

	// 出兵阵型坐标
	private final int spawnLeft = screenWidth - 80;
	/**
	 * The tutorial hint shapes below are built from these offsets once, when the object is
	 * created, so later changes to the screen size do not move them.
	 */
	private final int spawnRight = screenWidth + 80;
	private final int spawnTop = screenHeight - 90;
	private final int spawnBottom = screenHeight + 70;
	private final int spawnCenterX = screenWidth;
	private final int spawnCenterY = screenHeight - 10;
	/**
	 * Eleven points 20 px apart on one horizontal line. drawFinishEffect draws a line from the
	 * first to the last and walks the hand marker through all of them.
	 */
	private final int[][] spawnLine = {
			{ spawnLeft - 20, spawnCenterY }, { spawnLeft, spawnCenterY }, { spawnLeft + 20, spawnCenterY }, { spawnLeft + 40, spawnCenterY },
			{ spawnLeft + 60, spawnCenterY }, { spawnLeft + 80, spawnCenterY }, { spawnLeft + 100, spawnCenterY }, { spawnLeft + 120, spawnCenterY },
			{ spawnLeft + 140, spawnCenterY }, { spawnLeft + 160, spawnCenterY }, { spawnLeft + 180, spawnCenterY }, };
	/**
	 * Triangle hint: points 0, 8 and 16 are its corners, joined by drawFinishEffect, and the
	 * marker walks all 25 points in order.
	 */
	private final int[][] diagonalPathPoints = {
			{ spawnCenterX, spawnTop }, { spawnCenterX - 10, spawnTop + 20 }, { spawnCenterX - 20, spawnTop + 40 },
			{ spawnCenterX - 30, spawnTop + 60 }, { spawnCenterX - 40, spawnTop + 80 }, { spawnCenterX - 50, spawnTop + 100 },
			{ spawnCenterX - 60, spawnTop + 120 }, { spawnCenterX - 70, spawnTop + 140 },

			{ spawnLeft, spawnBottom }, { spawnLeft + 20, spawnBottom }, { spawnLeft + 40, spawnBottom }, { spawnLeft + 60, spawnBottom },
			{ spawnLeft + 80, spawnBottom }, { spawnLeft + 100, spawnBottom }, { spawnLeft + 120, spawnBottom }, { spawnLeft + 140, spawnBottom },

			{ spawnRight, spawnBottom }, { spawnRight - 10, spawnBottom - 20 }, { spawnRight - 20, spawnBottom - 40 },
			{ spawnRight - 30, spawnBottom - 60 }, { spawnRight - 40, spawnBottom - 80 }, { spawnRight - 50, spawnBottom - 100 },
			{ spawnRight - 60, spawnBottom - 120 }, { spawnRight - 70, spawnBottom - 140 }, { spawnRight - 80, spawnBottom - 160 }, };
	/**
	 * Circle hint: 17 points around the spawn box, the last repeating the first so the marker's
	 * loop closes. The circle itself is drawn as an arc over the same bounds.
	 */
	private final int[][] circlePath = {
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
	 * Square hint: points 0, 8, 16 and 24 are the corners and the marker walks all 33 points.
	 */
	private final int[][] quadPath = {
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
	 * Z-shaped hint: points 0, 8, 16 and 24 are joined without closing, giving top edge, diagonal
	 * and bottom edge.
	 */
	private final int[][] diamondPath = {
			{ spawnLeft, spawnTop }, { spawnLeft + 20, spawnTop }, { spawnLeft + 40, spawnTop }, { spawnLeft + 60, spawnTop },
			{ spawnLeft + 80, spawnTop }, { spawnLeft + 100, spawnTop }, { spawnLeft + 120, spawnTop }, { spawnLeft + 140, spawnTop },

			{ spawnRight, spawnTop }, { spawnRight - 20, spawnTop + 20 }, { spawnRight - 40, spawnTop + 40 },
			{ spawnRight - 60, spawnTop + 60 }, { spawnRight - 80, spawnTop + 80 }, { spawnRight - 100, spawnTop + 100 },
			{ spawnRight - 120, spawnTop + 120 }, { spawnRight - 140, spawnTop + 140 },

			{ spawnLeft, spawnBottom }, { spawnLeft + 20, spawnBottom }, { spawnLeft + 40, spawnBottom }, { spawnLeft + 60, spawnBottom },
			{ spawnLeft + 80, spawnBottom }, { spawnLeft + 100, spawnBottom }, { spawnLeft + 120, spawnBottom }, { spawnLeft + 140, spawnBottom },

			{ spawnRight, spawnBottom }, };
	/**
	 * Shared stroke paint made in start(). drawOutline and the circle hint set its colour and
	 * width directly.
	 */
	private Paint paint = null;
	private int effectCounter = 0;
	/**
	 * Rotation per flight step of arcing shots. drawEffects rotates the sprite by the entry at
	 * stepIndex, and updateEffect moves the shot up while the entry is negative and down once it
	 * is positive.
	 */
	private final int[] frameOffsets = { -35, -25, -15, -5, 0, 0, 0, 5, 10,
			20, 30, 40, 50, 55 };
    // Vertical offsets applied step by step while a unit is knocked back.
	private final int[] jitterOffsets = { -20, -15, -10, -5, 0, 5, 10, 15, 20 };
	/**
	 * panelX and panelY are used as the y positions where draw places the two tower units.
	 */
	private final int panelWidth = 200;
	private int panelX = 270;
	private final int panelHeight = 230;
	private int panelY = 240;
	/**
	 * Per tower type, the x and y offsets of effectA and then effectB relative to the tower body.
	 * Type 3 ignores them and uses fixed offsets in loadTowerSprites.
	 */
	private final int[][] arrowOffsets = { { 55, -110, 55, -110 },
			{ 13, -97, 13, -97 }, { 42, -140, 42, -140 } };
	/**
	 * This list runs parallel to arcColors, with five entries each.
	 */
	private final int[] rageGains = { 5, 8, 10, 12, 15 };
	/**
	 * Stroke colours from the widest to the narrowest pass. drawOutline and the circle hint shrink
	 * the width by 2 per colour, from 9 px down to 1 px.
	 */
	private final int[] arcColors = { -12599848, -9385765, -5972503,
			-3413006, -1116424 };
	/**
	 * x and y offsets of the three link buttons: row 0 on the pause panel and row 1 on the result
	 * panel, as pairs for buttons A, B and C.
	 */
	private int[][] leftPathPoints = { { 60, 25, 120, 25, 180, 25 },
			{ -165, 100, -165, 145, -120, 145 } };

	// rect
	private Rect backgroundBottomRect;
    /**
     * Number of allies spawned this battle. Star 14 needs the surviving allies to be at least 75
     * percent of it.
     */
    private int attackCount;
    /**
     * Also counts every ally spawned. Achievement 13 compares ten times this with foeCount.
     */
    private int damageDealt;
	/**
	 * Stat level for enemies and the enemy base, computed by computeHpBonus in start().
	 */
	private int level;

	// arraylist
	private ArrayList activeTowers;
	/**
	 * Ally role frame maps, indexed by the side argument of spawnUnitAttack and filled by
	 * loadResources.
	 */
	private ArrayList activeFoes;
    /**
     * Five looping frames drawn with the tower body. drawUnit picks the frame from
     * GameView.frameCount, not from the unit.
     */
    private FrameSequence overlay;
    private int scrollY2;
	// ===== 箭塔图片
    private SpriteFrame towerBody;
    /**
     * Link button bitmaps in pressed and idle pairs (0 and 1, 2 and 3, 4 and 5), loaded once by
     * loadHudRects.
     */
    private Bitmap[] iconBitmaps;
    /**
     * Floating effect and number entries (SpriteInfo) drawn and expired by drawDamageNumbers.
     */
    private Vector bullets;
    /**
     * Ally and tower projectiles, updated against the enemies by updateEffect.
     */
    private Vector coinVector;
	/**
	 * Values 1 and -1 hold while the result panel slides in, then become 2 and -2 once it lands.
	 */
	static int resultState = 0; // 关卡结果: > 0 胜利, < 0 失败.
    /**
     * Opening pan phase: 0 scrolls to the far end, 1 scrolls back, 2 is done;
     * -1 after a tutorial placement.
     */
    static int birthPhase;
    /**
     * Number of enemies killed by charging units.
     */
    private int bossKillCount;
    /**
     * Kills credited to allied skills, projectiles and kinds 2, 7, 14 and 17. Achievements 17 and
     * 18 compare it with foeCount.
     */
    private int deathCount2;
    /**
     * Last known HP of the boss unit.
     */
    int bossHp2;
	// ===== 单位受击动画
    private FrameSequence bgSprite;
	// ===== 闪电受击动画
	private FrameSequence lightningHitSprite;
	// ===== 基地受击动画

    private FrameSequence allyEffect;
    /**
     * Pressed state of the three link buttons. drawIcons picks the pressed image from them, and
     * drawRage acts on release.
     */
    private boolean dragTop;
    private boolean dragMid;
    private boolean dragBottom;

    /**
     * Total healing and lifesteal credited to allies. Achievement 16 compares it with bonusPoints.
     */
    private int damageBonus;

    private int killScore;

    private FrameSequence unitHitEffect;
    private FrameSequence baseHitEffect;
    private int pauseY;
    /**
     * Button that calls one free or paid soldier of each unlocked type at once. It is drawn only
     * after the unlock level in levelThresholds[5] is reached.
     */
    private AnimSprite guyongbingButton;
    /**
     * Frames the goal banner has been held at full size. Movement starts once it reaches 6.
     */
    private int bannerFrames;
    /**
     * Source rect of the goal box background, drawn into backRect.
     */
    private Rect menuSrcRect;
    /**
     * Destination rects of the right tile set, moved edge to edge by drawBgCol on every call.
     */
    private Rect[] rightSlotOrigins;
    private Rect backgroundRect02;
    private Rect backgroundTopRect;
    private Rect backgroundRect03;
    /**
     * Frames the go graphic has been held in intro phase 6. This field is not GameView.coinCount.
     */
    private int coinCount;
    /**
     * Scale of the ready graphic in phase 4, growing from 0.5 to 1.0 by 0.1 per frame.
     */
    private float attackScale;
    /**
     * Scale of the go graphic. It grows from 0.4 by 0.2 in phase 5 and settles at 1.1 in phase 6.
     */
    private float dropRatio;
    /**
     * Button that spawns the selected special unit. It is drawn and accepts presses only while
     * bonusRageValue is 100.
     */
    private AnimSprite goButton;
    /**
     * Gauge from 0 to 100 filled by addRage on each full-cost spawn. At 100 the go button appears,
     * and pressing it spends the gauge.
     */
    private int bonusRageValue;
	/**
	 * Free mercenary uses, spent before GameView.unlockedCount (tickets).
	 */
    private int bonusTimeFlag;
    /**
     * Per-frame steps that move the goal banner toward the HUD box, a fifth of the
     * centre-to-centre distance each.
     */
    private int bannerDx;
    private int bannerDy;
    /**
     * Tutorial step for this level, the index of GameView.bonusTotal in levelThresholds, or -1.
     * drawGauge and drawFinishEffect switch on it.
     */
    private int nextRound;
    /**
     * Half height of the dark band behind the ready and go graphics, growing 10 px per frame to
     * 50.
     */
    private int flashHeight;
	// ===== 游戏中背景图片所在的区域
    private static Rect pausePanelDst;
    private HashMap cache;
    /**
     * Source rect of the skip graphic. dirtyRectB is where the intro pan blinks it.
     */
    private Rect dirtyRectA;
    private Rect dirtyRectB;
    /**
     * Hand marker sprite that drawFinishEffect moves along the hint shapes or blinks over buttons.
     */
    private SpriteFrame progressBarFrame;
    /**
     * Current point of the hand marker in the active hint shape. It wraps to 0 after the last
     * point.
     */
    private int frameIndex;
    private Bitmap bufferBitmap = null;
    private boolean skillsEnabled;
    /**
     * Frame map of the UI sheet (mapui.xml), keyed by frame name. Almost every HUD frame is looked
     * up here.
     */
    private HashMap cacheA;
    int hoverSlot;
    /**
     * When true, the next spawnWave adds the slot-4 boss once and clears the flag. loadResources
     * sets it whenever slot 4 holds a monster.
     */
    private boolean hasExtraRole;
    private int foeCount3;
    /**
     * Frames left to show the newly unlocked soldier on the result panel, set to 20 by
     * settleLevel.
     */
    private int eventTimer;
    /**
     * The two tower units, built by loadTowerSprites when a tower type is chosen. draw runs
     * effectB behind the soldiers and effectA in front of them.
     */
    private Unit effectA;
    private Unit effectB;
    /**
     * Becomes 1 after the special unit is called. addRage then stops filling the gauge for the
     * rest of the battle.
     */
    private int frozen;
    /**
     * Five looping frames marking the goal flag in goal type 3, with coinFrame's arrow drawn 20 px
     * above it.
     */
    private FrameSequence bulletFrame;
    private FrameSequence coinFrame;
    private FrameSequence destinationWinSprites;
    private SpriteFrame overWinBackground;
    private SpriteFrame overLoseBackground;
    private AnimSprite perfectStars;
    private AnimSprite alertSprite;
    private AnimSprite chengbaoStars;
    private FrameSequence gridFrame;
    /**
     * Health bar frames for ordinary units: index 0 is the fill and index 1 the frame.
     */
    private SpriteFrame[] towerRangeFrames;
    /**
     * Health bar frames for both bases.
     */
    private SpriteFrame[] chenbaoSprites;
    private SpriteFrame newBackground;
    private SpriteFrame newSoldierText;
    /**
     * Rows used as the y of the two type-3 towers, 30 px below and at the top of the ground band.
     */
    private int tiaoziTop;
    private int tiaoziBottomTop;
	// ===== 攻击提升动画
	private FrameSequence atkUpAnim;
	// ===== 防御提升动画
	private FrameSequence defUpAnim;
	int hoverIndex;
	private boolean extendedDelay;

	// ===== 游戏中背景图片所在的区域
	private Rect backgroundRect;

	// ===== 我方家图片
	private SpriteFrame leftIcon;
	private SpriteFrame rightIcon;
	private FrameSequence upgradeFrame;
	private FrameSequence eastHomeAnim1;

	/**
	 * Row of GameData.levelRewards matched by the level just won, or -1. It selects the
	 * new-soldier picture shown on the result panel.
	 */
	private int eventIndex;

	private int auxCounter;

	private int auxIndex;

	private int auxOffsetX;

	private int auxOffsetY;

	private int auxState;

	private int badgeX;

	private int badgeY;
	private Rect shareSrcRect;
	private Rect menuRect;
	/**
	 * Pressed state of the share button, used on the result screen and during play.
	 */
	private boolean menuPressed;

	private Timer timer;

	private ArrayList resourceList;

	/**
	 * When set, draw pulls the camera back 50 px per frame, until it is at 0 or the front ally is
	 * near the right edge.
	 */
	private boolean autoScroll;

	/**
	 * Anchor of the result panel. It starts a full screen above and slides down to y 0.
	 */
	private int resultPanelX;

	private int resultPanelY;

	private int pausePanelX;

	/**
	 * Picture of the newly unlocked soldier. It is loaded on the first frame that eventTimer is
	 * positive and recycled once the timer runs out.
	 */
	private Bitmap newSoldierBitmap;

	private int frontSceneryY;

	private int backSceneryY;
	private int levelWinCount;
	private FrameSequence resultSprite;
	private FrameSequence resultBackground;
	private FrameSequence resultTitle;
	private Object WEAPON_IMG;
	private Bitmap backBuffer2;

	public BattleView() {
	}

	// 技能数值：基础值 + 成长值 * 系数，等级小于0时返回-1
	private int calcBuffChance(int skillId, int level, float factor) {
		// A negative level means the skill is still locked. Callers treat -1 as no bonus, and as a
		// range no distance can meet.
		int value;
		if (level < 0) {
			value = -1;
		} else {
			// Skills are keyed by the decimal string of their id.
			ItemInfo info = skillData.skills.get(String.valueOf(skillId));
			float base = info.startValue;
			// The float sum is truncated toward zero. For example, startValue 10, levelStep 2 and
			// factor 5 give (int)(2 * 5 + 10) = 20.
			value = (int) (info.levelStep * factor + base);
		}
		return value;
	}

	private SpriteInfo createSprite(Unit unit, int amount, int type, FrameSequence frames) {
		// Passing no image makes the entry draw from defaultBitmap.
		return createImageSprite(unit, amount, type, frames, null);
	}

	private SpriteInfo createImageSprite(Unit unit, int amount, int type, FrameSequence frames, Bitmap image) {
		// Builds a floating effect and number for the bullets list, placed at the unit's box
		// corner with random jitter.
		SpriteInfo drop = new SpriteInfo();
		// Bases (types 10 and 11) are large, so their jitter reaches 49 px either way and the text
		// starts 20 px above the effect. Other units jitter by up to 9 px, because nextInt() % 10
		// runs from -9 to 9.
		if (unit.unitType != 10 && unit.unitType != 11) {
			drop.effect = frames;
			drop.effectX = (int) unit.posX + unit.boxLeft + GameView.random.nextInt() % 10;
			drop.effectY = unit.posY + unit.boxTop + GameView.random.nextInt() % 10;
			drop.textX = drop.effectX;
			drop.textY = drop.effectY;
		} else {
			drop.effect = frames;
			drop.effectX = (int) unit.posX + unit.boxLeft + GameView.random.nextInt() % 50;
			drop.effectY = unit.posY + unit.boxTop + GameView.random.nextInt() % 50;
			drop.textX = drop.effectX;
			drop.textY = drop.effectY - 20;
		}
		// digitStyle picks the hudFrames set that drawNumber uses, and amounts of -100 or -200 are
		// drawn as immunity or miss text instead.
		drop.digitStyle = type;
		drop.amount = amount;
		// drawDamageNumbers advances effectFrame to the last frame and riseStep up to 5, so both
		// start from zero here.
		drop.effectFrame = 0;
		drop.riseStep = 0;
		// A null image falls back to the shared defaultBitmap (the home sheet).
		if (image == null) {
			drop.image = defaultBitmap;
		} else {
			drop.image = image;
		}
		// Only positive amounts count. Style 2 adds to coinGain and style 3 adds to expGain.
		if (type == 2 && amount > 0) {
			coinGain += amount;
		}
		if (type == 3 && amount > 0) {
			expGain += amount;
		}
		return drop;
	}

	private Projectile createBullet(Unit shooter, FrameSequence frames, int kind) {
		Projectile projectile = new Projectile();
		projectile.frame = 0;
		projectile.sprite = frames;
		// Damage is fixed from calcAttack at firing time, so buffs gained while the shot flies do
		// not change it.
		projectile.damage = calcAttack(shooter);
		projectile.speed = 30;
		// x stays in level coordinates. applyShake at the end derives the screen drawX from it.
		projectile.x = shooter.posX;
		projectile.drawY = shooter.posY;
		projectile.width = shooter.width;
		projectile.height = shooter.height;
		// Type 0 fires toward larger x. Types 1 and 12 aim at x - range, toward smaller x. Any
		// other type or kind leaves targets and stepIndex at their defaults.
		if (shooter.unitType == 0) {
			if (shooter.kind == 1) {
				int skillValue = calcBuffChance(shooter.skill1Base, shooter.debuffLevel, (float) shooter.level);
				// Reach grows by 1.8 pixels per skill point. A skillValue of 50 gives 50*180/100 =
				// 90, so stepIndex = x + 270. A skillValue of 0, or -1 from a negative level, keeps
				// the base reach of x + 180.
				projectile.stepIndex = (int) ((skillValue > 0 ? skillValue * 180 / 100 : 0) + (projectile.x + 180.0F));
				// Every live enemy within stepIndex of the shooter, plus the enemy base in reach,
				// becomes a candidate. updateEffect later strikes those the shot passes within 30
				// px.
				projectile.targets = collectNearTargets(shooter, enemyBase, enemies, projectile.stepIndex, true);
				projectile.soundId = shooter.soundAttack;
			} else if (shooter.kind == 16) {
				projectile.targets = collectNearTargets(shooter, enemyBase, enemies, shooter.range, true);
				projectile.soundId = shooter.soundAttack;
			}
		} else if (shooter.unitType == 1 || shooter.unitType == 12) {
			if (shooter.kind == 6) {
				projectile.owner = shooter;
				projectile.speed = 25;
				// stepIndex now holds the level x where the shot stops, range pixels to the left
				// of the shooter.
				projectile.stepIndex = (int) (projectile.x - shooter.range);
				projectile.x = shooter.posX;
				projectile.offsetX = -50;
				projectile.offsetY = -20;
				// width and height carry the anchor of frame 5, which drawEffects passes as the
				// draw anchor, not as a size.
				projectile.width = ((SpriteFrame) frames.frames.elementAt(5)).getAnchorX(3);
				projectile.height = ((SpriteFrame) frames.frames.elementAt(5)).getAnchorY(3);
				projectile.tracking = false;
			} else if (shooter.kind == 24) {
				projectile.owner = shooter;
				projectile.speed = 35;
			} else if (shooter.kind == 25) {
				projectile.owner = shooter;
				// Like kind 6, the shot flies left and is removed once x passes stepIndex.
				projectile.stepIndex = (int) (projectile.x - shooter.range);
				projectile.speed = 28;
				projectile.x = shooter.posX - 15.0F;
				// The shooter's own vertical draw offset, negated, lifts the shot to the weapon
				// height.
				projectile.offsetY = -shooter.offsetY;
			} else if (shooter.kind == 16) {
				projectile.owner = shooter;
				projectile.stepIndex = (int) (projectile.x - shooter.range);
				projectile.speed = 35;
				projectile.offsetX = 50;
				projectile.offsetY = 115;
			}
		}
		// These fields are set on every branch, so applyShake always receives a fully
		// filled projectile.
		projectile.level = shooter.level;
		projectile.shotKind = kind;
		projectile.kind = shooter.kind;
		projectile.category = shooter.unitType;
		applyShake(projectile);
		return projectile;
	}

	private Projectile createEffect(Unit unit, FrameSequence frames, int offsetY, int bonusPercent) {
		// A straight shot that updateEffect moves 13 px per frame until it has no hits left.
		Projectile projectile = new Projectile();
		projectile.frame = 0;
		projectile.sprite = frames;
		projectile.damage = calcAttack(unit);
		// bonusPercent raises the damage. For example, a base of 50 with 20 gives 50 + 10 = 60.
		projectile.damage += projectile.damage * bonusPercent / 100;
		projectile.speed = 13;
		projectile.x = unit.posX;
		// drawY is the unit's mid height plus offsetY, so the three calls with -5, 0 and 5 spread
		// the shots vertically.
		projectile.drawY = unit.posY + unit.boxMid + offsetY;
		projectile.stepIndex = 0;
		projectile.level = unit.level;
		projectile.shotKind = 1;
		projectile.kind = unit.kind;
		projectile.category = unit.unitType;
		projectile.soundId = 2130968589;
		applyShake(projectile);
		return projectile;
	}

	private Projectile createTrail(Unit unit, FrameSequence frames, int offsetY, int x, int baseY) {
		// Built by tower kind 1 from the tower's screen position, not from a level position.
		Projectile projectile = new Projectile();
		projectile.frame = 0;
		projectile.sprite = frames;
		projectile.damage = calcAttack(unit);
		projectile.damage += projectile.damage * 0 / 100;
		projectile.speed = 10;
		// The given x is moved by the current originX. The y ignores the unit's position and uses
		// baseY plus the foot offset.
		projectile.x = x - originX;
		projectile.drawY = unit.boxMid + baseY + offsetY;
		projectile.stepIndex = 0;
		projectile.level = unit.level;
		projectile.shotKind = 1;
		projectile.kind = unit.kind;
		projectile.category = unit.unitType;
		projectile.soundId = 2130968589;
		applyShake(projectile);
		return projectile;
	}

	/**
	 * Starts 10 right of the unit and 5 above its box top. hitsLeft records hit.size() at
	 * creation and does not follow later changes to hit.
	 */
	private Projectile newHitInfo(Unit unit, FrameSequence alert, Vector hit)
	{
		// A chain effect that hits every unit in hit at once when updateEffect processes frame 0.
		Projectile projectile = new Projectile();
		projectile.frame = 0;
		projectile.sprite = alert;
		projectile.damage = calcAttack(unit);
		projectile.x = unit.posX + 10;
		projectile.drawY = unit.posY + unit.boxTop - 5;
		projectile.targets = hit;
		// imageIndex picks the ally bitmap the chain sprite is cut from.
		projectile.imageIndex = unit.imageIndex;
		projectile.hitsLeft = hit.size();
		projectile.kind = unit.kind;
		projectile.category = unit.unitType;
		applyShake(projectile);
		return projectile;
	}

	/**
	 * Builds a unit of type GameView.hoverSlot with role 20. Type 3 is placed at x + 40 whatever
	 * offsetX is, though units.offsetX still stores offsetX. Only types 0-3 get an attack sound.
	 */
	private Unit createUnit(int x, int offsetX, int y)
	{
		// Only these three animation names are pulled from baseTemplates for the tower unit.
		String[] tempName = new String[] {"Go_", "Attack_", "Attack_Effect_"};
		Unit units = new Unit(baseTemplates, tempName);
		units.kind = GameView.hoverSlot;
		units.unitType = 20;
		// The tower's upgrade level comes from GameView.slotIds for its type, and its attack is
		// read from GameData.towerAttacks for that level.
		units.level = GameView.slotIds[units.kind];
		units.attack = GameData.towerAttacks[units.kind][units.level];
		if (units.kind == 1)
			units.range = 200;
		else
			units.range = 150;

		if (GameView.hoverSlot == 3)
			units.posX = x + 40;
		else
			units.posX = x + offsetX;
		units.offsetX = offsetX;
		units.offsetY = y;
		// Anchor point 6 of the first Go_ frame becomes the draw anchor for every frame of the
		// tower animation.
		units.startX = ((SpriteFrame) ((FrameSequence) units.animations.get("Go_")).frames.elementAt(0)).getAnchorX(6);
		units.anchorY = ((SpriteFrame) ((FrameSequence) units.animations.get("Go_")).frames.elementAt(0)).getAnchorY(6);
		units.animState = "Go_";
		units.frame = 0;
		units.percent = 100;
		// boxTop sits 5 px above the first Go_ frame, where effects and health bars are placed.
		units.boxTop = -(5 + ((SpriteFrame) ((FrameSequence) units.animations.get("Go_")).frames.elementAt(0)).height);

		switch (units.kind)
		{
			case 0:
				units.soundAttack = R.raw.west_gun_att;
				break;
			case 1:
				units.soundAttack = R.raw.game_att_machine;
				break;
			case 2:
				units.soundAttack = R.raw.game_att_mine;
				break;
			case 3:
				units.soundAttack = R.raw.game_att_knife;
				break;
		}
		return units;
	}

	private Unit spawnUnitAttack(int offsetX, int spawnY, int typeId, String action, int side, int levelPct)
	{
		// The role map at index side supplies the animations. The same side is stored as
		// imageIndex, so it must also index allyBitmaps.
		Unit unit = new Unit((HashMap) activeFoes.get(side));
		// Types 15 to 17 always start at level 0. Other types take their level from
		// GameView.towerSlots.
		if (typeId == 15 || typeId == 16 || typeId == 17)
			unit.level = 0;
		else
			unit.level = GameView.towerSlots[typeId];
		int slot = unit.level;
		int offset = GameData.unitDefinitions[typeId][3];
		// Stats follow calcPoints(level) times a per-type growth column plus a base column. For
		// example, level 12 gives calcPoints 14, so growth 20 and base 100 yield 380 hp.
		unit.maxHp = calcPoints(slot) * GameData.unitDefinitions[typeId][9] + offset;
		unit.hp = unit.maxHp;
		FrameSequence goFrames = (FrameSequence) unit.animations.get("Go_");
		// boxLeft is half the width of Go_ frame 3 to the left of the feet. Type 0 is nudged 20 px
		// inward, type 2 15 px outward and type 5 5 px outward.
		if (typeId == 0)
			unit.boxLeft = -((((SpriteFrame) goFrames.frames.elementAt(3)).width >> 1) - 20);
		else if (typeId == 2)
			unit.boxLeft = -((((SpriteFrame) goFrames.frames.elementAt(3)).width >> 1) + 15);
		else if (typeId == 5)
			unit.boxLeft = -((((SpriteFrame) goFrames.frames.elementAt(3)).width >> 1) + 5);
		else
			unit.boxLeft = -(((SpriteFrame) goFrames.frames.elementAt(3)).width >> 1);
		unit.boxTop = -(5 + ((SpriteFrame) goFrames.frames.elementAt(0)).height);
		// boxMid is half the frame height above the feet, the height createEffect fires from.
		unit.boxMid = -(((SpriteFrame) goFrames.frames.elementAt(0)).height >> 1);
		int slot1 = unit.level;
		offset = GameData.unitDefinitions[typeId][1];
		unit.attack = calcPoints(slot1) * GameData.unitDefinitions[typeId][7] + offset;
		slot1 = unit.level;
		offset = GameData.unitDefinitions[typeId][2];
		unit.defense = calcPoints(slot1) * GameData.unitDefinitions[typeId][8] + offset;
		// Speed column divided by 12 gives pixels per frame. For example, 36 becomes 3.0.
		unit.speed = (float) GameData.unitDefinitions[typeId][4] / 12;
		unit.range = GameData.unitDefinitions[typeId][5];
		unit.skillRange = GameData.unitDefinitions[typeId][6];
		unit.skill1Base = GameData.unitDefinitions[typeId][10];
		unit.buffRate = GameData.unitDefinitions[typeId][11];
		unit.skill3Base = GameData.unitDefinitions[typeId][12];
		unit.debuffLevel = unit.level;
		// buffLevel and skill3Rate are the level minus 14 and minus 29. calcBuffChance returns -1
		// while they are negative, so Skill2 opens at level 14 and Skill3 at level 29.
		unit.buffLevel = unit.level - 14;
		unit.skill3Rate = unit.level - 29;
		unit.hitFrame = GameData.spriteOffsets[typeId][0];
		unit.unitType = 0;
		unit.kind = typeId;
		unit.animState = action;
		unit.frame = 0;
		unit.flying = false;
		// Height that the Birth_ rise stops at before the unit drops back to restY.
		unit.startY = 70;
		// nextInt() % 10 ranges from -9 to 9, so restY lies from 14 above to 4 below
		// backgroundBottomRect.top.
		unit.restY = backgroundBottomRect.top - 5 + GameView.random.nextInt() % 10;
		// With no front ally, the unit appears at the touched screen x, moved into the level and
		// kept 35 px from the right edge. Otherwise a touch ahead of the front ally places it 5 px
		// behind that ally, so a new ally never starts in front.
		if (frontUnit == null)
		{
			if (offsetX > screenWidth - 30)
				unit.posX = scrollOffset + screenWidth - 35;
			else
				unit.posX = scrollOffset + offsetX;
		}
		else if (scrollOffset + offsetX > frontUnit.posX)
			unit.posX = frontUnit.posX - 5;
		else
			unit.posX = scrollOffset + offsetX;
		unit.startX = ((SpriteFrame) ((FrameSequence) unit.animations.get("Go_")).frames.elementAt(0)).getAnchorX(6);
		unit.anchorY = ((SpriteFrame) ((FrameSequence) unit.animations.get("Go_")).frames.elementAt(0)).getAnchorY(6);
		unit.imageIndex = side;
		// spawnY -1000 and types 15-17 start on the ground and get no birthStep.
		if (spawnY == -1000 || typeId == 15 || typeId == 16 || typeId == 17)
		{
			unit.posY = unit.restY;
		}
		else
		{
			unit.posY = spawnY;
			// The rise from the touch height to startY takes one full Birth_ cycle. For example, y
			// 370, startY 70 and 30 frames give 10 px per frame.
			unit.birthStep = (unit.posY - unit.startY) / ((FrameSequence) unit.animations.get("Birth_")).frameCount;
		}
		unit.isActive = true;
		unit.skill2Ready = true;
		unit.canSkill = true;
		// Passive bonuses by type. Type 2 gains reach and type 10 gains defense. Type 11 gains
		// attack as a percentage of its own attack, and type 14 gains both.
		if (typeId == 2)
			unit.rageAttack = calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level) * unit.range / 100;
		else if (typeId == 10)
			unit.gearDefense = calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level);
		else if (typeId == 11)
			unit.gearAttack = calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level) * unit.attack / 100;
		else if (typeId == 14)
		{
			unit.gearAttack = calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level) * unit.attack / 100;
			unit.rageAttack = calcBuffChance(unit.buffRate, unit.buffLevel, unit.level) * unit.range / 100;
		}
		// Sets screenX and lets the new unit become frontUnit if it is now furthest right.
		updateFrontUnit(unit);
		unit.percent = levelPct;
		// floatStep -1 hides the rising strength number, which is what mercenaries spawned at
		// -1000 get. Everyone else shows it for nine frames.
		if (spawnY == -1000)
			unit.floatStep = -1;
		else
			unit.floatStep = 0;
		// Partial-cost spawns come in weaker. For example, a levelPct of 50 turns 400 hp into 200
		// and halves attack and defense.
		if (levelPct < 100)
		{
			unit.maxHp = unit.hp * levelPct / 100;
			unit.hp = unit.maxHp;
			unit.attack = unit.attack * levelPct / 100;
			unit.defense = unit.defense * levelPct / 100;
		}
		attackCount++;
		if (unit.kind == 4 || unit.kind == 13)
			activeFlags[2] = true;
		else if (unit.kind == 3 || unit.kind == 8 || unit.kind == 12)
			activeFlags[1] = true;
		else
			activeFlags[0] = true;

		// SFX assignments by unit type
		switch (unit.kind)
		{
			case 0:
				unit.soundAttack = R.raw.game_att_pistol;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 1:
				unit.soundAttack = R.raw.game_att_hit_3;
				unit.soundHit = R.raw.game_att_pistol;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 2:
				unit.soundAttack = R.raw.west_gun_att;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.game_att_hit_2;
				unit.soundDeath = R.raw.west_gun_att;
				break;
			case 3:
				unit.soundAttack = R.raw.game_att_pistol;
				unit.soundHit = R.raw.game_att_spring;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 4:
				unit.soundAttack = -1;
				unit.soundHit = R.raw.game_buff_1;
				unit.soundSkill = R.raw.game_buff_1;
				unit.soundDeath = R.raw.game_miss;
				break;
			case 5:
				unit.soundAttack = R.raw.game_att_pistol;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = R.raw.game_att_hit_3;
				break;
			case 6:
				unit.soundAttack = R.raw.game_att_machine;
				unit.soundHit = R.raw.game_att_machine;
				unit.soundSkill = R.raw.game_att_panthapad;
				unit.soundDeath = R.raw.game_att_machine;
				break;
			case 7:
				unit.soundAttack = R.raw.game_att_hit_3;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.game_att_panthapad;
				unit.soundDeath = R.raw.game_att_gun;
				break;
			case 8:
				unit.soundAttack = R.raw.game_att_hit_2;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = R.raw.west_armor_att;
				break;
			case 9:
				unit.soundAttack = R.raw.game_att_hit_3;
				unit.soundHit = R.raw.game_miss;
				unit.soundSkill = -1;
				unit.soundDeath = R.raw.game_att_hit_3;
				break;
			case 10:
				unit.soundAttack = R.raw.game_att_pistol;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = R.raw.magic_skull_del;
				break;
			case 11:
				unit.soundAttack = R.raw.game_att_mine;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.game_miss;
				unit.soundDeath = -1;
				break;
			case 12:
				unit.soundAttack = R.raw.magic_dolls_att;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.magic_dolls_del;
				unit.soundDeath = R.raw.game_buff_3;
				break;
			case 13:
				unit.soundAttack = -1;
				unit.soundHit = R.raw.game_buff_1;
				unit.soundSkill = R.raw.game_buff_1;
				unit.soundDeath = R.raw.magic_wizard_charge;
				break;
			case 14:
				unit.soundAttack = R.raw.game_att_knife;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.game_att_knife;
				unit.soundDeath = R.raw.game_att_knife;
				break;
			case 15:
				unit.soundAttack = R.raw.god_tank_att;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 16:
				unit.soundAttack = R.raw.god_panand_att;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 17:
				unit.soundAttack = R.raw.god_tower_att;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
		}
		damageDealt++;
		return unit;
	}

	private Unit spawnUnit(int unitType, String action, int offsetX)
	{
		// Enemy animations come from activeTowers at index offsetX, which is also kept as
		// imageIndex for enemyBitmaps.
		Unit base = new Unit((HashMap) activeTowers.get(offsetX));
		// Every enemy uses the stage-wide level from computeHpBonus rather than a per-type level.
		base.level = level;
		int slot = base.level;
		int offset = GameData.monsterStats[unitType][0];
		base.maxHp = calcPoints(slot) * GameData.monsterStats[unitType][7] + offset;
		base.hp = base.maxHp;
		FrameSequence frames = (FrameSequence) base.animations.get("Go_");
		// Positive half width, the mirror of the negative boxLeft that allies use.
		base.boxLeft = ((SpriteFrame) frames.frames.elementAt(0)).width >> 1;
		base.boxTop = -(((SpriteFrame) frames.frames.elementAt(0)).regHeight - ((SpriteFrame) frames.frames.elementAt(0)).regY);
		base.boxMid = (((SpriteFrame) frames.frames.elementAt(0)).height >> 1) + base.boxTop;
		int slot1 = base.level;
		offset = GameData.monsterStats[unitType][2];
		base.attack = calcPoints(slot1) * GameData.monsterStats[unitType][6] + offset;
		// Enemies have no defense, so an ally's full calcAttack always lands.
		base.defense = 0;
		// Speed column divided by 11 gives pixels per frame for walking left.
		base.speed = (float) GameData.monsterStats[unitType][3] / 11;
		base.range = GameData.monsterStats[unitType][5];
		// skill1Base doubles as the score value of the kill, which updateUnit adds to reward and
		// score, and which tower kills shrink.
		base.skill1Base = GameData.monsterStats[unitType][4];
		base.hitFrame = GameData.hitBoxes[unitType][0];
		base.unitType = 1;
		base.kind = unitType;
		base.animState = action;
		base.frame = 0;
		// Enemies appear beyond the map's right end by a random 0 to half-screen, so they walk in
		// from off screen.
		base.posX = battleInfo.mapWidth + GameView.random.nextInt(screenWidth >> 1);
		base.posY = backgroundBottomRect.top - 5 + GameView.random.nextInt() % 10;
		base.startX = ((SpriteFrame) frames.frames.elementAt(0)).getAnchorX(3);
		FrameSequence anims;
		// Kind 20 is drawn with Go_ even while dying, so its anchor comes from Go_. Every other
		// kind anchors on its last Die_ frame.
		if (base.kind == 20)
			anims = (FrameSequence) base.animations.get("Go_");
		else
			anims = (FrameSequence) base.animations.get("Die_");
		base.anchorY = ((SpriteFrame) anims.frames.elementAt(anims.frameCount - 1)).getAnchorY(3);
		base.imageIndex = offsetX;
		// Flying enemies pass true to collectNearTargets in their default attack, so they strike
		// every ally in range instead of one.
		if (unitType == 19 || base.kind == 20 || unitType == 21 || base.kind == 24 || base.kind == 27)
			base.flying = true;
		else
			base.flying = false;
		base.percent = 100;
		updateFrontUnit(base);
		return base;
	}

	private static Vector findHitTargets(Projectile projectile, Unit unit1, Vector unitList, int splashRadius, boolean setRole)
	{
		// Collects live units near a projectile. With setRole false it returns at the first match,
		// so the base is then checked only when no unit matched.
		Vector<Unit> hitUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (target.animState.equals("Die_") || Math.abs(projectile.x - target.posX) > splashRadius)
			{
				continue;
			}
			// Arcing ally shots (category 0, kind 6) must also be vertically inside the target,
			// between its box top and its feet.
			if (projectile.category == 0 && projectile.kind == 6)
			{
				if (projectile.drawY > target.posY + target.boxTop && projectile.drawY < target.posY)
				{
					if (!setRole)
					{
						hitUnits.addElement(target);
						return hitUnits;
					}
					hitUnits.addElement(target);
				}
			}
			else if (!setRole)
			{
				hitUnits.addElement(target);
				return hitUnits;
			}
			else
			{
				hitUnits.addElement(target);
			}
		}
		if (unit1 != null)
		{
			// Hit points differ per base: the ally base is measured 20 px left of its x and the
			// enemy base 70 px right of it.
			if (unit1.unitType == 10)
			{
				if (Math.abs(projectile.x - (unit1.posX - 20)) <= splashRadius)
				{
					hitUnits.addElement(unit1);
				}
			}
			else if (unit1.unitType == 11 && Math.abs(projectile.x - (unit1.posX + 70)) <= splashRadius)
			{
				hitUnits.addElement(unit1);
			}
		}
		return hitUnits;
	}

	private static Vector findTargetsInRange(Unit unit, Unit unit1, Vector unitList, int range, int maxTargets)
	{
		Vector<Unit> hitUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (target.animState.equals("Die_") || Math.abs(unit.posX - target.posX) > range)
			{
				continue;
			}
			// maxTargets -1 takes every unit in range. Otherwise the search stops once maxTargets
			// units are collected, and the base is then not considered.
			if (maxTargets == -1)
			{
				hitUnits.addElement(target);
			}
			else
			{
				if (maxTargets <= 1)
				{
					hitUnits.addElement(target);
					return hitUnits;
				}
				hitUnits.addElement(target);
				maxTargets--;
			}
		}
		if (unit1 != null)
		{
			if (unit1.unitType == 10)
			{
				if (Math.abs(unit.posX - (unit1.posX - 20)) <= range)
				{
					hitUnits.addElement(unit1);
				}
			}
			else if (unit1.unitType == 11 && Math.abs(unit.posX - (unit1.posX + 70)) <= range)
			{
				hitUnits.addElement(unit1);
			}
		}
		return hitUnits;
	}

	private static Vector collectNearTargets(Unit unit, Unit unit1, Vector unitList, int maxRange, boolean findClosest)
	{
		// Uses list order, not distance. Because draw sorts enemies by ascending x and allies by
		// descending x, the single match returned with findClosest false is the leftmost enemy or
		// the frontmost ally in range.
		Vector<Unit> nearbyUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (target.animState.equals("Die_") || Math.abs(unit.posX - target.posX) > maxRange)
			{
				continue;
			}
			if (!findClosest)
			{
				nearbyUnits.addElement(target);
				return nearbyUnits;
			}
			nearbyUnits.addElement(target);
		}
		if (unit1 != null)
		{
			if (unit1.unitType == 10)
			{
				if (Math.abs(unit.posX - (unit1.posX - 20)) <= maxRange)
				{
					nearbyUnits.addElement(unit1);
				}
			}
			else if (unit1.unitType == 11 && Math.abs(unit.posX - (unit1.posX + 70)) <= maxRange)
			{
				nearbyUnits.addElement(unit1);
			}
		}
		return nearbyUnits;
	}

	private static Vector findTargetsAhead(Unit unit, Vector unitList, int maxRange, int maxTargets)
	{
		Vector<Unit> hitUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			// Only units strictly to the right of the searcher count, up to maxRange away. Bases
			// are never included.
			if (target.animState.equals("Die_") || unit.posX >= target.posX || target.posX - unit.posX > maxRange)
			{
				continue;
			}
			if (maxTargets == -1)
			{
				hitUnits.addElement(target);
			}
			else
			{
				if (maxTargets <= 1)
				{
					hitUnits.addElement(target);
					return hitUnits;
				}
				hitUnits.addElement(target);
				maxTargets--;
			}
		}
		return hitUnits;
	}

	private static Vector findDamagedTargets(Unit source, Vector unitList, int healRadius, boolean selectOne)
	{
		Vector<Unit> hitUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			// Skips dying units, the searcher itself, units out of reach and units already at full
			// hp. With selectOne false only the first such unit is returned.
			if (target.animState.equals("Die_") || source.equals(target) || Math.abs(source.posX - target.posX) > healRadius || target.hp >= target.maxHp)
			{
				continue;
			}
			if (!selectOne)
			{
				hitUnits.addElement(target);
				return hitUnits;
			}
			hitUnits.addElement(target);
		}
		return hitUnits;
	}

	private static Vector filterAlive(Vector unitList)
	{
		Vector<Unit> aliveUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			// Keeps every unit not in Die_, including units still in Birth_.
			if (!target.animState.equals("Die_"))
			{
				aliveUnits.addElement(target);
			}
		}
		return aliveUnits;
	}

	/**
	 * Clamped so the view's right edge never passes mapWidth. A mapWidth of 1200 and screenWidth of
	 * 480 cap scrollOffset at 720.
	 */
	private void scrollBy(float amount)
	{
		scrollOffset += amount;
		if (scrollOffset > battleInfo.mapWidth - screenWidth)
		{
			scrollOffset = battleInfo.mapWidth - screenWidth;
		}
		// Refreshes originX and the other offsets so this frame's drawing already uses the new
		// camera position.
		resetShake();
	}

	/**
	 * Segments are laid edge to edge from startX, with their bottoms on startY. Every rect is
	 * repositioned even when off screen, because each segment starts at the previous one's right
	 * edge. Only segments overlapping 0..screenWidth are drawn.
	 */
	private void drawWinAni(Canvas canvas, Paint paint, int startX, int startY)
	{
		for (int segmentIndex = 0; segmentIndex < dstRects.length; segmentIndex++)
		{
			if (segmentIndex == 0)
			{
				dstRects[segmentIndex].offsetTo(startX, startY - dstRects[segmentIndex].height());
			}
			else
			{
				dstRects[segmentIndex].offsetTo(dstRects[segmentIndex - 1].right, startY - dstRects[segmentIndex].height());
			}
			if (dstRects[segmentIndex].right >= 0 && dstRects[segmentIndex].left <= screenWidth)
			{
				// leftSlots holds the source rect in backgroundBitmap for the segment at the same
				// index.
				canvas.drawBitmap(backgroundBitmap, leftSlots[segmentIndex], dstRects[segmentIndex], paint);
			}
		}
	}

	private void drawProgressBar(Canvas canvas, Paint paint, int x, int y, int current, int max)
	{
		// Anchor 1 of the empty frame is reused for the fill so both line up.
		int regX = effectFrames[1].getAnchorX(1);
		int regY = effectFrames[1].getAnchorY(1);
		effectFrames[1].draw(canvas, paint, alertBitmap, x, y, regX, regY);
		// Width goes through an integer percent first. For example, current 30 of max 120 on a 200
		// px frame gives 25 percent, so 50 px.
		int w = effectFrames[1].width * (current * 100 / max) / 100;
		// srcRect is changed in place. Its right edge is rebuilt from its left edge on each call,
		// so the crop never accumulates.
		effectFrames[0].srcRect.set(effectFrames[0].srcRect.left, effectFrames[0].srcRect.top, w + effectFrames[0].srcRect.left, effectFrames[0].srcRect.bottom);
		effectFrames[0].dstRect.set(effectFrames[0].srcRect);
		effectFrames[0].draw(canvas, paint, alertBitmap, x, y, regX, regY);
	}

	private void drawNumber(Canvas canvas, Paint paint, int x, int y, int num, int hudIndex, int anchorCorner)
	{
		// Digits are drawn right to left from x, each glyph digitW + 1 apart, and glyph 10 is the
		// style's extra symbol.
		int anchorX = ((SpriteFrame) hudFrames[hudIndex].frames.elementAt(0)).getAnchorX(anchorCorner);
		int anchorY = ((SpriteFrame) hudFrames[hudIndex].frames.elementAt(0)).getAnchorY(anchorCorner);
		int digitW = ((SpriteFrame) hudFrames[hudIndex].frames.elementAt(0)).width;
		// Corners 7 and 8 centre the number by shifting right half a glyph per extra digit. For
		// example, a three-digit value moves x right by one full glyph.
		if (anchorCorner == 7 || anchorCorner == 8)
		{
			if (num >= 10 && num <= 99)
				x += digitW >> 1;
			else if (num >= 100 && num <= 999)
				x += digitW;
			else if (num >= 1000 && num <= 9999)
				x += (digitW >> 1) + digitW;
		}
		// Style 7 places glyph 10 one glyph right of x, after the last digit, then falls through
		// to the plain right-to-left digits below.
		if (hudIndex == 7)
			hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x + digitW, y, anchorX, anchorY, 10);
		// Style 5 draws glyph 10 first at x, then jumps x to the units position and draws digits
		// leftward. For example, 12 reads as glyph 10, then 1, then 2, left to right.
		if (hudIndex == 5)
		{
			hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 10);
			x += digitW + 1;
			if (num == 0)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 0);
				return;
			}
			if (num <= 9)
				x += (digitW + 1) * 0;
			else if (num <= 99)
				x += (digitW + 1) * 1;
			else if (num <= 999)
				x += (digitW + 1) * 2;
			for (; num > 0; num /= 10)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, num % 10);
				x -= digitW + 1;
			}
		}
		else if (hudIndex == 9)
		{
			// Style 9 inserts glyph 10 after every three digits. Slots 3 and 7 are separators, so
			// 1234567 is drawn as 1, 234 and 567 with two separators, and a separator is skipped
			// when no digits remain.
			if (num > 0)
			{
				// glyph 10 is drawn as a group separator at positions 3 and 7
				for (int idx = 0; ; idx++)
				{
					if (idx == 3 || idx == 7)
					{
						if (num <= 0)
							break;
						hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 10);
						x -= digitW + 1;
						continue;
					}
					if (num <= 0)
					{
						break;
					}
					hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, num % 10);
					num /= 10;
					x -= digitW + 1;
				}
			}
			else
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 0);
			}
		}
		else
		{
			// Zero still draws a single 0 glyph and steps x left, so a following prefix lands in
			// the right place.
			if (num == 0)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 0);
				x -= digitW + 1;
			}
			else
			{
				for (; num > 0; num /= 10)
				{
					hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, num % 10);
					x -= digitW + 1;
				}
			}
			// Style 2 puts glyph 10 just left of the digits. Style 6 puts it 4 px further left.
			if (hudIndex == 2)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 10);
			}
			else if (hudIndex == 6)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x - 4, y, anchorX, anchorY, 10);
			}
		}
	}

	/**
	 * Draws a string made only of digits and ':' right to left from x, such as formatLevel's m:ss.
	 * Any other character would fail in Integer.parseInt.
	 */
	private void drawText(Canvas canvas, Paint paint, int x, int y, String text, int hudIdx)
	{
		int anchorX = ((SpriteFrame) hudFrames[hudIdx].frames.elementAt(0)).getAnchorX(1);
		int anchorY = ((SpriteFrame) hudFrames[hudIdx].frames.elementAt(0)).getAnchorY(1);
		int digitWidth = ((SpriteFrame) hudFrames[hudIdx].frames.elementAt(0)).width;
		char ch;
		int value;
		for (int charIdx = text.length() - 1; charIdx >= 0; charIdx--)
		{
			ch = text.charAt(charIdx);
			if (ch == ':')
			{
				hudFrames[hudIdx].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 10);
			}
			else
			{
				value = Integer.parseInt(String.valueOf(ch));
				hudFrames[hudIdx].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, value);
			}
			x -= digitWidth + 1;
		}
	}

    private void drawUnit(Canvas buffer, Paint paint, Unit unit, int x, int y) {
        // Nothing is drawn until a hover slot is set and towerBody is loaded.
        if (GameView.hoverSlot == -1 || towerBody == null) {
            return;
        }
        // The tower body's anchor 9 places both the body and the overlay.
        int i = towerBody.getAnchorX(9);
        int i2 = towerBody.getAnchorY(9);
        FrameSequence sequence = (FrameSequence) unit.animations.get(unit.animState);
        // Draw order differs by type. Kind 3 puts its animation under the body with the overlay on
        // top, while the other kinds put the overlay at the bottom and the body over the offset
        // animation.
        if (unit.kind == 3) {
            sequence.drawFrame(buffer, paint, towerBitmap, x, y, i, i2, unit.frame);
            towerBody.draw(buffer, paint, towerBitmap, x, y, i, i2);
            overlay.drawFrame(buffer, paint, towerBitmap, x, y, i, i2, GameView.frameCount % overlay.frameCount);
        } else {
            overlay.drawFrame(buffer, paint, towerBitmap, x, y, i, i2, GameView.frameCount % overlay.frameCount);
            sequence.drawFrame(buffer, paint, towerBitmap, x + unit.offsetX, y + unit.offsetY, unit.startX, unit.anchorY, unit.frame);
            towerBody.draw(buffer, paint, towerBitmap, x, y, i, i2);
        }
        // Game state advances only when mode is -2, birthPhase is -1 and resultState is 0. Otherwise
        // the unit is drawn but its frame, attacks and AI stay frozen.
        if (mode != -2 || birthPhase != -1 || resultState != 0) {
            return;
        }
        // In Go_ the tower only loops its idle frames, and updateAi switches it to Attack_ once an
        // enemy is ahead within range.
        if (unit.animState.equals("Go_")) {
            if (unit.frame < sequence.frameCount - 1) {
                unit.frame++;
            } else {
                unit.frame = 0;
            }
            updateAi(unit, null, "Go_");
        } else if (unit.animState.equals("Attack_")) {
            Vector targets = null;
            switch (unit.kind) {
                case 0:
                    // Kind 0 strikes the first enemy ahead twice per cycle, on frames 5 and 8.
                    targets = findTargetsAhead(unit, enemies, unit.range, 1);
                    if (targets.size() > 0 && (unit.frame == 5 || unit.frame == 8)) {
                        applyDamage(unit, targets, 0);
                    }
                    break;
                case 1:
                    // Kind 1 fires three trails on frame 8, spread 5 px apart vertically, from its
                    // own screen position.
                    targets = findTargetsInRange(unit, null, enemies, unit.range, 1);
                    if (targets.size() > 0 && unit.frame == 8) {
                        GameView.settings.playSound(2130968582);
                        coinVector.addElement(createTrail(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -5, x + unit.offsetX, y + unit.offsetY));
                        coinVector.addElement(createTrail(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), 0, x + unit.offsetX, y + unit.offsetY));
                        coinVector.addElement(createTrail(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), 5, x + unit.offsetX, y + unit.offsetY));
                    }
                    break;
                case 2:
                    // Kind 2 gathers up to five enemies ahead and, on frame 5, fires one chain
                    // projectile that damages all of them when updateEffect processes it.
                    targets = findTargetsAhead(unit, enemies, unit.range, 5);
                    if (targets.size() > 0 && unit.frame == 5) {
                        GameView.settings.playSound(com.fenribex.drawingwar.R.raw.game_att_mine);
                        Vector effects = this.coinVector;
                        FrameSequence effect = (FrameSequence) unit.animations.get("Attack_Effect_");
                        int effectX = unit.offsetX + x;
                        int effectY = unit.offsetY + y;
                        Projectile projectile = new Projectile();
                        projectile.frame = 0;
                        projectile.sprite = effect;
                        projectile.damage = calcAttack(unit);
                        // The effect starts 8 px right of the tower's draw point and is converted
                        // to level x by subtracting originX.
                        projectile.x = effectX + 8 - originX;
                        projectile.drawY = unit.boxTop + effectY;
                        projectile.targets = targets;
                        projectile.imageIndex = unit.imageIndex;
                        projectile.hitsLeft = targets.size();
                        projectile.kind = unit.kind;
                        projectile.category = unit.unitType;
                        applyShake(projectile);
                        effects.addElement(projectile);
                    }
                    break;
                case 3:
                    // Kind 3 hits every enemy in range on either side, three times per cycle, on
                    // frames 11 to 13.
                    targets = findTargetsInRange(unit, null, enemies, unit.range, -1);
                    if (targets.size() > 0 && (unit.frame == 11 || unit.frame == 12 || unit.frame == 13)) {
                        applyDamage(unit, targets, 0);
                    }
                    break;
                default:
                    break;
            }
            if (unit.frame < sequence.frameCount - 1) {
                unit.frame++;
            } else {
                // At the end of a cycle updateAi either restarts Attack_, if targets remain, or
                // returns to Go_.
                updateAi(unit, targets, "Attack_");
            }
        }
    }

    private void drawHealthBar(Canvas buffer, Paint paint, Unit unit, SpriteFrame[] frames) {
        // Full-health units hide their bar. Bases (10, 11) and bosses (12) always show it.
        if (unit.unitType != 10
                && unit.unitType != 11
                && unit.unitType != 12
                && unit.hp >= unit.maxHp) {
            return;
        }

        int i = frames[1].getAnchorX(9);
        int i2 = frames[1].getAnchorY(9);
        frames[1].draw(buffer, paint, alertBitmap,
                unit.screenX + unit.boxLeft, unit.posY + unit.boxTop, i, i2);

        int i4;
        int i3 = unit.hp;
        i4 = unit.maxHp;
        int i5 = frames[1].width;
        // filled width is proportional to the remaining hp
        int i6 = i3 == 0 ? 0 : (i3 * 100 / i4) * i5 / 100;
        frames[0].srcRect.set(frames[0].srcRect.left, frames[0].srcRect.top, i6 + frames[0].srcRect.left, frames[0].srcRect.bottom);
        frames[0].dstRect.set(frames[0].srcRect);
        frames[0].draw(buffer, paint, alertBitmap, unit.screenX + unit.boxLeft, unit.posY + unit.boxTop, i, i2);
    }

    private void drawEffects(Canvas buffer, Paint paint, Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            Projectile projectile = (Projectile) vector.elementAt(i);
            // Arcing shots are rotated by frameOffsets at their current step, so the sprite tilts
            // up and then down along the arc.
            if (projectile.category == 0 && projectile.kind == 6) {
                projectile.sprite.drawFrameRotated(buffer, paint, allyBitmaps[projectile.imageIndex],
                        projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, frameOffsets[projectile.stepIndex], 0);
            } else if (projectile.category == 20 && projectile.kind == 1) {
                projectile.sprite.drawFrameRotated(buffer, paint, towerBitmap,
                        projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, frameOffsets[projectile.stepIndex], 0);
            } else if (projectile.category == 0 && projectile.kind == 11) {
                // A chain ally shot draws one stretched segment from the shot to the first target,
                // then one between each consecutive pair of targets.
                for (int c = 0; c < projectile.targets.size(); c++) {
                    Rect rect = new Rect();
                    if (c == 0) {
                        Unit unit = (Unit) projectile.targets.elementAt(c);
                        rect.set(projectile.drawX, projectile.drawY, unit.screenX + unit.boxLeft, unit.posY);
                        projectile.sprite.drawFrameInto(buffer, paint, allyBitmaps[projectile.imageIndex], rect, projectile.frame);
                    } else {
                        Unit unit2 = (Unit) projectile.targets.elementAt(c - 1);
                        Unit unit3 = (Unit) projectile.targets.elementAt(c);
                        int i2 = unit2.screenX;
                        rect.set(i2 + unit2.boxLeft, projectile.drawY, unit3.screenX + unit3.boxLeft, unit3.posY);
                        projectile.sprite.drawFrameInto(buffer, paint, allyBitmaps[projectile.imageIndex], rect, projectile.frame);
                    }
                }
            } else if (projectile.category == 20 && projectile.kind == 2) {
                // Tower chain effects are drawn three times at fixed angles of 35, 55 and 75.
                projectile.sprite.drawFrameRotated(buffer, paint, towerBitmap, projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, 35, 1);
                projectile.sprite.drawFrameRotated(buffer, paint, towerBitmap, projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, 55, 1);
                projectile.sprite.drawFrameRotated(buffer, paint, towerBitmap, projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, 75, 1);
            } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 27) {
                projectile.sprite.drawFrame(buffer, paint, enemyBitmaps[projectile.imageIndex],
                        projectile.drawX + projectile.offsetX, projectile.drawY, projectile.width, projectile.height, projectile.frame);
            } else if (projectile.category == 0) {
                projectile.sprite.drawFrame(buffer, paint, allyBitmaps[projectile.imageIndex],
                        projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame);
            } else {
                projectile.sprite.drawFrame(buffer, paint, enemyBitmaps[projectile.imageIndex],
                        projectile.drawX + projectile.offsetX, projectile.drawY + projectile.offsetY, projectile.width, projectile.height, projectile.frame);
            }
            // Projectiles are still drawn while the battle is paused or finished, but they only
            // move and hit while it runs.
            if ((mode != -2 || birthPhase != -1 || resultState != 0)) {
                continue;
            }
            updateEffect(projectile, vector);
        }
    }

    private void drawIcons(Canvas buffer, Paint paint, int[] rectFields, int x, int y) {
        // Each button rect is moved to the panel's origin plus its offset pair before drawing.
        flagADest.offsetTo(rectFields[0] + x, rectFields[1] + y);
        bottomRect.offsetTo(rectFields[2] + x, rectFields[3] + y);
        flagCDest.offsetTo(rectFields[4] + x, rectFields[5] + y);
        if (dragTop) {
            buffer.drawBitmap(iconBitmaps[1], flagASource, flagADest, paint);
        } else {
            buffer.drawBitmap(iconBitmaps[0], flagASource, flagADest, paint);
        }
        if (dragBottom) {
            buffer.drawBitmap(iconBitmaps[3], flagBSource, bottomRect, paint);
        } else {
            buffer.drawBitmap(iconBitmaps[2], flagBSource, bottomRect, paint);
        }
        if (dragMid) {
            buffer.drawBitmap(iconBitmaps[5], ctaRect, flagCDest, paint);
        } else {
            buffer.drawBitmap(iconBitmaps[4], ctaRect, flagCDest, paint);
        }
    }

    private void drawOutline(Canvas buffer, Path path) {
        // The widest stroke goes first and each next colour is 2 px narrower. Five colours give
        // widths 9, 7, 5, 3 and 1, layering a soft edge.
        int colorCount = arcColors.length;
        int strokeWidth = (colorCount - 1) * 2 + 1;
        for (int i = 0; i < colorCount; i++) {
            paint.setColor(arcColors[i]);
            paint.setStrokeWidth(strokeWidth - i * 2);
            buffer.drawPath(path, paint);
        }
    }

    private void applyShake(Projectile projectile) {
        // Recomputes the camera offsets like resetShake, then sets the projectile's screen drawX.
        // For example, scrollOffset 120 and x 300 give drawX 180.
        menuIndex = -((int) scrollOffset / 10);
        scrollY2 = -(int) scrollOffset;
        originX = -(int) scrollOffset;
        if (projectile != null) {
            projectile.drawX = (int) (originX + projectile.x);
        }
    }

    private void updateEffect(Projectile projectile, Vector vector) {
        Vector hitTargets;
        // Arcing ally shots and tower kind 1 trails. After their second step they hit the first
        // enemy, or the enemy base, within 30 px.
        if ((projectile.category == 0 && projectile.kind == 6) || (projectile.category == 20 && projectile.kind == 1)) {
            if (projectile.stepIndex > 1) {
                hitTargets = findHitTargets(projectile, enemyBase, enemies, 30, false);
                for (int i = 0; i < hitTargets.size(); i++) {
                    Unit unit = (Unit) hitTargets.elementAt(i);
                    // Defense is subtracted first. Anything at or below 1 becomes exactly 1, and
                    // larger values get the random spread of getDamageStep.
                    int i2 = projectile.damage - unit.defense;
                    if (i2 <= 1) {
                        i2 = 1;
                    } else {
                        i2 = getDamageStep(i2);
                    }
                    unit.hp -= i2;
                    // Units and bases are handled apart: only units can enter Die_, and bases use
                    // the allyEffect hit sprite.
                    if (unit.unitType != 10 && unit.unitType != 11) {
                        // bossHp2 mirrors the boss's hp. That boss is unitType 12 when goalType is
                        // 2, or unitType 11 when goalType is 4.
                        if (battleInfo.goalType == 2 && unit.unitType == 12) {
                            bossHp2 = unit.hp;
                        }
                        if (unit.hp <= 0) {
                            deathCount2++;
                            unit.animState = "Die_";
                            unit.frame = 0;
                        }
                        GameView.settings.playSound(projectile.soundId);
                        bullets.addElement(createSprite(unit, i2, 3, bgSprite));
                    } else {
                        if (battleInfo.goalType == 4 && unit.unitType == 11) {
                            bossHp2 = unit.hp;
                        }
                        GameView.settings.playSound(projectile.soundId);
                        bullets.addElement(createSprite(unit, i2, 3, allyEffect));
                    }
                    vector.remove(projectile);
                }
            }
            // A shot still in flight is removed once it reaches the ground line. Otherwise it
            // advances one step and moves right by speed.
            if (vector.contains(projectile)) {
                if (projectile.drawY >= backgroundBottomRect.top - 5) {
                    vector.remove(projectile);
                } else {
                    if (projectile.stepIndex < frameOffsets.length - 1) {
                        projectile.stepIndex++;
                    }
                    projectile.x += projectile.speed;
                    // The shot climbs 20 px on steps 1 to 3 (60 px), stays level on steps 4 to 6,
                    // then drops 12 px per frame. From the last step on it keeps that angle until
                    // it lands.
                    if (frameOffsets[projectile.stepIndex] < 0) {
                        projectile.drawY -= 20;
                    } else if (frameOffsets[projectile.stepIndex] != 0) {
                        if (frameOffsets[projectile.stepIndex] > 0) {
                            projectile.drawY += 12;
                        } else if (frameOffsets[projectile.stepIndex] > 10) {
                            projectile.drawY += 16;
                        }
                    }
                }
            }
        } else if (projectile.category == 0 && projectile.kind == 16) {
            // Ally kind 16 shots travel for five frames and then vanish. During that time any
            // candidate within 40 px is hit once and dropped from targets.
            if (projectile.frame < 5) {
                projectile.frame++;
                projectile.x += projectile.speed;
            } else {
                vector.remove(projectile);
            }
            for (int i = 0; i < projectile.targets.size(); i++) {
                Unit unit = (Unit) projectile.targets.elementAt(i);
                if (isInRange(projectile, unit, 40)) {
                    int i2 = projectile.damage - unit.defense;
                    if (i2 <= 1) {
                        i2 = 1;
                    } else {
                        i2 = getDamageStep(i2);
                    }
                    unit.hp -= i2;
                    if (unit.unitType != 10 && unit.unitType != 11) {
                        if (battleInfo.goalType == 2 && unit.unitType == 12) {
                            bossHp2 = unit.hp;
                        }
                        if (unit.hp <= 0) {
                            deathCount2++;
                            // Kills by this shot also count toward bossKillCount, which
                            // achievement 19 reads.
                            bossKillCount++;
                            unit.animState = "Die_";
                            unit.frame = 0;
                        }
                        bullets.addElement(createSprite(unit, i2, 3, bgSprite));
                    } else {
                        if (battleInfo.goalType == 4 && unit.unitType == 11) {
                            bossHp2 = unit.hp;
                        }
                        bullets.addElement(createSprite(unit, i2, 3, allyEffect));
                    }
                    projectile.targets.remove(unit);
                }
            }
        } else if (projectile.category == 0 && projectile.kind == 1) {
            if (vector.contains(projectile)) {
                // Flies right until x reaches the stop point stored in stepIndex, looping its
                // animation meanwhile.
                if (projectile.x < projectile.stepIndex) {
                    projectile.x += projectile.speed;
                } else {
                    vector.remove(projectile);
                }
            }
            if (projectile.frame < projectile.sprite.frameCount - 1) {
                projectile.frame++;
            } else {
                projectile.frame = 0;
            }
            for (int i = 0; i < projectile.targets.size(); i++) {
                // hitsLeft caps how many candidates this shot can strike. Once it is used up, the
                // next candidate checked removes the shot.
                if (projectile.hitsLeft > 0) {
                    Unit unit = (Unit) projectile.targets.elementAt(i);
                    if (isInRange(projectile, unit, 30)) {
                        projectile.hitsLeft--;
                        int i2 = projectile.damage - unit.defense;
                        if (i2 <= 1) {
                            i2 = 1;
                        } else {
                            i2 = getDamageStep(i2);
                        }
                        unit.hp -= i2;
                        if (unit.unitType != 10 && unit.unitType != 11) {
                            if (battleInfo.goalType == 2 && unit.unitType == 12) {
                                bossHp2 = unit.hp;
                            }
                            if (unit.hp <= 0) {
                                unit.animState = "Die_";
                                unit.frame = 0;
                            }
                            GameView.settings.playSound(projectile.soundId);
                            bullets.addElement(createSprite(unit, i2, 3, bgSprite));
                        } else {
                            if (battleInfo.goalType == 4 && unit.unitType == 11) {
                                bossHp2 = unit.hp;
                            }
                            GameView.settings.playSound(projectile.soundId);
                            bullets.addElement(createSprite(unit, i2, 3, allyEffect));
                        }
                        projectile.targets.remove(unit);
                    }
                } else {
                    vector.remove(projectile);
                }
            }
        } else if ((projectile.category == 0 && projectile.kind == 11) || (projectile.category == 20 && projectile.kind == 2)) {
            // Chain effects deal all their damage on frame 0, then just play out their animation.
            if (projectile.frame == 0) {
                int i;
                for (i = 0; i < projectile.targets.size(); i++) {
                    Unit unit = (Unit) projectile.targets.elementAt(i);
                    int i2 = projectile.damage - unit.defense;
                    if (i2 <= 1) {
                        i2 = 1;
                    } else {
                        i2 = getDamageStep(i2);
                    }
                    unit.hp -= i2;
                    if (unit.unitType != 10 && unit.unitType != 11) {
                        if (battleInfo.goalType == 2 && unit.unitType == 12) {
                            bossHp2 = unit.hp;
                        }
                        if (unit.hp <= 0) {
                            deathCount2++;
                            unit.animState = "Die_";
                            unit.frame = 0;
                        }
                        bullets.addElement(createSprite(unit, i2, 3, lightningHitSprite));
                    } else {
                        if (battleInfo.goalType == 4 && unit.unitType == 11) {
                            bossHp2 = unit.hp;
                        }
                        bullets.addElement(createSprite(unit, i2, 3, allyEffect));
                    }
                }
            }
            if (projectile.frame < projectile.sprite.frameCount - 1) {
                projectile.frame++;
            } else {
                vector.remove(projectile);
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 6) {
            // Enemy kind 6 shots stop at the first ally or ally base within 30 px. After the hit
            // the frame moves on, which also stops further movement.
            if (!projectile.hit) {
                hitTargets = findHitTargets(projectile, allyBase, allies, 30, false);
                if (hitTargets.size() > 0) {
                    damageTargets(projectile, hitTargets);
                    projectile.frame = 1;
                    projectile.hit = true;
                }
            }
            if (projectile.frame < projectile.sprite.frameCount - 1) {
                // after the first frame the animation only advances once something was hit
                if (projectile.frame <= 0 || projectile.hit) {
                    projectile.frame++;
                }
            } else {
                vector.remove(projectile);
            }
            if (vector.contains(projectile)) {
                // The shot moves left only while on frame 0 or 1, and is removed once it passes
                // its stop x.
                if (projectile.x > projectile.stepIndex) {
                    if (projectile.frame <= 1) {
                        projectile.x -= projectile.speed;
                    }
                } else {
                    projectile.hit = true;
                    vector.remove(projectile);
                }
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 27) {
            if (projectile.frame == 1) {
                // Enemy kind 27 splashes every ally within 50 px, once, on frame 1.
                hitTargets = findHitTargets(projectile, allyBase, allies, 50, true);
                if (hitTargets.size() > 0) {
                    damageTargets(projectile, hitTargets);
                }
            }
            if (projectile.frame < projectile.sprite.frameCount - 1) {
                projectile.frame++;
            } else {
                vector.remove(projectile);
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 24) {
            // Enemy kind 24 hits every ally within 60 px and disappears. Its reach is therefore
            // limited to frameCount - 1 steps of its speed.
            hitTargets = findHitTargets(projectile, allyBase, allies, 60, true);
            if (hitTargets.size() > 0) {
                damageTargets(projectile, hitTargets);
                vector.remove(projectile);
            }
            if (vector.contains(projectile)) {
                if (projectile.frame < projectile.sprite.frameCount - 1) {
                    projectile.frame++;
                    projectile.x -= projectile.speed;
                } else {
                    vector.remove(projectile);
                }
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 25) {
            // Enemy kind 25 hits the first ally within 40 px and loops its animation while flying.
            hitTargets = findHitTargets(projectile, allyBase, allies, 40, false);
            if (hitTargets.size() > 0) {
                damageTargets(projectile, hitTargets);
                vector.remove(projectile);
            }
            if (vector.contains(projectile)) {
                if (projectile.x > projectile.stepIndex) {
                    projectile.x -= projectile.speed;
                    if (projectile.frame < projectile.sprite.frameCount - 1) {
                        projectile.frame++;
                    } else {
                        projectile.frame = 0;
                    }
                } else {
                    vector.remove(projectile);
                }
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 16) {
            // Same as kind 25, except its animation holds on the last frame instead of looping.
            hitTargets = findHitTargets(projectile, allyBase, allies, 40, false);
            if (hitTargets.size() > 0) {
                damageTargets(projectile, hitTargets);
                vector.remove(projectile);
            }
            if (vector.contains(projectile)) {
                if (projectile.x > projectile.stepIndex) {
                    projectile.x -= projectile.speed;
                    if (projectile.frame < projectile.sprite.frameCount - 1) {
                        projectile.frame++;
                    }
                } else {
                    vector.remove(projectile);
                }
            }
        }
        // Refreshes drawX for the next draw, even if the projectile was just removed.
        applyShake(projectile);
    }

    private void updateUnit(Unit unit) {
        // A knocked-back enemy is pushed 20 px right per frame for nine frames, 180 px in all. The
        // y offsets sum to zero, so it ends at its starting height.
        if (unit.knockedBack) {
            if (unit.knockbackStep < this.jitterOffsets.length) {
                unit.posX += 20.0f;
                unit.posY += this.jitterOffsets[unit.knockbackStep];
                unit.knockbackStep += 1;
            } else {
                unit.knockedBack = false;
            }
        } else if (unit.animState.equals("Go_")) {
            // Kind 7 looks at its own side: the units it finds are healed in Attack_, not damaged.
            // It walks only while canAdvance reports true.
            if (unit.kind == 7) {
                if (this.canAdvance(unit, this.enemies)) {
                    unit.posX -= unit.speed;
                    if (unit.posX < 0.0f) {
                        unit.posX = 0.0f;
                    }
                    this.updateFrontUnit(unit);
                }
                Vector vector = this.findDamagedTargets(unit, this.enemies, unit.range, false);
                if (vector.size() > 0) {
                    unit.animState = "Attack_";
                    unit.frame = 0;
                }
            } else {
                // A boss waits in place until an ally or the ally base comes within 240 px. It
                // then activates and sets engaged, which makes spawnWave send a wave at once. Kind
                // 20 never walks, even when active.
                if (unit.unitType == 12) {
                    if (unit.activated) {
                        if (unit.kind != 20) {
                            unit.posX -= unit.speed;
                            if (unit.posX < 0.0f) {
                                unit.posX = 0.0f;
                            }
                            this.updateFrontUnit(unit);
                        }
                    } else if (this.collectNearTargets(unit, this.allyBase, this.allies, 240, false).size() > 0) {
                        unit.activated = true;
                        this.engaged = true;
                    }
                } else {
                    // Ordinary enemies walk left every frame, stopping at level x 0.
                    unit.posX -= unit.speed;
                    if (unit.posX < 0.0f) {
                        unit.posX = 0.0f;
                    }
                    this.updateFrontUnit(unit);
                }
                // Enemies may step forward and switch to Attack_ on the same frame once the first
                // ally or the base is in range.
                if (this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false).size() > 0) {
                    unit.animState = "Attack_";
                    unit.frame = 0;
                }
            }
        } else if (unit.animState.equals("Die_")) {
            // Kind 20 is removed on its first Die_ frame. Other kinds wait for the last frame of
            // their death animation.
            if (unit.kind == 20) {
                // award the kill, keeping the total within nine digits
                int total = Integer.parseInt(GameView.timeText);
                // The score string gains 80 percent of the kill value, capped at nine digits,
                // while reward gains the full value. For example, 50 adds 40 and 50.
                total += unit.skill1Base * 80 / 100;
                if (total > 999999999) {
                    GameView.timeText = String.valueOf(999999999);
                } else {
                    GameView.timeText = String.valueOf(total);
                }
                this.reward += unit.skill1Base;
                ++this.killCount;
                this.bullets.addElement(this.createSprite(unit, unit.skill1Base, 6, null));
                if (unit.unitType == 12) {
                    // A dying boss sets the sentinel that ends goal type 2.
                    this.bossHp2 = -9999999;
                }
                this.enemies.remove(unit);
                if (this.battleInfo.goalType == 0) {
                    // In goal type 0 bossHp2 counts the kills still needed, so each removal lowers
                    // it by one.
                    --this.bossHp2;
                }
            } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
                int total = Integer.parseInt(GameView.timeText);
                total += unit.skill1Base * 80 / 100;
                if (total > 999999999) {
                    GameView.timeText = String.valueOf(999999999);
                } else {
                    GameView.timeText = String.valueOf(total);
                }
                this.reward += unit.skill1Base;
                ++this.killCount;
                this.bullets.addElement(this.createSprite(unit, unit.skill1Base, 6, null));
                if (unit.unitType == 12) {
                    this.bossHp2 = -9999999;
                }
                this.enemies.remove(unit);
                if (this.battleInfo.goalType == 0) {
                    --this.bossHp2;
                }
            }
        } else if (unit.animState.equals("Attack_")) {
            if (unit.kind == 7) {
                // Enemy kind 7 heals every damaged fellow enemy in range on its hit frame, capped
                // at maxHp. It returns to walking once none are left.
                Vector vector = this.findDamagedTargets(unit, this.enemies, unit.range, true);
                if (vector.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        for (int j = 0; j < vector.size(); ++j) {
                            Unit target = (Unit) vector.elementAt(j);
                            int amount = unit.attack;
                            target.hp += amount;
                            if (target.hp > target.maxHp) {
                                target.hp = target.maxHp;
                            }
                            this.bullets.addElement(this.createImageSprite(target, amount, 2, (FrameSequence) unit.animations.get("Attack_Effect_"), this.enemyBitmaps[unit.imageIndex]));
                        }
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
                    unit.animState = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 6) {
                // Ranged enemies 6, 24 and 16 fire one projectile on their hit frame while any
                // ally or the base is in range.
                Vector vector = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (vector.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        this.attackEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -1));
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
                    unit.animState = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 27) {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        // The mine lands on the first target's x, which is kept as stepIndex
                        // together with that target's lane and height.
                        Unit target = (Unit) targets.elementAt(0);
                        GameView.settings.playSound(R.raw.game_att_mine);
                        // mine lands directly on the first target
                        FrameSequence effectSeq = (FrameSequence) unit.animations.get("Attack_Effect_");
                        Projectile bullet = new Projectile();
                        bullet.frame = 0;
                        bullet.sprite = effectSeq;
                        bullet.imageIndex = unit.imageIndex;
                        bullet.kind = unit.kind;
                        bullet.category = unit.unitType;
                        bullet.damage = calcAttack(unit);
                        bullet.stepIndex = (int) target.posX;
                        bullet.targetLane = target.lane;
                        bullet.targetY = target.posY;
                        bullet.owner = unit;
                        // Anchor 9 of effect frame 1 is stored as the draw offsets for the mine
                        // sprite.
                        bullet.offsetX = ((SpriteFrame) effectSeq.frames.elementAt(1)).getAnchorX(9);
                        bullet.offsetY = ((SpriteFrame) effectSeq.frames.elementAt(1)).getAnchorY(9);
                        applyShake(bullet);
                        this.attackEffects.addElement(bullet);
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
                    unit.animState = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 24) {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        this.attackEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -1));
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
                    unit.animState = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 25) {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        GameView.settings.playSound(R.raw.game_foe_hit_3);
                        this.attackEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -1));
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
                    unit.animState = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 16) {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        this.attackEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -1));
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
                    unit.animState = "Go_";
                    unit.frame = 0;
                }
            } else {
                // Melee enemies go through applyCounterDamage. Kind 9 hits four times per cycle,
                // and the others once, on hitFrame.
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, unit.flying);
                if (targets.size() > 0) {
                    switch (unit.kind) {
                        case 9:
                            if (unit.frame != 5 && unit.frame != 7 && unit.frame != 9 && unit.frame != 10) {
                                break;
                            }
                            this.applyCounterDamage(unit, targets);
                            break;
                        default:
                            if (unit.frame == unit.hitFrame) {
                                this.applyCounterDamage(unit, targets);
                            }
                            break;
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
                    unit.animState = "Go_";
                    unit.frame = 0;
                }
            }
        }
        // Refreshes screenX. Enemies never become frontUnit, because that requires unitType 0.
        this.updateFrontUnit(unit);
        // Every animation loops except Die_, which holds on its last frame so that the removal
        // check above can see it.
        if (unit.frame < ((FrameSequence) unit.animations.get(unit.animState)).frameCount - 1) {
            unit.frame += 1;
        } else if (!unit.animState.equals("Die_")) {
            unit.frame = 0;
        }
    }

    /**
     * Runs one frame of ally skill action i, the number stored in the unit's skill1Base, buffRate
     * or skill3Base. Cases that break return the unit to Go_ at the bottom.
     */
    private void runAction(Unit unit, int i) {
        FrameSequence fs = (FrameSequence) unit.animations.get(unit.animState);
        switch (i) {
            case 0: {
                // A dash at triple speed, held 120 px short of the map end. The camera follows
                // only when this unit is the front ally near the right edge.
                unit.posX += unit.speed * 3.0f;
                if (unit.posX > this.battleInfo.mapWidth - 120) {
                    unit.posX = this.battleInfo.mapWidth - 120;
                }
                this.updateFrontUnit(unit);
                // keep the leading unit on screen
                if (unit.screenX > this.screenWidth - 30 && unit.equals(this.frontUnit)) {
                    this.scrollBy(unit.speed * 3.0f);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                } else {
                    unit.frame = 0;
                }
                if (unit.kind == 0) {
                    if (this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false).size() > 0) {
                        // Kind 0 opens with Skill3_ instead of Attack_ whenever skill3Rate is
                        // not negative.
                        if (unit.skill3Rate >= 0) {
                            unit.animState = "Skill3_";
                            unit.frame = 0;
                            return;
                        }
                        unit.animState = "Attack_";
                        unit.frame = 0;
                    }
                    return;
                }
                if (this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false).size() > 0) {
                    unit.animState = "Attack_";
                    unit.frame = 0;
                }
                return;
            }
            case 1: {
                Vector vector = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                // Four hits per cycle, on frames 1, 3, 6 and 8.
                if (vector.size() > 0 && (unit.frame == 1 || unit.frame == 3 || unit.frame == 6 || unit.frame == 8)) {
                    this.applyDamage(unit, vector, 0);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, vector, "Attack_");
                return;
            }
            case 3: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.skillRange, false);
                if (targets.size() > 0 && unit.frame == 5) {
                    // Hits within skillRange on frame 5, with the Skill2 value as bonus percent.
                    this.applyDamage(unit, targets, this.calcBuffChance(unit.buffRate, unit.buffLevel, (float) unit.level));
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 5: {
                // Reach comes from getAttackPower instead of the plain range, and hits land on
                // frames 5 and 8.
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, this.getAttackPower(unit), false);
                if (targets.size() > 0 && (unit.frame == 5 || unit.frame == 8)) {
                    this.applyDamage(unit, targets, 0);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 8: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                if (targets.size() > 0 && unit.frame == 4) {
                    // Fires a Skill1 projectile on frame 4, through createBullet with shotKind 4.
                    this.coinVector.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), 4));
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 12: {
                // Strikes every enemy in range on frame 6, with 25 percent extra damage.
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, true);
                if (targets.size() > 0 && unit.frame == 6) {
                    this.applyDamage(unit, targets, 25);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 14: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                if (targets.size() > 0 && unit.frame == 8) {
                    GameView.settings.playSound(unit.soundHit);
                    // Fires one Skill1 effect on frame 8 with 20 percent extra damage.
                    this.coinVector.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), 0, 20));
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 16: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.skillRange, false);
                // Strikes within skillRange on frame 9, with 30 percent extra damage.
                if (targets.size() > 0 && unit.frame == 9) {
                    this.applyDamage(unit, targets, 30);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 17: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                // A comeback: once the animation ends the unit steps back 120 px and returns with
                // 30 percent of maxHp. For example, 500 max gives 150, which also counts as
                // healing.
                unit.immune = false;
                playSkillSound(unit);
                unit.posX -= 120.0f;
                int restored = unit.maxHp * 30 / 100;
                unit.hp = restored;
                unit.animState = "Go_";
                unit.frame = 0;
                this.damageBonus += restored;
                this.bullets.addElement(this.createSprite(unit, restored, 2, null));
                return;
            }
            case 20: {
                // Strikes every enemy in range on frame 11, and drops immunity when the animation
                // ends.
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, true);
                if (targets.size() > 0 && unit.frame == 11) {
                    this.applyDamage(unit, targets, 0);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.immune = false;
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 22: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                if (targets.size() > 0 && unit.frame == 11) {
                    // Deals a flat 9999 to each target on frame 11, ignoring defense and the usual
                    // spread.
                    for (int j = 0; j < targets.size(); ++j) {
                        Unit target = (Unit) targets.elementAt(j);
                        target.hp -= 9999;
                        if (target.unitType == 10 || target.unitType == 11) {
                            if (this.battleInfo.goalType == 4 && target.unitType == 11) {
                                this.bossHp2 = target.hp;
                            }
                            this.bullets.addElement(this.createSprite(target, 9999, 3, this.allyEffect));
                        } else {
                            if (this.battleInfo.goalType == 2 && target.unitType == 12) {
                                this.bossHp2 = target.hp;
                            }
                            if (target.hp <= 0) {
                                target.animState = "Die_";
                                target.frame = 0;
                            }
                            this.bullets.addElement(this.createSprite(target, 9999, 3, this.bgSprite));
                        }
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 24: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                // Puts this unit itself under its buff. Unlike case 42, it sets buffTime to -1
                // instead of a computed value.
                unit.skill2Ready = false;
                unit.buffed = true;
                unit.buffFrame = 0;
                unit.buffTime = -1;
                unit.buffAnim = (FrameSequence) unit.animations.get("Skill2_Effect_");
                unit.animState = "Go_";
                unit.frame = 0;
                return;
            }
            case 26: {
                // Heals every damaged ally in range on frame 3.
                Vector targets = this.findDamagedTargets(unit, this.allies, unit.range, true);
                if (targets.size() > 0 && unit.frame == 3) {
                    for (int j = 0; j < targets.size(); ++j) {
                        Unit target = (Unit) targets.elementAt(j);
                        // The heal is calcBuffChance times unit.percent percent: 200 at a unit.percent of
                        // 50 gives 100. damageBonus counts the full amount, not just the part left
                        // under the maxHp cap.
                        int amount = this.calcBuffChance(unit.skill1Base, unit.debuffLevel, (float) unit.level) * unit.percent / 100;
                        target.hp += amount;
                        if (target.hp > target.maxHp) {
                            target.hp = target.maxHp;
                        }
                        this.damageBonus += amount;
                        this.bullets.addElement(this.createImageSprite(target, amount, 2, (FrameSequence) unit.animations.get("Skill1_Effect_"), this.allyBitmaps[unit.imageIndex]));
                        playSkillSound(unit);
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.animState = "Go_";
                unit.frame = 0;
                return;
            }
            case 27: {
                Vector vector = this.filterAlive(this.allies);
                // Frame 4 grants all living allies the Skill2 defense bonus when positive. Each
                // ally gets an effect entry with amount -1, so no number is drawn.
                if (unit.frame == 4) {
                    int bonus = this.calcBuffChance(unit.buffRate, unit.buffLevel, (float) unit.level);
                    for (int k = 0; k < vector.size(); ++k) {
                        Unit ally = (Unit) vector.elementAt(k);
                        if (bonus > 0) {
                            ally.defenseBonus = bonus;
                        }
                        this.bullets.addElement(this.createImageSprite(ally, -1, 0, (FrameSequence) unit.animations.get("Skill2_Effect_"), this.allyBitmaps[unit.imageIndex]));
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.animState = "Go_";
                unit.frame = 0;
                return;
            }
            case 28: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                // Summons an ally of type 10 at this unit with the Skill3 percentage of its hp. It
                // uses imageIndex 6, which allyBitmaps fills only when upgradeIds[3] is 13.
                unit.canSkill = false;
                int percent = this.calcBuffChance(unit.skill3Base, unit.skill3Rate, (float) unit.level);
                // spawnUnitAttack expects a screen x, so screenX is passed and scrollOffset is
                // added back inside.
                Unit summoned = this.spawnUnitAttack(unit.screenX, unit.posY, 10, "Skill3_", 6, 100);
                summoned.frame = 0;
                summoned.posY = unit.posY;
                summoned.hp = summoned.maxHp * percent / 100;
                this.allies.addElement(summoned);
                break;
            }
            case 30: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, this.getAttackPower(unit), true);
                // Strikes every enemy within the boosted reach on frames 6, 7 and 8.
                if (targets.size() > 0 && (unit.frame == 6 || unit.frame == 7 || unit.frame == 8)) {
                    this.applyDamage(unit, targets, 0);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 31: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, this.getAttackPower(unit), true);
                if (targets.size() > 0 && (unit.frame == 6 || unit.frame == 7 || unit.frame == 8)) {
                    // Same as action 30, with the Skill3 value as bonus percent.
                    this.applyDamage(unit, targets, this.calcBuffChance(unit.skill3Base, unit.skill3Rate, (float) unit.level));
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 32: {
                // Passes no base, so only enemy units can be struck and knocked back.
                Vector targets = this.collectNearTargets(unit, null, this.enemies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == 5) {
                        this.applyDamage(unit, targets, 0);
                        Unit target = (Unit) targets.elementAt(0);
                        // knock back the first target unless it is dying, a boss or kind 7
                        if (!target.animState.equals("Die_") && target.unitType != 12 && target.kind != 7) {
                            target.knockedBack = true;
                            target.knockbackStep = 0;
                            target.animState = "Go_";
                            target.frame = 0;
                            GameView.settings.playSound(R.raw.game_att_spring);
                        }
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 33: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                if (targets.size() > 0) {
                    unit.frontBonus = getFrontDamage();
                    final int baseChance = this.calcBuffChance(unit.skill1Base, unit.debuffLevel, (float) unit.level);
                    // The Skill1 chance rises by frontBonus percent of itself. For example, 20
                    // with a frontBonus of 50 becomes 30.
                    final int criticalChance = baseChance + unit.frontBonus * baseChance / 100;
                    if (unit.frame == 8) {
                        GameView.settings.playSound(unit.soundAttack);
                        // three shots, each rolled separately for the stronger effect
                        if (GameView.random.nextInt(99) + 1 <= criticalChance) {
                            this.coinVector.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), -5, 20));
                        } else {
                            this.coinVector.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -5, 0));
                        }
                        if (GameView.random.nextInt(99) + 1 <= criticalChance) {
                            this.coinVector.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), 0, 20));
                        } else {
                            this.coinVector.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), 0, 0));
                        }
                        if (GameView.random.nextInt(99) + 1 <= criticalChance) {
                            this.coinVector.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), 5, 20));
                        } else {
                            this.coinVector.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), 5, 0));
                        }
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 36: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                int percent;
                unit.immune = (unit.skill2Ready = false);
                // Ends the defensive skill. It sets gearDefense from the Skill2 value and spends
                // skill2Ready.
                unit.gearDefense = this.calcBuffChance(unit.buffRate, unit.buffLevel, (float) unit.level);
                if (unit.skill3Rate >= 0 && unit.canSkill) {
                    unit.canSkill = false;
                    // The one-time heal adds that percentage of maxHp, for example 40 of 500 gives
                    // 200, after lifting negative hp to 0. damageBonus grows by the percent value
                    // itself.
                    percent = this.calcBuffChance(unit.skill3Base, unit.skill3Rate, (float) unit.level);
                    if (unit.hp < 0) {
                        unit.hp = 0;
                    }
                    unit.hp += unit.maxHp * percent / 100;
                    if (unit.hp > unit.maxHp) {
                        unit.hp = unit.maxHp;
                    }
                    this.damageBonus += percent;
                    this.bullets.addElement(this.createSprite(unit, percent, 2, null));
                    return;
                }
                return;
            }
            case 39: {
                // While buffTime is positive the action is frozen: no frame advance and no
                // effect.
                if (unit.buffTime <= 0) {
                    if (unit.frame < fs.frameCount - 1) {
                        unit.frame += 1;
                        return;
                    }
                    unit.immune = false;
                    playSkillSound(unit);
                    unit.canSkill = false;
                    final int val = this.calcBuffChance(unit.skill3Base, unit.skill3Rate, (float) unit.level);
                    // When the animation ends, a unit left at 1 hp or less is restored to val
                    // percent of maxHp.
                    if (unit.hp <= 1) {
                        unit.hp = val * unit.maxHp / 100;
                    }
                    unit.animState = "Go_";
                    unit.frame = 0;
                    return;
                }
                return;
            }
            case 40: {
                // Heals only the first damaged ally in range, because selectOne is false.
                Vector targets = this.findDamagedTargets(unit, this.allies, unit.range, false);
                if (targets.size() > 0 && unit.frame == 3) {
                    for (int j = 0; j < targets.size(); ++j) {
                        Unit target = (Unit) targets.elementAt(j);
                        int amount = this.calcBuffChance(unit.skill1Base, unit.debuffLevel, (float) unit.level) * unit.percent / 100;
                        target.hp += amount;
                        if (target.hp > target.maxHp) {
                            target.hp = target.maxHp;
                        }
                        this.damageBonus += amount;
                        this.bullets.addElement(this.createImageSprite(target, amount, 2, (FrameSequence) unit.animations.get("Skill1_Effect_"), this.allyBitmaps[unit.imageIndex]));
                        playSkillSound(unit);
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.animState = "Go_";
                unit.frame = 0;
                return;
            }
            case 41: {
                final Vector vector = this.filterAlive(this.allies);
                if (unit.frame == 4) {
                    final int bonus = this.calcBuffChance(unit.buffRate, unit.buffLevel, (float) unit.level);
                    for (int l = 0; l < vector.size(); ++l) {
                        final Unit ally = (Unit) vector.elementAt(l);
                        if (bonus > 0) {
                            // The attack bonus is a percentage of each ally's own attack. For
                            // example, 25 on an attack of 80 gives 20.
                            ally.attackBonus = ally.attack * bonus / 100;
                        }
                        this.bullets.addElement(this.createImageSprite(ally, -1, 0, (FrameSequence) unit.animations.get("Skill2_Effect_"), this.allyBitmaps[unit.imageIndex]));
                    }
                }
                if (unit.frame >= fs.frameCount - 1) {
                    break;
                }
                ++unit.frame;
                return;
            }
            case 42: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.immune = false;
                unit.canSkill = false;
                unit.buffed = true;
                unit.buffFrame = 0;
                // The computed value is stored in buffTime, and the unit's buff starts at the
                // same time.
                unit.buffTime = this.calcBuffChance(unit.skill3Base, unit.skill3Rate, (float) unit.level);
                unit.buffAnim = (FrameSequence) unit.animations.get("Skill3_Effect_");
                unit.animState = "Go_";
                unit.frame = 0;
                return;
            }
            default:
                return;
        }
        unit.animState = "Go_";
        unit.frame = 0;
    }
    private void applyDamage(Unit attacker, Vector targets, int bonusPercent)
    {
            int dmg2 = 0;
            for(int j = 0; j < targets.size(); j++)
            {
                Unit target = (Unit)targets.elementAt(j);
                // Damage is calcAttack minus defense, raised by bonusPercent. For example, 80
                // against 20 with 25 percent gives 60 + 15 = 75, before the spread.
                int dmg = calcAttack(attacker) - target.defense;
                dmg += (dmg * bonusPercent) / 100;
                if(dmg <= 1)
                    dmg = 1;
                else
                    dmg = getDamageStep(dmg);
                target.hp -= dmg;
                // Kind 10 allies with Skill2 unlocked heal themselves by a share of each hit. For
                // example, 75 damage at 20 gives 15, capped at maxHp.
                if(attacker.kind == 10 && attacker.buffLevel >= 0)
                {
                    int recover = calcBuffChance(attacker.buffRate, attacker.buffLevel, attacker.level);
                    dmg2 = (dmg * recover) / 100;
                    attacker.hp += dmg2;
                    if(attacker.hp > attacker.maxHp)
                        attacker.hp = attacker.maxHp;
                    damageBonus += dmg;
                    bullets.addElement(createSprite(attacker, dmg2, 2, null));
                }
                if(target.unitType == 10 || target.unitType == 11)
                {
                    if(battleInfo.goalType == 4 && target.unitType == 11)
                        bossHp2 = target.hp;
                    playSkillSound(attacker);
                    bullets.addElement(createSprite(target, dmg, 3, allyEffect));
                } else
                {
                    if(battleInfo.goalType == 2 && target.unitType == 12)
                        bossHp2 = target.hp;
                    if(target.hp <= 0)
                    {
                        // Kills by kinds 2, 7, 14 and 17 count for the achievements. Kind 17 also
                        // counts toward bossKillCount.
                        if(attacker.kind == 2 || attacker.kind == 7 || attacker.kind == 14)
                            deathCount2++;
                        if(attacker.kind == 17)
                        {
                            deathCount2++;
                            bossKillCount++;
                        }
                        target.animState = "Die_";
                        target.frame = 0;
                        // Kills by kind 20 attackers cut the target's skill1Base. deathCount is
                        // incremented first, so kills 1-30 keep 33 percent, kills 31-50 keep 20
                        // percent, and later kills set it to 1. For example, 90 becomes 29 or 18.
                        if(attacker.unitType == 20)
                        {
                            deathCount++;
                            if(deathCount > 50)
                                target.skill1Base = 1;
                            else
                            if(deathCount > 30)
                                target.skill1Base = (target.skill1Base * 20) / 100;
                            else
                                target.skill1Base = (target.skill1Base * 33) / 100;
                        }
                    }
                    playSkillSound(attacker);
                    bullets.addElement(createSprite(target, dmg, 3, bgSprite));
                }
            }

    }

    /**
     * Chooses the next animation. With "Go_" it decides whether to start fighting. With "Attack_",
     * called at the end of an attack cycle, it picks the next attack or skill, or returns to Go_
     * when no targets remain.
     */
    private void updateAi(Unit unit, Vector targets, String s)
    {
        if(s.equals("Go_"))
        {
            int chance = 0;
            int chance2 = 0;
            if(unit.unitType == 20)
            {
                // Towers only attack enemies ahead of them.
                if(findTargetsAhead(unit, enemies, unit.range, 1).size() > 0)
                {
                    unit.animState = "Attack_";
                    unit.frame = 0;
                }
            } else
            {
                switch(unit.kind)
                {
                case 0:
                case 5:
                    // Kinds 0 and 5 use the Skill1 value as a distance. Skill1 starts when an
                    // enemy is that close, and a locked skill gives -1, which no distance meets.
                    chance = calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level);
                    if(collectNearTargets(unit, enemyBase, enemies, chance, false).size() > 0)
                    {
                        unit.animState = "Skill1_";
                        unit.frame = 0;
                    }
                    else if(collectNearTargets(unit, enemyBase, enemies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Attack_";
                        unit.frame = 0;
                    }
                    break;
                case 4:
                    // Kind 4 casts Skill2 once, as soon as a second ally is on the field.
                    // Afterwards it heals through Skill1 whenever someone nearby is hurt.
                    if(unit.buffLevel >= 0 && unit.skill2Ready && allies.size() >= 2)
                    {
                        unit.skill2Ready = false;
                        unit.animState = "Skill2_";
                        unit.frame = 0;
                    }
                    else if(findDamagedTargets(unit, allies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Skill1_";
                        unit.frame = 0;
                    }
                    break;
                case 6:
                    if(collectNearTargets(unit, enemyBase, enemies, getAttackPower(unit), false).size() > 0)
                    {
                        unit.frontBonus = getFrontDamage();
                        chance = unit.frontBonus + calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level);
                        chance2 = calcBuffChance(unit.skill3Base, unit.skill3Rate, unit.level);
                        // Priority is Skill2 when a target is within skillRange, then a Skill3
                        // roll, then a separate Skill1 roll. Because the rolls are independent,
                        // Skill1 only fires when Skill3 did not.
                        if(unit.buffLevel >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skillRange, false).size() > 0)
                        {
                            unit.animState = "Skill2_";
                            unit.frame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance2)
                        {
                            unit.animState = "Skill3_";
                            unit.frame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill1_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                    }
                    break;
                case 7:
                    if(collectNearTargets(unit, enemyBase, enemies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Attack_";
                        unit.frame = 0;
                    }
                    else if(unit.buffLevel >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skillRange, false).size() > 0)
                    {
                        unit.animState = "Skill2_";
                        unit.frame = 0;
                    }
                    break;
                case 11:
                    // Kind 11 casts Skill2 once, at the first chance, before anything else.
                    if(unit.buffLevel >= 0 && unit.skill2Ready)
                    {
                        unit.skill2Ready = false;
                        unit.animState = "Skill2_";
                        unit.frame = 0;
                    }
                    else if(collectNearTargets(unit, enemyBase, enemies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Attack_";
                        unit.frame = 0;
                    }
                    break;
                case 13:
                    // A skill3Rate of -1 or below disables Skill3. It is tried first, once per
                    // canSkill, when an enemy is within 100.
                    if(unit.skill3Rate >= 0 && unit.canSkill && collectNearTargets(unit, enemyBase, enemies, 100, false).size() > 0)
                    {
                        unit.canSkill = false;
                        unit.animState = "Skill3_";
                        unit.frame = 0;
                    }
                    else if(unit.buffLevel >= 0 && unit.skill2Ready && allies.size() >= 2)
                    {
                        unit.skill2Ready = false;
                        unit.animState = "Skill2_";
                        unit.frame = 0;
                    }
                    else if(findDamagedTargets(unit, allies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Skill1_";
                        unit.frame = 0;
                    }
                    break;
                case 14:
                    // Kind 14 always opens with its strongest unlocked skill: Skill3, then Skill2,
                    // then a plain attack.
                    if(collectNearTargets(unit, enemyBase, enemies, getAttackPower(unit), false).size() > 0)
                    {
                        if(unit.skill3Rate >= 0)
                        {
                            unit.animState = "Skill3_";
                            unit.frame = 0;
                        }
                        else if(unit.buffLevel >= 0)
                        {
                            unit.animState = "Skill2_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                    }
                    break;
                // Kind 15 has no decisions. updateTarget moves it and it trades hp on contact.
                case 15:
                    break;
                default:
                    // The remaining kinds attack once an enemy is within their boosted reach.
                    if(collectNearTargets(unit, enemyBase, enemies, getAttackPower(unit), false).size() > 0)
                    {
                        unit.animState = "Attack_";
                        unit.frame = 0;
                    }
                    break;
                }
            }
        } else
        if(s.equals("Attack_"))
        {
            if(targets.size() > 0)
            {
                int chance = 0;
                int chance2 = 0;
                if(unit.unitType == 20)
                {
                    // A tower simply repeats its attack while targets remain.
                    unit.animState = "Attack_";
                    unit.frame = 0;
                } else
                {
                    switch(unit.kind)
                    {
                    case 1:
                        chance = calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level);
                        // A 1 to 99 roll against the Skill1 chance. For example, a chance of 30
                        // succeeds for rolls 1 to 30.
                        if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill1_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                    break;
                    case 2:
                        chance = calcBuffChance(unit.skill3Base, unit.skill3Rate, unit.level);
                        if(unit.buffLevel >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skillRange, false).size() > 0)
                        {
                            unit.animState = "Skill2_";
                            unit.frame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill3_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                        break;
                    case 3:
                        chance = calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level);
                        // Kind 3 never uses Skill1 while the enemy base is among its targets.
                        for(int j = 0; j < targets.size(); j++)
                        {
                            Unit tar = (Unit)targets.elementAt(j);
                            if(tar.unitType == 11)
                            {
                                chance2 = 1;
                                break;
                            }
                        }

                        if(chance2 == 0 && GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill1_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                        break;
                    case 5:
                    case 9:
                        chance = calcBuffChance(unit.skill3Base, unit.skill3Rate, unit.level);
                        if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill3_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                        break;
                    case 6:
                        unit.frontBonus = getFrontDamage();
                        chance = unit.frontBonus + calcBuffChance(unit.skill1Base, unit.debuffLevel, unit.level);
                        chance2 = calcBuffChance(unit.skill3Base, unit.skill3Rate, unit.level);
                        if(unit.buffLevel >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skillRange, false).size() > 0)
                        {
                            unit.animState = "Skill2_";
                            unit.frame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance2)
                        {
                            unit.animState = "Skill3_";
                            unit.frame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill1_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                        break;
                    // If nothing is within range or skillRange, the state and frame are left
                    // unchanged.
                    case 7:
                        if(collectNearTargets(unit, enemyBase, enemies, unit.range, false).size() > 0)
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                        else if(unit.buffLevel >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skillRange, false).size() > 0)
                        {
                            unit.animState = "Skill2_";
                            unit.frame = 0;
                        }
                        break;
                    case 8:
                        chance = calcBuffChance(unit.skill3Base, unit.skill3Rate, unit.level);
                        if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            // immune is set only when Skill3 is chosen. This method never
                            // clears it.
                            unit.immune = true;
                            unit.animState = "Skill3_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                        break;
                    case 14:
                        if(unit.skill3Rate >= 0)
                        {
                            unit.animState = "Skill3_";
                            unit.frame = 0;
                        }
                        else if(unit.buffLevel >= 0)
                        {
                            unit.animState = "Skill2_";
                            unit.frame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.frame = 0;
                        }
                        break;
                    default:
                        unit.animState = "Attack_";
                        unit.frame = 0;
                        break;
                    }
                }
            } else
            if(unit.frame == ((FrameSequence)unit.animations.get(unit.animState)).frameCount - 1)
            {
                unit.animState = "Go_";
                unit.frame = 0;
            }
        }
    }

    // Bubble sort: mode -1 orders by x ascending, mode 1 by draw offset descending.
    private static void sortUnits(Vector vec, int stage)
    {
        int sz = vec.size();
        for(int n = 0; n < sz - 1; n++)
        {
            for(int i = 0; i < (sz - 1) - n; i++)
            {
                Unit u1 = (Unit)vec.elementAt(i);
                Unit u2 = (Unit)vec.elementAt(i + 1);
                switch(stage)
                {
                case -1: 
                    if(u1.posX > u2.posX)
                    {
                        // Inserting u2 at i shifts u1 and the old u2 one place right. Removing
                        // index i + 2 then drops the old u2, leaving the pair swapped.
                        vec.insertElementAt(u2, i);
                        vec.remove(i + 1 + 1);
                    }
                    break;

                case 1:
                    if(getDrawOffset(u1) < getDrawOffset(u2))
                    {
                        vec.insertElementAt(u2, i);
                        vec.remove(i + 1 + 1);
                    }
                    break;
                }
            }

        }

    }

    private static boolean isInRange(Projectile proj, Unit unit, int range)
    {
        // The same test as collectNearTargets, but measured from the projectile's level x.
        return !unit.animState.equals("Die_") && Math.abs(proj.x - unit.posX) <= range;
    }

    /**
     * Only allies of kinds 4 and 13 and enemies of kind 7 call this. It stops them short of the
     * front ally or of the enemy line.
     */
    private boolean canAdvance(Unit unit, Vector vec)
    {
        boolean canMove = true;
        // Allies keep a gap of 95 percent of their range. For example, range 200 leaves 190 px.
        int range = (unit.range * 95) / 100;
        if(unit.unitType == 0)
        {
            for(int i = 0; i < vec.size(); i++)
            {
                Unit u2 = (Unit)vec.elementAt(i);
                // Kinds 4 and 13 are skipped as blockers. Only frontUnit can block, and only when
                // it sits between 20 px behind and the gap ahead.
                if(u2.kind == 4 || u2.kind == 13)
                    continue;
               
                if(u2.equals(frontUnit))
                {
                	if(u2.posX > (unit.posX - 20) && u2.posX < unit.posX + range)
                    {
                        canMove = false;
                        break;
                    }
                }
            }

            if(canMove)
            {
                // Without an active buff, an enemy within 100 stops the unit. While buffTime is
                // positive, the unit only stops at 22, so it closes in further.
                if(unit.buffTime <= 0)
                {
                    if(collectNearTargets(unit, enemyBase, enemies, 100, false).size() > 0)
                        canMove = false;
                } else
                if(collectNearTargets(unit, enemyBase, enemies, 22, false).size() > 0)
                    canMove = false;
            }
        } else
        if(unit.unitType == 1 && collectNearTargets(unit, allyBase, allies, 100, false).size() > 0)
            canMove = false;
        return canMove;
    }

    
    private void drawBattle(Canvas canvas, Paint paint)
    {
        canvas.drawBitmap(this.alertBitmap, this.backgroundRect02, this.backgroundTopRect, paint);
        canvas.drawBitmap(this.alertBitmap, this.backgroundRect03, this.backgroundBottomRect, paint);
        
        // Left panel 1 is the resource bar, cropped to dragStartX over dragStartY. For example, 45
        // of 90 on a 200 px panel gives 100 px.
        for (int i = 0; i < this.leftPanels.length; ++i)
        {
            if (i == 1)
            {
                // crop the rage bar to the current fill level
                int w = (int) ((int) this.dragStartX * 100 / this.dragStartY * this.leftPanels[i].width / 100.0f);
                this.leftPanels[i].srcRect.set(this.leftPanels[i].srcRect.left, this.leftPanels[i].srcRect.top, w + this.leftPanels[i].srcRect.left, this.leftPanels[i].srcRect.bottom);
                this.leftPanels[i].dstRect.set(this.leftPanels[i].srcRect);
            }
            
            this.leftPanels[i].draw(canvas, paint, this.alertBitmap, 0, 0, 0, 0);
            if (i == 1)
            {
                for (int j = 0; j < this.pathFrames.length; ++j)
                {
                    final int cost = this.birthCosts[j];
                    final int maxRage = (int) this.dragStartY;
                    final int width = this.leftPanels[i].width;
                    // Each unlocked gesture's marker sits at its cost along the bar. For example,
                    // a cost of 30 of 90 on 200 px gives 33 percent and x 66 plus 34. Its first
                    // frame is used when affordable and its second when not.
                    final int offset = cost * 100 / maxRage * width / 100;
                    if (this.dragStartX >= this.birthCosts[j])
                    {
                        this.pathFrames[j][0].drawAligned(canvas, paint, this.alertBitmap, offset + 34, 16, 7);
                    }
                    else
                    {
                        this.pathFrames[j][1].drawAligned(canvas, paint, this.alertBitmap, offset + 34, 16, 7);
                    }
                }
            }
        }
        
        // Rage refills only in mode -2 during normal play on ticks where resultState is 0, and is
        // capped at the maximum.
        if (mode == -2 && birthPhase == -1 && resultState == 0)
        {
            // Refill per frame is a thousandth of the selected rate. For example, a rate of 50
            // adds 0.05, so 20 frames per point.
            this.dragStartX += GameData.forceLevelValues[0][GameView.selectedIds[1]] * 0.001f;
            if (this.dragStartX > this.dragStartY)
            {
                this.dragStartX = this.dragStartY;
            }
        }
        
        this.pauseButton.draw(canvas, paint, this.alertBitmap);
        if (GameView.currentDate < GameView.expiryDate)
        {
            canvas.drawBitmap(this.pauseBitmap2, this.alertX, this.alertY, paint);
        }
        
        // The bottom 50 px hold a minimap of the whole level, with ally icons by imageIndex, enemy
        // icons, boss icons and the goal marker.
        paint.setColor(-10939646);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.0f, (float) (screenHeight - 50), (float) screenWidth, (float) screenHeight, paint);
        paint.setStyle(Paint.Style.STROKE);
        
        final int barAnchorX = this.miniIcons[6].getAnchorX(9);
        final int barAnchorY = this.miniIcons[6].getAnchorY(9);
        this.miniIcons[6].draw(canvas, paint, this.alertBitmap, 0, screenHeight - 50, barAnchorX, barAnchorY);
        this.miniIcons[9].draw(canvas, paint, this.alertBitmap, screenWidth, screenHeight - 50, barAnchorX, barAnchorY);
        
        if (this.battleInfo.goalType == 3)
        {
            // In goal type 3 the target x is scaled to the screen. For example, 1500 of a 3000 px
            // map on a 480 px screen lands at 240.
            int bossBarWidth = this.bossHp2 * 100 / this.battleInfo.mapWidth * screenWidth / 100;
            this.miniIcons[10].draw(canvas, paint, this.alertBitmap, bossBarWidth, screenHeight - 50, barAnchorX, barAnchorY);
        }
        
        int iconX;
        for (int i = 0; i < this.allies.size(); ++i)
        {
            Unit allyUnit = (Unit) this.allies.elementAt(i);
            iconX = (int) allyUnit.posX * 100 / this.battleInfo.mapWidth * screenWidth / 100;
            this.miniIcons[allyUnit.imageIndex].draw(canvas, paint, this.alertBitmap, iconX, screenHeight - 50, barAnchorX, barAnchorY);
        }
        
        for (int i = 0; i < this.enemies.size(); ++i)
        {
            Unit enemyUnit = (Unit) this.enemies.elementAt(i);
            iconX = (int) enemyUnit.posX * 100 / this.battleInfo.mapWidth * screenWidth / 100;
            if (enemyUnit.unitType == 12)
            {
                this.miniIcons[8].draw(canvas, paint, this.alertBitmap, iconX, screenHeight - 50, barAnchorX, barAnchorY);
            }
            else
            {
                this.miniIcons[7].draw(canvas, paint, this.alertBitmap, iconX, screenHeight - 50, barAnchorX, barAnchorY);
            }
        }
        
        // The special unit button sits at the screen centre. When not full, its cup fills from the
        // bottom by bonusRageValue percent of its height.
        iconX = BaseScreen.centerX - 23;
        if (GameView.selectedSlot != -1)
        {
            if (this.bonusRageValue == 100)
            {
                this.goButton.drawAt(canvas, paint, this.alertBitmap, iconX, 0);
                if (GameView.currentDate < GameView.expiryDate)
                {
                    canvas.drawBitmap(this.pauseBitmap, this.pauseX, this.pauseY, paint);
                }
            }
            else
            {
                final int selAnchorX = this.selectionFrames[0].getAnchorX(1);
                final int selAnchorY = this.selectionFrames[0].getAnchorY(1);
                this.selectionFrames[0].draw(canvas, paint, this.alertBitmap, iconX + 5, 6, selAnchorX, selAnchorY);
                final int fillHeight;
                if (this.bonusRageValue == 0)
                {
                    fillHeight = 0;
                }
                else
                {
                    fillHeight = this.bonusRageValue * this.selectionFrames[1].height / 100;
                }
                // Cropping from the bottom and moving the draw point down by the same amount keeps
                // the fill anchored to the cup's base.
                this.selectionFrames[1].srcRect.set(this.selectionFrames[1].srcRect.left, this.selectionFrames[1].srcRect.bottom - fillHeight, this.selectionFrames[1].srcRect.right, this.selectionFrames[1].srcRect.bottom);
                this.selectionFrames[1].dstRect.set(this.selectionFrames[1].srcRect);
                this.selectionFrames[1].draw(canvas, paint, this.alertBitmap, iconX + 5, this.selectionFrames[1].height - fillHeight + 6, selAnchorX, selAnchorY);
            }
        }
        if (GameView.coinCount >= GameStrings.levelThresholds[5])
        {
            final int rowY = screenHeight - 45;
            this.guyongbingButton.drawAt(canvas, paint, this.alertBitmap, 360, rowY);
            // Shows paid tickets plus free uses, the total the mercenary button can still spend.
            drawNumber(canvas, paint, 410, rowY + 9, GameView.unlockedCount + bonusTimeFlag, 5, 1);
        }
        
        final int rowY = screenHeight - 45;
        this.frameIcon.drawAligned(canvas, paint, this.alertBitmap, 20, rowY, 1);
        // The running score uses style 9 with group separators.
        drawNumber(canvas, paint, 228, rowY + 9, Integer.parseInt(GameView.timeText), 9, 1);

        // Phase 2 shows the goal banner at full size for six frames, then slides and shrinks it
        // toward the HUD box by 0.1 per frame. At 0.5 it moves on to phase 3.
        if (birthPhase == 2)
        {
            canvas.save();
            canvas.scale(this.bannerScale, this.bannerScale, this.bannerRect.centerX(), this.bannerRect.centerY());
            canvas.drawBitmap(this.alertBitmap, this.bannerSrcRect, this.bannerRect, paint);
            canvas.drawBitmap(this.alertBitmap, this.bannerSrcRects[this.battleInfo.goalType], this.bannerDstRects[this.battleInfo.goalType], paint);
            if (this.battleInfo.goalType == 0)
            {
                drawNumber(canvas, paint, this.bannerRect.left + 230, this.bannerRect.top + 30, this.battleInfo.goalValue, 1, 1);
            }
            else if (this.battleInfo.goalType == 1)
            {
                drawText(canvas, paint, this.bannerRect.left + 240, this.bannerRect.top + 32, formatLevel(this.battleInfo.goalValue), 1);
            }
            
            canvas.restore();
            // hold the banner for a few frames, then shrink it towards its corner
            if (this.bannerFrames < 6)
            {
                ++this.bannerFrames;
            }
            else
            {
                this.bannerRect.offset(this.bannerDx, -this.bannerDy);
                this.bannerDstRects[this.battleInfo.goalType].offset(this.bannerDx, -this.bannerDy);
                if (this.bannerScale > 0.5f)
                {
                    this.bannerScale -= 0.1f;
                }
                else
                {
                    this.bannerScale = 0.5f;
                    birthPhase = 3;
                }
            }
        }
        else if (birthPhase == -1 || birthPhase >= 3)
        {
            canvas.drawBitmap(this.alertBitmap, this.menuSrcRect, this.backRect, paint);
            canvas.drawBitmap(this.alertBitmap, this.leftBarSrc, this.exitRect, paint);
            switch (this.battleInfo.goalType)
            {
                case 0:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[0], this.iconPositions[0], paint);
                    drawNumber(canvas, paint, this.exitRect.left + 100, this.exitRect.top + 13, this.bossHp2, 0, 1);
                    break;
                case 1:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[1], this.iconPositions[1], paint);
                    drawText(canvas, paint, this.exitRect.left + 104, this.exitRect.top + 13, formatLevel(this.bossHp2), 0);
                    break;
                case 2:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[2], this.iconPositions[2], paint);
                    drawProgressBar(canvas, paint, this.exitRect.left + 30, this.exitRect.top + 24, this.bossHp2, this.bossHp);
                    break;
                case 3:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[3], this.iconPositions[3], paint);
                    break;
                case 4:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[4], this.iconPositions[4], paint);
                    drawProgressBar(canvas, paint, this.exitRect.left + 30, this.exitRect.top + 24, this.bossHp2, this.bossHp);
                    break;
            }
            
            if (birthPhase != -1)
            {
	            // During phases 3 to 6 a dark band grows 10 px per frame to 50 px of half height.
	            // Reaching full height moves phase 3 to phase 4 and plays a sound once.
	            if (birthPhase >= 3 && birthPhase <= 6)
	            {
	                paint.setARGB(150, 0, 0, 0);
	                paint.setStyle(Paint.Style.FILL);
	                this.flashRect.set(0, BaseScreen.centerY - this.flashHeight, screenWidth, BaseScreen.centerY + this.flashHeight);
	                canvas.drawRect(this.flashRect, paint);
	                paint.setARGB(255, 0, 0, 0);
	                paint.setStyle(Paint.Style.STROKE);
	                this.flashHeight += 10;
	                if (this.flashHeight > 50)
	                {
	                    this.flashHeight = 50;
	                    if (birthPhase > 0 && birthPhase < 4)
	                    {
	                        birthPhase = 4;
	                        GameView.settings.playSound(com.fenribex.drawingwar.R.raw.readlygo);
	                    }
	                }
	            }
	            
	            // Phase 4 zooms the ready graphic from 0.5 to 1.0. Phase 5 grows the go graphic
	            // from 0.4 past 1.4, then resets its scale to 1.0.
	            if (birthPhase == 4)
	            {
	                canvas.save();
	                canvas.setDrawFilter(GameView.drawFilter);
	                canvas.scale(this.attackScale, this.attackScale, BaseScreen.centerX, BaseScreen.centerY);
	                this.attackEffect.drawAligned(canvas, paint, this.alertBitmap, BaseScreen.centerX, BaseScreen.centerY, 8);
	                canvas.restore();
	                this.attackScale += 0.1f;
	                if (this.attackScale > 1.0f)
	                {
	                    this.attackScale = 1.0f;
	                    if (birthPhase > 0 && birthPhase < 5)
	                    {
	                        birthPhase = 5;
	                    }
	                }
	            }
	            else if (birthPhase == 5)
	            {
	                canvas.save();
	                canvas.setDrawFilter(GameView.drawFilter);
	                canvas.scale(this.dropRatio, this.dropRatio, BaseScreen.centerX, BaseScreen.centerY);
	                this.dragFrame.drawAligned(canvas, paint, this.alertBitmap, BaseScreen.centerX, BaseScreen.centerY, 8);
	                canvas.restore();
	                this.dropRatio += 0.2f;
	                if (this.dropRatio > 1.4f)
	                {
	                    this.dropRatio = 1.0f;
	                    if (birthPhase > 0 && birthPhase < 6)
	                    {
	                        birthPhase = 6;
	                    }
	                }
	            }
	            else if (birthPhase == 6)
	            {
	                canvas.save();
	                canvas.setDrawFilter(GameView.drawFilter);
	                canvas.scale(this.dropRatio, this.dropRatio, BaseScreen.centerX, BaseScreen.centerY);
	                this.dragFrame.drawAligned(canvas, paint, this.alertBitmap, BaseScreen.centerX, BaseScreen.centerY, 8);
	                canvas.restore();
	                // In phase 6 the scale clamps to 1.1 at once, and coinCount holds the graphic
	                // for five more frames.
	                this.dropRatio -= 0.1f;
	                if (this.dropRatio < 1.1f)
	                {
	                    this.dropRatio = 1.1f;
	                    if (birthPhase > 0)
	                    {
	                        if (this.coinCount < 5)
	                        {
	                            ++this.coinCount;
	                        }
	                        else
	                        {
		                        if ((GameView.bonusTotal == 2) && GameView.firstRun)
		                        {
		                            Message msg = new Message();
		                            msg.what = 70;
		                            msg.getData().putInt("info", com.fenribex.drawingwar.R.string.qq_fist_weibo_info_lv13);
		                            msg.getData().putInt("toastType", 1);
		                            GameView.handler.sendMessage(msg);
		                        }
		                        // A tutorial follows only on levels listed in levelThresholds, and
		                        // only when that level is also the newest unlocked one. Otherwise
		                        // play starts immediately.
		                        this.nextRound = getLevelIndex();
		                        if (nextRound != -1 && GameStrings.levelThresholds[nextRound] == GameView.coinCount)
		                        {
		                            birthPhase = 7;
		                            // Tutorial 5 grants two free mercenary uses, and tutorial 6
		                            // fills the special gauge so its button can be shown.
		                            if (nextRound == 5)
		                            {
		                                this.bonusTimeFlag = 2;
		                            }
		                            else if (nextRound == 6)
		                            {
		                                this.bonusRageValue = 100;
		                            }
		                        }
		                        else
		                        {
		                            birthPhase = -1;
		                        }
		                        GameView.handler.sendEmptyMessage(10);
	                        }
	                    }
	                }
	            }
	            else if (birthPhase == 7)
	            {
	                drawFinishEffect(canvas, paint);
	            }
            }
            if (GameView.currentDate < GameView.expiryDate)
            {
                canvas.drawBitmap(this.hudBitmap, this.anchorX, this.anchorY, paint);
            }
        }
        // During the opening pan this overload blinks the skip graphic and scrolls the camera.
        this.drawEffects(canvas, paint);
    }
    
    // lays the tiles out side by side and draws only those on screen
    private void drawBgCol(Canvas canvas, Paint paint, int offsetX, int offsetY)
    {
        for (int i = 0; i < this.rightSlotOrigins.length; ++i)
        {
            if (i == 0)
            {
                // Every tile shares the bottom edge offsetY, and each starts at the previous
                // tile's right edge.
                this.rightSlotOrigins[i].offsetTo(offsetX, offsetY - this.rightSlotOrigins[i].height());
            }
            else
            {
                this.rightSlotOrigins[i].offsetTo(this.rightSlotOrigins[i - 1].right, offsetY - this.rightSlotOrigins[i].height());
            }
            if (this.rightSlotOrigins[i].right < 0 || this.rightSlotOrigins[i].left > screenWidth)
            {
                continue;
            }
            canvas.drawBitmap(this.backgroundBitmap, this.rightSlots[i], this.rightSlotOrigins[i], paint);
        }
    }
    
    private void damageTargets(Projectile projectile, Vector targets)
    {
        for (int i = 0; i < targets.size(); ++i)
        {
            Unit target = (Unit) targets.elementAt(i);
            if (target.animState.equals("Birth_") || target.immune)
            {
                continue;
            }
            // Defense here includes gear and skill bonuses through calcDefense.
            int adjustedAttack = projectile.damage - calcDefense(target);
            if (adjustedAttack <= 1)
            {
                adjustedAttack = 1;
            }
            else
            {
                adjustedAttack = getDamageStep(adjustedAttack);
            }
            if (target.unitType == 0)
            {
                switch (target.kind)
                {
                    case 3:
                    {
                        // Kind 3 shrinks damage by its Skill2 percent, then may dodge through its
                        // Skill3 roll.
                        if (target.buffLevel >= 0)
                        {
                            adjustedAttack -= calcBuffChance(target.buffRate, target.buffLevel, (float) target.level) * adjustedAttack / 100;
                        }
                        final int altChance = calcBuffChance(target.skill3Base, target.skill3Rate, (float) target.level);
                        if (GameView.random.nextInt(99) + 1 <= altChance)
                        {
                            adjustedAttack = -100;
                            break;
                        }
                        break;
                    }
                    case 4:
                    {
                        Log.e("DrawingWar", "isBuff=" + target.buffed);
                        Log.e("DrawingWar", "buffTime=" + target.buffTime);
                        // Kind 4 takes nothing while its buff is active.
                        if (target.buffed)
                        {
                            adjustedAttack = -100;
                            break;
                        }
                        break;
                    }
                    case 7:
                    {
                        // Kinds 7 and 9 may miss outright. Kind 8 may miss, or otherwise shrink
                        // the damage by its Skill2 percent.
                        final int dbfChance = calcBuffChance(target.skill1Base, target.debuffLevel, (float) target.level);
                        if (GameView.random.nextInt(99) + 1 <= dbfChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        break;
                    }
                    case 8:
                    {
                        final int dbfChance = calcBuffChance(target.skill1Base, target.debuffLevel, (float) target.level);
                        final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.level);
                        if (GameView.random.nextInt(99) + 1 <= dbfChance)
                        {
                            adjustedAttack = -200;
                        }
                        else if (target.buffLevel >= 0)
                        {
                            adjustedAttack -= adjustedAttack * bufChance / 100;
                        }
                        break;
                    }
                    case 9:
                    {
                        final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.level);
                        if (GameView.random.nextInt(99) + 1 <= bufChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        break;
                    }
                    case 10:
                    {
                        // Kind 10 takes zero damage, shown as a 0, while in Skill3_.
                        if (target.animState.equals("Skill3_"))
                        {
                            adjustedAttack = 0;
                            break;
                        }
                        break;
                    }
                    case 11:
                    {
                        // Kind 11 may be immune, but only after spending Skill2 and while its buff
                        // lasts.
                        if (target.buffLevel >= 0 && !target.skill2Ready && target.buffed)
                        {
                            final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.level);
                            if (GameView.random.nextInt(99) + 1 <= bufChance)
                            {
                                adjustedAttack = -100;
                            }
                        }
                        break;
                    }
                    case 12:
                        if (target.debuffLevel >= 0)
                        {
                            // Kind 12 reduces damage by its Skill1 percent. For example, 30 on 50
                            // damage leaves 35.
                            adjustedAttack -= calcBuffChance(target.skill1Base, target.debuffLevel, (float) target.level) * adjustedAttack / 100;
                            break;
                        }
                        break;
                }
            }
            // -100 and -200 are markers: the hit deals no damage
            if (adjustedAttack == -100 || adjustedAttack == -200)
            {
                GameView.settings.playSound(2130968585);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.bgSprite));
                continue;
            }
            target.hp -= adjustedAttack;
            if (target.unitType != 10 && target.unitType != 11)
            {
                if (target.hp <= 0)
                {
                    switch (target.kind)
                    {
                        case 4:
                        {
                            // A lethal hit on kind 4 with Skill3 still available leaves it at 1
                            // hp, immune, in Skill3_. This happens only once, because canSkill is
                            // cleared.
                            if (target.skill3Rate >= 0 && target.canSkill)
                            {
                                if (target.hp <= target.maxHp * 20 / 100)
                                {
                                    target.hp = 1;
                                    target.immune = true;
                                    target.canSkill = false;
                                    target.animState = "Skill3_";
                                    target.frame = 0;
                                    break;
                                }
                                break;
                            }
                            else
                            {
                                target.animState = "Die_";
                                target.frame = 0;
                                break;
                            }
                        }
                        case 7:
                        {
                            // Kind 7 may cheat death through a Skill3 roll. Its hp stays at or
                            // below zero while in that state.
                            final int altChance = calcBuffChance(target.skill3Base, target.skill3Rate, (float) target.level);
                            if (GameView.random.nextInt(99) + 1 <= altChance)
                            {
                                target.immune = true;
                                target.animState = "Skill3_";
                                target.frame = 0;
                                break;
                            }
                            target.animState = "Die_";
                            target.frame = 0;
                            break;
                        }
                        default:
                        {
                            target.animState = "Die_";
                            target.frame = 0;
                            break;
                        }
                    }
                }
                else
                {
                    switch (target.kind)
                    {
                        case 1:
                        {
                            // Kind 1 gains a one-time shield at half hp, equal to its Skill2
                            // percent of its attack.
                            if (target.buffLevel >= 0 && target.shield == 0 && target.hp <= target.maxHp >> 1)
                            {
                                final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.level);
                                target.shield = bufChance * target.attack / 100;
                                break;
                            }
                            break;
                        }
                        case 4:
                        {
                            if (target.skill3Rate >= 0 && target.canSkill && target.hp <= target.maxHp * 20 / 100)
                            {
                                target.immune = true;
                                target.canSkill = false;
                                target.animState = "Skill3_";
                                target.frame = 0;
                                break;
                            }
                            break;
                        }
                        case 9:
                        {
                            final int altChance = calcBuffChance(target.skill1Base, target.debuffLevel, (float) target.level);
                            if (GameView.random.nextInt(99) + 1 <= altChance)
                            {
                                // Kind 9 may reflect the same damage onto the shooter stored in
                                // projectile.owner.
                                projectile.owner.hp -= adjustedAttack;
                                this.bullets.addElement(createSprite(projectile.owner, adjustedAttack, 3, this.bgSprite));
                                break;
                            }
                            break;
                        }
                        case 12:
                        {
                            // Triggers once at 35% hp or less, because skill2Ready is cleared.
                            if (target.buffLevel >= 0 && target.skill2Ready && target.hp <= target.maxHp * 35 / 100)
                            {
                                target.immune = true;
                                target.skill2Ready = false;
                                target.animState = "Skill2_";
                                target.frame = 0;
                                playSkillSound(target);
                                break;
                            }
                            break;
                        }
                    }
                }
                GameView.settings.playSound(2130968585);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.bgSprite));
            }
            else
            {
                // Base hits only lower hp here. draw decides the loss once allyBase.hp reaches 0.
                GameView.settings.playSound(2130968586);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.allyEffect));
            }
        }
    }

    // updates scroll offsets and remembers the foremost living unit of type 0
    private void updateFrontUnit(Unit unit)
    {
        this.menuIndex = -((int) this.scrollOffset / 10);
        this.scrollY2 = -(int) this.scrollOffset;
        this.originX = -(int) this.scrollOffset;
        
        if (unit == null)
        {
            return;
        }
        
        // Sets screen x from level x. For example, posX 500 with scrollOffset 120 gives 380.
        unit.screenX = (int) (originX + unit.posX);
        // Only living allies of unitType 0 can become frontUnit. A dead front ally is replaced by
        // draw through findFrontUnit when it is removed.
        if (unit.unitType != 0 || unit.animState.equals("Die_"))
        {
            return;
        }
        
        if (frontUnit == null)
        {
            frontUnit = unit;
            return;
        }
        
        // frontUnit only changes when another ally is further right.
        if (frontUnit.posX < unit.posX)
        {
            frontUnit = unit;
        }
    }
    
    /**
     * Same resolution as applyDamage, but damage comes from the attacker's attack. The case 3
     * dodge and the case 9 reflect work only against heavy attackers (range 150 or more) or
     * attackers with kind 0, 5 or 9.
     */
    private void applyCounterDamage(Unit attacker, Vector targets)
    {
        for (int i = 0; i < targets.size(); ++i)
        {
            Unit target = (Unit) targets.elementAt(i);
            if (target.animState.equals("Birth_") || target.immune)
            {
                continue;
            }
            // Uses the plain attack value, so percent, gear and buff bonuses of the attacker do
            // not apply.
            int adjustedAttack = attacker.attack - calcDefense(target);
            if (adjustedAttack <= 1)
            {
                adjustedAttack = 1;
            }
            else
            {
                adjustedAttack = getDamageStep(adjustedAttack);
            }
            if (target.unitType == 0)
            {
                switch (target.kind)
                {
                    case 3:
                    {
                        if (target.buffLevel >= 0)
                        {
                            adjustedAttack -= calcBuffChance(target.buffRate, target.buffLevel, (float) target.level) * adjustedAttack / 100;
                        }
                        // The dodge needs a long-range attacker (range 150 or more) or one of
                        // kinds 0, 5 and 9.
                        if (attacker.range >= 150 || attacker.kind == 0 || attacker.kind == 9 || attacker.kind == 5)
                        {
                            final int altChance = calcBuffChance(target.skill3Base, target.skill3Rate, (float) target.level);
                            if (GameView.random.nextInt(99) + 1 <= altChance)
                            {
                                adjustedAttack = -100;
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    case 4:
                    {
                        if (target.buffed)
                        {
                            adjustedAttack = -100;
                        }
                        break;
                    }
                    case 7:
                    {
                        final int dbfChance = calcBuffChance(target.skill1Base, target.debuffLevel, (float) target.level);
                        if (GameView.random.nextInt(99) + 1 <= dbfChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        break;
                    }
                    case 8:
                    {
                        final int dbfChance = calcBuffChance(target.skill1Base, target.debuffLevel, (float) target.level);
                        final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.level);
                        if (GameView.random.nextInt(99) + 1 <= dbfChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        if (target.buffLevel >= 0)
                        {
                            adjustedAttack -= adjustedAttack * bufChance / 100;
                            break;
                        }
                        break;
                    }
                    case 9:
                    {
                        final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.level);
                        if (GameView.random.nextInt(99) + 1 <= bufChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        break;
                    }
                    case 10:
                    {
                        if (target.animState.equals("Skill3_"))
                        {
                            adjustedAttack = 0;
                            break;
                        }
                        break;
                    }
                    case 11:
                    {
                        if (target.buffLevel >= 0 && !target.skill2Ready && target.buffed)
                        {
                            final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.level);
                            if (GameView.random.nextInt(99) + 1 <= bufChance)
                            {
                                adjustedAttack = -100;
                            }
                        }
                        break;
                    }
                    case 12:
                    {
                        if (target.debuffLevel >= 0)
                        {
                            adjustedAttack -= calcBuffChance(target.skill1Base, target.debuffLevel, (float) target.level) * adjustedAttack / 100;
                            break;
                        }
                        break;
                    }
                }
            }
            // -100 and -200 are markers: the hit deals no damage
            if (adjustedAttack == -100 || adjustedAttack == -200)
            {
                GameView.settings.playSound(2130968585);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.bgSprite));
                continue;
            }

            target.hp -= adjustedAttack;
            if (target.unitType != 10 && target.unitType != 11)
            {
                if (target.hp <= 0)
                {
                    switch (target.kind)
                    {
                        case 4:
                        {
                            if (target.skill3Rate >= 0 && target.canSkill)
                            {
                                if (target.hp <= target.maxHp * 20 / 100)
                                {
                                    target.hp = 1;
                                    target.immune = true;
                                    target.canSkill = false;
                                    target.animState = "Skill3_";
                                    target.frame = 0;
                                    break;
                                }
                                break;
                            }
                            else
                            {
                                target.animState = "Die_";
                                target.frame = 0;
                                break;
                            }
                        }
                        case 7:
                        {
                            final int altChance = calcBuffChance(target.skill3Base, target.skill3Rate, (float) target.level);
                            if (GameView.random.nextInt(99) + 1 <= altChance)
                            {
                                target.immune = true;
                                target.animState = "Skill3_";
                                target.frame = 0;
                                break;
                            }
                            target.animState = "Die_";
                            target.frame = 0;
                            break;
                        }
                        default:
                        {
                            target.animState = "Die_";
                            target.frame = 0;
                            break;
                        }
                    }
                }
                else
                {
                    switch (target.kind)
                    {
                        case 1:
                        {
                            if (target.buffLevel >= 0 && target.shield == 0 && target.hp <= target.maxHp >> 1)
                            {
                                final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.level);
                                target.shield = bufChance * target.attack / 100;
                                break;
                            }
                            break;
                        }
                        case 4:
                        {
                            if (target.skill3Rate >= 0 && target.canSkill && target.hp <= target.maxHp * 20 / 100)
                            {
                                target.immune = true;
                                target.canSkill = false;
                                target.animState = "Skill3_";
                                target.frame = 0;
                                break;
                            }
                            break;
                        }
                        case 9:
                        {
                            // Short-range attackers that are not of kinds 0, 5 or 9 are never
                            // reflected.
                            if (attacker.range < 150 && attacker.kind != 0 && attacker.kind != 9 && attacker.kind != 5)
                            {
                                break;
                            }
                            final int altChance = calcBuffChance(target.skill1Base, target.debuffLevel, (float) target.level);
                            if (GameView.random.nextInt(99) + 1 <= altChance)
                            {
                                attacker.hp -= adjustedAttack;
                                this.bullets.addElement(createSprite(attacker, adjustedAttack, 3, this.bgSprite));
                                break;
                            }
                            break;
                        }
                        case 12:
                        {
                            if (target.buffLevel >= 0 && target.skill2Ready && target.hp <= target.maxHp * 35 / 100)
                            {
                                target.immune = true;
                                target.skill2Ready = false;
                                target.animState = "Skill2_";
                                target.frame = 0;
                                playSkillSound(target);
                                break;
                            }
                            break;
                        }
                    }
                }
                GameView.settings.playSound(2130968585);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.bgSprite));
            }
            else
            {
                GameView.settings.playSound(2130968586);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.allyEffect));
            }
        }
    }

    /**
     * Sorts units by ascending depth.
     *
     * @param vector Units to sort in place.
     */
    private static void sortByDepth(Vector vector) {
        int size = vector.size();
        // Bubble sort
        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < size - 1 - i; j++) {
                Unit first = (Unit) vector.elementAt(j);
                Unit second = (Unit) vector.elementAt(j + 1);
                // Units higher on screen come first, so lower units are drawn over them.
                if (first.posY > second.posY) {
                    vector.insertElementAt(second, j);
                    vector.remove(j + 1 + 1);
                }
            }
        }
    }

    /**
     * Keeps spawn points behind the enemy line. A touch right of any enemy is pulled back to the
     * leftmost enemy's screen x.
     */
    private int getStepOffset(int posX) {
        for (int i = 0; i < enemies.size(); i++) {
            Unit unit = (Unit) enemies.elementAt(i);
            // Returns the smallest of posX and every enemy's screenX. With no enemies, posX comes
            // back unchanged.
            if (posX > unit.screenX) {
                posX = unit.screenX;
            }
        }
        return posX;
    }

    /**
     * Plays the opening camera pan with a blinking alert and animates the boss meanwhile.
     *
     * @param canvas Canvas.
     * @param paint  Paint.
     */
    private void drawEffects(Canvas canvas, Paint paint) {
        if (birthPhase == 0 || birthPhase == 1) {
            // blinkTimer ticks on even frames, and the image shows while it is even, giving two
            // frames on and two frames off.
            if (GameView.frameCount % 2 == 0) {
                blinkTimer++;
            }

            if (blinkTimer % 2 == 0) {
                canvas.drawBitmap(alertBitmap, dirtyRectA, dirtyRectB, paint);
            }

            if (birthPhase == 0) {
                // Phase 0 scrolls 20 px per frame to the far end, and phase 1 scrolls back. For
                // example, mapWidth 1440 on a 480 px screen takes 48 frames each way.
                scrollBy(20.0F);

                // Exact equality works because scrollBy clamps the offset to exactly this value.
                if (scrollOffset == battleInfo.mapWidth - screenWidth) {
                    birthPhase = 1;
                }
            } else if (birthPhase == 1) {
                scrollOffset -= 20.0F;

                if (scrollOffset < 0.0F) {
                    scrollOffset = 0.0F;
                }

                resetShake();

                if (scrollOffset == 0.0F) {
                    birthPhase = 2;
                }
            }

            // In goal type 2 the boss keeps animating during the pan. Only the first boss found is
            // updated.
            if (battleInfo.goalType == 2) {
                Unit u;

                for (int i = 0; i < enemies.size(); i++) {
                    u = (Unit) enemies.elementAt(i);

                    if (u.unitType == 12) {
                        updateFrontUnit(u);

                        FrameSequence tile = (FrameSequence) u.animations.get(u.animState);

                        if (u.frame < tile.frameCount - 1) {
                            u.frame++;
                        } else {
                            u.frame = 0;
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Handles touch input for the current tutorial step.
     *
     * @param event Touch event.
     */
    private void drawGauge(TouchEvent event) {
        switch (nextRound) {
            case 0: {
                // Each tutorial step waits for its own gesture, pays that gesture's cost, and
                // spawns at full strength. It then starts play and queues the step's remaining
                // text lines. Other gestures are ignored.
                if (event.gestureName.equals("X")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.minX + (event.maxX - event.minX >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.downY,
                            GameView.upgradeIds[0],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    show(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 1: {
                if (event.gestureName.equals("S")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.minX + (event.maxX - event.minX >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.downY,
                            GameView.upgradeIds[nextRound],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    show(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 2: {
                if (event.gestureName.equals("Y")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.minX + (event.maxX - event.minX >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.downY,
                            GameView.upgradeIds[nextRound],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    show(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 3: {
                if (event.gestureName.equals("F")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.minX + (event.maxX - event.minX >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.downY,
                            GameView.upgradeIds[nextRound],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    show(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 4: {
                if (event.gestureName.equals("Z")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.minX + (event.maxX - event.minX >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.downY,
                            GameView.upgradeIds[nextRound],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    show(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 5: {
                // Tutorial 5 teaches the mercenary button with the usual press, drag and release
                // handling.
                if (event.down) {
                    if (UiHelper.isPointInRect(event.downX, event.downY,
                            guyongbingButton.frame.dstRect)) {
                        guyongbingButton.mirrored = true;
                    }

                    return;
                } else if (event.moving) {
                    if (!UiHelper.isPointInRect(event.moveX, event.moveY,
                            guyongbingButton.frame.dstRect)) {
                        guyongbingButton.mirrored = false;
                    } else {
                        guyongbingButton.mirrored = true;
                    }

                    return;
                } else if (event.up) {
                    if (guyongbingButton.mirrored) {
                        guyongbingButton.mirrored = false;

                        if (UiHelper.isPointInRect(event.upX, event.upY,
                                guyongbingButton.frame.dstRect)) {
                            if (bonusTimeFlag > 0) {
                                bonusTimeFlag--;
                                allies.addElement(
                                        spawnUnitAttack(-20, -1000,
                                                GameView.upgradeIds[0], "Go_", 0, 100));

                                if (GameView.coinCount >= GameStrings.levelThresholds[1]) {
                                    allies.addElement(
                                            spawnUnitAttack(-20, -1000,
                                                    GameView.upgradeIds[1], "Go_", 1, 100));
                                }

                                if (GameView.coinCount >= GameStrings.levelThresholds[2]) {
                                    allies.addElement(
                                            spawnUnitAttack(-20, -1000,
                                                    GameView.upgradeIds[2], "Go_", 2, 100));
                                }

                                if (GameView.coinCount >= GameStrings.levelThresholds[3]) {
                                    allies.addElement(
                                            spawnUnitAttack(-20, -1000,
                                                    GameView.upgradeIds[3], "Go_", 3, 100));
                                }

                                if (GameView.coinCount >= GameStrings.levelThresholds[4]) {
                                    allies.addElement(
                                            spawnUnitAttack(-20, -1000,
                                                    GameView.upgradeIds[4], "Go_", 4, 100));
                                }
                            }

                            birthPhase = -1;

                            String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                            for (int j = 0; j < texts.length; j++) {
                                texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                            }

                            show(true, texts);
                        }
                    }

                    event.consume();
                    return;
                } else {
                    return;
                }
            }

            case 6: {
                // Tutorial 6 teaches the special unit button, which accepts presses only while the
                // gauge is full.
                if (event.down) {
                    if (bonusRageValue == 100) {
                        if (UiHelper.isPointInRect(event.downX, event.downY,
                                goButton.frame.dstRect)) {
                            goButton.mirrored = true;
                        }
                    }

                    return;
                } else if (event.moving) {
                    if (bonusRageValue == 100) {
                        if (UiHelper.isPointInRect(event.moveX, event.moveY,
                                goButton.frame.dstRect)) {
                            goButton.mirrored = true;
                            return;
                        }
                    }

                    goButton.mirrored = false;
                    return;
                } else if (event.up) {
                    if (goButton.mirrored) {
                        goButton.mirrored = false;

                        if (UiHelper.isPointInRect(event.upX, event.upY,
                                goButton.frame.dstRect)) {
                            bonusRageValue = 0;
                            allies.addElement(spawnUnitAttack(0, 0,
                                    GameView.selectedSlot, "Go_", 5, 100));

                            birthPhase = -1;

                            String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                            for (int j = 0; j < texts.length; j++) {
                                texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                            }

                            show(true, texts);
                        }
                    }

                    break;
                } else {
                    return;
                }
            }

            default:
                return;
        }

        // Events from cases 0 to 4 and 6 are consumed here. Case 5 consumes its own release, and
        // ignored events stay unconsumed.
        event.consume();
    }

    /**
     * Updates unit movement/AI position every frame.
     *
     * @param unit The unit being updated.
     */
    private void updateTarget(Unit unit) {
        FrameSequence tile = (FrameSequence) unit.animations.get(unit.animState);

        switch (unit.kind) {
            case 4:
            case 13:
                // Kinds 4 and 13 walk only while canAdvance allows it.
                if (canAdvance(unit, allies)) {
                    unit.posX += unit.speed;

                    if (unit.posX > battleInfo.mapWidth - 120) {
                        unit.posX = battleInfo.mapWidth - 120;
                    }

                    updateFrontUnit(unit);

                    // The camera follows only the front unit, and only while it is within 30 of the
                    // right edge.
                    if (unit.screenX > screenWidth - 30) {
                        if (unit.equals(frontUnit)) {
                            scrollBy(unit.speed);
                        }
                    }
                }

                break;

            case 15:
                unit.posX += unit.speed;

                // Kind 15 walks to the very end of the map and dies there.
                if (unit.posX > battleInfo.mapWidth) {
                    unit.posX = battleInfo.mapWidth;
                    unit.animState = "Die_";
                    unit.frame = 0;
                }

                updateFrontUnit(unit);

                if (unit.screenX > screenWidth - 30) {
                    if (unit.equals(frontUnit)) {
                        scrollBy(unit.speed);
                    }
                }

                if (unit.animState.equals("Go_")) {
                    Vector targets = collectNearTargets(unit, enemyBase,
                            enemies, 10, true);
                    int currentHp;

                    for (int i = 0; i < targets.size(); i++) {
                        Unit target = (Unit) targets.elementAt(i);

                        currentHp = target.hp;

                        // Kind 15 trades hp with each enemy it touches. For example, 300 against
                        // 120 leaves the enemy at 0 and itself at 180. It stops at the first trade
                        // that leaves it at 0 or below.
                        if (currentHp > unit.hp) {
                            currentHp = unit.hp;
                        }

                        int damage = currentHp;
                        target.hp -= damage;
                        unit.hp -= damage;

                        if (target.unitType != 10 && target.unitType != 11) {
                            if (battleInfo.goalType == 2) {
                                if (target.unitType == 12) {
                                    bossHp2 = target.hp;
                                }
                            }

                            if (target.hp <= 0) {
                                bossKillCount++;
                                target.animState = "Die_";
                                target.frame = 0;
                            }

                            // An amount of -1 draws only the hit effect, with no number.
                            bullets.addElement(createSprite(target, -1, 3, bgSprite));
                        } else {
                            if (battleInfo.goalType == 4) {
                                if (target.unitType == 11) {
                                    bossHp2 = target.hp;
                                }
                            }

                            bullets.addElement(createSprite(target, -1, 3, allyEffect));
                        }

                        if (unit.hp <= 0) {
                            unit.animState = "Die_";
                            unit.frame = 0;
                            break;
                        }
                    }
                }

                break;

            default:
                // Other allies walk right, held 120 px short of the map end.
                unit.posX += unit.speed;

                if (unit.posX > battleInfo.mapWidth - 120) {
                    unit.posX = battleInfo.mapWidth - 120;
                }

                updateFrontUnit(unit);

                if (unit.screenX > screenWidth - 30) {
                    if (unit.equals(frontUnit)) {
                        scrollBy(unit.speed);
                    }
                }

                break;
        }

        if (unit.frame < tile.frameCount - 1) {
            unit.frame++;
        } else {
            unit.frame = 0;
        }

        // After moving, the ally may switch to an attack or a skill.
        updateAi(unit, null, "Go_");
    }

    /**
     * Returns the x position to draw a unit at; kinds 3, 8 and 12 are shifted by 15.
     *
     * @param unit The unit.
     * @return Draw x position.
     */
    private static float getDrawOffset(Unit unit) {
        if (unit.kind != 3 && unit.kind != 8 && unit.kind != 12) {
            return unit.posX;
        } else {
            return unit.posX + 15.0F;
        }
    }

    /**
     * Formats seconds as m:ss.
     *
     * @param level Duration in seconds.
     * @return Formatted time string.
     */
    private static String formatLevel(int level) {
        // For example, 125 seconds gives 2:05, and 59 gives 0:59.
        int minutes = level / 60;
        int seconds = level % 60;
        StringBuffer buffer = new StringBuffer();
        buffer.append(minutes);
        buffer.append(":");

        if (seconds < 10) {
            buffer.append(0);
            buffer.append(seconds);
        } else {
            buffer.append(seconds);
        }

        return buffer.toString();
    }

    /**
     * Switches to mode 2 once a tutorial placement has been made.
     */
    public static void finishStage() {
        if (birthPhase == -1) {
            // The switch happens only when resultState is 0.
            if (resultState == 0) {
                // Opens the pause panel fully at once, without the slide.
                bottomY = screenHeight - pausePanelDst.height();
                mode = 2;
                GameView.handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Draws hit effects and floating damage, immunity and miss texts.
     *
     * @param canvas Canvas.
     * @param paint  Paint.
     */
    private void drawDamageNumbers(Canvas canvas, Paint paint) {
        for (int i = 0; i < bullets.size(); i++) {
            SpriteInfo info = (SpriteInfo) bullets.elementAt(i);

            if (info.effect != null) {
                int anchorX = ((SpriteFrame) info.effect.frames.elementAt(0)).getAnchorX(8);
                int anchorY = ((SpriteFrame) info.effect.frames.elementAt(0)).getAnchorY(8);
                info.effect.drawFrame(canvas, paint, info.image, info.effectX,
                        info.effectY, anchorX, anchorY, info.effectFrame);

                // Once the effect has shown its last frame, the entry is
                // removed.
                if (info.effectFrame < info.effect.frameCount - 1) {
                    info.effectFrame++;
                } else {
                    bullets.remove(info);
                    // Stepping i back keeps the next entry from being skipped after a removal. The
                    // removed entry's text is still drawn this frame.
                    i--;
                }
            }

            // Floating text: a positive amount is a damage number, -100 shows immunity and
            // -200 shows miss. Each rises 2 px per frame for 5 frames, counted in riseStep.
            if (info.amount > 0) {
                // Numbers rise 2 px per frame for five frames, then stay hidden until the effect
                // ends.
                if (info.riseStep < 5) {
                    info.riseStep++;
                    info.textY -= 2;
                    drawNumber(canvas, paint, info.textX, info.textY, info.amount,
                            info.digitStyle, 7);
                }
            } else if (info.amount == -100) {
                if (info.riseStep < 5) {
                    info.riseStep++;
                    info.textY -= 2;

                    String immunityText = GameView.activity.getString(R.string.immunity);
                    int textWidth = (int) paint.measureText(immunityText);
                    paint.setColor(-16265743);
                    paint.setTextSize(16F);
                    canvas.drawText(immunityText, info.textX - (textWidth >> 1), info.textY, paint);
                }
            } else if (info.amount == -200) {
                if (info.riseStep < 5) {
                    info.riseStep++;
                    info.textY -= 2;

                    String missText = GameView.activity.getString(R.string.miss);
                    int textWidth = (int) paint.measureText(missText);
                    paint.setColor(-65536);
                    paint.setTextSize(16F);
                    canvas.drawText(missText, info.textX - (textWidth >> 1), info.textY, paint);
                }
            }
        }
    }

    /**
     * Handles a release on one of the three pressed link buttons.
     *
     * @param event Touch event.
     */
    private void drawRage(TouchEvent event) {
        if (dragTop) {
            GameView.settings.playSound(R.raw.ui_meun_click);
            dragTop = false;

            // Only a release while pressed acts. The press position must be inside the same
            // button.
            if (UiHelper.isPointInRect(event.downX, event.downY, flagADest)) {
                WebNetManager.getInstance();
                WebNetManager.startWeb(GameView.activity, 1);
            }
        } else if (dragMid) {
            GameView.settings.playSound(R.raw.ui_meun_click);
            dragMid = false;

            if (UiHelper.isPointInRect(event.downX, event.downY, flagCDest)) {
                WebNetManager.getInstance();
                WebNetManager.startWeb(GameView.activity, 2);
            }
        } else if (dragBottom) {
            GameView.settings.playSound(R.raw.ui_meun_click);
            dragBottom = false;

            if (UiHelper.isPointInRect(event.downX, event.downY, bottomRect)) {
                WebNetManager.getInstance();
                WebNetManager.startWeb(GameView.activity, 3);
            }
        }
    }

    /**
     * Calculates points earned based on stage number (each tier scores differently).
     *
     * @param stage Stage number.
     * @return Total points.
     */
    private static int calcPoints(int stage) {
        // Points grow by 1 per level up to 10, 2 per level from 11 to 20, and 3 per level beyond.
        // For example, 5 gives 5, 15 gives 20, and 25 gives 45.
        int remaining = stage;
        int tier3 = 0;
        int tier2 = 10;

        if (remaining > 20) {
            tier3 = remaining - 20;
            remaining = 10;
        } else if (remaining > 10) {
            tier2 = remaining - 10;
            remaining = 10;
        } else {
            tier2 = 0;
        }
        return tier3 * 3 + (tier2 * 2 + remaining);
    }

    /**
     * Calculates a unit's current attack value from base, gear and skill.
     *
     * @param unit The unit to evaluate.
     * @return Total attack power.
     */
    private static int calcAttack(Unit unit) {
        // For example, attack 60 with 20 from gear and 0 from buffs at 50 percent gives 40.
        return (unit.attack + unit.gearAttack + unit.attackBonus)
                * unit.percent / 100;
    }

    /**
     * Draws the hint for the current tutorial step: the gesture shape with a moving
     * marker, or a blinking marker on a button, followed by the step text.
     */
    private void drawFinishEffect(Canvas canvas, Paint paint) {
        String animName;
        Path path = new Path();
        RectF arcBounds = new RectF();

        switch (nextRound) {
            case 0:
                path.rewind();
                // A straight line from the first to the last point.
                path.moveTo(spawnLine[0][0], spawnLine[0][1]);
                path.lineTo(spawnLine[10][0], spawnLine[10][1]);
                drawOutline(canvas, path);
                progressBarFrame.draw(canvas, paint, alertBitmap,
                        spawnLine[frameIndex][0], spawnLine[frameIndex][1],
                        9, 7);

                if (frameIndex < spawnLine.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 1:
                path.rewind();
                // Triangle through corner points 0, 8 and 16.
                path.moveTo(diagonalPathPoints[0][0], diagonalPathPoints[0][1]);
                path.lineTo(diagonalPathPoints[8][0], diagonalPathPoints[8][1]);
                path.lineTo(diagonalPathPoints[16][0], diagonalPathPoints[16][1]);
                path.lineTo(diagonalPathPoints[0][0], diagonalPathPoints[0][1]);
                drawOutline(canvas, path);
                progressBarFrame.draw(canvas, paint, alertBitmap,
                        diagonalPathPoints[frameIndex][0], diagonalPathPoints[frameIndex][1], 9, 7);

                if (frameIndex < diagonalPathPoints.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 2:
                arcBounds.set(spawnLeft, spawnTop, spawnRight, spawnBottom);

                int strokeStep = 2;
                int strokeWidth = (arcColors.length - 1) * strokeStep + 1;

                // The circle is drawn in the same five layered strokes as drawOutline.
                for (int i = 0; i < arcColors.length; i++) {
                    paint.setColor(arcColors[i]);
                    paint.setStrokeWidth(strokeWidth - i * strokeStep);
                    canvas.drawArc(arcBounds, 0.0F, 360.0F, false, paint);
                }

                progressBarFrame.draw(canvas, paint, alertBitmap,
                        circlePath[frameIndex][0], circlePath[frameIndex][1], 9, 7);

                if (frameIndex < circlePath.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 3:
                path.rewind();
                // Closed square through points 0, 8, 16 and 24.
                path.moveTo(quadPath[0][0], quadPath[0][1]);
                path.lineTo(quadPath[8][0], quadPath[8][1]);
                path.lineTo(quadPath[16][0], quadPath[16][1]);
                path.lineTo(quadPath[24][0], quadPath[24][1]);
                path.lineTo(quadPath[0][0], quadPath[0][1]);
                drawOutline(canvas, path);
                progressBarFrame.draw(canvas, paint, alertBitmap,
                        quadPath[frameIndex][0], quadPath[frameIndex][1], 9, 7);

                if (frameIndex < quadPath.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 4:
                path.rewind();
                // Z shape through points 0, 8, 16 and 24, left open.
                path.moveTo(diamondPath[0][0], diamondPath[0][1]);
                path.lineTo(diamondPath[8][0], diamondPath[8][1]);
                path.lineTo(diamondPath[16][0], diamondPath[16][1]);
                path.lineTo(diamondPath[24][0], diamondPath[24][1]);
                drawOutline(canvas, path);
                progressBarFrame.draw(canvas, paint, alertBitmap,
                        diamondPath[frameIndex][0], diamondPath[frameIndex][1], 9, 7);

                if (frameIndex < diamondPath.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 5:
                // Button hints blink: the hand is hidden on every fourth frame.
                if (GameView.frameCount % 4 != 0) {
                    progressBarFrame.draw(canvas, paint, alertBitmap,
                            guyongbingButton.frame.dstRect.centerX(),
                            guyongbingButton.frame.dstRect.centerY(), 9, 7);
                }

                break;

            case 6:
                if (GameView.frameCount % 4 != 0) {
                    progressBarFrame.draw(canvas, paint, alertBitmap,
                            selectionFrames[0].dstRect.centerX(),
                            selectionFrames[0].dstRect.centerY(), 9, 7);
                }

                break;
        }

        // Element 0 of a tutorial text list is the hint caption. The rest are shown after the step
        // is done.
        animName = GameStrings.tutorialTexts[nextRound][0];

        if (nextRound == 5) {
            // The mercenary hint is raised 50 px so it does not cover the button row.
            drawOverlayBar(canvas, paint, screenHeight - 80 - 50, animName);
        } else {
            drawOverlayBar(canvas, paint, screenHeight - 80, animName);
        }
    }

    /**
     * Damage randomization: applies up to +/-10% random variance.
     *
     * @param damage Raw damage.
     * @return Randomized damage.
     */
    private static int getDamageStep(int damage) {
        // The spread is about 10 percent either side. For example, 57 gives a variance of 5, so 53
        // to 61. Values below 10 get a variance of 1 and so no spread at all.
        int variance = damage * 10 / 100;

        if (variance <= 0) {
            variance = 1;
        }

        int offset = GameView.random.nextInt() % variance;
        return damage + offset;
    }

    /**
     * Calculates a unit's defense value.
     *
     * @param unit The unit to evaluate.
     * @return Total defense value.
     */
    private static int calcDefense(Unit unit) {
        // Mirrors calcAttack. Gear and skill defense are added before the percent scaling.
        return (unit.defense + unit.gearDefense + unit.defenseBonus)
                * unit.percent / 100;
    }

    /**
     * Returns the current total attack power of a unit.
     * Units of kind 2 get a bonus derived from the first ally of kind 0.
     *
     * @param unit The unit.
     * @return Total attack power.
     */
    private int getAttackPower(Unit unit) {
        if (unit.kind == 2) {
            Unit buffer = null;
            boolean found = false;

            for (int i = 0; i < allies.size(); i++) {
                buffer = (Unit) allies.elementAt(i);

                if (buffer.kind == 0) {
                    found = true;
                    break;
                }
            }

            if (found && buffer != null && buffer.buffLevel >= 0) {
                float buffFactor = buffer.level;
                int tileChance = calcBuffChance(buffer.buffRate, buffer.buffLevel, buffFactor);

                // tileChance is a percentage of the base unit.range. For example, 40 attack at 25
                // gives 10.
                unit.buffAttack = unit.range * tileChance / 100;
            } else {
                unit.buffAttack = 0;
            }
        }

        // The effective reach is the base range plus the kind-2 bonus and the passive rageAttack.
        // Target searches use it as a distance.
        return unit.range + unit.buffAttack + unit.rageAttack;
    }

    private void resetState() {
        // Resets all battle state for a fresh start or a restart from the pause or result panels.
        GameView.handler.sendEmptyMessage(11);
        isLoaded = false;
        canSpawn = true;
        hoverSlot = -1;

        if (battleInfo.goalType == 3) {
            firstWave = false;
        } else {
            firstWave = true;
        }

        // Sets play running, hides the pause panel and starts the intro pan at phase 0.
        mode = -2;
        bottomY = screenHeight;
        resultState = 0;
        resultPanelX = centerX;
        // The result panel starts one screen above its final position.
        resultPanelY = -screenHeight;

        rightLimit = centerX;
        leftLimit = -300;

        foeCursor = 0;
        foeCount = 0;
        damageDealt = 0;
        bonusPoints = 0;
        reward = 0;
        damageBonus = 0;
        deathCount2 = 0;
        bossKillCount = 0;

        scrollOffset = 0;
        frontUnit = null;

        eventTimer = 0;
        birthPhase = 0;

        flashHeight = 0;
        attackScale = 0.5f;
        dropRatio = 0.4f;

        coinCount = 0;

        deathCount = 0;
        bonusTimeFlag = 0;

        paused = false;

        blinkTimer = 0;

        hitCount = 0;
        bannerScale = 1.0f;
        bannerFrames = 0;

        // bossHp2 starts as the goal value: kills needed (goal 0), seconds (goal 1) or target x
        // (goal 3). Goals 2 and 4 fill it from the boss or the base below.
        if (battleInfo.goalType == 0 || battleInfo.goalType == 1 || battleInfo.goalType == 3) {
            bossHp2 = battleInfo.goalValue;
        }

        // The banner is re-centred because the last intro moved and shrank it.
        SpriteFrame renw_da = (SpriteFrame) cacheA.get("game_renwu_da");
        bannerRect.set(centerX - (renw_da.width >> 1), centerY - (renw_da.height >> 1),
                centerX - (renw_da.width >> 1) + renw_da.width, centerY
                        - (renw_da.height >> 1) + renw_da.height);
        SpriteFrame renw_da_kill_01 = (SpriteFrame) cacheA
                .get("game_renwu_da_kill_01");
        bannerDstRects[0].set(bannerRect.left + renw_da_kill_01.regX - 22,
                bannerRect.top + renw_da_kill_01.regY - 7, bannerRect.left
                        + renw_da_kill_01.regX - 22
                        + renw_da_kill_01.width, bannerRect.top
                        + renw_da_kill_01.regY - 7 + renw_da_kill_01.height);

        SpriteFrame renw_da_time_01 = (SpriteFrame) cacheA
                .get("game_renwu_da_time_01");
        bannerDstRects[1].set(bannerRect.left + renw_da_time_01.regX - 22,
                bannerRect.top + renw_da_time_01.regY - 7,
                bannerRect.left + renw_da_time_01.regX - 22
                        + renw_da_time_01.width, bannerRect.top
                        + renw_da_time_01.regY - 7 + renw_da_time_01.height);

        SpriteFrame renw_da_boss_01 = (SpriteFrame) cacheA
                .get("game_renwu_da_boss_01");
        bannerDstRects[2].set(bannerRect.left + renw_da_boss_01.regX - 22,
                bannerRect.top + renw_da_boss_01.regY - 7, bannerRect.left
                        + renw_da_boss_01.regX - 22
                        + renw_da_boss_01.width, bannerRect.top
                        + renw_da_boss_01.regY - 7 + renw_da_boss_01.height);

        SpriteFrame renw_da_daoda_01 = (SpriteFrame) cacheA
                .get("game_renwu_da_daoda_01");
        bannerDstRects[3].set(bannerRect.left + renw_da_daoda_01.regX - 22,
                bannerRect.top + renw_da_daoda_01.regY - 7, bannerRect.left
                        + renw_da_daoda_01.regX - 22
                        + renw_da_daoda_01.width, bannerRect.top
                        + renw_da_daoda_01.regY - 7 + renw_da_daoda_01.height);

        SpriteFrame renw_da_gongxian_02 = (SpriteFrame) cacheA
                .get("game_renwu_da_gongxian_02");
        bannerDstRects[4].set(bannerRect.left + renw_da_gongxian_02.regX - 22,
                bannerRect.top + renw_da_gongxian_02.regY - 7, bannerRect.left
                        + renw_da_gongxian_02.regX - 22
                        + renw_da_gongxian_02.width, bannerRect.top
                        + renw_da_gongxian_02.regY - 7 + renw_da_gongxian_02.height);

        allies.removeAllElements();
        enemies.removeAllElements();
        bullets.removeAllElements();
        coinVector.removeAllElements();
        attackEffects.removeAllElements();

        // Towers go back to idle on restart.
        if (GameView.hoverSlot != -1) {
            effectA.animState = "Go_";
            effectA.frame = 0;
            effectB.animState = "Go_";
            effectB.frame = 0;
        }

        achievements[0].mirrored = false;
        achievements[1].mirrored = false;
        achievements[2].mirrored = false;

        achievements[0].visible = false;
        achievements[1].visible = false;
        achievements[2].visible = false;

        // The result panel first shows the caption of the first star.
        activeFrame = achievements[0].starKind;

        if (allyBase == null) {
            allyBase = new Unit();
        }
        // The ally base uses the player's selected level of forceLevelValues for both hp and
        // attack.
        allyBase.maxHp = GameData.forceLevelValues[2][GameView.selectedIds[2]];
        allyBase.hp = allyBase.maxHp;
        allyBase.boxLeft = -90;
        allyBase.boxTop = -150;
        allyBase.hitOffsetX = -90;
        allyBase.attack = GameData.forceLevelValues[1][GameView.selectedIds[2]];
        allyBase.unitType = 10;
        allyBase.frame = 0;
        allyBase.posX = 150.0f;
        allyBase.posY = backgroundBottomRect.top + 15;
        allyBase.restY = backgroundBottomRect.top + 15;

        if (battleInfo.goalType != 0 && battleInfo.goalType != 4) {
            enemyBase = null;
        } else {
            if (enemyBase == null) {
                enemyBase = new Unit();
            }
            // The enemy base's hp grows with level. For example, level 200 gives 63000.
            enemyBase.maxHp = level * 300 + 3000;
            enemyBase.hp = enemyBase.maxHp;
            enemyBase.boxLeft = 160;
            enemyBase.boxTop = -163;
            enemyBase.hitOffsetX = -100;
            enemyBase.unitType = 11;
            enemyBase.frame = 0;
            enemyBase.posX = battleInfo.mapWidth - 260;
            enemyBase.posY = backgroundBottomRect.top + 20;
            enemyBase.restY = backgroundBottomRect.top + 20;

            if (battleInfo.goalType == 4) {
                bossHp2 = enemyBase.hp;
                bossHp = enemyBase.maxHp;
            }
        }

        // The battle starts with the resource bar full.
        dragStartY = GameData.forceLevelValues[0][GameView.selectedIds[0]];
        dragStartX = dragStartY;

        skillsEnabled = true;
        activeFlags[0] = false;
        activeFlags[1] = false;
        activeFlags[2] = false;
        attackCount = 0;
        bonusRageValue = 0;

        GameView.settings.playSound(R.raw.game_start);

        foeCount3 = 0;

        // Goal type 2 places the boss right away, a quarter screen into the last screen.
        if (battleInfo.goalType == 2) {
            hasExtraRole = true;
            if (hasExtraRole) {
                hasExtraRole = false;
                Unit xiaobai = spawnUnit(slotIds[4], "Go_", 4);

                xiaobai.unitType = 12;
                xiaobai.maxHp *= 2;
                xiaobai.hp = xiaobai.maxHp;
                // It sits a quarter screen left of the last screen's left edge. For example,
                // mapWidth 2000, screenWidth 800 and centerX 400 give 2000 - 800 + 200 = 1400.
                xiaobai.posX = battleInfo.mapWidth - screenWidth + (centerX >> 1);
                xiaobai.activated = false;
                updateFrontUnit(xiaobai);
                enemies.addElement(xiaobai);

                if (battleInfo.goalType == 2) {
                    // The goal bar tracks this boss, doubled in hp.
                    bossHp2 = xiaobai.hp;
                    bossHp = xiaobai.maxHp;
                }
            }
        }

        frozen = 0;
    }

    // Adds rage for the given index, capped at 100, while not frozen.
    private void addRage(int time) {
        if (frozen == 0) {
            // The index must be within rageGains. For example, 95 plus a gain of 10 is capped to
            // 100.
            bonusRageValue += rageGains[time];

            // For example, 95 plus 10 stays at 100.
            if (bonusRageValue > 100) {
                bonusRageValue = 100;
            }
        }
    }

    private void loadResources() {
        // Loads the two frame maps, the ally role maps and the enemy monster maps that later steps
        // of start() read.
        cacheA = UiHelper.loadXmlMap("xml/mapui.xml");
        cache = UiHelper.loadXmlMap("xml/home.xml");

        if (GameView.hoverSlot != -1) {
            baseTemplates = UiHelper.loadXmlMap(towerXmlPaths[GameView.hoverSlot]);
        }

        activeFoes = new ArrayList();
        // Role maps are added in slot order and empty slots add nothing, so later maps move down
        // one place. Slot 5 always adds an entry, null when no special unit is chosen. Slot 6
        // exists only when upgradeIds[3] is 13.
        for (int i = 0; i < 7; i++) {

            if (i == 6) {
                if (GameView.upgradeIds[3] == 13) {
                    activeFoes.add(UiHelper.loadXmlMap(roleFiles[10]));
                }
            } else if (i == 5) {
                if (GameView.selectedSlot != -1) {
                    activeFoes.add(UiHelper
                            .loadXmlMap(roleFiles[GameView.selectedSlot]));
                } else {
                    activeFoes.add(null);
                }
            } else if (GameView.upgradeIds[i] != -1) {
                activeFoes.add(UiHelper
                        .loadXmlMap(roleFiles[GameView.upgradeIds[i]]));
            }
        }

        System.out.println("xmlFrameRole.size() = " + activeFoes.size());

        int heroID = battleInfo.unitType1;
        int mageID = battleInfo.unitType2;
        int guardianID = battleInfo.unitType3;
        int tankID = battleInfo.unitType4;
        int warriorID = battleInfo.unitType5;

        hasExtraRole = false;
        activeSlot = 0;

        if (heroID != -1) {
            activeSlot = 1;
        }

        if (mageID != -1) {
            activeSlot = 2;
        }

        if (guardianID != -1) {
            activeSlot = 3;
        }

        if (tankID != -1) {
            activeSlot = 4;
        }

        if (warriorID != -1) {
            hasExtraRole = true;
        }

        // Enemy slots come from the stage: four wave slots and the boss in slot 4.
        slotIds = new int[5];
        slotIds[0] = heroID;
        slotIds[1] = mageID;
        slotIds[2] = guardianID;
        slotIds[3] = tankID;
        slotIds[4] = warriorID;

        activeTowers = new ArrayList();

        // Monster maps are added only for non-empty slots, in slot order.
        for (int i = 0; i < slotIds.length; i++) {
            if (slotIds[i] != -1) {
                activeTowers.add(UiHelper.loadXmlMap(foeXmlPaths[slotIds[i]]));
            }
        }
    }

    // Plays the sound that belongs to the unit's current attack or skill action.
    private static void playSkillSound(Unit pose) {
        // Each animation state has its own sound field, so the four skill states map onto the four
        // fields in order.
        if (pose.animState.equals("Attack_")) {
            GameView.settings.playSound(pose.soundAttack);
        } else if (pose.animState.equals("Skill1_")) {
            GameView.settings.playSound(pose.soundHit);
        } else if (pose.animState.equals("Skill2_")) {
            GameView.settings.playSound(pose.soundSkill);
        } else if (pose.animState.equals("Skill3_")) {
            GameView.settings.playSound(pose.soundDeath);
        }
    }

    private void layoutRects() { // set Rect coordinates
        rightWidth = 0;
        columnCount = 0;
        // Sky source rect from StageRegistry row 0, columns 4 to 7 as x, y, width and height.
        headRect = new Rect(
                StageRegistry.forcesByGroup[battleInfo.scene][0][4],
                StageRegistry.forcesByGroup[battleInfo.scene][0][5],
                StageRegistry.forcesByGroup[battleInfo.scene][0][4]
                        + StageRegistry.forcesByGroup[battleInfo.scene][0][6],
                StageRegistry.forcesByGroup[battleInfo.scene][0][5]
                        + StageRegistry.forcesByGroup[battleInfo.scene][0][7]);

        screenRect = new Rect(0, 0, screenWidth, screenHeight);

        speedRect = new Rect(
                StageRegistry.forcesByGroup[battleInfo.scene][1][4],
                StageRegistry.forcesByGroup[battleInfo.scene][1][5],
                StageRegistry.forcesByGroup[battleInfo.scene][1][4]
                        + StageRegistry.forcesByGroup[battleInfo.scene][1][6],
                StageRegistry.forcesByGroup[battleInfo.scene][1][5]
                        + StageRegistry.forcesByGroup[battleInfo.scene][1][7]);

        // The ground strip is as wide and tall as its source and starts at row 1's y, column 1.
        helpRect = new Rect(0, StageRegistry.forcesByGroup[battleInfo.scene][1][1],
                speedRect.width(), StageRegistry.forcesByGroup[battleInfo.scene][1][1]
                + speedRect.height());

        // Scene 3 uses one row of five tiles. Other scenes use four left tiles (rows 2 to 5) and
        // four right tiles (rows 6 to 9).
        if (battleInfo.scene == 3) {
            // stage 3 has five right-hand slots and no left-hand ones
            leftSlots = null;
            dstRects = null;
            rightSlots = new Rect[5];
            for (int i = 0; i < rightSlots.length; i++) {
                rightSlots[i] = new Rect(
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][4],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][5],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][4]
                                + StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][6],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][5]
                                + StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][7]);
            }

            rightSlotOrigins = new Rect[5];
            for (int i = 0; i < rightSlotOrigins.length; i++) {
                rightSlotOrigins[i] = new Rect(rightSlots[i]);
                rightWidth += rightSlotOrigins[i].width();
            }
        } else {
            leftSlots = new Rect[4];
            for (int i = 0; i < leftSlots.length; i++) {
                leftSlots[i] = new Rect(
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][4],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][5],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][4]
                                + StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][6],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][5]
                                + StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 2][7]);
            }

            dstRects = new Rect[4];
            for (int i = 0; i < dstRects.length; i++) {
                dstRects[i] = new Rect(leftSlots[i]);
                // columnCount and rightWidth are the full widths of each tile set. draw steps by
                // them to repeat the sets.
                columnCount += dstRects[i].width();
            }

            rightSlots = new Rect[4];
            for (int i = 0; i < rightSlots.length; i++) {
                rightSlots[i] = new Rect(
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 6][4],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 6][5],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 6][4]
                                + StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 6][6],
                        StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 6][5]
                                + StageRegistry.forcesByGroup[battleInfo.scene][i
                                + 6][7]);
            }

            rightSlotOrigins = new Rect[4];
            for (int i = 0; i < rightSlotOrigins.length; i++) {
                rightSlotOrigins[i] = new Rect(rightSlots[i]);
                rightWidth += rightSlotOrigins[i].width();
            }
        }
    }

    /** Looks up the battle sprites in the frame map and lays out the HUD rectangles. */
    private void initSprites() {
        SpriteFrame skipFrame = (SpriteFrame)this.cacheA.get("game_skip");
        // Source of the skip image. dirtyRectB places it at the horizontal centre.
        this.dirtyRectA = new Rect(skipFrame.x, skipFrame.y, skipFrame.x + skipFrame.width, skipFrame.y + skipFrame.height);
        // This has the same size as the skip frame, centred horizontally at y = 200. Example:
        // width 120 and centerX 400 give left 340 and right 460.
        this.dirtyRectB = new Rect(centerX - (this.dirtyRectA.width() >> 1), 200, centerX - (this.dirtyRectA.width() >> 1) + this.dirtyRectA.width(), 200 + this.dirtyRectA.height());
        SpriteFrame bg02Frame = (SpriteFrame)this.cacheA.get("game_background_02");
        this.backgroundRect02 = new Rect(bg02Frame.x, bg02Frame.y, bg02Frame.x + bg02Frame.width, bg02Frame.y + bg02Frame.height);
        this.backgroundTopRect = new Rect(0, 0, screenWidth, this.backgroundRect02.height());
        SpriteFrame bg03Frame = (SpriteFrame)this.cacheA.get("game_background_03");
        this.backgroundRect03 = new Rect(bg03Frame.x, bg03Frame.y, bg03Frame.x + bg03Frame.width, bg03Frame.y + bg03Frame.height);
        // The ground band ends 50 px above the screen bottom, leaving room for the minimap strip.
        this.backgroundBottomRect = new Rect(0, screenHeight - 50 - this.backgroundRect03.height(), screenWidth, screenHeight - 50);
        this.tiaoziTop = this.backgroundBottomRect.top + 30;
        this.tiaoziBottomTop = this.backgroundBottomRect.top;
        this.leftPanels = new SpriteFrame[4];

        int panelIndex;
        for(panelIndex = 0; panelIndex < this.leftPanels.length; ++panelIndex) {
            this.leftPanels[panelIndex] = (SpriteFrame)this.cacheA.get("game_tiaozi_background_0" + (panelIndex + 1));
        }

        this.frameIcon = (SpriteFrame)this.cacheA.get("score_lan");
        // The number of unlocked path shapes grows with the player's progress.
        if(GameView.coinCount >= GameStrings.levelThresholds[4]) {
            this.pathFrames = new SpriteFrame[5][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
            this.pathFrames[1][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_01");
            this.pathFrames[1][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_02");
            this.pathFrames[2][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_01");
            this.pathFrames[2][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_02");
            this.pathFrames[3][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_fang_01");
            this.pathFrames[3][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_fang_02");
            this.pathFrames[4][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_z_01");
            this.pathFrames[4][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_z_02");
        } else if(GameView.coinCount >= GameStrings.levelThresholds[3]) {
            this.pathFrames = new SpriteFrame[4][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
            this.pathFrames[1][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_01");
            this.pathFrames[1][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_02");
            this.pathFrames[2][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_01");
            this.pathFrames[2][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_02");
            this.pathFrames[3][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_fang_01");
            this.pathFrames[3][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_fang_02");
        } else if(GameView.coinCount >= GameStrings.levelThresholds[2]) {
            this.pathFrames = new SpriteFrame[3][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
            this.pathFrames[1][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_01");
            this.pathFrames[1][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_02");
            this.pathFrames[2][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_01");
            this.pathFrames[2][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_02");
        } else if(GameView.coinCount >= GameStrings.levelThresholds[1]) {
            this.pathFrames = new SpriteFrame[2][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
            this.pathFrames[1][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_01");
            this.pathFrames[1][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_02");
        } else if(GameView.coinCount >= GameStrings.levelThresholds[0]) {
            this.pathFrames = new SpriteFrame[1][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
        }

        this.guyongbingButton = new AnimSprite();
        SpriteFrame guyongbingFrame = (SpriteFrame)this.cacheA.get("game_btn_guyongbing");
        this.guyongbingButton.setFrame(guyongbingFrame);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_btn_guyongbing_2");
        this.guyongbingButton.setAltFrame(guyongbingFrame);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_1");
        this.leftBarSrc = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        // This reads pauseButton.frame.dstRect, so pauseButton must already have a frame with a
        // destination rect before initSprites runs. The rect is right-aligned to that sprite's
        // left edge, 8 px from the top, and sized from game_renwu_1.
        this.exitRect = new Rect(this.pauseButton.frame.dstRect.left - guyongbingFrame.width, 8, this.pauseButton.frame.dstRect.left, 8 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu");
        this.anchorX = this.exitRect.left - 3 - 3;
        this.anchorY = this.exitRect.top - 3 - 3;
        this.menuSrcRect = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.backRect = new Rect(this.exitRect.left - 3, this.exitRect.top - 3, this.exitRect.right + 3, this.exitRect.bottom + 3);
        this.iconRects = new Rect[5];
        this.iconPositions = new Rect[5];
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_kill_01");
        this.iconRects[0] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[0] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_time_01");
        this.iconRects[1] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[1] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_boss_01");
        this.iconRects[2] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[2] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_daoda_01");
        this.iconRects[3] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[3] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_gongxian_02");
        this.iconRects[4] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[4] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da");
        this.bannerSrcRect = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerRect = new Rect(centerX - (guyongbingFrame.width >> 1), centerY - (guyongbingFrame.height >> 1), centerX - (guyongbingFrame.width >> 1) + guyongbingFrame.width, centerY - (guyongbingFrame.height >> 1) + guyongbingFrame.height);
        this.bannerSrcRects = new Rect[5];
        this.bannerDstRects = new Rect[5];
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_kill_01");
        this.bannerSrcRects[0] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[0] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_time_01");
        this.bannerSrcRects[1] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[1] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_boss_01");
        this.bannerSrcRects[2] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[2] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_daoda_01");
        this.bannerSrcRects[3] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[3] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_gongxian_02");
        this.bannerSrcRects[4] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[4] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        // The banner moves a fifth of the centre distance per frame. For example, centres 400 and
        // 150 apart move it 50 px.
        this.bannerDx = Math.abs((this.bannerRect.centerX() - this.backRect.centerX()) / 5);
        this.bannerDy = Math.abs((this.bannerRect.centerY() - this.backRect.centerY()) / 5);
        this.bulletFrame = new FrameSequence();

        int frameIndex;
        for(frameIndex = 0; frameIndex < 5; ++frameIndex) {
            this.bulletFrame.addFrame((SpriteFrame)this.cacheA.get("destination_" + frameIndex));
        }

        this.destinationWinSprites = new FrameSequence();

        for(frameIndex = 0; frameIndex < 6; ++frameIndex) {
            this.destinationWinSprites.addFrame((SpriteFrame)this.cacheA.get("destinationwin_" + frameIndex));
        }

        this.coinFrame = new FrameSequence();

        for(frameIndex = 0; frameIndex < 8; ++frameIndex) {
            this.coinFrame.addFrame((SpriteFrame)this.cacheA.get("destination_arrow_" + frameIndex));
        }

        this.towerRangeFrames = new SpriteFrame[2];
        // Health bar frame pairs: ordinary units, bases and bosses, plus the goal progress bar in
        // effectFrames.
        this.towerRangeFrames[0] = (SpriteFrame)this.cacheA.get("xiaoguai");
        this.towerRangeFrames[1] = (SpriteFrame)this.cacheA.get("xiaoguai_2");
        this.chenbaoSprites = new SpriteFrame[2];
        this.chenbaoSprites[0] = (SpriteFrame)this.cacheA.get("chenbao");
        this.chenbaoSprites[1] = (SpriteFrame)this.cacheA.get("chenbao_2");
        this.bulletFrames = new SpriteFrame[2];
        this.bulletFrames[0] = (SpriteFrame)this.cacheA.get("daguai_1");
        this.bulletFrames[1] = (SpriteFrame)this.cacheA.get("daguai_2");
        this.effectFrames = new SpriteFrame[2];
        this.effectFrames[0] = (SpriteFrame)this.cacheA.get("game_renwu_xuetiao_01");
        this.effectFrames[1] = (SpriteFrame)this.cacheA.get("game_renwu_xuetiao_02");
        this.overWinBackground = (SpriteFrame)this.cacheA.get("over_win_background");
        this.overLoseBackground = (SpriteFrame)this.cacheA.get("over_losed_background");
        this.perfectStars = new AnimSprite();
        // Each result star gets a distinct starKind, 11 to 15, and an empty (_null) frame as its main
        // frame with the filled frame as its alternate.
        this.perfectStars.starKind = 11;
        this.perfectStars.setFrame((SpriteFrame)this.cacheA.get("over_win_star_perfect_null"));
        this.perfectStars.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_perfect"));
        this.timeStars = new AnimSprite();
        this.timeStars.starKind = 12;
        this.timeStars.setFrame((SpriteFrame)this.cacheA.get("over_win_star_time_null"));
        this.timeStars.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_time"));
        this.classicStars = new AnimSprite();
        this.classicStars.starKind = 13;
        this.classicStars.setFrame((SpriteFrame)this.cacheA.get("over_win_star_jingdian_null"));
        this.classicStars.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_jingdian"));
        this.alertSprite = new AnimSprite();
        this.alertSprite.starKind = 14;
        this.alertSprite.setFrame((SpriteFrame)this.cacheA.get("over_win_star_bing_null"));
        this.alertSprite.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_bing"));
        this.chengbaoStars = new AnimSprite();
        this.chengbaoStars.starKind = 15;
        this.chengbaoStars.setFrame((SpriteFrame)this.cacheA.get("over_win_star_chengbao_null"));
        this.chengbaoStars.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_chengbao"));
        this.pauseIcon = (SpriteFrame)this.cacheA.get("over_win_wenzi_perfect");
        this.restartIcon = (SpriteFrame)this.cacheA.get("over_win_wenzi_time");
        this.classicText = (SpriteFrame)this.cacheA.get("over_win_wenzi_classic");
        this.exitIcon = (SpriteFrame)this.cacheA.get("over_win_wenzi_minimal");
        this.menuIcon = (SpriteFrame)this.cacheA.get("over_win_wenzi_no");
        this.gridFrame = new FrameSequence();

        for(frameIndex = 0; frameIndex < 6; ++frameIndex) {
            this.gridFrame.addFrame((SpriteFrame)this.cacheA.get("win_effect_" + frameIndex));
        }

        // The three result stars shown depend on the battle mode.
        AnimSprite[] starSlots = new AnimSprite[3];
        switch(this.battleInfo.goalType) {
            case 0:
                starSlots[0] = this.perfectStars;
                starSlots[1] = this.timeStars;
                starSlots[2] = this.alertSprite;
                break;
            case 1:
                starSlots[0] = this.perfectStars;
                starSlots[1] = this.classicStars;
                starSlots[2] = this.chengbaoStars;
                break;
            case 2:
                if(GameView.bonusTotal < 14) {
                    starSlots[0] = this.perfectStars;
                    starSlots[1] = this.timeStars;
                    starSlots[2] = this.alertSprite;
                } else {
                    starSlots[0] = this.perfectStars;
                    starSlots[1] = this.classicStars;
                    starSlots[2] = this.alertSprite;
                }
                break;
            case 3:
                starSlots[0] = this.perfectStars;
                starSlots[1] = this.timeStars;
                starSlots[2] = this.alertSprite;
                break;
            case 4:
                if(GameView.bonusTotal < 14) {
                    starSlots[0] = this.perfectStars;
                    starSlots[1] = this.timeStars;
                    starSlots[2] = this.alertSprite;
                } else {
                    starSlots[0] = this.perfectStars;
                    starSlots[1] = this.classicStars;
                    starSlots[2] = this.alertSprite;
                }
        }

        this.achievements = starSlots;

        this.backgroundLayer = new AnimSprite();
        this.backgroundLayer.setFrame((SpriteFrame)this.cacheA.get("over_btn_menu"));
        this.backgroundLayer.setAltFrame((SpriteFrame)this.cacheA.get("over_btn_menu_2"));
        this.btnBack = new AnimSprite();
        this.btnBack.setFrame((SpriteFrame)this.cacheA.get("over_btn_return"));
        this.btnBack.setAltFrame((SpriteFrame)this.cacheA.get("over_btn_return_2"));
        this.btnNext = new AnimSprite();
        this.btnNext.setFrame((SpriteFrame)this.cacheA.get("over_btn_next"));
        this.btnNext.setAltFrame((SpriteFrame)this.cacheA.get("over_btn_next_2"));
        this.attackEffect = (SpriteFrame)this.cacheA.get("game_ready");
        this.dragFrame = (SpriteFrame)this.cacheA.get("game_go");
        // Minimap icons: 0 to 6 by ally imageIndex, 6 and 9 as the strip ends, 7 for enemies, 8
        // for bosses and 10 for the goal marker.
        this.miniIcons = new SpriteFrame[11];

        for(frameIndex = 0; frameIndex < this.miniIcons.length; ++frameIndex) {
            this.miniIcons[frameIndex] = (SpriteFrame)this.cacheA.get("miniicon_" + frameIndex);
        }

        // The overlay on the go button takes its position from the button frame's registration
        // point.
        this.pauseX = ((SpriteFrame)this.cacheA.get("game_btn_shen")).regX;
        this.pauseY = ((SpriteFrame)this.cacheA.get("game_btn_shen")).regY;
        this.goButton = new AnimSprite();
        this.goButton.setFrame((SpriteFrame)this.cacheA.get("game_btn_shen"));
        this.goButton.setAltFrame((SpriteFrame)this.cacheA.get("game_btn_shen_2"));
        this.selectionFrames = new SpriteFrame[2];
        this.selectionFrames[0] = (SpriteFrame)this.cacheA.get("game_btn_shen_00");
        this.selectionFrames[1] = (SpriteFrame)this.cacheA.get("game_btn_shen_01");
        this.progressBarFrame = (SpriteFrame)this.cacheA.get("jiaocheng_shou");
        this.newBackground = (SpriteFrame)this.cacheA.get("game_new_background_01");
        this.newSoldierText = (SpriteFrame)this.cacheA.get("game_newsoldier_wenzi");
    }

	private void settleLevel() {
		// Handles a win. It reports the score, scales and banks the reward, unlocks rewards and
		// the next level, awards stars and at most one achievement, and saves.
		WebNetManager.getInstance();
		WebNetManager.updateScore(Integer.parseInt(GameView.timeText));

		// Replaying an older level pays 10 percent less per level of gap, never below 20 percent.
		// For example, a gap of 10 pays 2 * 500 / 10 = 100 for 500.
		if( GameView.bonusTotal != GameView.coinCount )
		{
			int v = 10 - (GameView.coinCount - GameView.bonusTotal);
			reward = (v < 2 ? 2 : v) * reward / 10;
		}

		GameView.scoreText = String.valueOf(Integer.parseInt(GameView.scoreText) + reward);

		// This compares against GameView.coinCount before the increment below.
		if( GameView.coinCount == GameStrings.levelThresholds[5] ) GameView.unlockedCount += bonusTimeFlag;

		// ===== 查找当前关卡对应的奖励项
		int iconIndex;
		for( iconIndex = 0; iconIndex < GameData.levelRewards.length; iconIndex++ ) if( GameView.bonusTotal == GameData.levelRewards[iconIndex][0] ) break;
		if( iconIndex == GameData.levelRewards.length ) iconIndex = -1;
		eventIndex = iconIndex;
		if( iconIndex != -1 )
		{
			// The reward is granted only when this level is the newest unlocked one, which is its
			// first clear. GameView.coinCount is incremented further down, so this check must stay
			// above that increment or it never matches.
			if( GameData.levelRewards[iconIndex][0] == GameView.coinCount )
			{
				eventTimer = 20;
				// Reward rows 2, 8 and 14 raise a tower level in GameView.slotIds and give a tower
				// if none exists. The other rows raise a soldier level, and rows 17 to 19 also
				// pick special unit 15 when none is selected.
				if( eventIndex != 2 && eventIndex != 8 && eventIndex != 14 )
				{
					GameView.towerSlots[GameData.levelRewards[iconIndex][1]] = GameData.levelRewards[iconIndex][2];
					if( (eventIndex == 17 || eventIndex == 18 || eventIndex == 19) && GameView.selectedSlot == -1 ) GameView.selectedSlot = 15;
				}
				else
				{
					GameView.slotIds[GameData.levelRewards[iconIndex][1]] = GameData.levelRewards[iconIndex][2];
					if( GameView.hoverSlot == -1 ) GameView.hoverSlot = 0;
				}
			}
		}

		GameView.settings.playSound(R.raw.game_win);

		resultState = 1;

		// Unlocks the next level only when this is the newest one, and never past level 69.
		if( GameView.coinCount < GameView.bonusTotal + 1 && GameView.coinCount < 69 )
		{
			GameView.coinCount++;
		}
		int v = 0;

		// ===== 关卡成就判定
		for (int i = 0; i < achievements.length; i++) {
			AnimSprite ach = achievements[i];
			switch (ach.starKind) {
				case 11:
					// Star 11 requires that no spawn was ever paid with too little resource.
					if (canSpawn) ach.mirrored = true;
					break;
				case 12:
					if( battleInfo.goalType == 0 || battleInfo.goalType == 2 )
					{
						// The time limit depends on the mode. Modes 0 and 2 use goalValue * 11, mode
						// 3 uses goalValue / 15, and mode 4 uses GameView.bonusTotal * 10.
						if( hitCount <= battleInfo.goalValue * 11 ) ach.mirrored = true;
					}
					else if( battleInfo.goalType == 3 )
					{
						if( hitCount <= battleInfo.goalValue / 15 ) ach.mirrored = true;
					}
					else if( battleInfo.goalType == 4 )
					{
						if( hitCount <= GameView.bonusTotal * 10 ) ach.mirrored = true;
					}
					break;
				case 13:
					if( activeFlags[0] && activeFlags[1] && activeFlags[2] ) ach.mirrored = true;
					break;
				case 14:
					int cur = allies.size();
					// Star 14 needs at least 75 percent of spawned allies alive. For example, 8 of
					// 10 gives 80.
					if( attackCount > 0 && cur * 100 / attackCount >= 75 ) ach.mirrored = true;
					break;
				case 15:
					if( allyBase.hp == allyBase.maxHp ) ach.mirrored = true;
					break;
			}
			if( achievements[i].mirrored ) v++;
		}
		// Only a better star count replaces the saved one.
		if( GameView.levelStars[GameView.bonusTotal] < v )
		{
			GameView.levelStars[GameView.bonusTotal] = v;
		}

		// 保存游戏进度
		SaveManager.save();

		// ===== 全局成就判定，每次最多解锁一个
		for( int i = 11; i < TextResources.achievementTexts.length; i++ )
		{
			int unlocked = -1;
			// Achievements are checked from 11 upward, and only on level 4 or levels 10 and later.
			// The first one newly met is saved, reported and shown, and the loop then stops.
			if( !GameView.flags[i] && (GameView.bonusTotal == 4 || GameView.bonusTotal >= 10) )
			{
				switch( i )
				{
					case 11:
						if( hitCount <= 60 )
						{
							unlocked = i;
						}
						break;
					case 12:
						if( hitCount >= 600 )
						{
							unlocked = i;
						}
						break;
					case 13:
						if( damageDealt * 10 <= foeCount )
						{
							unlocked = i;
						}
						break;
					case 14:
						if( battleInfo.goalType == 0 )
						{
							if( hitCount <= 60 && enemyBase.hp <= 0 ) unlocked = i;
						}
						else if( battleInfo.goalType == 4 )
						{
							if( hitCount <= 60 && bossHp2 <= 0 )
							{
								unlocked = i;
							}
						}
						break;
					case 15:
						if( deathCount > foeCount * 10 / 100 )
						{
							unlocked = i;
						}
						break;
					case 16:
						if( damageBonus > bonusPoints * 80 / 100 )
						{
							unlocked = i;
						}
						break;
					case 17:
						if( deathCount2 > foeCount * 80 / 100 )
						{
							unlocked = i;
						}
						break;
					case 18:
						if( foeCount - deathCount - deathCount2 > foeCount * 80 / 100 )
						{
							unlocked = i;
						}
						break;
					case 19:
						if( bossKillCount > foeCount * 80 / 100 )
						{
							unlocked = i;
						}
						break;
				}
			}
			if( unlocked >= 0 )
			{
				GameView.flags[i] = true;
				WebNetManager.getInstance();
				WebNetManager.updateAchievement(i + 1);
				SaveManager.save();
			}
			selectedIndex = unlocked;
			if( selectedIndex >= 0 )
			{
				purchaseOpen = true;
				break;
			}
		}

		if( GameView.bonusTotal == 6 )
		{
			Message msg = new Message();
			msg.what = 41;
			msg.getData().putString( "buy", "finish" );
			GameView.handler.sendMessage( msg );
		}
	}

	private void loadLevelResources() {
		// fadeDelay is 2 on every branch, and pulseFrame grows with the level number.
		if( GameView.bonusTotal < 10 )
		{
			fadeDelay = 2;
			pulseFrame = 3;
		}
		else if( GameView.bonusTotal < 20 )
		{
			fadeDelay = 2;
			pulseFrame = 4;
		}
		else if( GameView.bonusTotal < 30 )
		{
			fadeDelay = 2;
			pulseFrame = 5;
		}
		else if( GameView.bonusTotal < 40 )
		{
			fadeDelay = 2;
			pulseFrame = 6;
		}
		else if( GameView.bonusTotal < 50 )
		{
			fadeDelay = 2;
			pulseFrame = 8;
		}
		else if( GameView.bonusTotal < 60 )
		{
			fadeDelay = 2;
			pulseFrame = 10;
		}
		else
		{
			fadeDelay = 2;
			pulseFrame = 12;
		}

		skillData = new SkillData();

		// Ally bitmaps follow the slot layout of the role maps. Slots 0 to 4 come from upgradeIds,
		// slot 5 is the special unit, and slot 6 is the type-10 summon.
		if( allyBitmaps == null ) allyBitmaps = new Bitmap[7];
		for( int i = 0; i < GameView.upgradeIds.length; i++ )
		{
			if( GameView.upgradeIds[i] == -1 )
			{
				allyBitmaps[i] = null;
			}
			else
			{
				allyBitmaps[i] = BitmapLoader.loadRawPng(unitImageIds[GameView.upgradeIds[i]]);
			}
		}
		if( GameView.selectedSlot != -1 )
		{
			allyBitmaps[5] = BitmapLoader.loadRawPng(unitImageIds[GameView.selectedSlot]);
		}
		else
		{
			allyBitmaps[5] = null;
		}

		if( GameView.upgradeIds[3] == 13 )
		{
			allyBitmaps[6] = BitmapLoader.loadRawPng(unitImageIds[10]);
		}
		else
		{
			allyBitmaps[6] = null;
		}

		// Enemy bitmaps are indexed by slot, matching the imageIndex that spawnUnit stores.
		if( enemyBitmaps == null ) enemyBitmaps = new Bitmap[slotIds.length];
		for( int i = 0; i < slotIds.length; i++ )
		{
			if( slotIds[i] != -1 )
			{
				enemyBitmaps[i] = BitmapLoader.loadRawPng(foeImageIds[slotIds[i]]);
			}
		}

		// ===== 初始化攻防单位
		if( allies == null ) allies = new Vector(1, 1);
		else allies.removeAllElements();
		if( enemies == null ) enemies = new Vector(1, 1);
		else enemies.removeAllElements();
		if( bullets == null ) bullets = new Vector(1, 1);
		else bullets.removeAllElements();
		if( coinVector == null ) coinVector = new Vector(1, 1);
		else coinVector.removeAllElements();
		if( attackEffects == null ) attackEffects = new Vector(1, 1);
		else attackEffects.removeAllElements();
	}

	void spawnWave() {
		// 敌方数量不足或需要立即出兵时，出现一波敌人
		if( enemies.size() < fadeDelay || engaged )
		{
			engaged = false;
			for( int i = 0; i < battleInfo.waveSize; i++ )
			{
				// Wave members cycle through the slots. For example, a waveSize of 5 with
				// activeSlot 2 spawns slots 0, 1, 0, 1, 0.
				int index0 = i % activeSlot;
				int v = slotIds[index0];
				// 这些种类的敌人同时最多出现两个
				if( v == slotIds[3] || v == 22 || v == 21 || v == 7 || v == 19 || v == 16 || v == 24 )
				{
					Vector container = enemies;
					int count = 0;
					for( int j = 0; j < container.size(); j++ )
					{
						if( ((Unit)container.elementAt(j)).kind == v ) count++;
					}
					if( count >= 2 ) continue;
				}

				Unit unit = spawnUnit(v, "Go_", index0);
				enemies.addElement(unit);
			}
			if( extendedDelay )
			{
				extendedDelay = false;
				hoverIndex = battleInfo.waveInterval * 5;
			}
			else
			{
				hoverIndex = battleInfo.waveInterval;
			}
		}
		// The slot-4 boss enters once, doubled in hp, a quarter screen into the last screen,
		// waiting until allies come near.
		if( hasExtraRole )
		{
			hasExtraRole = false;
			Unit unit = spawnUnit(slotIds[4], "Go_", 4);
			unit.unitType = 12;
			unit.maxHp *= 2;
			unit.hp = unit.maxHp;
			unit.posX = battleInfo.mapWidth - screenWidth + (centerX >> 1);
			unit.activated = false;
			updateFrontUnit(unit);
			enemies.addElement(unit);
			if( battleInfo.goalType == 2 )
			{
				bossHp2 = unit.hp;
				bossHp = unit.maxHp;
			}
		}
	}

	private void loadTowerSprites() {
		if( GameView.hoverSlot != -1 )
		{
			// The tower bitmap and frames load only while towerBitmap is null, so a later change of
			// GameView.hoverSlot (the tower type) does not reload them.
			if( towerBitmap == null )
			{
				towerBitmap = BitmapLoader.loadRawPng(towerImageIds[GameView.hoverSlot]);
				towerBody = (SpriteFrame)baseTemplates.get("Tower_Body");
				overlay = new FrameSequence();
				for( int i = 0; i < 5; i++ )
				{
					overlay.addFrame((SpriteFrame)baseTemplates.get("Tower_Act_" + i));
				}
			}
			// Type 3 towers use fixed offsets on the ground rows. Other types take their offsets
			// from arrowOffsets.
			if( GameView.hoverSlot == 3 )
			{
				effectA = createUnit(200, 200, tiaoziTop);
				effectB = createUnit(230, 230, tiaoziBottomTop);
			}
			else
			{
				effectA = createUnit(200, arrowOffsets[GameView.hoverSlot][0], arrowOffsets[GameView.hoverSlot][1]);
				effectB = createUnit(230, arrowOffsets[GameView.hoverSlot][2], arrowOffsets[GameView.hoverSlot][3]);
			}
		}
	}

	private void loadHomeSprites() {
		// The home sheet is loaded only once and kept across restarts.
		if( defaultBitmap == null ) defaultBitmap = BitmapLoader.loadRawPng(R.drawable.home);
		leftIcon = (SpriteFrame)cache.get("west_home");
		rightIcon = (SpriteFrame)cache.get("west_home_tu");
		upgradeFrame = new FrameSequence();
		for( int i = 0; i < 5; i++ )
		{
			upgradeFrame.addFrame((SpriteFrame)cache.get("west_home_0_" + i));
		}

		eastHome = (SpriteFrame)cache.get("east_home");
		bottomFrame = (SpriteFrame)cache.get("east_home_tu");
		bannerFrame = new FrameSequence();
		for( int i = 0; i < 16; i++ )
		{
			bannerFrame.addFrame((SpriteFrame)cache.get("east_home_0_" + i));
		}
		eastHomeAnim1 = new FrameSequence();
		for( int i = 0; i < 15; i++ )
		{
			eastHomeAnim1.addFrame((SpriteFrame)cache.get("east_home_1_" + i));
		}

		allyEffect = new FrameSequence();
		bgSprite = new FrameSequence();
		lightningHitSprite = new FrameSequence();
		atkUpAnim = new FrameSequence();
		defUpAnim = new FrameSequence();

		// All five effect sequences have five frames each.
		for( int i = 0; i < 5; i++ )
		{
			allyEffect.addFrame((SpriteFrame)cache.get("home_hit_" + i));
			bgSprite.addFrame((SpriteFrame)cache.get("Role_Hit_" + i));
			lightningHitSprite.addFrame((SpriteFrame)cache.get("Lightning_Hit_" + i));
			atkUpAnim.addFrame((SpriteFrame)cache.get("atk_up_" + i));
			defUpAnim.addFrame((SpriteFrame)cache.get("def_up_" + i));
		}
	}

	/**
	 * Must run after any change to scrollOffset so every draw offset matches the camera.
	 */
	private void resetShake() {
		// For example, an offset of 35.7 truncates to 35, giving menuIndex -3 and both other
		// values -35.
		menuIndex = -((int)scrollOffset / 10);
		scrollY2 = -(int)scrollOffset;
		originX = -(int)scrollOffset;
	}

	private void loadNumberSprites() {
		// Ten digit styles. Each has frames 0 to 9 for the digits, and most add frame 10 as the
		// style's extra symbol. Style 5 also has frame 11.
		hudFrames = new FrameSequence[10];

		hudFrames[0] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[0].addFrame((SpriteFrame)cacheA.get( "0_0" ));
			else hudFrames[0].addFrame((SpriteFrame)cacheA.get( "" + i ));
		}

		hudFrames[1] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[1].addFrame((SpriteFrame)cacheA.get( "big0_0" ));
			else hudFrames[1].addFrame((SpriteFrame)cacheA.get( "big" + i ));
		}

		hudFrames[2] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[2].addFrame((SpriteFrame)cacheA.get( "add" ));
			else hudFrames[2].addFrame((SpriteFrame)cacheA.get( "add" + i ));
		}

		hudFrames[3] = new FrameSequence();
		for( int i = 0; i < 10; i++ )
		{
			hudFrames[3].addFrame((SpriteFrame)cacheA.get( "red" + i ));
		}

		hudFrames[4] = new FrameSequence();
		for( int i = 0; i < 10; i++ )
		{
			hudFrames[4].addFrame((SpriteFrame)cacheA.get( "blue" + i ));
		}

		hudFrames[5] = new FrameSequence();
		for( int i = 0; i < 12; i++ )
		{
			if( i == 10 )
				hudFrames[5].addFrame((SpriteFrame)cacheA.get( "yongbing_x" ));
			else if( i == 11 ) hudFrames[5].addFrame((SpriteFrame)cacheA.get( "yongbing_gang" ));
			else
				hudFrames[5].addFrame((SpriteFrame)cacheA.get( "yongbing_" + i ));
		}

		hudFrames[6] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[6].addFrame((SpriteFrame)cacheA.get( "money" ));
			else hudFrames[6].addFrame((SpriteFrame)cacheA.get( "gold" + i ));
		}

		hudFrames[7] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			hudFrames[7].addFrame((SpriteFrame)cacheA.get( "point" + i ));
		}

		hudFrames[8] = new FrameSequence();
		for( int i = 0; i < 10; i++ )
		{
			hudFrames[8].addFrame((SpriteFrame)cacheA.get( "over_win_" + i ));
		}

		// 分数用数字图片数组的初始化

		hudFrames[9] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[9].addFrame((SpriteFrame)cacheA.get( "score0_0" ));
			else hudFrames[9].addFrame((SpriteFrame)cacheA.get( "score" + i ));
		}

	}

	/**
	 * Stage level: the highest soldier level in towerSlots times a per-stage percentage. For
	 * example, a highest of 20 on stage 45 gives 270 percent, so 54.
	 */
	private static int computeHpBonus() {
		int v = 0;
		for( int i = 0; i < GameView.towerSlots.length; i++ )
		{
			if( v < GameView.towerSlots[i] ) v = GameView.towerSlots[i];
		}
		// 按关卡取百分比系数
		int p = GameView.bonusTotal;
		v = (p >= 61 ? 380 : p >= 58 ? 350 : p == 54 ? 340 : p == 52 ? 270 : p >= 51 ? 320
				: p == 49 ? 230 : p == 46 ? 220 : p == 45 ? 270 : p >= 43 ? 280 : p >= 40 ? 290
				: p >= 34 ? 250 : p >= 30 ? 200 : p == 25 ? 110 : p >= 23 ? 130 : p >= 18 ? 115
				: p >= 10 ? 108 : 100) * v / 100;

		return v;
	}

	// 取得最前面的我方单位
	private Unit findFrontUnit() {
		// Picks the ally with the largest x, dying or not, or null when the list is empty.
		float frontX = -1;
		int pos = -1;
		Unit tmp = null;
		for( int i = 0; i < allies.size(); i++ )
		{
			tmp = (Unit)allies.elementAt(i);
			if( frontX < tmp.posX )
			{
				frontX = tmp.posX;
				pos = i;
			}
		}
		return pos == -1 ? null : (Unit)allies.elementAt(pos);
	}

	/**
	 * Finds which tutorial step the current level introduces, if any.
	 */
	private static int getLevelIndex() {
		for( int i = 0; i < GameStrings.levelThresholds.length; i++ )
		{
			if( GameView.bonusTotal == GameStrings.levelThresholds[i] ) return i;
		}
		// ===== 不在列表中时返回“-1”
		return -1;
	}

	private int getFrontDamage() {
		int damage = 0;
		Unit last = null;
		boolean f = false;
		// Only the first ally of kind 5 counts. A negative debuffLevel gives 0.
		for( int i = 0; i < allies.size(); i++ )
		{
			last = (Unit)allies.elementAt(i);
			if( last.kind == 5 )
			{
				f = true;
				break;
			}
		}
		if( f && last != null )
		{
			if( last.debuffLevel >= 0 )
			{
				damage = calcBuffChance(last.skill1Base, last.debuffLevel, (float)last.level);
			}
		}
		return damage;
	}

	private void loadHudRects() {
		// Loads the three link button pairs once and lays them on a row whose bottom is y 220, at
		// x 0, 60 and 120.
		int resIds[] = {
				R.drawable.centre_0, R.drawable.centre_1, R.drawable.qq_achievement_0,
				R.drawable.qq_achievement_1, R.drawable.score_0, R.drawable.score_1
		};
		if( iconBitmaps == null )
		{
			iconBitmaps = new Bitmap[resIds.length];
			for( byte i = 0; i < resIds.length; i++ )
			{
				iconBitmaps[i] = BitmapLoader.loadRawPng(resIds[i]);
			}
		}

		flagASource = new Rect(0, 0, iconBitmaps[0].getWidth(), iconBitmaps[0].getHeight());
		flagADest = new Rect(0, 220 - iconBitmaps[0].getHeight(), iconBitmaps[0].getWidth(), 220);
		flagBSource = new Rect(0, 0, iconBitmaps[2].getWidth(), iconBitmaps[2].getHeight());
		bottomRect = new Rect(60, 220 - iconBitmaps[2].getHeight(), iconBitmaps[2].getWidth() + 60, 220);
		ctaRect = new Rect(0, 0, iconBitmaps[4].getWidth(), iconBitmaps[4].getHeight());
		flagCDest = new Rect(120, 220 - iconBitmaps[4].getHeight(), iconBitmaps[4].getWidth() + 120, 220);
	}

	// 初始化游戏
	
	public final void start() {
		// The blood bitmaps are loaded only while currentDate is below expiryDate.
		if( GameView.currentDate < GameView.expiryDate )
		{
			// These overlays stay null when the date check fails, and every draw that uses them
			// repeats that check.
			hudBitmap = BitmapLoader.loadRawPng(R.drawable.game_renwu_xue);
			pauseBitmap = BitmapLoader.loadRawPng(R.drawable.game_btn_shen_xue);
			pauseBitmap2 = BitmapLoader.loadRawPng(pauseFrameIds[0]);
			buttonBitmap = BitmapLoader.loadRawPng(buttonFrameIds[0]);
		}
		// The stage is keyed by the level number as a string.
		battleInfo = (Battle)GameView.dataStore.stages.get(String.valueOf(GameView.bonusTotal));
		// In mode 1 the enemy base is put at the screen edge. This writes into the Battle object
		// held in GameView.dataStore.
		if (battleInfo.goalType == 1) {
			battleInfo.mapWidth = screenWidth;
		}
		if( paint == null )
		{
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
		// Stage level must be known before spawnUnit and resetState build enemies.
		level = computeHpBonus();
		loadResources();
		loadNumberSprites();

		alertX = screenWidth - 68;
		alertY = -2;
		// The pause button is created before initSprites, which lays out the goal box against it.
		pauseButton = new AnimSprite(screenWidth - 68);
		// 暂停按钮精灵用图片设定
		SpriteFrame stopFrame = (SpriteFrame)cacheA.get( "game_btn_stop" );
		pauseButton.setFrame(stopFrame);
		SpriteFrame stopPressedFrame = (SpriteFrame)cacheA.get( "game_btn_stop_2" );
		pauseButton.setAltFrame(stopPressedFrame);

		// 得到背景图片的Rect
		SpriteFrame backgroundFrame = (SpriteFrame)cacheA.get( "game_background_01" );
		backgroundRect = new Rect(backgroundFrame.x, backgroundFrame.y, backgroundFrame.x + backgroundFrame.width, backgroundFrame.y + backgroundFrame.height);
		pausePanelDst = new Rect(0, 0, screenWidth, backgroundFrame.height);
		soundButton = new AnimSprite();
		soundButton.mirrored = GameView.soundOn;
		// 声音用按钮精灵用图片设定
		SpriteFrame soundOffFrame = (SpriteFrame)cacheA.get( "sound_off" );
		soundButton.setFrame(soundOffFrame);
		SpriteFrame soundOnFrame = (SpriteFrame)cacheA.get( "sound_on" );
		soundButton.setAltFrame(soundOnFrame);
		resumeButton = new AnimSprite();
		// 继续按钮精灵用图片设定
		SpriteFrame resumeFrame = (SpriteFrame)cacheA.get( "game_btn_resume" );
		resumeButton.setFrame(resumeFrame);
		SpriteFrame resumePressedFrame = (SpriteFrame)cacheA.get( "game_btn_resume_2" );
		resumeButton.setAltFrame(resumePressedFrame);
		restartButton = new AnimSprite();
		// 重玩按钮精灵用图片设定
		SpriteFrame restartFrame = (SpriteFrame)cacheA.get( "game_btn_restart" );
		restartButton.setFrame(restartFrame);
		SpriteFrame restartPressedFrame = (SpriteFrame)cacheA.get( "game_btn_restart_2" );
		restartButton.setAltFrame(restartPressedFrame);
		menuButton = new AnimSprite();
		// 返回主菜单按钮精灵用图片设定
		SpriteFrame menuFrame = (SpriteFrame)cacheA.get( "game_btn_mainmenu" );
		menuButton.setFrame(menuFrame);
		SpriteFrame menuPressedFrame = (SpriteFrame)cacheA.get( "game_btn_mainmenu_2" );
		menuButton.setAltFrame(menuPressedFrame);

		// The share button takes its size from GameView.buttonBitmaps, pressed and idle images 7
		// and 6.
		shareSrcRect = new Rect(0, 0, GameView.buttonBitmaps[6].getWidth(), GameView.buttonBitmaps[6].getHeight());
		menuRect = new Rect(shareSrcRect);

		if( backgroundBitmap == null ) backgroundBitmap = BitmapLoader.loadRawPng(mapImageIds[battleInfo.scene]);
		if( alertBitmap == null ) alertBitmap = BitmapLoader.loadRawPng(R.drawable.mapui);

		// Runs refreshTask once per second on a Timer whose thread runs as a daemon. recycle2
		// cancels both.
		refreshTask = new BattleTickTask(this);
		tickTimer = new Timer(true);
		tickTimer.schedule(refreshTask, 0L, 1000L);

		// Order matters. Rects need battleInfo, tower units need tiaoziTop from initSprites, ally
		// bitmaps need slotIds from loadResources, and resetState needs everything before it.
		layoutRects();

		initSprites();

		loadHomeSprites();
		loadLevelResources();
		loadTowerSprites();
		loadHudRects();

		resetState();

		GameView.soundManager.playTrack(MusicManager.battleMusicIds[GameView.currentMap]);
	}

	/**
	 * Paints one frame and, while running, advances every unit, projectile and timer. Drawing
	 * order is background, goal flag, rear tower, allies, enemies, bases, numbers, projectiles,
	 * front tower, HUD, then panels.
	 */
	@Override
	public final void draw(Canvas canvas, Paint paint)
	{
		canvas.save();
		// The sky is stretched over the whole screen and never scrolls.
		canvas.drawBitmap(backgroundBitmap, headRect, screenRect, paint);
		canvas.restore();
		// Only the ground strip follows menuIndex. The sky stays fixed.
		helpRect.offsetTo(menuIndex, helpRect.top);
		canvas.drawBitmap(backgroundBitmap, speedRect, helpRect, paint);
		// Scene 3 tints first and has one tile row. Other scenes draw the far tiles, tint over
		// them, then draw the near tiles.
		if (battleInfo.scene == 3)
		{
			canvas.drawARGB(stageColors[battleInfo.scene][0],
				stageColors[battleInfo.scene][1],
				stageColors[battleInfo.scene][2],
				stageColors[battleInfo.scene][3]);
			// x starts at the screen position of level x 0 and steps by the tile-set width until
			// the map end, so the set repeats across the level. Off-screen tiles are skipped
			// inside.
			for (int x = originX; x < battleInfo.mapWidth - scrollOffset; x += rightWidth)
			{
				drawBgCol(canvas, paint, x, screenHeight - 40);
			}
		}
		else
		{
			for (int x = scrollY2; x < battleInfo.mapWidth - scrollOffset; x += columnCount)
			{
				if (battleInfo.scene == 2)
				{
					drawWinAni(canvas, paint, x, screenHeight - 40 - 20);
				}
				else
				{
					drawWinAni(canvas, paint, x, screenHeight - 40 - 50);
				}
			}
			canvas.drawARGB(stageColors[battleInfo.scene][0],
				stageColors[battleInfo.scene][1],
				stageColors[battleInfo.scene][2],
				stageColors[battleInfo.scene][3]);
			for (int x = originX; x < battleInfo.mapWidth - scrollOffset; x += rightWidth)
			{
				drawBgCol(canvas, paint, x, screenHeight - 40);
			}
		}

		// target flag for the hold-ground win condition
		if (battleInfo.goalType == 3)
		{
			// bossHp2 is a level x, so subtracting scrollOffset gives its screen position.
			int flagX = bossHp2 - (int) scrollOffset;
			int anchorX = ((SpriteFrame) bulletFrame.frames.elementAt(0)).getAnchorX(9);
			int anchorY = ((SpriteFrame) bulletFrame.frames.elementAt(0)).getAnchorY(9);
			bulletFrame.drawFrame(canvas, paint, alertBitmap, flagX, 280, anchorX,
				anchorY, GameView.frameCount % bulletFrame.frameCount);
			int topAnchorX = ((SpriteFrame) coinFrame.frames.elementAt(0)).getAnchorX(9);
			coinFrame.drawFrame(canvas, paint, alertBitmap, flagX, 260, topAnchorX,
				anchorY, GameView.frameCount % coinFrame.frameCount);
		}
		int sceneryX = this.originX;
		// The rear tower is drawn before the soldiers, so they pass in front of it.
		drawUnit(canvas, paint, effectB, sceneryX + 230, panelY);

		// draw the soldiers
		sortByDepth(this.allies);
		for (int i = 0; i < this.allies.size(); i++)
		{
			Unit u = (Unit) this.allies.elementAt(i);
			((FrameSequence) u.animations.get(u.animState)).drawFrame(canvas, paint,
				allyBitmaps[u.imageIndex], u.screenX, u.posY, u.startX,
				u.anchorY, u.frame);
			// Buff animations loop. A buffTime of exactly 0 ends the buff here, and a negative
			// buffTime keeps it running.
			if (u.buffed)
			{
				u.buffAnim.drawFrame(canvas, paint, allyBitmaps[u.imageIndex],
					u.screenX, u.posY, u.startX, u.anchorY, u.buffFrame);
				if (u.buffFrame < u.buffAnim.frameCount - 1)
				{
					u.buffFrame++;
				}
				else
				{
					u.buffFrame = 0;
				}
				if (u.buffTime >= 0)
				{
					if (u.buffTime <= 0)
					{
						u.buffTime = 0;
						u.buffed = false;
						u.buffAnim = null;
					}
					Log.e("DrawingWar", "buffTime=" + u.buffTime);
				}
			}
			// Attack and defense bonus icons loop from the global frame count above each buffed
			// ally.
			if (u.attackBonus != 0)
			{
				int frame = GameView.frameCount % atkUpAnim.frameCount;
				int anchorX = ((SpriteFrame) atkUpAnim.frames.elementAt(frame)).getAnchorX(1);
				int anchorY = ((SpriteFrame) atkUpAnim.frames.elementAt(frame)).getAnchorY(1);
				atkUpAnim.drawFrame(canvas, paint, defaultBitmap, u.screenX + u.boxLeft,
					u.posY + u.boxTop, anchorX, anchorY, frame);
			}
			if (u.defenseBonus != 0)
			{
				int frame = GameView.frameCount % defUpAnim.frameCount;
				int anchorX = ((SpriteFrame) defUpAnim.frames.elementAt(frame)).getAnchorX(4);
				int anchorY = ((SpriteFrame) defUpAnim.frames.elementAt(frame)).getAnchorY(4);
				defUpAnim.drawFrame(canvas, paint, defaultBitmap, u.screenX + u.boxLeft,
					u.posY + u.boxTop, anchorX, anchorY, frame);
			}
			drawHealthBar(canvas, paint, u, towerRangeFrames);
		}
		spawnWave();
		sortByDepth(this.enemies);
		for (int i = 0; i < this.enemies.size(); i++)
		{
			Unit u = (Unit) this.enemies.elementAt(i);
			// Dying kind 20 enemies are shown frozen on their first Go_ frame until removed.
			if (u.kind == 20 && u.animState == "Die_")
			{
				((FrameSequence) u.animations.get("Go_")).drawFrame(canvas, paint,
					enemyBitmaps[u.imageIndex], u.screenX, u.posY, u.startX,
					u.anchorY, 0);
			}
			else
			{
				((FrameSequence) u.animations.get(u.animState)).drawFrame(canvas, paint,
					enemyBitmaps[u.imageIndex], u.screenX, u.posY, u.startX,
					u.anchorY, u.frame);
			}
			if (u.unitType == 12)
			{
				drawHealthBar(canvas, paint, u, bulletFrames);
			}
			else
			{
				drawHealthBar(canvas, paint, u, towerRangeFrames);
			}
		}
		// After drawing, the lists are re-sorted for logic: allies front first, enemies from the
		// left. Single-target searches then find the closest unit.
		sortUnits(this.allies, 1);
		sortUnits(this.enemies, -1);

		// ally logic only runs while the battle is neither paused, guided nor finished
		for (int i = 0; i < this.allies.size(); i++)
		{
			Unit u = (Unit) this.allies.elementAt(i);
			// Ally logic stops entirely while paused, during the intro or tutorial, and after the
			// result.
			if (mode != -2 || birthPhase != -1 || resultState != 0)
			{
				break;
			}
			if (u.animState.equals("Birth_"))
			{
				FrameSequence anim = (FrameSequence) u.animations.get(u.animState);
				switch (u.kind)
				{
				case 9:
					// Kind 9 is born climbing 5 px per frame and snaps to the ground on frame 15.
					if (u.frame == 15)
					{
						u.posY = u.restY;
						break;
					}
					if (u.posY != u.restY)
					{
						u.posY -= 5;
					}
					if (u.frame == anim.frameCount - 1)
					{
						// Soldiers born at 20 percent strength or less die at once, and a one-time
						// notice explains why.
						if (u.percent <= 20)
						{
							u.animState = "Die_";
							if (GameStrings.tutorialEnabled[0])
							{
								GameStrings.tutorialEnabled[0] = false;
								show(true, GameStrings.weakSoldierNotices[0]);
							}
						}
						else
						{
							u.animState = "Go_";
						}
						u.frame = 0;
					}
					break;
				default:
					// After the rise, the unit falls 15 px per frame until restY, then takes the
					// same strength check.
					if (u.retreating)
					{
						u.posY += 15;
						if (u.posY > u.restY)
						{
							u.posY = u.restY;
							if (u.percent <= 20)
							{
								u.animState = "Die_";
								if (GameStrings.tutorialEnabled[0])
								{
									GameStrings.tutorialEnabled[0] = false;
									show(true, GameStrings.weakSoldierNotices[0]);
								}
							}
							else
							{
								u.animState = "Go_";
							}
							u.frame = 0;
						}
						break;
					}
					// Other types rise by birthStep until startY. Once there on the last frame they
					// start falling back at 15 px per frame, and on reaching restY they take the
					// same level-based branch.
					u.posY -= u.birthStep;
					if (u.posY < u.startY || u.birthStep <= 0)
					{
						u.posY = u.startY;
						if (u.frame == anim.frameCount - 1)
						{
							u.retreating = true;
						}
					}
					break;
				}
				if (u.frame < anim.frameCount - 1)
				{
					u.frame++;
				}
			}
			else if (u.animState.equals("Go_"))
			{
				updateTarget(u);
			}
			else if (u.animState.equals("Die_"))
			{
				FrameSequence anim = (FrameSequence) u.animations.get(u.animState);
				if (u.frame == anim.frameCount - 1)
				{
					// A kind 10 ally with Skill3 unlocked revives once at 1 hp, immune, in
					// Skill3_.
					if (u.unitType == 0 && u.kind == 10 && u.skill3Rate >= 0
							&& u.canSkill)
					{
						// revive once through the third skill
						u.hp = 1;
						u.buffTime = 4;
						u.immune = true;
						u.canSkill = false;
						u.animState = "Skill3_";
						u.frame = 0;
					}
					else if (u.unitType == 0
							&& (u.kind == 15 || u.kind == 16 || u.kind == 17))
					{
						gameState = 0;
						this.allies.remove(u);
						// When the last ally dies, or the front ally dies far enough left, the
						// camera pulls back through autoScroll.
						if (this.allies.size() == 0)
						{
							this.frontUnit = null;
							autoScroll = true;
						}
						else if (u.equals(this.frontUnit))
						{
							this.frontUnit = findFrontUnit();
							if (this.frontUnit.screenX < screenWidth - 40)
							{
								autoScroll = true;
							}
						}
					}
					else
					{
						this.allies.remove(u);
						if (this.allies.size() == 0)
						{
							this.frontUnit = null;
							autoScroll = true;
						}
						else if (u.equals(this.frontUnit))
						{
							this.frontUnit = findFrontUnit();
							if (this.frontUnit.screenX < screenWidth - 40)
							{
								autoScroll = true;
							}
						}
					}
				}
				if (u.frame < anim.frameCount - 1)
				{
					u.frame++;
				}
			}
			else if (u.animState.equals("Attack_"))
			{
				FrameSequence anim = (FrameSequence) u.animations.get(u.animState);
				Vector hitTargets1;
				// Kinds 14 and 17 hit every enemy in reach. Others hit the first found.
				if (u.kind != 17 && u.kind != 14)
				{
					hitTargets1 = collectNearTargets(u, this.enemyBase, this.enemies,
						getAttackPower(u), false);
				}
				else
				{
					hitTargets1 = collectNearTargets(u, this.enemyBase, this.enemies,
						getAttackPower(u), true);
				}
				// Damage lands only when frame equals hitFrame. That happens once per
				// attack cycle.
				if (hitTargets1.size() > 0 && u.frame == u.hitFrame)
				{
					// On hitFrame, kind 6 fires a shot and kind 11 casts a chain. The chain
					// reaches up to three enemies on a Skill3 roll, else the found targets. Kind
					// 16 fires a charge, and the rest strike directly.
					if (u.kind == 6)
					{
						if (u.animState.equals("Attack_"))
						{
							this.coinVector.addElement(createEffect(u,
								(FrameSequence) u.animations.get("Attack_Effect_"), 0, 0));
							playSkillSound(u);
						}
					}
					else if (u.kind == 11)
					{
						int percent = calcBuffChance(u.skill3Base, u.skill3Rate,
							(float) u.level);
						if (GameView.random.nextInt(99) + 1 <= percent)
						{
							Vector v = findTargetsInRange(u, this.enemyBase, this.enemies,
								u.range, 3);
							this.coinVector.addElement(newHitInfo(u,
								(FrameSequence) u.animations.get("Attack_Effect_"), v));
						}
						else
						{
							this.coinVector.addElement(newHitInfo(u,
								(FrameSequence) u.animations.get("Attack_Effect_"),
								hitTargets1));
						}
						playSkillSound(u);
					}
					else if (u.kind == 16)
					{
						this.coinVector.addElement(createBullet(u,
							(FrameSequence) u.animations.get("Attack_Effect_"), 4));
						playSkillSound(u);
					}
					else
					{
						applyDamage(u, hitTargets1, 0);
					}
				}
				if (u.frame < anim.frameCount - 1)
				{
					u.frame++;
				}
				else
				{
					updateAi(u, hitTargets1, "Attack_");
				}
			}
			else if (u.animState.equals("Skill1_"))
			{
				int fn = u.skill1Base;
				int fm = u.debuffLevel;
				runAction(u, fn);
			}
			else if (u.animState.equals("Skill2_"))
			{
				int fn = u.buffRate;
				int fm = u.buffLevel;
				runAction(u, fn);
			}
			else if (u.animState.equals("Skill3_"))
			{
				int fn = u.skill3Base;
				int fm = u.skill3Rate;
				runAction(u, fn);
			}
			updateFrontUnit(u);
		}

		for (int i = 0; i < this.enemies.size(); i++)
		{
			Unit u = (Unit) this.enemies.elementAt(i);
			// Enemies move only while running. Otherwise just their screen x is refreshed.
			if (mode == -2 && birthPhase == -1 && resultState == 0)
			{
				updateUnit(u);
			}
			else
			{
				updateFrontUnit(u);
			}
		}
		// Bases are drawn in layers: body, looping animation and ground piece, all sharing the
		// body's anchor.
		if (this.allyBase != null)
		{
			this.allyBase.screenX = (int) (this.originX + this.allyBase.posX);
			int anchorX = leftIcon.getAnchorX(6);
			int anchorY = leftIcon.getAnchorY(6);
			leftIcon.draw(canvas, paint, defaultBitmap, this.allyBase.screenX,
				this.allyBase.posY, anchorX, anchorY);
			upgradeFrame.drawFrame(canvas, paint, defaultBitmap, this.allyBase.screenX,
				this.allyBase.posY, anchorX, anchorY,
				GameView.frameCount % upgradeFrame.frameCount);
			rightIcon.draw(canvas, paint, defaultBitmap, this.allyBase.screenX,
				this.allyBase.restY, anchorX, anchorY);
			drawHealthBar(canvas, paint, this.allyBase, chenbaoSprites);
		}
		if (this.enemyBase != null)
		{
			this.enemyBase.screenX = (int) (this.originX + this.enemyBase.posX);
			int anchorX = eastHome.getAnchorX(3);
			int anchorY = eastHome.getAnchorY(3);
			eastHome.draw(canvas, paint, defaultBitmap, this.enemyBase.screenX,
				this.enemyBase.posY, anchorX, anchorY);
			bannerFrame.drawFrame(canvas, paint, defaultBitmap, this.enemyBase.screenX,
				this.enemyBase.posY, anchorX, anchorY,
				GameView.frameCount % bannerFrame.frameCount);
			eastHomeAnim1.drawFrame(canvas, paint, defaultBitmap, this.enemyBase.screenX,
				this.enemyBase.posY, anchorX, anchorY,
				GameView.frameCount % eastHomeAnim1.frameCount);
			bottomFrame.draw(canvas, paint, defaultBitmap, this.enemyBase.screenX,
				this.enemyBase.restY, anchorX, anchorY);
			drawHealthBar(canvas, paint, this.enemyBase, chenbaoSprites);
		}
		drawDamageNumbers(canvas, paint);
		Vector coinVector = this.coinVector;
		Vector enemies = this.enemies;
		Unit enemyBase = this.enemyBase;
		drawEffects(canvas, paint, coinVector);
		Vector attackEffects = this.attackEffects;
		Vector allies = this.allies;
		Unit allyBase = this.allyBase;
		drawEffects(canvas, paint, attackEffects);
		// The front tower is drawn after the soldiers, so it covers them.
		drawUnit(canvas, paint, effectA, sceneryX + 200, panelX);

		// floating level numbers above the soldiers
		for (int i = 0; i < this.allies.size(); i++)
		{
			Unit u = (Unit) this.allies.elementAt(i);
			if (u.kind != 15 && u.kind != 16 && u.kind != 17
					&& u.floatStep >= 0)
			{
				int levelX = u.screenX - 50;
				int levelY = centerY - 20;
				switch (u.floatStep)
				{
				case 0:
					drawNumber(canvas, paint, levelX, levelY, u.percent, 7, 8);
					break;
				case 1:
					canvas.save();
					canvas.scale(1.3f, 1.3f, levelX, levelY);
					drawNumber(canvas, paint, levelX, levelY, u.percent, 7, 8);
					canvas.restore();
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					drawNumber(canvas, paint, levelX, levelY - u.floatStep * 5,
						u.percent, 7, 8);
					break;
				default:
					break;
				}
				if (u.floatStep < 8)
				{
					u.floatStep++;
				}
				else
				{
					u.floatStep = -1;
				}
			}
		}
		// The HUD goes on top of the battlefield.
		drawBattle(canvas, paint);

		if (resultState == 0)
		{
			// A loss banks half the scaled reward.
			if (this.allyBase.hp <= 0)
			{
				// player loses
				resultState = -1;
				GameView.settings.playSound(R.raw.game_lose);
				if (GameView.bonusTotal != GameView.coinCount)
				{
					// Losing on a level below the highest reached scales the reward down by 10%
					// per level of gap, never below 20%. For example, coinCount 7 and bonusTotal
					// 4 give a factor of 7, so a reward of 300 becomes 210. Multiplying before
					// dividing keeps integer precision.
					int temp = 10 - (GameView.coinCount - GameView.bonusTotal);
					reward = (temp < 2 ? 2 : temp) * reward / 10;
				}
				GameView.scoreText = String.valueOf(Integer
						.parseInt(GameView.scoreText) + (reward >> 1));
				SaveManager.save();
				if (GameView.bonusTotal == 6)
				{
					Message message = new Message();
					message.what = 41;
					message.getData().putString("buy", "finish");
					GameView.handler.sendMessage(message);
				}
			}
			else
			{
				switch (battleInfo.goalType)
				{
				// Mode 0 is won when bossHp2 drops to 0 or below, or when the enemy base is
				// destroyed.
				case 0:
					// Goal 0 is won when the kill counter runs out or the enemy base falls.
					if (bossHp2 > 0 && this.enemyBase.hp > 0)
					{
						break;
					}
					settleLevel();
					break;
				case 1:
					if (bossHp2 <= 0)
					{
						settleLevel();
					}
					break;
				case 2:
					// -9999999 is the only bossHp2 value that ends mode 2.
					if (bossHp2 == -9999999)
					{
						settleLevel();
					}
					break;
				case 3:
					// Mode 3 is won when the front ally reaches bossHp2, the same x where the
					// flag is drawn.
					if (this.frontUnit != null && this.frontUnit.posX >= bossHp2)
					{
						settleLevel();
					}
					break;
				case 4:
					if (bossHp2 <= 0)
					{
						settleLevel();
					}
					break;
				default:
					break;
				}
			}
		}
		// The pull-back moves 50 px per frame and stops at 0 or where the front ally sits 30 px
		// from the right edge. For example, front x 900 on a 480 px screen stops at 450.
		if (autoScroll)
		{
			Unit u = this.frontUnit;
			scrollOffset -= 50.0f;
			if (u == null)
			{
				if (scrollOffset < 0.0f)
				{
					scrollOffset = 0.0f;
					autoScroll = false;
				}
			}
			else if (scrollOffset < 0.0f)
			{
				scrollOffset = 0.0f;
				autoScroll = false;
			}
			else if (scrollOffset < u.posX - (screenWidth - 30))
			{
				scrollOffset = u.posX - (screenWidth - 30);
				autoScroll = false;
			}
			resetShake();
		}
		// super.scrollOffset is BaseScreen's field, separate from this class's camera
		// scrollOffset, and here it indexes labels.
		if (showTitle)
		{
			// Each message stays for slideFrames frames, and every following one for 30. After
			// the last one all message state is cleared.
			if (slideFrames > 0)
			{
				slideFrames--;
				drawOverlayBar(canvas, paint, screenHeight - 80, labels[super.scrollOffset]);
			}
			else if (super.scrollOffset < labels.length - 1)
			{
				super.scrollOffset++;
				slideFrames = 30;
			}
			else
			{
				showTitle = false;
				labels = null;
				slideFrames = 0;
				super.scrollOffset = 0;
			}
		}

		// win / lose panel
		if (resultState != 0)
		{
			int left = this.resultPanelX;
			int top = this.resultPanelY;
			canvas.drawARGB(150, 0, 0, 0);
			if (resultState > 0)
			{
				overWinBackground.drawAligned(canvas, paint, alertBitmap, left, top, 7);
				achievements[0].drawAt(canvas, paint, alertBitmap, left - 80, top + 121);
				achievements[1].drawAt(canvas, paint, alertBitmap, left - 10, top + 121);
				achievements[2].drawAt(canvas, paint, alertBitmap, left + 60, top + 121);
				// The star whose caption is selected is drawn again at 0.6 scale once the panel
				// has landed.
				switch (activeFrame)
				{
				case 11:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						perfectStars.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					pauseIcon.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				case 12:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						timeStars.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					restartIcon.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				case 13:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						classicStars.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					classicText.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				case 14:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						alertSprite.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					exitIcon.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				case 15:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						chengbaoStars.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					menuIcon.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				default:
					break;
				}
				drawNumber(canvas, paint, left + 85, top + 80, reward, 8, 1);
				backgroundLayer.drawAt(canvas, paint, alertBitmap, left - 150, top + 235);
				btnBack.drawAt(canvas, paint, alertBitmap, left - 50, top + 235);
				btnNext.drawAt(canvas, paint, alertBitmap, left + 50, top + 235);
			}
			else if (resultState < 0)
			{
				overLoseBackground.drawAligned(canvas, paint, alertBitmap, left, top, 7);
				drawNumber(canvas, paint, left + 85, top + 80, reward >> 1, 8, 1);
				backgroundLayer.drawAt(canvas, paint, alertBitmap, left - 150, top + 235);
				btnBack.drawAt(canvas, paint, alertBitmap, left - 50, top + 235);
			}
			drawIcons(canvas, paint, leftPathPoints[1], left, top);
			if (purchaseOpen)
			{
				drawAchievement(canvas, paint, selectedIndex, screenWidth - 160, centerY - 90);
			}

			// newly unlocked soldier
			if (eventTimer > 0)
			{
				eventTimer--;
				if (newSoldierBitmap == null)
				{
					newSoldierBitmap = BitmapLoader
							.loadRawPng(GameData.levelRewards[eventIndex][3]);
				}
				newBackground.drawAligned(canvas, paint, alertBitmap, screenWidth,
					centerY - 98, 7);
				int tx = screenWidth - (newSoldierBitmap.getWidth() >> 1);
				int ty = centerY + 60 - newSoldierBitmap.getHeight();
				canvas.save();
				canvas.setDrawFilter(GameView.drawFilter);
				canvas.scale(1.5f, 1.5f, screenWidth, centerY + 60);
				canvas.drawBitmap(newSoldierBitmap, tx, ty, paint);
				canvas.restore();
				newSoldierText.drawAligned(canvas, paint, alertBitmap, screenWidth + 25,
					centerY - 98, 7);
			}
			else if (newSoldierBitmap != null)
			{
				newSoldierBitmap.recycle();
				newSoldierBitmap = null;
			}

			// slide the panel in
			if (resultState == 1 || resultState == -1)
			{
				this.resultPanelY += 30;
				if (this.resultPanelY > 0)
				{
					this.resultPanelY = 0;
					if (resultState == 1)
					{
						resultState = 2;
					}
					else if (resultState == -1)
					{
						resultState = -2;
					}
					if (GameView.bonusTotal == 0 && GameView.firstRun)
					{
						Message message = new Message();
						message.what = 70;
						message.getData().putInt("info", R.string.qq_fist_weibo_info_lv13);
						message.getData().putInt("toastType", 1);
						GameView.handler.sendMessage(message);
					}
					GameView.handler.sendEmptyMessage(11);
				}
			}
		}

		// pause panel
		if (mode != -2)
		{
			// The pause panel covers the battlefield with its own buttons and the three link
			// buttons.
			int left = this.pausePanelX;
			int top = BattleView.bottomY;
			canvas.drawARGB(150, 0, 0, 0);
			pausePanelDst.offsetTo(left, top);
			canvas.drawBitmap(alertBitmap, backgroundRect, pausePanelDst, paint);
			soundButton.drawAt(canvas, paint, alertBitmap, left + 5, top + 31);
			resumeButton.drawAt(canvas, paint, alertBitmap, screenWidth
					- (restartButton.frame.dstRect.width() >> 1) - 160, top + 64);
			restartButton.drawAt(canvas, paint, alertBitmap, screenWidth
					- (restartButton.frame.dstRect.width() >> 1), top + 64);
			menuButton.drawAt(canvas, paint, alertBitmap, screenWidth
					- (restartButton.frame.dstRect.width() >> 1) + 160, top + 64);
			drawIcons(canvas, paint, leftPathPoints[0], left, top);
			if (mode == 1)
			{
				// The pause panel opening rises 20 px per frame until its bottom meets the screen
				// bottom, then mode becomes 2.
				BattleView.bottomY -= 20;
				if (BattleView.bottomY < screenHeight - pausePanelDst.height())
				{
					BattleView.bottomY = screenHeight - pausePanelDst.height();
					mode = 2;
				}
			}
			else if (mode == -1)
			{
				// Closing slides the panel down until it is fully off screen. Then mode -2
				// marks the game as running again, and message 10 is sent once.
				BattleView.bottomY += 20;
				if (BattleView.bottomY > screenHeight)
				{
					BattleView.bottomY = screenHeight;
					mode = -2;
					GameView.handler.sendEmptyMessage(10);
				}
			}
		}
		else
		{
			// The share button sits 10 px below the first left panel while the battle runs.
			menuRect.offsetTo(3, leftPanels[0].dstRect.bottom + 10);
			if (this.menuPressed)
			{
				canvas.drawBitmap(GameView.buttonBitmaps[7], this.shareSrcRect,
					menuRect, paint);
			}
			else
			{
				canvas.drawBitmap(GameView.buttonBitmaps[6], this.shareSrcRect,
					menuRect, paint);
			}
			if (GameView.currentDate < GameView.expiryDate)
			{
				badgeX = 0;
				badgeY = leftPanels[0].dstRect.bottom + 10 - 3;
				canvas.drawBitmap(buttonBitmap, badgeX, badgeY, paint);
			}
		}
		// The gesture trail is drawn only while play runs normally.
		if ((birthPhase > 6 || birthPhase == -1) && mode == -2 && resultState == 0)
		{
			drawOutline(canvas, GameView.drawPath);
		}
		if (popupActive)
		{
			canvas.drawARGB(150, 0, 0, 0);
			drawPanel(canvas, paint, GameView.offsetX);
		}
		if (WebNetManager.getInstance().isBillingPending())
		{
			WebNetManager.getInstance().drawLoading(canvas, paint);
		}
		if (GameView.currentDate < GameView.expiryDate)
		{
			// switch the badge images every 2400 frames, up to the fourth one
			byte stage = (byte) Math.min(++GameView.lastState / 2400, 4);
			if (stage != GameView.pendingState)
			{
				GameView.pendingState = stage;
				if (stage >= 4)
				{
					GameView.pendingState = 3;
				}
				else
				{
					buttonBitmap = BitmapLoader.loadRawPng(buttonFrameIds[GameView.pendingState]);
					pauseBitmap2 = BitmapLoader.loadRawPng(pauseFrameIds[GameView.pendingState]);
				}
			}
		}
	}

	
	public final void recycle2() {
		// Frees what start() loaded. start() must run again before the next draw.
		cacheA.clear();
		cacheA = null;
		cache.clear();
		cache = null;
		activeFoes.clear();
		activeFoes = null;
		activeTowers.clear();
		activeTowers = null;
		if (baseTemplates != null) {
			baseTemplates.clear();
			baseTemplates = null;
		}
		backgroundBitmap.recycle();
		backgroundBitmap = null;
		alertBitmap.recycle();
		alertBitmap = null;
		if (backBuffer2 != null) {
			backBuffer2.recycle();
			backBuffer2 = null;
		}
		// Stops the once-per-second task before its owner's data is cleared.
		tickTimer.cancel();
		tickTimer = null;
		refreshTask.cancel();
		refreshTask = null;
		
		allyEffect = null;
		bgSprite = null;
		lightningHitSprite = null;
		skillData.release();
		skillData = null;
		for (int i = 0; i < allyBitmaps.length; i++) {
			if (allyBitmaps[i] != null) {
				allyBitmaps[i].recycle();
				allyBitmaps[i] = null;
			}
		}
		allyBitmaps = null;
		for (int i = 0; i < enemyBitmaps.length; i++) {
			if (enemyBitmaps[i] != null) {
				enemyBitmaps[i].recycle();
				enemyBitmaps[i] = null;
			}
		}
		enemyBitmaps = null;

		allies.removeAllElements();
		allies = null;
		enemies.removeAllElements();
		enemies = null;
		bullets.removeAllElements();
		bullets = null;
		coinVector.removeAllElements();
		coinVector = null;
		attackEffects.removeAllElements();
		attackEffects = null;
		
		defaultBitmap.recycle();
		defaultBitmap = null;
		
		resultSprite = null;
		resultBackground = null;
		resultTitle = null;
		
		allyBase = null;
		enemyBase = null;
		
		if (towerBitmap != null) {
			towerBitmap.recycle();
			towerBitmap = null;
		}

		WEAPON_IMG = null;
		towerBody = null;

		effectA = null;
		effectB = null;
		paint = null;

		GameView.handler.sendEmptyMessage(11);
	}

	
	public final void handleTouch(TouchEvent e) {
		// All input is ignored while a billing request is pending.
		if (WebNetManager.getInstance().isBillingPending()) {
			return;
		}
		// Key code 4 toggles the pause panel, only during play. It closes an open popup instead,
		// and the code is cleared so it is handled once.
		if (e.keyCode == 4) {
			if (popupActive) {
				setActive(true);
			} else if (birthPhase == -1 && resultState == 0) {
				if (mode > 0) {
					mode = -1;
				} else if (mode < 0) {
					mode = 1;
					GameView.handler.sendEmptyMessage(11);
				}
			}
			e.keyCode = 0;
			return;
		}

		if (popupActive) { // 游戏过程对话框.
			// Popup buttons follow the press and release pattern. The left button starts billing
			// for request 129, and the right button closes the popup.
			if (popupOpening) {
				if (UiHelper.isPointInRect(e.downX, e.downY, leftRect)) {
					if (e.down) {
						leftPressed = true;
					} else if (e.moving) {
						if (UiHelper.isPointInRect(e.moveX, e.moveY, leftRect)) {
							leftPressed = true;
						} else {
							leftPressed = false;
						}
					} else if (e.up) {
						GameView.settings.playSound(R.raw.ui_meun_click);
						leftPressed = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, leftRect)) {
							switch (popupParam) {
								case 129:
									WebNetManager.getInstance().requestBilling(5, this, popupParam);
									break;
							default:
								break;
							}
						}
						e.consume();
					}
				} else if (UiHelper.isPointInRect(e.downX, e.downY, rightRect)) { // 放弃.
					if (e.down) {
						rightPressed = true;
					} else if (e.moving) {
						if (UiHelper.isPointInRect(e.moveX, e.moveY, rightRect)) {
							rightPressed = true;
						} else {
							rightPressed = false;
						}
					} else if (e.up) {
						GameView.settings.playSound(R.raw.ui_meun_no);
						rightPressed = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, rightRect)) {
							setActive(true);
						}
						e.consume();
					}
				}
			}
			return;
		}

		if (mode != -2) {
			// Buttons are armed on press and disarmed when the finger leaves. They act only on a
			// release inside the same button.
			if (e.down) {
				if (UiHelper.isPointInRect(e.downX, e.downY, resumeButton.frame.dstRect)) {
					resumeButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.downX, e.downY, restartButton.frame.dstRect)) {
					restartButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.downX, e.downY, menuButton.frame.dstRect)) {
					menuButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.downX, e.downY, flagADest)) {
					dragTop = true;
				} else if (UiHelper.isPointInRect(e.downX, e.downY, flagCDest)) {
					dragMid = true;
				} else if (UiHelper.isPointInRect(e.downX, e.downY, bottomRect)) {
					dragBottom = true;
				}
			} else if (e.moving) {
				if (UiHelper.isPointInRect(e.moveX, e.moveY, resumeButton.frame.dstRect)) {
					resumeButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.moveX, e.moveY, restartButton.frame.dstRect)) {
					restartButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.moveX, e.moveY, menuButton.frame.dstRect)) {
					menuButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.downX, e.downY, flagADest)) {
					dragTop = true;
				} else if (UiHelper.isPointInRect(e.downX, e.downY, flagCDest)) {
					dragMid = true;
				} else if (UiHelper.isPointInRect(e.downX, e.downY, bottomRect)) {
					dragBottom = true;
				} else {
					resumeButton.mirrored = false;
					restartButton.mirrored = false;
					menuButton.mirrored = false;
					dragTop = false;
					dragMid = false;
					dragBottom = false;
				}
			} else if (e.up) {
				if (UiHelper.isPointInRect(e.upX, e.upY, soundButton.frame.dstRect)) {
					GameView.soundOn = !GameView.soundOn;
					soundButton.mirrored = GameView.soundOn;
					if (GameView.soundOn) {
						GameView.soundManager.playTrack(MusicManager.battleMusicIds[GameView.currentMap]);
					} else {
						GameView.soundManager.stopMusic();
					}
				} else if (UiHelper.isPointInRect(e.upX, e.upY, soundButton.frame.dstRect)) {
					GameView.soundOn = !GameView.soundOn;
					soundButton.mirrored = GameView.soundOn;
					if (GameView.soundOn) {
						GameView.soundManager.playTrack(MusicManager.battleMusicIds[GameView.currentMap]);
					} else {
						GameView.soundManager.stopMusic();
					}
				} else if (resumeButton.mirrored) {
					resumeButton.mirrored = false;
					if (UiHelper.isPointInRect(e.upX, e.upY, resumeButton.frame.dstRect)) {
						GameView.settings.playSound(R.raw.ui_meun_click);
						mode = -1;
					}
				} else if (restartButton.mirrored) {
					restartButton.mirrored = false;
					if (UiHelper.isPointInRect(e.upX, e.upY, restartButton.frame.dstRect)) {
						GameView.settings.playSound(R.raw.ui_meun_click);
						// Restart resets the battle in place without reloading resources.
						resetState();
					}
				} else if (menuButton.mirrored) {
					menuButton.mirrored = false;
					if (UiHelper.isPointInRect(e.upX, e.upY, menuButton.frame.dstRect)) {
						GameView.settings.playSound(R.raw.ui_meun_click);
						GameView.switchScene(101);
					}
				}
				drawRage(e);
				e.consume();
			}
			return;
		}

		// Result screen input is checked before the battle handler, so nothing spawns once
		// resultState is nonzero.
		if (resultState != 0) { // 关卡结束状态.
			// While an achievement popup is shown, its handler takes all result-screen input.
			if (purchaseOpen) {
				handleAlertInput(e);
			} else {
				if (e.down) {
					if (UiHelper.isPointInRect(e.downX, e.downY, backgroundLayer.frame.dstRect)) {
						backgroundLayer.mirrored = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, btnBack.frame.dstRect)) {
						btnBack.mirrored = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, btnNext.frame.dstRect)) {
						btnNext.mirrored = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, menuRect)) {
						menuPressed = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, flagADest)) {
						dragTop = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, flagCDest)) {
						dragMid = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, bottomRect)) {
						dragBottom = true;
					}
				} else if (e.moving) {
					if (UiHelper.isPointInRect(e.moveX, e.moveY, backgroundLayer.frame.dstRect)) {
						backgroundLayer.mirrored = true;
					} else if (UiHelper.isPointInRect(e.moveX, e.moveY, btnBack.frame.dstRect)) {
						btnBack.mirrored = true;
					} else if (UiHelper.isPointInRect(e.moveX, e.moveY, btnNext.frame.dstRect)) {
						btnNext.mirrored = true;
					} else if (UiHelper.isPointInRect(e.moveX, e.moveY, menuRect)) {
						menuPressed = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, flagADest)) {
						dragTop = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, flagCDest)) {
						dragMid = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, bottomRect)) {
						dragBottom = true;
					} else {
						backgroundLayer.mirrored = false;
						btnBack.mirrored = false;
						btnNext.mirrored = false;
						menuPressed = false;
						dragTop = false;
						dragMid = false;
						dragBottom = false;
					}
				} else if (e.up) {
					// Tapping a star only changes which caption is shown.
					if (UiHelper.isPointInRect(e.upX, e.upY, achievements[0].frame.dstRect)) {
						activeFrame = achievements[0].starKind;
					} else if (UiHelper.isPointInRect(e.upX, e.upY, achievements[1].frame.dstRect)) {
						activeFrame = achievements[1].starKind;
					} else if (UiHelper.isPointInRect(e.upX, e.upY, achievements[2].frame.dstRect)) {
						activeFrame = achievements[2].starKind;
					} else if (backgroundLayer.mirrored) {
						backgroundLayer.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, backgroundLayer.frame.dstRect)) {
							GameView.settings.playSound(R.raw.ui_meun_click);
					
							GameView.switchScene(103);
						}
					} else if (btnBack.mirrored) { // 重玩按钮弹起.
						btnBack.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, btnBack.frame.dstRect)) {
							GameView.settings.playSound(R.raw.ui_meun_click);
							resetState();
						}
					} else if (btnNext.mirrored) {
						btnNext.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, btnNext.frame.dstRect)) {
							GameView.settings.playSound(R.raw.ui_meun_click);
							
							// After a win, the game advances only if the next level is unlocked.
							// The tier is recomputed from the first tierMax/tierEnd range
							// containing the new level, and stays unchanged if no range matches.
							if (resultState > 0) {
								if (GameView.bonusTotal + 1 <= GameView.coinCount) {
									GameView.bonusTotal++;
									for (int i = 0; i < GameView.tierMax.length; i++) {
										if (GameView.bonusTotal >= GameView.tierMax[i]
												&& GameView.bonusTotal <= GameView.tierEnd[i]) {
											GameView.currentMap = i;
											break;
										}
									}
									
									GameView.switchScene(105);
									Log.e("DrawingWar", "进入关卡：" + GameView.bonusTotal);
								} else if (GameView.bonusTotal == 69) {
									GameView.switchScene(103);
									Log.e("DrawingWar", "通关");
								}
							} else if (resultState < 0) {
								resetState();
							}
						}
					} else if (menuPressed) {
						menuPressed = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, menuRect)) {
							WebNetManager.getInstance().buildRandomShareText();
							WebNetManager.getInstance().setState((byte) 1);
						}
					}
					drawRage(e);
					e.consume();
				}
			}
			return;
		}

		if (mode == -2 && resultState == 0) {
			if (birthPhase == -1) {
				if (e.down) {
					// During play the pause, go, mercenary and share buttons follow the same arm
					// and release pattern.
					if (UiHelper.isPointInRect(e.downX, e.downY, pauseButton.frame.dstRect)) {
						pauseButton.mirrored = true;
					} else if (bonusRageValue == 100 && UiHelper.isPointInRect(e.downX, e.downY, goButton.frame.dstRect)) {
						goButton.mirrored = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, guyongbingButton.frame.dstRect)) {
						guyongbingButton.mirrored = true;
					} else if (UiHelper.isPointInRect(e.downX, e.downY, menuRect)) {
						menuPressed = true;
					}
				}else if (e.moving) {
					
					if (UiHelper.isPointInRect(e.moveX, e.moveY, pauseButton.frame.dstRect)) {
						pauseButton.mirrored = true;
					} else if (bonusRageValue == 100 && UiHelper.isPointInRect(e.moveX, e.moveY, goButton.frame.dstRect)) {
						goButton.mirrored = true;
					} else if (UiHelper.isPointInRect(e.moveX, e.moveY, guyongbingButton.frame.dstRect)) {
						guyongbingButton.mirrored = true;
					} else if (UiHelper.isPointInRect(e.moveX, e.moveY, menuRect)) {
						menuPressed = true;
					} else {
						pauseButton.mirrored = false;
						goButton.mirrored = false;
						guyongbingButton.mirrored = false;
						menuPressed = false;
					}
				} else if (e.up) {
					if (pauseButton.mirrored) {
						pauseButton.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, pauseButton.frame.dstRect)) {
							GameView.settings.playSound(R.raw.ui_meun_click);
							
							mode = 1;
							GameView.handler.sendEmptyMessage(11);
						}
						
					} else if (goButton.mirrored) {
						goButton.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, goButton.frame.dstRect)) {
							bonusRageValue = 0;
							allies.addElement(spawnUnitAttack(0, 0, GameView.selectedSlot, "Go_", 5, 100));
							// Calling the special unit also stops further gauge filling for this
							// battle.
							frozen = 1;
							if (GameView.selectedSlot == 15) {
								GameView.settings.playSound(R.raw.god_tank_appear);
							} else if (GameView.selectedSlot == 16) {
								GameView.settings.playSound(R.raw.god_panand_appear);
							} else if (GameView.selectedSlot == 17) {
								GameView.settings.playSound(R.raw.god_tower_appear);
							}
							
						}
					} else if (guyongbingButton.mirrored) { // 雇佣兵.
						guyongbingButton.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, guyongbingButton.frame.dstRect)) {
							// Free uses are spent before tickets. With neither left, the stage
							// pauses and a purchase popup opens.
							if (GameView.unlockedCount + bonusTimeFlag > 0) {
								if (bonusTimeFlag > 0) {
									bonusTimeFlag--;
								} else if (GameView.unlockedCount > 0) {
									GameView.unlockedCount--;
								}
								allies.addElement(spawnUnitAttack(-20, -1000, GameView.upgradeIds[0], "Go_", 0, 100));
								if (GameView.coinCount >= GameStrings.levelThresholds[1]) {
									allies.addElement(spawnUnitAttack(-20, -1000, GameView.upgradeIds[1], "Go_", 1, 100));
								}
								if (GameView.coinCount >= GameStrings.levelThresholds[2]) {
									allies.addElement(spawnUnitAttack(-20, -1000, GameView.upgradeIds[2], "Go_", 2, 100));
								}
								if (GameView.coinCount >= GameStrings.levelThresholds[3]) {
									allies.addElement(spawnUnitAttack(-20, -1000, GameView.upgradeIds[3], "Go_", 3, 100));
								}
								if (GameView.coinCount >= GameStrings.levelThresholds[4]) {
									allies.addElement(spawnUnitAttack(-20, -1000, GameView.upgradeIds[4], "Go_", 4, 100));
								}
								GameView.settings.playSound(R.raw.game_west_start);
							} else {
								finishStage();
								showPopup(new String[] { 
										GameView.resources.getString(R.string.qq_gyb_1),
										GameView.resources.getString(R.string.qq_gyb_2),
										"", 
										WebNetManager.getInstance().getPreSmsContents(5) }, 129);
							}
						}
					} else if (menuPressed) {
						menuPressed = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, menuRect)) {
							WebNetManager.getInstance().buildRandomShareText();
							WebNetManager.getInstance().setState((byte) 1);
						}
					}
					e.consume();
				}
			} else if (birthPhase == 0 || birthPhase == 1) {
				// Any release during the opening pan skips straight to the goal banner.
				if (e.up) {
					scrollOffset = 0.0F;
					resetShake();
					birthPhase = 2;
				}
				e.consume();
			} else {
				// Tutorial phases route input to drawGauge.
				drawGauge(e);
			}

			if (birthPhase == -1) {
				// 按拖动标记出兵; 资源不足时按剩余比例出兵.
				if (e.gestureName.equals("X")) {
					int cost = 0;
					if (dragStartX >= birthCosts[0]) {
						cost = e.gestureScore;
						dragStartX -= birthCosts[0];
						addRage(0);
					} else {
						canSpawn = false;
						cost = (int) dragStartX;
						cost = cost * 100 / birthCosts[0];
						cost = cost > 0 ? cost : 1;
						dragStartX = 0;
					}

					GameView.settings.playSound(R.raw.game_birth);
					
					int tempX = getStepOffset(e.minX + (e.maxX - e.minX >> 1));
					allies.addElement(spawnUnitAttack(tempX, e.downY, GameView.upgradeIds[0],
							"Birth_", 0, cost));
					e.consume();
				} else if (e.gestureName.equals("S")) {
					// S, Y, F and Z only spawn once GameView.coinCount reaches that type's threshold;
					// X has no gate. Locked tags are still consumed.
					if (GameView.coinCount >= GameStrings.levelThresholds[1]) {
						int cost = 0;
						if (dragStartX >= birthCosts[1]) {
							cost = e.gestureScore;
							dragStartX -= birthCosts[1];
							addRage(1);
						} else {
							canSpawn = false;
							cost = (int) dragStartX;
							cost = cost * 100 / birthCosts[1];
							cost = cost > 0 ? cost : 1;
							dragStartX = 0;
						}
						GameView.settings.playSound(R.raw.game_birth);
						int tempX = getStepOffset(e.minX + (e.maxX - e.minX >> 1));
						allies.addElement(spawnUnitAttack(tempX, e.downY, GameView.upgradeIds[1],
								"Birth_", 1, cost));
					}
					e.consume();
				} else if (e.gestureName.equals("Y")) {
					if (GameView.coinCount >= GameStrings.levelThresholds[2]) {
						int cost = 0;
						if (dragStartX >= birthCosts[2]) {
							cost = e.gestureScore;
							dragStartX -= birthCosts[2];
							addRage(2);
						} else {
							canSpawn = false;
							cost = (int) dragStartX;
							cost = cost * 100 / birthCosts[2];
							cost = cost > 0 ? cost : 1;
							dragStartX = 0;
						}
						GameView.settings.playSound(R.raw.game_birth);
						int tempX = getStepOffset(e.minX + (e.maxX - e.minX >> 1));
						allies.addElement(spawnUnitAttack(tempX, e.downY, GameView.upgradeIds[2],
								"Birth_", 2, cost));
					}
					e.consume();
				} else if (e.gestureName.equals("F")) {
					if (GameView.coinCount >= GameStrings.levelThresholds[3]) {
						int cost = 0;
						if (dragStartX >= birthCosts[3]) {
							cost = e.gestureScore;
							dragStartX -= birthCosts[3];
							addRage(3);
						} else {
							canSpawn = false;
							cost = (int) dragStartX;
							cost = cost * 100 / birthCosts[3];
							cost = cost > 0 ? cost : 1;
							dragStartX = 0;
						}
						GameView.settings.playSound(R.raw.game_birth);
						int tempX = getStepOffset(e.minX + (e.maxX - e.minX >> 1));
						allies.addElement(spawnUnitAttack(tempX, e.downY, GameView.upgradeIds[3],
								"Birth_", 3, cost));
					}
					e.consume();
				} else if (e.gestureName.equals("Z")) {
					if (GameView.coinCount >= GameStrings.levelThresholds[4]) {
						int cost = 0;
						if (dragStartX >= birthCosts[4]) {
							cost = e.gestureScore;
							dragStartX -= birthCosts[4];
							addRage(4);
						} else {
							canSpawn = false;
							cost = (int) dragStartX;
							cost = cost * 100 / birthCosts[4];
							cost = cost > 0 ? cost : 1;
							dragStartX = 0;
						}
						GameView.settings.playSound(R.raw.game_birth);
						int tempX = getStepOffset(e.minX + (e.maxX - e.minX >> 1));
						allies.addElement(spawnUnitAttack(tempX, e.downY, GameView.upgradeIds[4],
								"Birth_", 4, cost));
					}
					e.consume();
				} else if (e.gestureName.equals("ZD")) {
					e.gestureName = "";
					GameView.handler.sendEmptyMessage(500);
					e.consume();
				}
			}
		}
	}
}

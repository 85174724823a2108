/*
 * Hosts the game surface and a background thread that locks the canvas, draws the current scene,
 * lets the scene read the shared touch state and posts the frame, sleeping 50 ms before each
 * frame. Scenes are singletons created on first use and held in static fields. switchScene
 * releases the active scene, loads the requested one and records both ids, and the rest of the
 * game reaches state through the many public statics here. When the web manager reports a pending
 * share, one frame is also rendered into an off-screen bitmap and handed off. While snowOn is set
 * and currentDate is below expiryDate, a ground strip and snow are drawn over every scene except
 * the logo.
 */
package com.ixlenor.battle;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixlenor.data.StageRegistry;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.main.MainActivity;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.sound.MusicManager;
import com.ixlenor.sound.SoundEffectManager;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.SaveManager;
import com.fenribex.drawingwar.R;

import java.util.Random;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
    public static MainActivity activity = null; // activity
    public static Context context = null; // 上下文
    public static Resources resources = null; // 资源
    public static int currentDate; // 日期
    public static int expiryDate = 20130301; // 过期日期
    public static byte pendingState = 0;
    
    private Thread thread = null; // 游戏线程
    private boolean running = true; // 线程运行标志
    private SurfaceHolder holder = null;
    private Canvas canvas = null;
    private Paint paint = null; // 画笔
    private Paint textPaint = null;
    
    public static int lastState;

    public static Handler handler = null;
    
    /**
     * Offsets that center the fixed 480x320 play area on the real screen; an 800x480 screen gives
     * offsetX 160 and offsetY 80.
     */
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static String language;

    
    public static StageRegistry dataStore = null; // 地图数据
    
    // 音效
    public static MusicManager soundManager = null;
    public static SoundEffectManager settings = null;
    
    // 场景ID
    public static final int 
        SCENE_LOGO = 100,
        SCENE_MENU = 101,
        SCENE_ACHIEVEMENTS = 108,
        SCENE_BATTLE = 200,
        SCENE_BRIEFING = 105,
        SCENE_MAP_SELECT = 103,
        SCENE_LEVEL_SELECT = 104,
        SCENE_UPGRADE = 106,
        SCENE_TEAM = 107,
        SCENE_TIP = 99;
        
    /**
     * Each scene is built on its first switchScene call and then reused; nothing here sets these
     * back to null, so later visits only reload resources.
     */
    private static BattleView battleScene = null;
    private static MainMenuScreen menuScene = null;
    private static MapSelectScreen mapSelectScene = null;
    private static LevelSelectScreen levelSelectScene = null;
    private static UpgradeScreen upgradeScene = null;
    private static WarriorSelectScreen teamScene = null;
    private static AchievementScreen achievementScene = null;
    private static TipScene tipScene = null;
    private static LogoScene logoScene = null;
    
    // 背景
    public static byte frameIndexByte = 0;
    public static byte tempFlag = 0;
    public static byte tempFlagTwo = 0;
    public static Rect bgSrcRect = null;
    public static Rect bgDestRect = null;
    public static int tickCounter = 0;
    public static int[] bgResIds = null;
    public static Bitmap[] bgBitmaps = null;
    /**
     * Four ground-strip frames chosen over time by drawFrame; bgBitmaps stays null until
     * LogoScene.load decodes them, which happens only while currentDate is below expiryDate.
     */
    static 
    {
        bgResIds = new int[] { 
            R.drawable.main_xue_1,
            R.drawable.main_xue_2, 
            R.drawable.main_xue_3, 
            R.drawable.main_xue_4 };
        bgBitmaps = null;
    }
    
    // 其他
	public static String[] labels = new String[5];
	public static float[] values = new float[5];
	public static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    
	/**
	 * Each tier spans tierMax[i] to tierEnd[i] inclusive, so tierSize[i] equals tierEnd[i] -
	 * tierMax[i] + 1; for example, 30 to 49 gives 20 cards. The last end, 69, is the final index
	 * of the 70-entry levelStars array.
	 */
	public static final int[] tierMax = new int[] { 0, 15, 30, 50 }; // 每级起始下标
    public static final int[] tierEnd = new int[] { 14, 29, 49, 69 }; // 上限
    public static final int[] tierSize = new int[] { 15, 15, 20, 20 }; // 级卡数
    
	
    public static Random random = new Random();
    
    public static int currentMap = 0;
    public static int bonusTotal = 0;
    
    // 设置
    public static boolean soundOn = true;
    public static boolean snowOn = true;
    public static boolean loginEventPending = true;
    public static boolean paused = false;
    
    public static int coinCount = 0;
    public static String scoreText = "" + coinCount;
    public static String timeText = "0";
    public static int[] levelStars = new int[70];
	
    public static int[] towerSlots = { 
        0, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public static int[] slotIds = { -1, -1, -1, -1 };
    public static int[] selectedIds = new int[3];
    public static int[] upgradeIds = { 0, 1, 2, 3, 4 };
    public static String[] upgradeNames = { 
        "clean ponit", 
        "dragon tower", 
        "rapid upgrade 1", 
        "rapid upgrade 2",
        "rapid upgrade 3", 
        "level unlock",
        "mercenaries" };
    public static int selectedSlot = -1;
    public static int hoverSlot = -1;
    public static boolean[] unlocked = { true, true, true, true, true, true };
    public static int unlockedCount = 0;
	
    public static boolean[] flags = new boolean[20]; // 标志位
	public static boolean firstRun = true;
	
    /* 按钮 */
    private final int[] buttonResIds = {
            R.drawable.tishi_bg,
            R.drawable.bt_ok_up,
            R.drawable.bt_ok_down,
            R.drawable.bt_close_up,
            R.drawable.bt_close_down,
            R.drawable.tishi_qqbg,
            R.drawable.main_btn_fb_1,
            R.drawable.main_btn_fb_2 };
    /**
     * Static, so bitmaps already decoded are kept and reused when another GameView is constructed.
     */
    public static Bitmap[] buttonBitmaps = null; // 按钮位图数组
    
    
    
	/******************输入*******************/
    public static int currentScene = -1; // 当前场景
    public static int previousScene = -1; // 上一场景
    public static int frameCount; // 帧数
    public static boolean suspended = false;
    public static boolean autoPause = true;
    
    public static TouchEvent touch = null;
    
    public static Path drawPath = null;
    
    public static LevelWinScreen briefingScene = null;

	/**
	 * Statics are set before anything else, so the scene switch at the end already sees the screen
	 * size, offsets, touch state, stage data and sound managers.
	 */
	public GameView(Context context, int width, int height, Handler handler)
	{
		super(context);
		
		this.activity = (MainActivity) context;
	    this.context = context;
	    resources = context.getResources();
	    language = resources.getConfiguration().locale.getLanguage();
	    Log.e("DrawingWar", "v1语言环境：" + language);
	    this.handler = handler;
	    
	    loadButtonBitmaps();
	    
		// Halving with a shift rounds down; a width of 481 gives centerX 240.
		BaseScreen.screenWidth = width;
		BaseScreen.screenHeight = height;
		BaseScreen.centerX = width >> 1;
		BaseScreen.centerY = height >> 1;
		offsetX = (BaseScreen.screenWidth - 480) >> 1;
		offsetY = (BaseScreen.screenHeight - 320) >> 1;
		
		holder = getHolder();
		holder.addCallback(this);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		textPaint = new Paint();
	    textPaint.setAntiAlias(true);
	    textPaint.setTextSize(18);
	    
	    drawPath = new Path();
	    
	    touch = new TouchEvent();
	    dataStore = new StageRegistry();
	    
	    soundManager = MusicManager.getInstance(context);
		settings = SoundEffectManager.getInstance(context);
		
		// 检测存档信息
		if (!SaveManager.load())
		{
		    // The activity's handler receives message 50 when SaveManager.load returns false;
		    // startup still continues to the logo.
		    handler.sendEmptyMessage(50);
		}
		// On the first construction currentScene is still -1, so switchScene skips the release
		// step and only loads the logo.
		switchScene(SCENE_LOGO);
	}

    /**
     * Releases the outgoing scene, creates the incoming one if needed and loads it, then updates
     * previousScene, currentScene and frameCount. Switching to the scene that is already current
     * releases it and loads it again, and previousScene then equals the new id. LogoScene calls
     * this from inside its draw, on the game thread, so the new scene takes effect from the next
     * frame. An unknown id loads nothing, but it still becomes currentScene, and drawFrame then
     * draws no scene.
     */
    public static void switchScene(final int sceneId)
	{
	    // 卸载当前场景
        switch (currentScene)
        {
        case SCENE_TEAM: 
            teamScene.onRecycle();
            break;
        case SCENE_LEVEL_SELECT:
            levelSelectScene.release();
            break;
        case SCENE_LOGO:
            logoScene.release();
            break;
        case SCENE_MENU:
            menuScene.release();
            break;
        case SCENE_BRIEFING:
            briefingScene.unload();
            break;
        case SCENE_TIP:
            tipScene.release();
            break;
        case SCENE_BATTLE:
            battleScene.recycle2();
            break;
        case SCENE_UPGRADE:
            upgradeScene.releaseResources();
            break;
        case SCENE_MAP_SELECT: 
            mapSelectScene.onRecycle();
            break;
        case SCENE_ACHIEVEMENTS:
            achievementScene.onUnload();
            break;
        default: 
            break;
        }
        
        // Requests a collection between release and load, so memory freed by the outgoing scene
        // can be reclaimed before the next scene allocates its own.
        System.gc();
        
        // 加载下一个场景
        switch (sceneId)
        {
        case SCENE_TEAM:
        	if (teamScene == null)
        	{
        		teamScene = new WarriorSelectScreen();
            }
        	
        	teamScene.onLoad();
        	break;
        case SCENE_LEVEL_SELECT:
        	if (levelSelectScene == null)
        	{
        		levelSelectScene = new LevelSelectScreen();
    	    }
        	
        	levelSelectScene.load();
            break;
        case SCENE_LOGO: 
            if (logoScene == null)
            {
                logoScene = new LogoScene();
            }
            
            logoScene.load();
            break;
        case SCENE_MENU: 
            if (menuScene == null)
            {
                menuScene = new MainMenuScreen();
            }
            menuScene.load();
            break;
        case SCENE_BRIEFING:
            if (briefingScene == null)
            {
                briefingScene = new LevelWinScreen();
            }
            briefingScene.load();
            break;
        case SCENE_TIP:
            if (tipScene == null)
            {
                tipScene = new TipScene();
            }
            tipScene.load();
            break;
        case SCENE_BATTLE: 
            if (battleScene == null)
            {
            	battleScene = new BattleView();
            }
            battleScene.start();
            break;
        case SCENE_UPGRADE: 
        	if (upgradeScene == null)
        	{
        		upgradeScene = new UpgradeScreen();
            }
        	upgradeScene.loadResources();
            break;
        case SCENE_MAP_SELECT: 
            if (mapSelectScene == null)
            {
                mapSelectScene = new MapSelectScreen();
            }
            mapSelectScene.onLoad();
            break;
        case SCENE_ACHIEVEMENTS: 
            if (achievementScene == null)
            {
                achievementScene = new AchievementScreen();
            }
            achievementScene.onLoad();
            break;
        default: 
            break;
        }
        
        previousScene = currentScene;
        currentScene = sceneId;
        // Scenes can read frameCount as the number of frames posted since they were entered.
        frameCount = 0; // 帧数归0
	}

	/**
	 * Clears to black, then shifts the origin into the centered 480x320 area for every scene
	 * except battle and tip, which draw in raw screen coordinates. Each scene draws and then
	 * handles touch in the same call, so input is polled once per frame on the game thread. The
	 * overlay is drawn after the scene, so it stays on top.
	 */
	private void drawFrame(final Canvas canvas)
	{
	    canvas.drawColor(Color.BLACK);
	    
	    if (currentScene != SCENE_BATTLE && currentScene != SCENE_TIP) 
	    {
	        canvas.translate(offsetX, offsetY);
	    }
	    
		switch (currentScene)
		{
		case SCENE_TEAM:
		    teamScene.onDraw(canvas, paint);
		    teamScene.onInput(touch);
			break;
		case SCENE_LEVEL_SELECT:
            levelSelectScene.draw(canvas, paint);
            levelSelectScene.onTouch(touch);
            break;
		case SCENE_LOGO: 
            logoScene.draw(canvas, paint);
            logoScene.handleTouch(touch);
            break;
		case SCENE_MENU:
            menuScene.draw(canvas, paint);
            menuScene.onTouch(touch);
			break;
        case SCENE_BRIEFING:
            briefingScene.draw(canvas, paint);
            briefingScene.handleInput(touch);
            break;
        case SCENE_TIP:
            tipScene.draw(canvas, paint);
            tipScene.onTouch(touch);
            break;
        case SCENE_BATTLE: 
            battleScene.draw(canvas, paint);
            battleScene.handleTouch(touch);
            break;
        case SCENE_UPGRADE:
            upgradeScene.drawScreen(canvas, paint);
            upgradeScene.onTouch(touch);
            break;
        case SCENE_MAP_SELECT:
            mapSelectScene.onDraw(canvas, paint);
            mapSelectScene.onInput(touch);
            break;
        case SCENE_ACHIEVEMENTS:
            achievementScene.onDraw(canvas, paint);
            achievementScene.onInput(touch);
            break;
		}
		
		// 过期则忽略背景的绘制
		if (snowOn && currentScene != SCENE_LOGO && currentDate < expiryDate)
		{
	        // Battle and tip skipped the earlier shift, so it is applied here and the overlay uses
	        // the same centered coordinates in every scene.
	        if (currentScene == SCENE_BATTLE || currentScene == SCENE_TIP)
	        {
	            canvas.translate(offsetX, offsetY); 
	        }
	        // tickCounter advances only while the overlay is drawn, and the snow speed changes
	        // once every 400 such frames.
	        if (++tickCounter % 400 == 0)
	        {
	            SnowEffect.getInstance().updateSpeed();
	        }
	        
	        // Selects one ground frame per 2400 ticks and stays on the last one after that. At
	        // tick 5000 the index is 2. At tick 12000, min gives 4, which is one past the end, and
	        // the check below clamps it to 3.
	        frameIndexByte = (byte) Math.min(tickCounter / 2400, GameView.bgResIds.length);
	        if (frameIndexByte >= GameView.bgResIds.length)
	        {
	            frameIndexByte = (byte) (GameView.bgResIds.length - 1);
	        }
	        
	        // bgDestRect was built with negative offsets, so after the shift the strip lands on
	        // the real bottom edge of the screen.
	        canvas.drawBitmap(GameView.bgBitmaps[frameIndexByte],
	                GameView.bgSrcRect, GameView.bgDestRect, paint);

            // The negative offsets cancel the shift, so snow is drawn in full-screen coordinates.
            SnowEffect.getInstance().drawSnow(canvas, paint, -offsetX, -offsetY);
            SnowEffect.getInstance().update();
		}
	}
	
	/**
	 * 锁屏状态
	 */
    public static final boolean isKeyguardLocked()
    {
        // The literal is the keyguard service name. inKeyguardRestrictedInputMode is true while
        // the lock screen is showing.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
    
    /**
     * 加载按钮位图
     */
    private void loadButtonBitmaps()
    {
        // Only null slots are filled, so calling this again decodes only the bitmaps that are
        // missing.
        if (buttonBitmaps == null)
        {
            buttonBitmaps = new Bitmap[buttonResIds.length];
        }
        for (int i = 0; i < buttonBitmaps.length; i++)
        {
            if (buttonBitmaps[i] == null)
            {
                buttonBitmaps[i] = BitmapLoader.loadRawPng(buttonResIds[i]);
            }
        }
    }
    
	/**
	 * Loops until running is cleared, the holder is null or the canvas cannot be locked; the last
	 * two cases, and any exception, end the thread.
	 */
	@Override
	public final void run()
	{
		try
		{
			while (running)
			{
		        if (suspended)
		        {
		            // While suspended, nothing is drawn. Suspension ends only when autoPause is
		            // set and the screen is unlocked, and music resumes only outside the logo
		            // scene.
		            if (autoPause && !GameView.isKeyguardLocked())
		            {
		                suspended = false;
		                // 如果当前不处于LOGO画面，则继续播放游戏音乐
                        if (currentScene != SCENE_LOGO)
                        {
                            MusicManager.getInstance(context).playMusic();
                        }
		            }
		            continue;
		        }
				
                Thread.sleep(50);

                if (holder == null)
                {
                    return;
                }

                try
                {
                    canvas = holder.lockCanvas();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    canvas = null;
                }

                if (canvas == null)
                {
                    return;
                }
                
                // ////////////////////////更新游戏/////////////////////////////
                byte state = WebNetManager.getInstance().getState();
                // States 0 and 3 are plain frames. Any other state triggers one capture, and the
                // state is set to 3 first so the next frame does not capture again.
                if (state == 0 || state == 3)
                {
                    drawFrame(canvas);
                }
                else
                {
                    WebNetManager.getInstance().setState((byte) 3);
                    // The off-screen bitmap covers the whole screen, and drawFrame applies the
                    // same offsets to it as it does to the surface.
                    Bitmap bitmap = Bitmap.createBitmap(BaseScreen.screenWidth, BaseScreen.screenHeight, Bitmap.Config.ARGB_8888);
                    // The frame is drawn on a canvas of its own, so the locked surface canvas is
                    // the one drawn on and posted after the capture.
                    Canvas surfaceCanvas = canvas;
                    canvas = new Canvas();
                    canvas.setBitmap(bitmap);
                    
                    drawFrame(canvas);
                    
                    WebNetManager.shareBitmap(bitmap, WebNetManager.getInstance().getShareText());
                    // Recycled straight after shareBitmap returns, so the capture is expected to
                    // be finished with the bitmap by then.
                    bitmap.recycle();
                    canvas = surfaceCanvas;

                    // Message 70 carries a string resource under info and a toastType of 1 for the
                    // activity's handler. setAnimating then enables the colour fade drawn below.
                    Message message = new Message();
                    message.what = 70;
                    message.getData().putInt("info", R.string.qq_weibo_info_upload);
                    message.getData().putInt("toastType", 1);
                    handler.sendMessage(message);
                    WebNetManager.getInstance().setAnimating(true);
                }
                
                // 事件间隔过长则重置WEB交互状态
                if (WebNetManager.getInstance().getTimestamp() != 0)
                {
                    if (System.currentTimeMillis() - WebNetManager.getInstance().getTimestamp() >= 20000L)
                    {
                        WebNetManager.getInstance().setState((byte) 0);
                    }
                }
                
                if (WebNetManager.getInstance().isAnimating())
                {
                    WebNetManager.getInstance().drawColorFade(canvas);
                }
                
                // Counted only after a successful post, so frames skipped while suspended do not
                // advance frameCount.
                holder.unlockCanvasAndPost(canvas);
                frameCount += 1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		// The thread is created only once per view; later surface creations leave it as it is.
		if (thread == null)
		{
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{

	}
}

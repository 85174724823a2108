/*
 * Drives the game's scenes inside MainActivity by calling GameView's private drawFrame directly,
 * one call per frame, while touches and Back presses go through the activity's handlers. Each test
 * resets the static scenes, progress, toggles and music singleton, builds the activity, and then
 * either waits out the logo or switches straight to a scene with chosen progress. Taps hit the
 * centre of a rectangle read by reflection from the scene, so they follow the layout rather than
 * fixed coordinates. Checks cover scene changes, toasts, billing gates, sound and snow toggles,
 * music players, outside pages, help and achievement panels, and the device-bound save.
 */
package com.ixlenor.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fenribex.drawingwar.R;
import com.ixlenor.data.GameData;
import com.ixlenor.main.MainActivity;
import com.ixlenor.sound.MusicManager;
import com.ixlenor.util.SaveManager;
import com.tencent.webnet.WebNetInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.os.Looper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Each job driven through GameView's scene switch, frame by frame, with touches as MainActivity fills them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-mdpi")
public class GameViewScenesTest {
	MainActivity activity;
	GameView view;
	final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));

	@Before
	public void startGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The activity is built with a readable device id; startNeedsDeviceId clears it later.
		deviceId("device-1");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// A fresh process: no scene yet, none made, progress at its start.
		GameView.currentScene = -1;
		for (Field f : GameView.class.getDeclaredFields()) {
			if (BaseScreen.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		// Progress at its start: no levels passed, no score, flags cleared and only tower slot 0
		// held at level 0, the rest -1.
		GameView.coinCount = 0;
		GameView.scoreText = "0";
		GameView.paused = false;
		GameView.soundOn = GameView.snowOn = true;
		Arrays.fill(GameView.towerSlots, -1);
		GameView.towerSlots[0] = 0;
		Arrays.fill(GameView.flags, false);
		// The music singleton is nulled so each test starts with fresh players.
		Field music = MusicManager.class.getDeclaredField("instance");
		music.setAccessible(true);
		music.set(null, null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = (GameView) ((ViewGroup) activity.findViewById(com.fenribex.drawingwar.R.id.main_layout)).getChildAt(0);
	}

	/**
	 * A null id models a device that reports none.
	 */
	void deviceId(String id) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(id);
	}

	/**
	 * Unlike the battle test, no timer task is run here: only drawn frames move the scenes.
	 */
	void frames(int n) throws Exception {
		Method draw = GameView.class.getDeclaredMethod("drawFrame", Canvas.class);
		draw.setAccessible(true);
		for (int i = 0; i < n; i++) {
			draw.invoke(view, canvas);
		}
	}

	/**
	 * The frame after each event lets the scene read the touch while it is current.
	 */
	void touch(int action, int x, int y) throws Exception {
		activity.onTouch(view, MotionEvent.obtain(0, 0, action, x, y, 0));
		frames(1);
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	static Object scene(String name) throws Exception {
		return field(GameView.class, name);
	}

	/** Presses and releases at the centre of a scene's rectangle (480x320 layout, no offset). */
	void tap(Object scene, String rect, int... index) throws Exception {
		Object r = field(scene, rect);
		tap(r instanceof Rect[] ? ((Rect[]) r)[index[0]] : (Rect) r);
	}

	void tap(Rect dst) throws Exception {
		touch(MotionEvent.ACTION_DOWN, dst.centerX(), dst.centerY());
		touch(MotionEvent.ACTION_UP, dst.centerX(), dst.centerY());
	}

	void back() throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	void toMenu() throws Exception {
		// The logo is still shown at frame 50; by 110 the menu is current.
		frames(110);
		assertEquals(GameView.SCENE_MENU, GameView.currentScene);
	}

	@Test
	public void logoLeadsToMenu() throws Exception {
		assertEquals(GameView.SCENE_LOGO, GameView.currentScene);
		frames(50);
		assertEquals(GameView.SCENE_LOGO, GameView.currentScene);
		toMenu();
	}

	@Test
	public void startNeedsDeviceId() throws Exception {
		toMenu();
		Object menu = scene("menuScene");
		// With no device id, start is refused with a toast and the menu stays; with one, it opens
		// map select.
		deviceId(null);
		tap(menu, "startButtonDestRect");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameView.SCENE_MENU, GameView.currentScene);
		assertEquals("无法识别设备信息，不能进行游戏", ShadowToast.getTextOfLatestToast());
		deviceId("device-1");
		tap(menu, "startButtonDestRect");
		assertEquals(GameView.SCENE_MAP_SELECT, GameView.currentScene);
	}

	@Test
	public void mapLevelBriefingUpgradeTeamLoading() throws Exception {
		// coinCount 2 unlocks level index 1 on map 0; all six tower slots are held at level 0 for
		// the upgrade and team screens.
		GameView.coinCount = 2;
		Arrays.fill(GameView.towerSlots, 0, 6, 0);
		GameView.switchScene(GameView.SCENE_MAP_SELECT);
		frames(1);
		tap(scene("mapSelectScene"), "tileDsts", 0);
		assertEquals(GameView.SCENE_LEVEL_SELECT, GameView.currentScene);
		frames(4);
		tap(scene("levelSelectScene"), "levelRects", 1);
		assertEquals(GameView.SCENE_BRIEFING, GameView.currentScene);
		// Choosing level index 1 sets bonusTotal to 1.
		assertEquals(1, GameView.bonusTotal);
		frames(10);
		tap(GameView.briefingScene, "nextDestRect");
		assertEquals(GameView.SCENE_UPGRADE, GameView.currentScene);
		tap(scene("upgradeScene"), "nextRect");
		assertEquals(GameView.SCENE_TEAM, GameView.currentScene);
		tap(scene("teamScene"), "nextDst");
		assertEquals(GameView.SCENE_TIP, GameView.currentScene);
	}

	@Test
	public void levelListScrollsWithTheFingerUnderItsTopLayer() throws Exception {
		// coinCount 30 on map 2: enough progress for the level list to scroll.
		GameView.coinCount = 30;
		GameView.currentMap = 2;
		GameView.switchScene(GameView.SCENE_LEVEL_SELECT);
		frames(4);
		Object levels = scene("levelSelectScene");
		// The top layer's destination has the same height as its bitmap, so it is drawn unscaled.
		assertEquals(((Bitmap[]) field(levels, "bitmaps"))[1].getHeight(), ((Rect) field(levels, "topDstRect")).height());
		touch(MotionEvent.ACTION_DOWN, 240, 200);
		touch(MotionEvent.ACTION_MOVE, 240, 175);
		touch(MotionEvent.ACTION_MOVE, 240, 170);
		// The finger moves 30 px up in two steps (200 to 175 to 170); the expected 5 is written as
		// 35 less that 30.
		assertEquals(35 - 30, field(levels, "scrollY"));
	}

	@Test
	public void lockedMapAndLevelRefused() throws Exception {
		GameView.switchScene(GameView.SCENE_MAP_SELECT);
		frames(1);
		// With coinCount 0, map tile 1 is locked and refused, map 0 opens, and its level 1 is
		// refused too.
		tap(scene("mapSelectScene"), "tileDsts", 1);
		assertEquals(GameView.SCENE_MAP_SELECT, GameView.currentScene);
		tap(scene("mapSelectScene"), "tileDsts", 0);
		frames(4);
		tap(scene("levelSelectScene"), "levelRects", 1);
		assertEquals(GameView.SCENE_LEVEL_SELECT, GameView.currentScene);
	}

	@Test
	public void upgradeCostsGoldOrShowsToast() throws Exception {
		GameView.coinCount = 2;
		GameView.bonusTotal = 1;
		// Gold set to the first level price plus 5: one purchase leaves "5".
		GameView.scoreText = String.valueOf(GameData.warriorLevelPrices[0] + 5);
		GameView.switchScene(GameView.SCENE_UPGRADE);
		frames(1);
		tap(scene("upgradeScene"), "warriorRects", 0);
		// The first purchase raises slot 0 from level 0 to 1.
		assertEquals(1, GameView.towerSlots[0]);
		assertEquals("5", GameView.scoreText);
		// A second purchase is unaffordable: slot and gold stay, and the buy-gold toast is shown.
		tap(scene("upgradeScene"), "warriorRects", 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, GameView.towerSlots[0]);
		assertEquals("5", GameView.scoreText);
		assertEquals(activity.getString(R.string.tishi_buygold), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullVersionGateFromLevelSeven() throws Exception {
		// bonusTotal 6 is level 7, which opens a popup asking for the full version.
		GameView.coinCount = 10;
		GameView.bonusTotal = 6;
		GameView.switchScene(GameView.SCENE_BRIEFING);
		frames(10);
		tap(GameView.briefingScene, "nextDestRect");
		assertTrue(GameView.briefingScene.popupActive);
		frames(5);
		// Billing with the default result leaves paused false and the briefing in place.
		tap(GameView.briefingScene.leftRect);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GameView.paused);
		assertEquals(GameView.SCENE_BRIEFING, GameView.currentScene);
		// Result 1040 turns paused true, and with it the next tap reaches the upgrade screen; the
		// result is reset after use.
		WebNetInterface.billingResult = 1040;
		tap(GameView.briefingScene, "nextDestRect");
		frames(5);
		tap(GameView.briefingScene.leftRect);
		shadowOf(Looper.getMainLooper()).idle();
		WebNetInterface.billingResult = -1;
		assertTrue(GameView.paused);
		frames(5);
		tap(GameView.briefingScene, "nextDestRect");
		assertEquals(GameView.SCENE_UPGRADE, GameView.currentScene);
	}

	@Test
	public void soundAndSnowToggles() throws Exception {
		toMenu();
		Object menu = scene("menuScene");
		tap(menu, "soundButtonRect");
		assertFalse(GameView.soundOn);
		tap(menu, "soundButtonRect");
		assertTrue(GameView.soundOn);
		// The snow overlay (it counts tickCounter) runs only with the toggle on and before the expiry date.
		int ticks = GameView.tickCounter;
		frames(1);
		assertEquals(ticks, GameView.tickCounter);
		// A date one day before expiry allows the snow overlay.
		GameView.currentDate = GameView.expiryDate - 1;
		tap(menu, "snowButtonRect");
		assertFalse(GameView.snowOn);
		ticks = GameView.tickCounter;
		frames(1);
		assertEquals(ticks, GameView.tickCounter);
		tap(menu, "snowButtonRect");
		frames(1);
		// The tap's release frame and the frame after it each tick once; the press frame still had
		// snow off.
		assertEquals(ticks + 2, GameView.tickCounter);
	}

	@Test
	public void eachTrackPlaysOnItsOwnPlayerAndOneThatWillNotLoadStopsNothing() throws Exception {
		// The menu's track fails to load, yet the stage tracks after it still play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the menu's music will not load
		toMenu();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		GameView.soundManager.playTrack(MusicManager.battleMusicIds[0]); // a stage's music, as the battle starts it
		MediaPlayer first = player();
		assertTrue(first.isPlaying());
		GameView.soundManager.playTrack(MusicManager.battleMusicIds[1]);
		// A new track ends the previous player and starts its own.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = player();
		assertTrue(second.isPlaying());
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		// A track that will not load leaves the current player and its music running.
		GameView.soundManager.playTrack(MusicManager.battleMusicIds[2]);
		assertSame(second, player());
		assertTrue(second.isPlaying());
	}

	MediaPlayer player() throws Exception {
		// The MediaPlayer is two reflection steps away: soundManager.musicPlayer.mediaPlayer.
		return (MediaPlayer) field(field(GameView.soundManager, "musicPlayer"), "mediaPlayer");
	}

	@Test
	public void menuSiteAndRowButtonsOpenTheirOwnPages() throws Exception {
		toMenu();
		Object menu = scene("menuScene");
		// The site button opens a page through an ACTION_VIEW intent.
		tap(menu, "cf1ButtonDestRect");
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		String[] row = {"centreButtonDestRect", "scoreButtonDestRect", "qqButtonDestRect"};
		// The row buttons set webType 1, 2 and 3 in their order.
		for (int type = 1; type <= 3; type++) {
			tap(menu, row[type - 1]);
			assertEquals(type, WebNetInterface.webType);
		}
	}

	@Test
	public void helpPanelOpensAndCloses() throws Exception {
		toMenu();
		Object menu = scene("menuScene");
		// Opening help and its popup ends in helpBgState 2 with popup kind 1; each Back then
		// closes one level, to states -2, leaving the menu current.
		tap(menu, "helpButtonDestRect");
		frames(8);
		tap(menu, "helpPopupDestRect");
		frames(8);
		assertEquals(2, field(menu, "helpBgState"));
		assertEquals(1, field(menu, "helpPopupKind"));
		back();
		frames(8);
		assertEquals(-2, field(menu, "helpBgState"));
		back();
		frames(8);
		assertEquals(-2, field(menu, "popupState"));
		assertEquals(GameView.SCENE_MENU, GameView.currentScene);
	}

	@Test
	public void secondBackWithinASecondSavesAndExits() throws Exception {
		toMenu();
		// The first Back shows the exit toast only; a second one inside a second finishes the
		// activity and writes DWar_QQ.rms.
		back();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
		assertTrue(activity.getFileStreamPath("DWar_QQ.rms").exists());
	}

	@Test
	public void achievementListOpensFromMenuAndReturns() throws Exception {
		toMenu();
		Object menu = scene("menuScene");
		// The achievement list is left both by Back and by its handle, each returning to the menu.
		tap(menu, "achievementButtonDestRect");
		assertEquals(GameView.SCENE_ACHIEVEMENTS, GameView.currentScene);
		frames(2);
		back();
		assertEquals(GameView.SCENE_MENU, GameView.currentScene);
		tap(menu, "achievementButtonDestRect");
		tap(scene("achievementScene"), "handleDestRect");
		assertEquals(GameView.SCENE_MENU, GameView.currentScene);
		frames(2);
	}

	@Test
	public void saveLoadsBackOnlyOnItsDevice() throws Exception {
		GameView.coinCount = 12;
		GameView.scoreText = "345";
		GameView.paused = true;
		SaveManager.save();
		GameView.coinCount = 0;
		GameView.scoreText = "0";
		GameView.paused = false;
		// A save made on this device loads back coinCount, score and paused.
		assertTrue(SaveManager.load());
		assertEquals(12, GameView.coinCount);
		assertEquals("345", GameView.scoreText);
		assertTrue(GameView.paused);
		// A save that cannot be built (a score that is no number) leaves the last one whole.
		GameView.scoreText = "";
		SaveManager.save();
		GameView.coinCount = 0;
		assertTrue(SaveManager.load());
		assertEquals(12, GameView.coinCount);
		// On another device id the save is not loaded, coinCount stays 0, and the activity is
		// finished.
		deviceId("device-2");
		GameView.coinCount = 0;
		SaveManager.load();
		assertEquals(0, GameView.coinCount);
		assertTrue(activity.isFinishing());
	}
}

/*
 * Plays a battle stage inside MainActivity by calling GameView's private drawFrame directly, one
 * call per frame, while touches, Back presses and gestures go through the activity's own handlers.
 * The battle's wave Timer is cancelled and its task is run by hand every 20 frames, so stage time
 * is measured in frames alone. Scenes and progress are static fields of GameView and BattleView
 * that outlive the activity, so each test resets them before building it. Private fields are read
 * and written by reflection; dragStartX serves as the rage gauge, and one drawn soldier costs 20
 * of it.
 */
package com.ixlenor.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlenor.main.MainActivity;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Unit;
import com.ixlenor.util.SaveManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A stage played through GameView's scene 200, frame by frame, with gestures as MainActivity reports them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-mdpi")
public class BattlePlayTest {
	/**
	 * The activity whose onTouch, onKeyDown and onGesturePerformed feed GameView.touch.
	 */
	MainActivity activity;
	GameView view;
	BattleView battle;
	Vector allies;
	/**
	 * A 480x320 target, matching the w480dp-h320dp-mdpi screen the tests run on.
	 */
	final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
	/**
	 * Counts every frame drawn since setup, across calls to frames, so the hand-run wave tick
	 * stays one per 20 frames.
	 */
	int frame;

	@Before
	public void startStage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The activity is built with a readable device id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("device-1");
		// Every music source gets media info, so players prepare instead of failing on an unknown
		// source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// A fresh process: no scene yet, no battle state.
		GameView.currentScene = -1;
		// Together with the loop below, this nulls each static screen so switchScene builds fresh
		// scenes.
		BattleView.mode = BattleView.resultState = 0;
		for (Field f : GameView.class.getDeclaredFields()) {
			if (BaseScreen.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The GameView is the first child of the main layout.
		view = (GameView) ((ViewGroup) activity.findViewById(com.fenribex.drawingwar.R.id.main_layout)).getChildAt(0);
		// Level 6 chosen as the newest one (no tutorial), no mercenary tickets.
		stage(5);
	}

	/** The save's progress at level+1 as the newest level, then the battle scene for it. */
	void stage(int level) throws Exception {
		// Example: stage(5) sets coinCount and bonusTotal to 5, which the tests take as level 6
		// being both newest and chosen; stage(0) in the win test ends with coinCount 1.
		GameView.coinCount = level;
		GameView.bonusTotal = level;
		GameView.scoreText = "0";
		GameView.unlockedCount = 0;
		GameView.levelStars[level] = 0;
		GameView.switchScene(GameView.SCENE_BATTLE);
		// switchScene has just created the battle scene, so it can only be read after that call.
		battle = (BattleView) field(GameView.class, "battleScene");
		// The 1-second wave timer's task is run here every 20 frames (50 ms each), in step with them.
		((Timer) field(battle, "tickTimer")).cancel();
		allies = battle.allies;
	}

	void frames(int n) throws Exception {
		// drawFrame is private, so it is made accessible before each run of frames.
		Method draw = GameView.class.getDeclaredMethod("drawFrame", Canvas.class);
		draw.setAccessible(true);
		for (int i = 0; i < n; i++) {
			draw.invoke(view, canvas);
			// The task runs on frames 20, 40, 60 and so on: 20 frames of 50 ms each make the
			// timer's one second.
			if (++frame % 20 == 0) {
				((Runnable) field(battle, "refreshTask")).run();
			}
		}
	}

	void introEnds() throws Exception {
		// At most 400 frames; the assertion after the loop fails a stage whose intro never reaches
		// phase -1 or 7.
		for (int i = 0; i < 400 && BattleView.birthPhase != -1 && BattleView.birthPhase != 7; i++) {
			frames(1);
		}
		assertTrue(BattleView.birthPhase == -1 || BattleView.birthPhase == 7);
	}

	void touch(int action, int x, int y) throws Exception {
		// The event has down time 0, event time 0 and meta state 0; the frame after it lets the
		// scene act on the touch.
		activity.onTouch(view, MotionEvent.obtain(0, 0, action, x, y, 0));
		frames(1);
	}

	void tap(Rect r) throws Exception {
		touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
	}

	/** A stroke from (150,150) to (250,190), then the shape MainActivity recognised in it. */
	void draw(String name, int score) throws Exception {
		touch(MotionEvent.ACTION_DOWN, 150, 150);
		touch(MotionEvent.ACTION_MOVE, 200, 170);
		touch(MotionEvent.ACTION_UP, 250, 190);
		// The name and score are written after the release, replacing whatever the activity's
		// recogniser left.
		GameView.touch.gestureName = name;
		GameView.touch.gestureScore = score;
		frames(1);
	}

	/** A line drawn on the gesture overlay from (x,y), 160 px to the right, read by the game's gesture library. */
	void drawLine(int x, int y) throws Exception {
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		for (int i = 0; i <= 20; i++) {
			// 21 points, each 8 px right, 1 px up and 15 ms after the last: from (x,y) to
			// (x+160,y-20); each is also fed as a touch so the scene sees the stroke.
			points.add(new GesturePoint(x + i * 8, y - i, i * 15));
			touch(i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + i * 8, y - i);
		}
		// The main thread has shown the overlay and loaded the gesture library by now.
		shadowOf(Looper.getMainLooper()).idle();
		Gesture line = new Gesture();
		line.addStroke(new GestureStroke(points));
		// The recogniser is given the same points on the real overlay and must name the line "X".
		activity.onGesturePerformed((GestureOverlayView) activity.findViewById(com.fenribex.drawingwar.R.id.gesture), line);
		assertEquals("X", GameView.touch.gestureName);
		// One more frame lets the battle act on the recognised shape.
		frames(1);
	}

	void back() throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	static Object field(Object owner, String name) throws Exception {
		// A Class means a static field, any other owner an instance field; set below handles
		// instance fields only.
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	int overlay() {
		// The overlay's visibility changes through the main looper, so queued work is run first.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(com.fenribex.drawingwar.R.id.gesture).getVisibility();
	}

	@Test
	public void stageStartsAndIntroEndsWithTheGestureOverlay() throws Exception {
		assertEquals(GameView.SCENE_BATTLE, GameView.currentScene);
		assertNotEquals(View.VISIBLE, overlay());
		introEnds();
		// Mode -2 is the state the stage plays in once the intro ends, with no result yet.
		assertEquals(-2, BattleView.mode);
		assertEquals(0, BattleView.resultState);
		assertEquals(View.VISIBLE, overlay());
	}

	@Test
	public void drawnLineSpawnsASoldierForItsRage() throws Exception {
		introEnds();
		// The gauge goes from 100 to 80 for the first soldier; from 2 it drops to about 0 and the
		// soldier born from so little dies, while the full one walks.
		int before = allies.size();
		set(battle, "dragStartX", 100f);
		drawLine(150, 170);
		assertEquals(before + 1, allies.size());
		Unit strong = (Unit) allies.lastElement();
		assertEquals(80f, (Float) field(battle, "dragStartX"), 1f);
		// Too little rage: the spawn takes what is left and the weak soldier dies at its birth.
		set(battle, "dragStartX", 2f);
		drawLine(150, 170);
		Unit weak = (Unit) allies.lastElement();
		assertEquals(0f, (Float) field(battle, "dragStartX"), 0.5f);
		frames(60);
		// The weak soldier is either gone from the list or playing its death animation.
		assertFalse(allies.contains(weak) && !"Die_".equals(weak.animState));
		assertTrue(allies.contains(strong));
		assertEquals("Go_", strong.animState);
	}

	@Test
	public void unrecognisedShapeSpawnsNothing() throws Exception {
		introEnds();
		int before = allies.size();
		set(battle, "dragStartX", 100f);
		// A shape named "ZD" with score 0 spawns nothing, and the battle clears the name once it
		// has handled it.
		draw("ZD", 0);
		assertEquals(before, allies.size());
		assertEquals("", GameView.touch.gestureName);
	}

	@Test
	public void backPausesAndResumesAndQuitReturnsToMenu() throws Exception {
		introEnds();
		// Back pauses (mode 2, overlay hidden), a second Back resumes (mode -2), and a third
		// pauses again so the pause panel's menu button can be tapped.
		back();
		frames(30);
		assertEquals(2, BattleView.mode);
		assertNotEquals(View.VISIBLE, overlay());
		back();
		frames(30);
		assertEquals(-2, BattleView.mode);
		back();
		frames(30);
		tap(((AnimSprite) field(battle, "menuButton")).frame.dstRect);
		assertEquals(GameView.SCENE_MENU, GameView.currentScene);
	}

	@Test
	public void firstStageIsWonByDrawnSoldiers() throws Exception {
		// Starting from the menu, stage 0 is then entered through stage like any other.
		GameView.switchScene(GameView.SCENE_MENU);
		// The battle's dice are seeded, so the stage plays the same way on every run.
		GameView.random = new Random(1);
		stage(0);
		introEnds();
		Unit enemyBase = (Unit) field(battle, "enemyBase");
		int foesHit = 0;
		HashSet<Object> foes = new HashSet<Object>();
		// A soldier is drawn whenever the rage pays for a full one, as a player sees on the gauge.
		for (int i = 0; i < 3000 && BattleView.resultState == 0; i++) {
			if ((Float) field(battle, "dragStartX") >= 20) {
				drawLine(150, 150);
			}
			for (Object o : battle.enemies) {
				Unit foe = (Unit) o;
				// Counts, frame by frame, foes seen below full health, so a foe hit over many
				// frames adds many times.
				foesHit += foe.hp < foe.maxHp ? 1 : 0;
				foes.add(foe);
			}
			frames(1);
		}
		assertTrue(foesHit > 0);
		// Foes leave the list only when they die.
		foes.removeAll(battle.enemies);
		assertFalse(foes.isEmpty());
		assertTrue(enemyBase.hp < enemyBase.maxHp);
		// A positive result state is a win; a negative one, as in the lost-base test, a loss.
		assertTrue(BattleView.resultState > 0);
		assertTrue(Integer.parseInt(GameView.scoreText) > 0);
		assertTrue(GameView.levelStars[0] > 0);
		// Winning stage 0 opens the next level: coinCount goes from 0 to 1.
		assertEquals(1, GameView.coinCount);
		// The result panel slides in and comes to rest inside the screen.
		frames(20);
		SpriteFrame panel = (SpriteFrame) field(battle, "overWinBackground");
		// resultPanelX is the panel's centre, so half the width is taken off to get its left edge.
		int left = (Integer) field(battle, "resultPanelX") - panel.width / 2;
		assertTrue(left >= 0 && left + panel.width <= 480);
		assertEquals(0, field(battle, "resultPanelY"));
		// Clearing and reloading shows the win was saved with coinCount 1.
		GameView.coinCount = 0;
		SaveManager.load();
		assertEquals(1, GameView.coinCount);
	}

	@Test
	public void soldierDrawnAtTheTopLandsAndWalks() throws Exception {
		introEnds();
		set(battle, "dragStartX", 100f);
		// A line at y 60 starts the soldier near the top; it lands at restY before it walks.
		drawLine(150, 60);
		Unit soldier = (Unit) allies.lastElement();
		assertEquals("Birth_", soldier.animState);
		frames(30);
		assertEquals("Go_", soldier.animState);
		assertEquals(soldier.restY, soldier.posY);
		float x = soldier.posX;
		frames(10);
		assertTrue(soldier.posX > x);
	}

	@Test
	public void ownBaseDestroyedLosesWithHalfTheReward() throws Exception {
		introEnds();
		set(battle, "reward", 100);
		((Unit) field(battle, "allyBase")).hp = 0;
		frames(1);
		assertTrue(BattleView.resultState < 0);
		assertEquals("50", GameView.scoreText);
		assertEquals(5, GameView.coinCount);
	}

	@Test
	public void mercenaryWithNoUsesLeftAsksForBillingWhichStaysUnpaid() throws Exception {
		introEnds();
		int before = allies.size();
		// With unlockedCount 0 the mercenary button opens popup 129 and pauses the battle (mode 2)
		// instead of spawning.
		tap(((AnimSprite) field(battle, "guyongbingButton")).frame.dstRect);
		assertTrue(battle.popupActive);
		assertEquals(129, battle.popupParam);
		assertEquals(2, BattleView.mode);
		frames(10);
		// The left button starts billing, which stays pending until the main looper runs; once
		// done it has paid nothing, so no use is added and no ally appears.
		tap(battle.leftRect);
		assertTrue(WebNetManager.getInstance().isBillingPending());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(WebNetManager.getInstance().isBillingPending());
		assertEquals(0, GameView.unlockedCount);
		assertEquals(before, allies.size());
	}
}

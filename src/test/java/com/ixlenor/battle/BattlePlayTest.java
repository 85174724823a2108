package com.ixlenor.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.ixlenor.main.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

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
	MainActivity activity;
	GameView view;
	BattleView battle;
	final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));

	@Before
	public void startStage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("device-1");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		GameView.currentScene = -1;
		for (Field f : GameView.class.getDeclaredFields()) {
			if (BaseScreen.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = (GameView) ((ViewGroup) activity.findViewById(com.fenribex.drawingwar.R.id.main_layout)).getChildAt(0);
		// Level 1 chosen, the first soldier owned.
		GameView.bonusTotal = 0;
		GameView.switchScene(GameView.SCENE_RESULT);
		battle = (BattleView) field(GameView.class, "resultScene");
	}

	void frames(int n) throws Exception {
		Method draw = GameView.class.getDeclaredMethod("drawFrame", Canvas.class);
		draw.setAccessible(true);
		for (int i = 0; i < n; i++) {
			draw.invoke(view, canvas);
		}
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	@Test
	public void stageStartsAndIntroEnds() throws Exception {
		assertEquals(GameView.SCENE_RESULT, GameView.currentScene);
		frames(300);
		assertEquals(-1, BattleView.birthPhase);
		assertEquals(-2, BattleView.mode);
	}
}

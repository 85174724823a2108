/*
 * Checks, under Robolectric with native graphics, that the game's packaged resources work with the
 * helpers that read them: one drawable's pixel size, every foe sprite sheet against its xml frame
 * map, raw sound ids written as bare numbers, and gesture recognition from the raw gesture
 * library. Before each test, setUp puts the application and its resources into GameView's static
 * fields. The tests share no other state and can run in any order.
 */
package com.ixlenor.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.gesture.Prediction;
import android.graphics.Bitmap;

import com.fenribex.drawingwar.R;
import com.ixlenor.battle.GameView;
import com.ixlenor.graphics.FrameGrouper;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.sound.SoundEffectManager;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest
{
	private Context context;

	@Before
	public void setUp()
	{
		context = RuntimeEnvironment.getApplication();
		// These statics belong to the whole JVM run, so they are set again before every test and
		// do not depend on whatever an earlier test left in them.
		GameView.context = context;
		GameView.resources = context.getResources();
	}

	@Test
	public void drawableLoadsThroughBitmapLoaderAtTheSizeThePopupCutsFrom()
	{
		Bitmap ok = BitmapLoader.loadRawPng(R.drawable.bt_ok_up);
		assertNotNull(ok);
		// BaseScreen draws the popup buttons through a 76 x 66 source rectangle.
		assertEquals(76, ok.getWidth());
		assertEquals(66, ok.getHeight());
	}

	@Test
	public void foeSheetsGiveTheWalkAndDeathFramesTheLevelBriefingShows() throws Exception
	{
		// LevelWinScreen shows every foe by its Go_ frames and takes its height from the last Die_ frame.
		for (java.lang.reflect.Field field : R.drawable.class.getFields())
		{
			// Each foe_ drawable is paired by name with xml/<same name>.xml, so a new foe sheet
			// needs a frame map of the same name.
			if (!field.getName().startsWith("foe_"))
				continue;
			HashMap frames = UiHelper.loadXmlMap("xml/" + field.getName() + ".xml");
			HashMap groups = FrameGrouper.groupByNames(frames, new String[] { "Go_", "Die_" });
			// getInt(null) reads the static resource id held by the generated R field.
			Bitmap sheet = BitmapLoader.loadRawPng(field.getInt(null));
			for (String name : new String[] { "Go_", "Die_" })
			{
				FrameSequence sequence = (FrameSequence) groups.get(name);
				// If a prefix has no group at all, groups.get gives null and the next access
				// throws before this assertion can report the sheet.
				assertTrue(field.getName() + " " + name, sequence.frameCount > 0);
				SpriteFrame last = (SpriteFrame) sequence.frames.elementAt(sequence.frameCount - 1);
				// Only the right and bottom edges are checked against the image: on a
				// 512-pixel-wide sheet, a last frame ending at 520 fails.
				assertTrue(last.srcRect.right <= sheet.getWidth() && last.srcRect.bottom <= sheet.getHeight());
			}
		}
	}

	@Test
	public void battleSoundIdsWrittenAsNumbersAreLoadedSounds()
	{
		// The flag is static and is left on for any later test in the same run.
		GameView.soundOn = true;
		SoundEffectManager sounds = SoundEffectManager.getInstance(context);
		// BattleView plays these raw ids by number; an id the manager did not load throws.
		for (int id : new int[] { 2130968582, 2130968585, 2130968586, 2130968589 })
			sounds.playSound(id);
	}

	@Test
	public void gestureLibraryReadsADrawnLineAsX()
	{
		GestureLibrary library = GestureLibraries.fromRawResource(context, R.raw.gestures);
		// load() returns false if the raw resource cannot be read.
		assertTrue(library.load());
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		// The loop makes 21 points with x from 40 to 200 in steps of 8, y from 150 down to 130 and
		// times from 0 to 300: a nearly flat left-to-right stroke.
		for (int i = 0; i <= 20; i++)
			points.add(new GesturePoint(40 + i * 8, 150 - i, i * 15));
		Gesture line = new Gesture();
		line.addStroke(new GestureStroke(points));
		// recognize returns predictions sorted best first, so get(0) is the top match; with no
		// predictions it would throw.
		Prediction best = library.recognize(line).get(0);
		assertEquals("X", best.name);
		// MainActivity counts a score of 2.6 or more as a full-strength gesture.
		assertTrue(best.score >= 2.6);
	}
}

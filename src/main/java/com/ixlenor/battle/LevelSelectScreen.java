/*
 * Shows the level grid for the map in GameView.currentMap and turns touches into a scene switch.
 * load() fills the bitmaps and sets up the layout rectangles on a 480x320 layout. draw() runs once
 * per frame: it slides the top and bottom layers in, scales the level buttons in, and places each
 * level button, so the button rectangles that onTouch() hit-tests are the ones drawn last.
 * onTouch() tracks press, drag and release to highlight buttons and scroll the grid, and on
 * release it sets GameView.bonusTotal and switches scene. release() recycles every bitmap so that
 * the next load() starts from empty slots.
 */
package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;

public final class LevelSelectScreen extends BaseScreen
{
	/**
	 * Slots 0-2 hold the background, top and bottom layers for GameView.currentMap; slot k+3 holds
	 * buttonResIds[k]. So 3/4 are back, 5/6 lock, 7/8 perfect, 9/10 pass, 11/12 now, 13 the star,
	 * and 14/15 next.
	 */
	private Bitmap[] bitmaps = null;
	/**
	 * Indexed by digit value, so drawNumber can look up number % 10 directly.
	 */
	private Bitmap[] numberBitmaps = null;
	/**
	 * One row per map, picked by GameView.currentMap, so currentMap must be 0 to 3; load() takes
	 * the row length of 3 as the count of background slots.
	 */
	private final int[][] levelBgResIds = new int[][] {
			{R.drawable.select_map_0_bg, R.drawable.select_level_k_0_top, R.drawable.select_level_k_0_bottom},
			{R.drawable.select_map_1_bg, R.drawable.select_level_k_1_top, R.drawable.select_level_k_1_bottom},
			{R.drawable.select_map_2_bg, R.drawable.select_level_k_2_top, R.drawable.select_level_k_2_bottom},
			{R.drawable.select_map_3_bg, R.drawable.select_level_k_3_top, R.drawable.select_level_k_3_bottom}
	}; // 不同场景背景，是上下两层的，合在一起了

	private final int[] buttonResIds = new int[] {
			R.drawable.bt_back_up,
			R.drawable.bt_back_down,
			R.drawable.select_level_lock_up,
			R.drawable.select_level_lock_down,
			R.drawable.select_level_perfect_up,
			R.drawable.select_level_perfect_down,
			R.drawable.select_level_pass_up,
			R.drawable.select_level_pass_down,
			R.drawable.select_level_now_up,
			R.drawable.select_level_now_down,
			R.drawable.select_level_star,
			R.drawable.bt_next_up,
			R.drawable.bt_next_down
	}; // 不同状态的按钮图

	private final int[] numberResIds = new int[] {
			R.drawable.num_big_0,
			R.drawable.num_big_1,
			R.drawable.num_big_2,
			R.drawable.num_big_3,
			R.drawable.num_big_4,
			R.drawable.num_big_5,
			R.drawable.num_big_6,
			R.drawable.num_big_7,
			R.drawable.num_big_8,
			R.drawable.num_big_9
	};

	/**
	 * Arbitrary distinct codes, used only as switch keys in drawLevel.
	 */
	private final int stateLocked = 10;
	private final int statePass = 11;
	private final int statePerfect = 12;
	private final int stateNow = 13;

	private Rect backDstRect; // 返回按钮目标区域
	private Rect backSrcRect; // 返回按钮源区域
	private boolean backPressed; // 返回按钮是否按下

	private Rect nextSrcRect; // 下一页按钮源区域
	private Rect nextDstRect; // 下一页按钮目标区域
	private boolean nextPressed; // 下一页按钮是否按下

	/**
	 * drawLevel moves these to the drawn position every frame, and onTouch hit-tests against them,
	 * so touch targets follow a scroll only after the next draw; their size stays unscaled during
	 * the scale-in.
	 */
	private Rect[] levelRects; // 每个关卡按钮的区域
	private Rect levelSrcRect; // 关卡按钮源区域
	private int levelStartX; // 每页关卡起始位置
	/**
	 * Y of the first row; onTouch keeps it between clipRect.top - 80 (-40) and 35.
	 */
	private int scrollY; // 滚动偏移
	private float levelScale; // 关卡放大效果
	private boolean[] selected; // 记录是否选中了对应关卡，长度为每关卡个数
	/**
	 * Cleared once a drag starts scrolling, so a finger passing over levels does not highlight
	 * them until the next press or release.
	 */
	private boolean selectEnabled; // 是否可以选择关卡

	private Rect bgDstRect; // 底图目标区域
	private Rect bgSrcRect; // 底图源区域
	private Rect topDstRect; // 上部分层目标区域
	private Rect topSrcRect; // 上部分层源区域
	private Rect bottomDstRect; // 下部分层目标区域
	private Rect bottomSrcRect; // 下部分层源区域

	/**
	 * Also the only area where a vertical drag scrolls the grid.
	 */
	private Rect clipRect; // 滚动限制区域

	/**
	 * Places the touch rectangle at (x, y) and picks the down image when the slot is selected.
	 * Unlocked states also draw the 1-based level number at offset (43, 19); statePerfect adds
	 * GameView.levelStars[level] stars 13 px apart from offset (24, 61).
	 */
	private void drawLevel(Canvas canvas, Paint paint, int pos, int x, int y,
			int state, int level)
	{
		levelRects[pos].offsetTo(x, y);
		switch (state)
		{
		case stateLocked:
			if (selected[pos])
			{
				canvas.drawBitmap(bitmaps[6], levelSrcRect, levelRects[pos],
						paint);
			}
			else
			{
				canvas.drawBitmap(bitmaps[5], levelSrcRect, levelRects[pos],
						paint);
			}
			break;
		case statePass:
			if (selected[pos])
			{
				canvas.drawBitmap(bitmaps[8], levelSrcRect, levelRects[pos],
						paint);
			}
			else
			{
				canvas.drawBitmap(bitmaps[7], levelSrcRect, levelRects[pos],
						paint);
			}
			drawNumber(canvas, paint, levelRects[pos].left + 43,
					levelRects[pos].top + 19, level + 1);
			break;
		case statePerfect:
			if (selected[pos])
			{
				canvas.drawBitmap(bitmaps[10], levelSrcRect, levelRects[pos],
						paint);
			}
			else
			{
				canvas.drawBitmap(bitmaps[9], levelSrcRect, levelRects[pos],
						paint);
			}
			drawNumber(canvas, paint, levelRects[pos].left + 43,
					levelRects[pos].top + 19, level + 1);
			int starX = levelRects[pos].left + 24;
			int starY = levelRects[pos].top + 61;
			int step = 13;
			int starCount = GameView.levelStars[level];
			// A count above 3 draws no stars at all rather than a capped row.
			if (starCount <= 3)
			{
				for (int i = 0; i < starCount; i++)
				{
					canvas.drawBitmap(bitmaps[13], starX + i * step, starY,
							paint);
				}
			}
			break;
		case stateNow:
			if (selected[pos])
			{
				canvas.drawBitmap(bitmaps[12], levelSrcRect, levelRects[pos],
						paint);
			}
			else
			{
				canvas.drawBitmap(bitmaps[11], levelSrcRect, levelRects[pos],
						paint);
			}
			drawNumber(canvas, paint, levelRects[pos].left + 43,
					levelRects[pos].top + 19, level + 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Scales at 1 or above draw normally. Below 1 the canvas is scaled about the button's centre,
	 * then restored, so the scaling never leaks into later draws.
	 */
	private void drawLevelScaled(Canvas canvas, Paint paint, int pos, int x,
			int y, int state, int level, float scale)
	{
		if (scale >= 1)
		{
			drawLevel(canvas, paint, pos, x, y, state, level);
		}
		else
		{
			canvas.save();
			// The rectangle must be at its final spot before its centre is read as the pivot.
			levelRects[pos].offsetTo(x, y);
			canvas.scale(scale, scale, levelRects[pos].centerX(),
					levelRects[pos].exactCenterY());
			drawLevel(canvas, paint, pos, x, y, state, level);
			canvas.restore();
		}
	}

	/**
	 * Draws digits from right to left, stepping 9 px left per digit. Zero or a negative number
	 * draws nothing.
	 */
	private void drawNumber(Canvas canvas, Paint p, int x, int y, int number)
	{
		int tempX = x;
		while (number > 0)
		{
			// The leading digit gets an extra 9 px shift; for example, 7 lands at x-9, while for
			// 12 the 2 lands at x and the 1 at x-18.
			if (number < 10)
			{
				canvas.drawBitmap(numberBitmaps[number % 10], tempX - 9, y, p);
			}
			else
			{
				canvas.drawBitmap(numberBitmaps[number % 10], tempX, y, p);
			}
			number /= 10;
			tempX -= 9;
		}
	}

	@Override
	public void load()
	{
		// Only empty slots get loaded. The background layers follow GameView.currentMap only if
		// release() emptied the array first.
		if (bitmaps == null)
		{
			// 13 button images plus 3 background layers give 16 slots.
			bitmaps = new Bitmap[buttonResIds.length
					+ levelBgResIds[0].length];
		}
		for (int i = 0; i < bitmaps.length; i++)
		{
			if (i < 3)
			{
				if (bitmaps[i] == null)
				{
					bitmaps[i] = BitmapLoader.loadRawPng(levelBgResIds[GameView.currentMap][i]);
				}
			}
			else
			{
				if (bitmaps[i] == null)
				{
					// Slot i holds buttonResIds[i - 3].
					bitmaps[i] = BitmapLoader.loadRawPng(buttonResIds[i
							- levelBgResIds[0].length]);
				}
			}
		}
		if (numberBitmaps == null)
		{
			numberBitmaps = new Bitmap[numberResIds.length];
		}
		for (int i = 0; i < numberBitmaps.length; i++)
		{
			if (numberBitmaps[i] == null)
			{
				numberBitmaps[i] = BitmapLoader.loadRawPng(numberResIds[i]);
			}
		}
		backSrcRect = new Rect(0, 0, bitmaps[3].getWidth(),
				bitmaps[3].getHeight());
		// The layout is 480x320. GameView.offsetX moves back left and next right, out to the real
		// screen edges.
		backDstRect = new Rect(0 - GameView.offsetX, 320 - bitmaps[3].getHeight(),
				bitmaps[3].getWidth() - GameView.offsetX, 320);
		nextSrcRect = new Rect(0, 0, bitmaps[14].getWidth(),
				bitmaps[14].getHeight());
		// Right-aligned at 480 plus offsetX, bottom-aligned at 320, mirroring the back button.
		nextDstRect = new Rect(480 - bitmaps[14].getWidth() + GameView.offsetX,
				320 - bitmaps[14].getHeight(),
				GameView.offsetX + 480, 320);
		bgSrcRect = new Rect(0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight());
		bgDstRect = new Rect(-GameView.offsetX, 0, -GameView.offsetX + screenWidth, 320);
		// The top layer starts just above the screen and the bottom layer just below y = 320;
		// draw() slides both inside.
		int topInitY = -bitmaps[1].getHeight();
		topSrcRect = new Rect(0, 0, bitmaps[1].getWidth(), bitmaps[1].getHeight());
		topDstRect = new Rect(-GameView.offsetX, topInitY, -GameView.offsetX + screenWidth, 0);
		bottomSrcRect = new Rect(0, 0, bitmaps[2].getWidth(),
				bitmaps[2].getHeight());
		bottomDstRect = new Rect(-GameView.offsetX, 320, -GameView.offsetX + screenWidth,
				320 + bitmaps[2].getHeight());
		// One touch rectangle and one highlight flag per level of the current map.
		levelRects = new Rect[GameView.tierSize[GameView.currentMap]];
		selected = new boolean[GameView.tierSize[GameView.currentMap]];
		int levelWidth = bitmaps[5].getWidth();
		int levelHeight = bitmaps[5].getHeight();
		levelSrcRect = new Rect(0, 0, levelWidth, levelHeight);
		for (int i = 0; i < levelRects.length; i++)
		{
			levelRects[i] = new Rect(0, 0, levelWidth, levelHeight);
		}
		clipRect = new Rect(0, 40, 480, 255);
		// The scale-in animation and the scroll position restart on every load.
		levelScale = 0.1f;
		levelStartX = 13;
		scrollY = 35;
		selectEnabled = true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		canvas.drawBitmap(bitmaps[0], bgSrcRect, bgDstRect, paint);
		canvas.drawBitmap(bitmaps[1], topSrcRect, topDstRect, paint);
		// Moves 20 px per frame after drawing and then stops at 0; for example, a layer 60 px high
		// is drawn at -60, -40, -20 and then 0.
		topDstRect.offset(0, 20);
		if (topDstRect.top > 0)
		{
			topDstRect.offsetTo(topDstRect.left, 0);
		}
		canvas.drawBitmap(bitmaps[2], bottomSrcRect, bottomDstRect, paint);
		bottomDstRect.offset(0, -20);
		// Rises 20 px per frame until its bottom edge rests at 320.
		if (bottomDstRect.top < 320 - bottomDstRect.height())
		{
			bottomDstRect.offsetTo(bottomDstRect.left, 320
					- bottomDstRect.height());
		}
		canvas.save();
		// Level buttons scrolled outside y 40 to 255 are cut off.
		canvas.clipRect(clipRect);
		for (int i = 0; i < levelRects.length; i++)
		{
			// Despite their names, row is the horizontal slot and col the vertical one; for
			// example, i = 7 gives x = 13 + 74 = 87 and y = scrollY + 72.
			int row = i % 6;
			int col = i / 6;
			int x = levelStartX + 74 * row;
			int y = scrollY + 72 * col;
			// Levels below GameView.coinCount are completed, the one equal to it is current, and those
			// above are locked.
			int level = i + GameView.tierMax[GameView.currentMap];
			if (level < GameView.coinCount)
			{
				// Three stars draw statePass with no star icons; fewer stars draw statePerfect,
				// which shows the star count.
				if (GameView.levelStars[level] == 3)
				{
					drawLevelScaled(canvas, paint, i, x, y, statePass, level,
							levelScale);
				}
				else
				{
					drawLevelScaled(canvas, paint, i, x, y, statePerfect, level,
							levelScale);
				}
			}
			else if (level == GameView.coinCount)
			{
				drawLevelScaled(canvas, paint, i, x, y, stateNow, level,
						levelScale);
			}
			else
			{
				drawLevelScaled(canvas, paint, i, x, y, stateLocked, level,
						levelScale);
			}
		}
		canvas.restore();
		// Grows by 0.3 per frame from 0.1, so the buttons pop in over a few frames, then stays at
		// 1.
		if (levelScale < 1)
		{
			levelScale += 0.3f;
		}
		else
		{
			levelScale = 1;
		}
		if (backPressed)
		{
			canvas.drawBitmap(bitmaps[4], backSrcRect, backDstRect, paint);
		}
		else
		{
			canvas.drawBitmap(bitmaps[3], backSrcRect, backDstRect, paint);
		}
		if (nextPressed)
		{
			canvas.drawBitmap(bitmaps[15], nextSrcRect, nextDstRect, paint);
		}
		else
		{
			canvas.drawBitmap(bitmaps[14], nextSrcRect, nextDstRect, paint);
		}
	}

	@Override
	public void onTouch(TouchEvent event)
	{
		if (event.keyCode == KeyEvent.KEYCODE_BACK)
		{
			GameView.switchScene(103);
			// Clears the key code so later checks of this event no longer see the back key.
			event.keyCode=0;
		}
		else if (event.down) // motion down
		{
			if (UiHelper.isPointInRect(event.downX, event.downY, backDstRect))
			{
				backPressed = true;
			}
			else if (UiHelper.isPointInRect(event.downX, event.downY, nextDstRect))
			{
				nextPressed = true;
			}
			else
			{
				// Only the first level under the finger is highlighted.
				for (int i = 0; i < levelRects.length; i++)
				{
					if (UiHelper.isPointInRect(event.downX, event.downY, levelRects[i]))
					{
						selected[i] = true;
						break;
					}
				}
			}
			selectEnabled = true;
			// A drag scrolls from where the list stood at the press.
			event.startScroll = scrollY;
		}
		else if (event.moving) // motion move
		{
			// Moving back onto a button presses it again; moving anywhere else releases both
			// buttons and highlights only the level under the finger, if selection is still
			// enabled.
			if (UiHelper.isPointInRect(event.moveX, event.moveY, backDstRect))
			{
				backPressed = true;
			}
			else if (UiHelper.isPointInRect(event.moveX, event.moveY, nextDstRect))
			{
				nextPressed = true;
			}
			else
			{
				backPressed = false;
				nextPressed = false;
				for (int i = 0; i < levelRects.length; i++)
				{
					if (UiHelper.isPointInRect(event.moveX, event.moveY, levelRects[i]))
					{
						if (selectEnabled)
						{
							selected[i] = true;
						}
					}
					else
					{
						selected[i] = false;
					}
				}
			}
			// Scrolling applies only past 18 levels, that is, beyond three rows of six.
			if (levelRects.length > 18
					&& UiHelper.isPointInRect(event.moveX, event.moveY, clipRect))
			{
				int moveY = event.moveY - event.downY;
				// The 20 px dead zone lets a slightly shaky tap still select a level.
				if (Math.abs(moveY) > 20)
				{
					// For example, with startScroll 35 a drag of -60 gives -25, while a drag of
					// -100 gives -65 and is clamped to -40.
					scrollY = event.startScroll + moveY;
					if (scrollY > 35)
					{
						scrollY = 35;
					}
					if (scrollY < clipRect.top - 80)
					{
						scrollY = clipRect.top - 80;
					}
					for (int i = 0; i < selected.length; i++)
					{
						selected[i] = false;
					}
					// Once a drag scrolls, every highlight is dropped and no new one starts until
					// the finger lifts.
					selectEnabled = false;
				}
			}
		}
		else if (event.up) // motion up
		{
			if (backPressed)
			{
				GameView.settings.playSound(R.raw.ui_meun_no);
				backPressed = false;
				// The sound plays on any release, but the scene changes only if the finger lifts
				// inside the button.
				if (UiHelper.isPointInRect(event.upX, event.upY,backDstRect))
				{
					GameView.switchScene(103);
				}
			}
			else if (nextPressed)
			{
				GameView.settings.playSound(R.raw.ui_meun_click);
				nextPressed = false;
				if (UiHelper.isPointInRect(event.upX, event.upY,nextDstRect))
				{
					// Enters the current level, capped at this map's tierEnd; for example, with
					// tierEnd 24 and coinCount 30 it enters 24.
					if (GameView.coinCount >= GameView.tierEnd[GameView.currentMap])
					{
						GameView.bonusTotal = GameView.tierEnd[GameView.currentMap];
						GameView.switchScene(105);
						Log.e("DrawingWar", "进入关卡：" + GameView.bonusTotal);
					}
					else
					{
						GameView.bonusTotal = GameView.coinCount;
						GameView.switchScene(105);
						Log.e("DrawingWar", "进入关卡：" + GameView.bonusTotal);
					}
				}
			}
			else
			{
				// Acts on the first highlighted level only, clearing it whether or not the release
				// lands inside it.
				for (int i = 0; i < levelRects.length; i++)
				{
					if (selected[i])
					{
						GameView.settings.playSound(R.raw.ui_meun_click);
						selected[i] = false;
						if (UiHelper.isPointInRect(event.upX, event.upY,levelRects[i]))
						{
							int level = i + GameView.tierMax[GameView.currentMap];
							// Locked levels above GameView.coinCount can't be entered, though the
							// click sound still plays.
							if (level <= GameView.coinCount)
							{
								GameView.bonusTotal = level;
								GameView.switchScene(105);
								Log.e("DrawingWar", "进入关卡：" + GameView.bonusTotal);
							}
						}
						break;
					}
				}
			}
			// Every release re-enables selection and consumes the event, whatever branch ran.
			selectEnabled = true;
			event.consume();
		}
	}

	@Override
	public void release()
	{
		// Must follow load(), since it reads both arrays without a null check. Nulling the arrays
		// makes the next load() reload the background for the map then in GameView.currentMap.
		for (int i = 0; i < bitmaps.length; i++)
		{
			if (bitmaps[i] != null)
			{
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
		bitmaps = null;
		for (int i = 0; i < numberBitmaps.length; i++)
		{
			if (numberBitmaps[i] != null)
			{
				numberBitmaps[i].recycle();
				numberBitmaps[i] = null;
			}
		}
		numberBitmaps = null;
	}
}

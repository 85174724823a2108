/*
 * Shows a loading screen cut from one sprite sheet. load picks one of twelve tips at random,
 * builds source and destination rects for the background, tip, tip text and progress bar, and
 * stops music. Each draw paints those pieces, then widens the bar one step per call through ten
 * widths; when frame reaches 10 it switches to scene 200. release frees the sheet, so draw must
 * not run after it until load runs again.
 */
package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.util.BitmapLoader;
import com.fenribex.drawingwar.R;

/**
 * 加载界面
 */
public final class TipScene extends BaseScreen {

	private Bitmap loadingBitmap = null;

	private Rect bgSrcRect;

	private Rect bgDestRect;

	private Rect panelSrcRect;
	private Rect panelDestRect;

	private Rect barSrcRect;
	private Rect barDestRect;

	private Rect tipSrcRect;
	private Rect tipDestRect;

	private Rect subSrcRect;
	private Rect subDestRect;

	/**
	 * Rows are {x, y, width, height} in the sheet for background, bar frame and bar fill; load
	 * turns each into a Rect by adding width and height to x and y.
	 */
	private final int[][] layoutRects = new int[][] {
			// 背景
			{ 0, 0, 480, 320 },
			// 进度条
			{ 302, 485, 266, 46 },
			// 进度
			{ 787, 154, 217, 26 } };

	/**
	 * Each group holds twelve {x, y, width, height} entries indexed by tipVariant; load reads
	 * groups 0 and 1.
	 */
	private final int[][][] tierRects = new int[][][] {
			// 提示
			{


                    {481, 199, 292, 134}, {580, 452, 278, 86}, {315, 334, 264, 119},
                    {0, 321, 314, 163}, {481, 0, 305, 198}, {0, 485, 301, 85},
                    {481, 0, 305, 198}, {481, 0, 305, 198}, {580, 334, 258, 117},
                    {774, 199, 246, 123}, {787, 0, 160, 153}, {481, 0, 305, 198},


			},
			// 内容
			{


                    {0, 653, 204, 13}, {787, 181, 231, 13}, {408, 657, 191, 13},
                    {839, 337, 164, 13}, {547, 643, 244, 13}, {792, 643, 205, 13},
                    {333, 575, 257, 13}, {839, 351, 151, 13}, {205, 657, 202, 13},
                    {298, 643, 248, 13}, {315, 454, 261, 24}, {839, 323, 177, 13},

			},
			{


                    {641, 539, 336, 25}, {0, 575, 332, 25}, {603, 617, 300, 25},
                    {600, 668, 342, 9}, {657, 591, 309, 25}, {0, 627, 297, 25},
                    {641, 565, 332, 25}, {333, 591, 323, 25}, {302, 617, 300, 25},
                    {600, 657, 312, 10}, {302, 539, 338, 35}, {0, 601, 301, 25},


			} };

	private int frame;

	/**
	 * Fill width for frames 0 to 9, ending at 217, the full fill width in layoutRects[2].
	 */
	private final int[] stepWidths = { 21, 42, 63, 85, 107, 129, 151, 173, 195,
			217 };

	/**
	 * Random index from 0 to 11 picked by load, one per entry in each tip group.
	 */
	private int tipVariant;

	@Override
	public final void load() {
		loadingBitmap = BitmapLoader.loadRawPng(R.drawable.loading);

		// 当前贴图
		tipVariant = GameView.random.nextInt(12);

		// ---------------背景----------------
		bgSrcRect = new Rect(layoutRects[0][0], layoutRects[0][1],
				layoutRects[0][0] + layoutRects[0][2], layoutRects[0][1]
						+ layoutRects[0][3]);

		bgDestRect = new Rect(0, 0, screenWidth, screenHeight);

		// ---------------进度条----------------
		// 边框
		panelSrcRect = new Rect(layoutRects[1][0], layoutRects[1][1],
				layoutRects[1][0] + layoutRects[1][2], layoutRects[1][1]
						+ layoutRects[1][3]);
		// Bar frame is centred horizontally with its top 70 px above the bottom edge.
		panelDestRect = new Rect(centerX - (layoutRects[1][2] >> 1),
				screenHeight - 70, centerX - (layoutRects[1][2] >> 1)
						+ layoutRects[1][2], screenHeight - 70
						+ layoutRects[1][3]);
		// 进度
		barSrcRect = new Rect(layoutRects[2][0], layoutRects[2][1],
				layoutRects[2][0], layoutRects[2][1] + layoutRects[2][3]);
		// The fill source starts with zero width, since its left equals its right, so the fill is
		// empty until draw sets the first step; it sits 20 px right of and 11 px below the frame's
		// corner.
		barDestRect = new Rect(panelDestRect.left + 20, panelDestRect.top + 11,
				panelDestRect.left + 20 + barSrcRect.width(), panelDestRect.top
						+ 11 + barSrcRect.height());

		// ---------------文字----------------
		// 提示
		tipSrcRect = new Rect(tierRects[0][tipVariant][0],
				tierRects[0][tipVariant][1], tierRects[0][tipVariant][0]
						+ tierRects[0][tipVariant][2],
				tierRects[0][tipVariant][1] + tierRects[0][tipVariant][3]);
		// Tip image is centred with its middle 30 px above centerY; the text line below starts 5
		// px under its bottom.
		tipDestRect = new Rect(centerX - (tierRects[0][tipVariant][2] >> 1),
				centerY - 30 - (tierRects[0][tipVariant][3] >> 1), centerX
						- (tierRects[0][tipVariant][2] >> 1)
						+ tierRects[0][tipVariant][2], centerY - 30
						- (tierRects[0][tipVariant][3] >> 1)
						+ tierRects[0][tipVariant][3]);
		// 内容
		subSrcRect = new Rect(tierRects[1][tipVariant][0],
				tierRects[1][tipVariant][1], tierRects[1][tipVariant][0]
						+ tierRects[1][tipVariant][2],
				tierRects[1][tipVariant][1] + tierRects[1][tipVariant][3]);
		subDestRect = new Rect(centerX - (tierRects[1][tipVariant][2] >> 1),
				tipDestRect.bottom + 5, centerX
						- (tierRects[1][tipVariant][2] >> 1)
						+ tierRects[1][tipVariant][2], tipDestRect.bottom + 5
						+ tierRects[1][tipVariant][3]);
		// 逻辑
		frame = 0;

		Log.e("DrawingWar", "ranIndex=" + tipVariant);

		// 声音
		GameView.soundManager.stopMusic();
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(loadingBitmap, bgSrcRect, bgDestRect, paint);
		canvas.drawBitmap(loadingBitmap, tipSrcRect, tipDestRect, paint);
		canvas.drawBitmap(loadingBitmap, subSrcRect, subDestRect, paint);
		canvas.drawBitmap(loadingBitmap, panelSrcRect, panelDestRect, paint);
		canvas.drawBitmap(loadingBitmap, barSrcRect, barDestRect, paint);

		// Frames 0 to 9 set the bar widths, so the scene switch happens on the eleventh draw call,
		// which shows the full bar.
		switch (frame) {
		case 10:
			// 进入游戏
			GameView.switchScene(200);
			break;
		}

		// 改变进度条
		if (frame < 10) {
			// Width is set after drawing, so each step shows on the next call and the first call
			// draws an empty fill.
			barSrcRect.set(layoutRects[2][0], layoutRects[2][1],
					layoutRects[2][0] + stepWidths[frame], layoutRects[2][1]
							+ layoutRects[2][3]);
			barDestRect.set(panelDestRect.left + 20, panelDestRect.top + 11,
					panelDestRect.left + 20 + barSrcRect.width(),
					panelDestRect.top + 11 + barSrcRect.height());
		}

		// 控制逻辑
		frame++;
	}

	@Override
	public final void onTouch(TouchEvent e) {
	}

	@Override
	public final void release() {
		// Frees the sheet and clears the field; load must run again before draw.
		loadingBitmap.recycle();
		loadingBitmap = null;
	}
}

/*
 * Serves as the base for game screens: subclasses override the empty load, draw, onTouch and
 * release hooks, while static helpers check and record achievements, draw dimmed text overlays and
 * exit the game. It also carries a sliding confirm popup and an achievement alert. showPopup
 * stores the text and target id, drawPanel draws and animates the popup each frame, and purchase
 * applies a confirmed action to shared GameView arrays, which may call tryUnlock and set
 * purchaseOpen. The alert is drawn by drawAchievement and driven by handleAlertInput, whose button
 * rects drawAchievement creates, so it must be drawn first. Game state lives in GameView statics
 * and is persisted through SaveManager.save.
 */
package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Message;

import com.flurry.android.FlurryAgent;
import com.ixlenor.data.GameData;
import com.ixlenor.data.TextResources;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.SaveManager;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;

import java.util.HashMap;

public class BaseScreen {
	/**
	 * Static, so every screen shares one screen size; the code here reads these values but never
	 * sets them.
	 */
	public static int screenWidth;
	public static int screenHeight;
	
	/**
	 * Centre point used to centre text, panels and buttons; like the size, it is only read here.
	 */
	public static int centerX;
	public static int centerY;

	/**
	 * 解锁成就
	 * 
	 * @param index
	 *            成就下标
	 * @return 需要显示的成就
	 */
	public static int tryUnlock(int index) {
		// 是否触发成就
		int result = -1;

		// Nothing is checked when the achievement is already flagged or bonusTotal is zero or
		// less, so the result stays -1.
		if (!GameView.flags[index] && GameView.bonusTotal > 0) {
			/**
			 * 触发条件
			 */
			switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
				// Achievements 0 to 3 need coinCount strictly above tierEnd[index]; a count equal
				// to the threshold does not unlock.
				if (GameView.coinCount > GameView.tierEnd[index]) {
					result = index;
				}
				break;
			case 4:
				boolean test = false;
				// Case 4 needs any tower slot at 49, the value purchase case 127 clamps to.
				for (int i = 0; i < GameView.towerSlots.length; i++) {
					if (GameView.towerSlots[i] == 49) {
						test = true;
						break;
					}
				}
				if (test) {
					result = index;
				}
				break;
			case 5:
				test = true;
				// Case 5 needs every tower slot at 29 or more; an empty towerSlots array leaves
				// test true and unlocks.
				for (int i = 0; i < GameView.towerSlots.length; i++) {
					if (GameView.towerSlots[i] < 29) {
						test = false;
						break;
					}
				}
				if (test) {
					result = index;
				}
				break;
			case 6:
				// Case 6 needs slot 3 to be non-negative; purchase case 124 moves it from -1 to 0.
				if (GameView.slotIds[3] >= 0) {
					result = index;
				}
				break;
			case 7:
				// Case 7 needs any slot at 9, the cap that purchase case 126 clamps to.
				for (int i = 0; i < GameView.slotIds.length; i++) {
					if (GameView.slotIds[i] == 9) {
						result = index;
						break;
					}
				}
				break;
			case 8:
			case 9:
			case 10:
				// Cases 8, 9 and 10 share one test, any selected id equal to 10, whichever of the
				// three indexes asked.
				for (int i = 0; i < GameView.selectedIds.length; i++) {
					if (GameView.selectedIds[i] == 10) {
						result = index;
						break;
					}
				}
				break;
			default:
				break;
			}
		}

		// The flag is set first, so a repeat call returns -1; the achievement is then reported
		// with a one-based id (index 0 sends 1) and saved.
		if (result >= 0) {
			GameView.flags[index] = true;
			
			/**
			 * 解锁成就
			 */
			WebNetManager wnm = WebNetManager.getInstance();
            wnm.updateAchievement(index + 1);

			// 保存成就
			SaveManager.save();

			// Only on first run, a message with what 70 carries a string resource id and toast
			// type 1 to the GameView handler.
			if (GameView.firstRun) {
				Message m = new Message();
				m.what = 70;
				m.getData().putInt("info", R.string.qq_fist_weibo_info_chengjiu);
				m.getData().putInt("toastType", 1);
				GameView.handler.sendMessage(m);
			}
		}
		return result;
	}

	/**
	 * 输出文字
	 */
	public static void drawOverlayText(Canvas canvas, Paint paint, int sy, int dx, String txt) {
		// Dims from (dx, sy) to the bottom-right corner with 150-alpha black, then switches the
		// paint to white stroked text at size 20.
		paint.setARGB(150, 0, 0, 0);
		paint.setStyle(Style.FILL);
		// 背景
		canvas.drawRect(dx + 0, sy + 0, screenWidth, screenHeight, paint);
		paint.setARGB(255, 255, 255, 255);
		paint.setStyle(Style.STROKE);

		paint.setTextSize(20.0f);

		final int textWidth = (int) paint.measureText(txt);

		// Text wider than the screen less a 100 px margin is wrapped; each line starts at the left
		// of that centred band and steps 20 px down from sy+40. For example, width 480 gives a 380
		// px band starting at centerX-190.
		if (textWidth > screenWidth - 100) {
			String[] lines = UiHelper.wrapText(txt, paint, screenWidth - 100);
			for (int i = 0; i < lines.length; ++i) {
				canvas.drawText(lines[i], centerX - ((screenWidth - 100) >> 1) + dx, sy + 40 + i * 20 + 0, paint);
			}
		} else {
			// Short text is centred on centerX with its baseline at sy+45.
			canvas.drawText(txt, centerX - (textWidth >> 1) + dx, sy + 45 + 0, paint);
		}
	}

	/**
	 * Same look as drawOverlayText, but dims only an 80 px band across the full width from sy, and
	 * draws one centred line with no wrapping or horizontal offset.
	 */
	public static void drawOverlayBar(Canvas canvas, Paint paint, int sy, String txt) {
		paint.setARGB(150, 0, 0, 0);
		paint.setStyle(Style.FILL);
		// 背景
		canvas.drawRect(0, sy, screenWidth, sy + 80, paint);
		paint.setARGB(255, 255, 255, 255);
		paint.setStyle(Style.STROKE);

		paint.setTextSize(20.0f);

		final int textWidth = (int) paint.measureText(txt);
		canvas.drawText(txt, centerX - (textWidth >> 1), sy + 45, paint);
	}

	/**
	 * Saves before finishing the activity so progress is written out when the game closes.
	 */
	public static void exitGame() {
		SaveManager.save();
		GameView.activity.finish();
	}

	/**
	 * 初始化数据
	 */
	public void load() {
	}

	/**
	 * 绘制
	 */
	public void draw(Canvas canvas, Paint paint) {
	}

	/**
	 * 触屏
	 */
	public void onTouch(TouchEvent e) {
	}

	/**
	 * 释放资源
	 */
	public void release() {
	}

	/********************************************
	 ********************* Popup ****************
	 ********************************************/

	// 弹窗
	public boolean popupActive;
	/**
	 * True while the popup slides down, false while it slides up; drawPanel clears popupActive
	 * once it is back at hiddenY.
	 */
	public boolean popupOpening;
	/**
	 * Top of the popup in pixels, moving between hiddenY and 0.
	 */
	public int popupY;
	public boolean leftPressed;
	public boolean rightPressed;
	/**
	 * popupParam2 is the array index purchase uses for ids 125 to 127.
	 */
	public int popupParam;
	public int popupParam2;
	/**
	 * Set when purchase unlocks an achievement and cleared by the alert's first button.
	 */
	public boolean purchaseOpen;
	public int slideFrames;
	public int scrollOffset;
	public String[] labels;
	public boolean showTitle;
	public boolean sharePressed;
	/**
	 * Raw popup text, rewrapped on every drawPanel call.
	 */
	private String[] lines;

	public final int zeroValue = 0;

	/**
	 * Clears popupOpening in either case, so if drawPanel runs again the popup slides up and
	 * clears popupActive at hiddenY.
	 */
	public final void setActive(boolean value) {
		popupActive = value;
		popupOpening = false;
	}

	/**
	 * Each call resets scrollOffset to 0 and slideFrames to 30 along with the new labels.
	 */
	public final void show(boolean showTitle, String[] labels) {
		this.showTitle = showTitle;
		slideFrames = 30;
		scrollOffset = 0;
		this.labels = labels;
	}

	public Rect shareSrcRect;
	public Rect shareRect;
	public final int fourValue = 4;
	public final int fiveValue = 5;

	/**
	 * Starts the popup above the screen and marks it opening so drawPanel slides it down;
	 * popupParam2 keeps its old value.
	 */
	public final void showPopup(String[] lines, int targetId) {
		popupActive = true;
		popupOpening = true;
		popupY = hiddenY;
		this.lines = lines;
		popupParam = targetId;
	}

	/**
	 * drawPanel moves the popup 60 px a frame, so -220 reaches 0 in four frames: -160, -100, -40,
	 * then 20 clamped to 0.
	 */
	private final int hiddenY = -220;

	/**
	 * Same as the two-argument form, but also sets popupParam2.
	 */
	public final void showPopup(String[] lines, int targetId, int secondIndex) {
		popupActive = true;
		popupOpening = true;
		popupY = hiddenY;
		this.lines = lines;
		popupParam = targetId;
		popupParam2 = secondIndex;
	}

	/**
	 * 绘制弹窗
	 */
	public final void drawPanel(Canvas canvas, Paint paint, int dx) {
		// Panel bitmap is centred horizontally, shifted by dx less GameView.offsetX, and drawn at
		// popupY.
		canvas.drawBitmap(GameView.buttonBitmaps[5], centerX - (GameView.buttonBitmaps[5].getWidth() >> 1) - GameView.offsetX + dx, popupY, paint);

		// Buttons sit 240 px below the panel top, 80 px either side of centre; both rects keep the
		// 76x66 size of buttonSrcRect and are only moved.
		int baseX = centerX - (leftRect.width() >> 1) - GameView.offsetX + dx;
		int baseY = popupY + 240;

		leftRect.offsetTo(baseX - 80, baseY);
		rightRect.offsetTo(baseX + 80, baseY);

		// Bitmaps 2 and 4 draw the pressed state, 1 and 3 the normal state.
		if (leftPressed) {
			canvas.drawBitmap(GameView.buttonBitmaps[2], buttonSrcRect, leftRect, paint);
		} else {
			canvas.drawBitmap(GameView.buttonBitmaps[1], buttonSrcRect, leftRect, paint);
		}
		if (rightPressed) {
			canvas.drawBitmap(GameView.buttonBitmaps[4], buttonSrcRect, rightRect, paint);
		} else {
			canvas.drawBitmap(GameView.buttonBitmaps[3], buttonSrcRect, rightRect, paint);
		}

		paint.setTextSize(18.0f);
		paint.setColor(Color.BLACK);

		// 输出描述
		String[] lines = UiHelper.wrapTexts(this.lines, paint, 280);
		// Lines are wrapped to 280 px and drawn from centerX-140, which centres the block; rows
		// step 18 px down from popupY+90.
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], centerX - 140 - GameView.offsetX + dx, popupY + 90 + i * 18, paint);
		}

		// The slide step runs after drawing, so each frame shows the previous popupY; closing
		// clamps at hiddenY and only then clears popupActive.
		if (popupOpening) {
			popupY += 60;
			if (popupY > 0) {
				popupY = 0;
			}
		} else {
			popupY -= 60;
			if (popupY < hiddenY) {
				popupY = hiddenY;
				popupActive = false;
			}
		}
	}

	private Rect firstSrcRect;
	private Rect firstDestRect;
	private Rect secondSrcRect;
	private Rect secondDestRect;
	private Rect thirdSrcRect;
	private Rect thirdDestRect;

	/**
	 * leftRect and rightRect copy this 76x66 size and are only moved later.
	 */
	public Rect buttonSrcRect = new Rect(0, 0, 76, 66);
	public Rect leftRect = new Rect(buttonSrcRect);
	public Rect rightRect = new Rect(buttonSrcRect);

	private boolean firstPressed;
	private boolean secondPressed;
	private boolean thirdPressed;

	/**
	 * Created on the first drawAchievement and kept across calls.
	 */
	private Bitmap[] iconBitmaps = null;

	/**
	 * Indices 0 to 19 are achievement icons, 20 to 21 and 22 to 23 the first and second buttons as
	 * normal/pressed pairs, 24 to 25 the third button; drawAchievement relies on these positions.
	 */
	private final int[] iconResIds = new int[] { R.drawable.achievement_0, R.drawable.achievement_1, // 0-1
			R.drawable.achievement_2, R.drawable.achievement_3, R.drawable.achievement_4, // 2-4
			R.drawable.achievement_5, R.drawable.achievement_6, R.drawable.achievement_7, // 5-7
			R.drawable.achievement_8, R.drawable.achievement_9, R.drawable.achievement_10, // 8-10
			R.drawable.achievement_11, R.drawable.achievement_12, R.drawable.achievement_13, // 11-13
			R.drawable.achievement_14, R.drawable.achievement_15, R.drawable.achievement_16, // 14-16
			R.drawable.achievement_17, R.drawable.achievement_18, R.drawable.achievement_19, // 17-19
			R.drawable.achievement_ok_up, R.drawable.achievement_ok_down, R.drawable.achievement_share_up, R.drawable.achievement_share_down, // 20-23
			R.drawable.qq_achievement_0, // 24
			R.drawable.qq_achievement_1, // 25
	};

	/**
	 * Dims the whole canvas, then draws a 320x180 frame at (dx, dy) with the title, the icon and
	 * name for index, and three buttons.
	 */
	public final void drawAchievement(Canvas canvas, Paint paint, int index, int dx, int dy) {

		canvas.drawARGB(150, 0, 0, 0);

		// Outside scene 200 the alert follows the scrolled view, so GameView.offsetX is
		// subtracted.
		if (GameView.currentScene != 200) {
			dx -= GameView.offsetX;
		}

		// Only one achievement icon is kept: loading a new index sets the other icons to null,
		// while button bitmaps 20 to 25 load once and stay.
		if (iconBitmaps == null || iconBitmaps[index] == null) {

			if (iconBitmaps == null) {
				iconBitmaps = new Bitmap[iconResIds.length];
			}

			for (int i = 0; i < iconBitmaps.length; i++) {
				if (i < 20) {
					if (i == index) {
						iconBitmaps[i] = BitmapLoader.loadRawPng(iconResIds[i]);
					} else {
						iconBitmaps[i] = null;
					}
				} else {
					if (iconBitmaps[i] == null) {
						iconBitmaps[i] = BitmapLoader.loadRawPng(iconResIds[i]);
					}
				}
			}

			// Button rects are built once from bitmap sizes; the destination copies keep that size
			// and are moved with offsetTo each draw.
			if (firstSrcRect == null) {
				firstSrcRect = new Rect(0, 0, iconBitmaps[20].getWidth(), iconBitmaps[20].getHeight());
			}

			if (firstDestRect == null) {
				firstDestRect = new Rect(firstSrcRect);
			}

			if (secondSrcRect == null) {
				secondSrcRect = new Rect(0, 0, iconBitmaps[22].getWidth(), iconBitmaps[22].getHeight());
			}
			if (secondDestRect == null) {
				secondDestRect = new Rect(secondSrcRect);
			}

			if (thirdSrcRect == null) {
				thirdSrcRect = new Rect(0, 0, iconBitmaps[24].getWidth(), iconBitmaps[24].getHeight());
			}
			if (thirdDestRect == null) {
				thirdDestRect = new Rect(thirdSrcRect);
			}
		}

		// iconSrcRect and iconDestRect are reused for both the frame and the icon, so no Rect is
		// allocated per frame.
		iconSrcRect.set(0, 0, GameView.buttonBitmaps[0].getWidth(), GameView.buttonBitmaps[0].getHeight());
		iconDestRect.set(dx, dy, dx + 320, dy + 180);
		// 绘制边框
		canvas.drawBitmap(GameView.buttonBitmaps[0], iconSrcRect, iconDestRect, paint);

		// 标题文字
		paint.setColor(Color.BLACK);
		paint.setTextSize(22.0f);
		final String achievement = GameView.resources.getString(R.string.achievement);
		// Title is centred on dx+160, the middle of the 320 px frame.
		canvas.drawText(achievement, dx + 160 - (((int) paint.measureText(achievement)) >> 1), dy + 40, paint);

		// 绘制ICON
		iconSrcRect.set(0, 0, iconBitmaps[index].getWidth(), iconBitmaps[index].getHeight());
		// Icon is scaled into a 100x100 box at (dx+30, dy+55); the name wraps to 140 px to its
		// right, 20 px below the icon's top.
		iconDestRect.set(dx + 30, dy + 55, dx + 30 + 100, dy + 55 + 100);
		canvas.drawBitmap(iconBitmaps[index], iconSrcRect, iconDestRect, paint);

		// 输出名字
		paint.setColor(0xff841bc7);
		paint.setTextSize(18.0f);
		UiHelper.drawWrappedText(canvas, paint, TextResources.achievementTexts[index], iconDestRect.right + 10, iconDestRect.top + 20, 140);

		// 输出按钮
		firstDestRect.offsetTo(dx + 160 - (firstSrcRect.width() >> 1) - 80, iconDestRect.bottom + 8);
		secondDestRect.offsetTo(dx + 160 - (secondSrcRect.width() >> 1) + 80, iconDestRect.bottom + 8);
		thirdDestRect.offsetTo(dx + 160 - (thirdSrcRect.width() >> 1), iconDestRect.bottom + 16);

		if (firstPressed) {
			// 确定
			canvas.drawBitmap(iconBitmaps[21], firstSrcRect, firstDestRect, paint);
		} else {
			canvas.drawBitmap(iconBitmaps[20], firstSrcRect, firstDestRect, paint);
		}

		if (secondPressed) {
			canvas.drawBitmap(iconBitmaps[23], secondSrcRect, secondDestRect, paint);
		} else {
			canvas.drawBitmap(iconBitmaps[22], secondSrcRect, secondDestRect, paint);
		}

		if (thirdPressed) {
			canvas.drawBitmap(iconBitmaps[25], thirdSrcRect, thirdDestRect, paint);
		} else {
			canvas.drawBitmap(iconBitmaps[24], thirdSrcRect, thirdDestRect, paint);
		}
	}

	/**
	 * A down or move inside a button marks it pressed, a move outside all three clears them, and
	 * on up each held button plays a click but acts only if the finger is still inside it.
	 */
	public final void handleAlertInput(TouchEvent e) {
		if (e.down) {
			if (UiHelper.isPointInRect(e.downX, e.downY, firstDestRect)) {
				firstPressed = true;
			} else if (UiHelper.isPointInRect(e.downX, e.downY, secondDestRect)) {
				secondPressed = true;
			} else if (UiHelper.isPointInRect(e.downX, e.downY, thirdDestRect)) {
				thirdPressed = true;
			}
		} else if (e.moving) {
			if (UiHelper.isPointInRect(e.moveX, e.moveY, firstDestRect)) {
				firstPressed = true;
			} else if (UiHelper.isPointInRect(e.moveX, e.moveY, secondDestRect)) {
				secondPressed = true;
			} else if (UiHelper.isPointInRect(e.moveX, e.moveY, thirdDestRect)) {
				thirdPressed = true;
			} else {
				firstPressed = false;
				secondPressed = false;
				thirdPressed = false;
			}
		} else if (e.up) {
			// First button clears purchaseOpen; the second builds share text for selectedIndex and
			// sets WebNetManager state 2; the third calls startWeb with 3.
			if (firstPressed) {
				GameView.settings.playSound(R.raw.ui_meun_click);
				firstPressed = false;
				if (UiHelper.isPointInRect(e.upX, e.upY, firstDestRect)) {
					purchaseOpen = false;
				}
			}
			if (secondPressed) {
				GameView.settings.playSound(R.raw.ui_meun_click);
				secondPressed = false;
				if (UiHelper.isPointInRect(e.upX, e.upY, secondDestRect)) {
					WebNetManager.getInstance().buildShareText(TextResources.achievementTexts[selectedIndex]);
					WebNetManager.getInstance().setState((byte) 2);
				}
			}
			if (thirdPressed) {
				GameView.settings.playSound(R.raw.ui_meun_click);
				thirdPressed = false;
				if (UiHelper.isPointInRect(e.upX, e.upY, thirdDestRect)) {
					WebNetManager wnm = WebNetManager.getInstance();
					wnm.startWeb(GameView.activity, 3);
				}
			}
			// Every up event is consumed, whether or not a button was hit.
			e.consume();
		}
	}

	/**
	 * Achievement index from tryUnlock in purchase, -1 when nothing unlocked; the share button
	 * uses it to pick text.
	 */
	public int selectedIndex;

	public final int slideSpeed = 30;

	public final int panelWidth = 320;

	public final int panelHeight = 180;

	/**
	 * 购买
	 */
	public final void purchase(int currentId) {

		// Set by every handled id from 123 to 129 so a Buy event is logged; other ids only close
		// the popup and save.
		boolean needUpdate = false;

		setActive(false);
		switch (currentId) {
		// 拆解
		case 123:
			needUpdate = true;

			// scoreText holds the coin total as decimal text; parseInt throws
			// NumberFormatException if it is not numeric.
			int coins = Integer.parseInt(GameView.scoreText);

			int coinCount = 0;

			// 炮塔
			for (int i = 0; i < GameView.towerSlots.length; i++) {
				if (GameView.towerSlots[i] > 0) {
					coinCount += sumPrefix(GameData.warriorLevelPrices, GameView.towerSlots[i]);
				}
			}

			// 炮台
			for (int i = 0; i < 4; i++) {
				if (GameView.slotIds[i] > 0) {
					coinCount += sumPrefix(GameData.goldPrices, GameView.slotIds[i]);
				}
			}

			// 卡牌
			for (int i = 0; i < 3; i++) {
				if (GameView.selectedIds[i] > 0) {
					coinCount += sumPrefix(GameData.goldPrices, GameView.selectedIds[i]);
				}
			}

			coins += coinCount + coins * 0;
			GameView.scoreText = String.valueOf(coins);

			// Levels are reset only after all refunds are summed; values at 0 or below are
			// untouched, so slot 3 at -1 stays -1.
			for (int i = 0; i < GameView.towerSlots.length; i++) {
				if (GameView.towerSlots[i] > 0) {
					GameView.towerSlots[i] = 0;
				}
			}

			for (int i = 0; i < 4; i++) {
				if (GameView.slotIds[i] > 0) {
					GameView.slotIds[i] = 0;
				}
			}

			for (int i = 0; i < 3; i++) {
				if (GameView.selectedIds[i] > 0) {
					GameView.selectedIds[i] = 0;
				}
			}

			break;

		case 124:
			needUpdate = true;
			// Only moves slot 3 from -1 to 0; other values are left alone, yet the Buy event is
			// still logged.
			if (GameView.slotIds[3] == -1) {
				GameView.slotIds[3] = 0;
			}
			break;

		case 126:
			needUpdate = true;
			// Adds two levels, clamped at 9, so 8 becomes 9 and achievement 7 is tried only when
			// the cap is reached.
			GameView.slotIds[popupParam2] += 2;
			if (GameView.slotIds[popupParam2] > 9) {
				GameView.slotIds[popupParam2] = 9;
			}

			GameView.settings.playSound(R.raw.ui_meun_lv);

			if (GameView.slotIds[popupParam2] == 9) {
				selectedIndex = tryUnlock(7);
				if (selectedIndex >= 0) {
					purchaseOpen = true;
				}
			}
			break;

		case 125:
			needUpdate = true;
			// No cap here; achievement popupParam2+8 is tried only when the level lands exactly on
			// 10, so indices 0 to 2 map to achievements 8 to 10.
			GameView.selectedIds[popupParam2]++;

			GameView.settings.playSound(R.raw.ui_meun_lv);

			if (GameView.selectedIds[popupParam2] == 10) {
				selectedIndex = tryUnlock(popupParam2 + 8);
				if (selectedIndex >= 0) {
					purchaseOpen = true;
				}
			}
			break;

		case 127:
			needUpdate = true;
			// Adds three levels, clamped at 49; achievements 4 and 5 are then tried in order and
			// the loop stops at the first unlock, so one purchase unlocks at most one of them.
			GameView.towerSlots[popupParam2] += 3;
			if (GameView.towerSlots[popupParam2] > 49) {
				GameView.towerSlots[popupParam2] = 49;
			}

			GameView.settings.playSound(R.raw.ui_meun_lv);

			for (int i = 4; i < 6; i++) {
				selectedIndex = tryUnlock(i);
				if (selectedIndex >= 0) {
					purchaseOpen = true;
					break;
				}
			}

			break;

		case 128:
			needUpdate = true;
			GameView.paused = true;
			break;

		case 129:
			needUpdate = true;
			GameView.unlockedCount += 10;
			break;

		default:
			break;
		}

		if (needUpdate) {
			HashMap<String, String> logEventRecords = new HashMap<String, String>();
			// GameView.upgradeNames is indexed from 0 for id 123, so only ids 123 to 129 may reach this
			// line.
			logEventRecords.put("ok", GameView.upgradeNames[currentId - 123]);
			logEventRecords.put("ratio", "ok");
			FlurryAgent.logEvent("Buy", logEventRecords);
		}

		// Saves on every call, including unknown ids.
		SaveManager.save();
	}

	private Rect iconSrcRect = new Rect();
	private Rect iconDestRect = new Rect();

	/**
	 * 进行求和
	 * 
	 * @param targetId
	 *            数值数组
	 * @param years
	 *            参与求和的元素个数
	 * @return 前 years 个元素之和
	 */
	private static int sumPrefix(final int[] targetId, int years) {
		// Sums targetId[0] to targetId[years-1]; years of 0 or less gives 0, and years past the
		// array length throws ArrayIndexOutOfBoundsException.
		int result = 0;
		for (int j = 0; j < years; j++) {
			result += targetId[j];
		}
		return result;
	}

}

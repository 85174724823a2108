package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import com.ixlenor.data.LevelConfig;
import com.ixlenor.data.ResourceLoader;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteSheet;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Unit;
import com.ixlenor.sound.MusicManager;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class BattleView extends BaseScreen {

	/**
	 * handleTouch applies battle and result input only at -2; any other value routes to the pause
	 * buttons.
	 */
	public static int mode = 0;
	static int dragDirection = 0; // 关卡结果: > 0 胜利, < 0 失败.
	/**
	 * A value of -1 allows battle input and spawning. A value of 0 or 1 waits for a release that
	 * resets the shake and moves to 2. Any other value passes events to drawGauge.
	 */
	static int birthPhase;
	AnimSprite backgroundLayer;
	AnimSprite btnBack;
	AnimSprite btnNext;
	private int anchorY;
	private int levelWinCount;
	private TimerTask refreshTask;
	private Timer tickTimer;
	private int activeFrame;
	private boolean canSpawn;
	private FrameSequence resultSprite;
	private FrameSequence resultBackground;
	private FrameSequence resultTitle;
	private HashMap cacheA;
	private HashMap cache;
	private ArrayList activeFoes;
	private ArrayList activeTowers;
	private FrameSequence allyEffect;
	private FrameSequence bgSprite;
	private FrameSequence burnSprite;
	private AnimSprite[] achievements;
	private AnimSprite guyongbingButton;										// 雇佣兵.
	private float scrollOffset;
	/**
	 * Spawn budget. Each tagged spawn compares it with that type's birthCosts entry and subtracts
	 * the cost, or zeroes it when short.
	 */
	private float dragStartX;
	private AnimSprite goButton;
	/**
	 * The Go button is enabled only at exactly 100; using it resets this to 0.
	 */
	private int bonusRageValue;
	/**
	 * Free mercenary uses, spent before GameState.tickets.
	 */
	private int bonusTimeFlag;
	private AnimSprite flashSprite;
	private AnimSprite soundButton;
	private AnimSprite resumeButton;
	private AnimSprite restartButton;
	private AnimSprite quitButton;
	private SpriteSheet WEAPON_IMG;
	private FrameSequence bulletIcon;
	private Unit allyBase;
	private Unit enemyBase;
	private ResourceLoader resourceLoader;
	private boolean dragTop;
	private Rect dragTopRect;
	private boolean dragMid;
	private Rect dragMidRect;
	private boolean dragBottom;
	private Bitmap backBuffer2;
	private Unit effectA;
	private Unit effectB;
	private Rect dragBottomRect;

	private int[] xueResIds = {
			R.drawable.main_btn_fb_xue_1, R.drawable.main_btn_fb_xue_2, R.drawable.main_btn_fb_xue_3,
			R.drawable.main_btn_fb_xue_4 };
	private Bitmap buttonBitmap = null;
	private Bitmap backgroundBitmap = null;
	private Bitmap alertBitmap = null;
	private Bitmap defaultBitmap = null;
	private Bitmap[] allyBitmaps;
	private Bitmap[] attackImages;
	Vector allies;
	Vector enemies;
	private Vector bullets;
	private Vector coinVector;
	private Vector attackEffects;
	private Bitmap backBuffer;
	private HashMap baseTemplates;
	private final int[] birthCosts;										// 各兵种出兵消耗, 按兵种序号.
	private Paint paint;
	private int frozen;

	@Override
	public final void recycle2() {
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
		// The timer and its task are cancelled before the lists and bitmaps below are cleared, so
		// no further timer run starts against them.
		tickTimer.cancel();
		tickTimer = null;
		refreshTask.cancel();
		refreshTask = null;
		
		allyEffect = null;
		bgSprite = null;
		burnSprite = null;
		resourceLoader.release();
		resourceLoader = null;
		for (int i = 0; i < allyBitmaps.length; i++) {
			if (allyBitmaps[i] != null) {
				allyBitmaps[i].recycle();
				allyBitmaps[i] = null;
			}
		}
		allyBitmaps = null;
		for (int i = 0; i < attackImages.length; i++) {
			if (attackImages[i] != null) {
				attackImages[i].recycle();
				attackImages[i] = null;
			}
		}
		attackImages = null;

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
		
		if (backBuffer != null) {
			backBuffer.recycle();
			backBuffer = null;
		}

		WEAPON_IMG = null;
		bulletIcon = null;

		effectA = null;
		effectB = null;
		paint = null;

		// Sent last, after every resource has been released.
		GameState.handler.sendEmptyMessage(11);
	}

	@Override
	public final void handleTouch(TouchEvent e) {
		// All input is dropped while a billing request is pending, including action 4.
		if (WebNetManager.getInstance().isBillingPending()) {
			return;
		}
		// Action 4 is handled before any other state check. With a popup open it closes the popup.
		// Otherwise it only flips mode while birthPhase is -1 and the level has not ended: a
		// positive mode becomes -1, and a negative one, including -2, becomes 1 and sends message
		// 11.
		if (e.action == 4) {
			if (popupOpen) {
				setPopupVisible(true);
			} else if (birthPhase == -1 && dragDirection == 0) {
				if (mode > 0) {
					mode = -1;
				} else if (mode < 0) {
					mode = 1;
					GameState.handler.sendEmptyMessage(11);
				}
			}
			// Reset so the same event object is not handled as action 4 again.
			e.action = 0;
			return;
		}

		// An open popup swallows every event, even when popupActive is false.
		if (popupOpen) { // 游戏过程对话框.
			if (popupActive) {
				if (UiHelper.isPointInRect(e.x, e.y, okRect)) {
					if (e.isDown) {
						okPressed = true;
					} else if (e.isMove) {
						if (UiHelper.isPointInRect(e.lastX, e.lastY, okRect)) {
							okPressed = true;
						} else {
							okPressed = false;
						}
					} else if (e.isUp) {
						GameState.soundManager.play(R.raw.ui_meun_click);
						okPressed = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, okRect)) {
							switch (popupKind) {
								// Only popup 129 has an OK action; for other kinds the release is
								// just consumed.
								case 129:
									WebNetManager.getInstance().requestBilling(5, this, popupKind);
									break;
							default:
								break;
							}
						}
						e.consume();
					}
				} else if (UiHelper.isPointInRect(e.x, e.y, cancelRect)) { // 放弃.
					if (e.isDown) {
						cancelPressed = true;
					} else if (e.isMove) {
						if (UiHelper.isPointInRect(e.lastX, e.lastY, cancelRect)) {
							cancelPressed = true;
						} else {
							cancelPressed = false;
						}
					} else if (e.isUp) {
						GameState.soundManager.play(R.raw.ui_meun_no);
						cancelPressed = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, cancelRect)) {
							setPopupVisible(true);
						}
						e.consume();
					}
				}
			}
			return;
		}

		// Any mode other than -2 routes input to the pause buttons only. The result and battle
		// handlers below are reached only when mode is -2.
		if (mode != -2) {
			if (e.isDown) {
				if (UiHelper.isPointInRect(e.x, e.y, resumeButton.frame.dstRect)) {
					resumeButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.x, e.y, restartButton.frame.dstRect)) {
					restartButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.x, e.y, quitButton.frame.dstRect)) {
					quitButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.x, e.y, dragTopRect)) {
					dragTop = true;
				} else if (UiHelper.isPointInRect(e.x, e.y, dragMidRect)) {
					dragMid = true;
				} else if (UiHelper.isPointInRect(e.x, e.y, dragBottomRect)) {
					dragBottom = true;
				}
			} else if (e.isMove) {
				if (UiHelper.isPointInRect(e.lastX, e.lastY, resumeButton.frame.dstRect)) {
					resumeButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.lastX, e.lastY, restartButton.frame.dstRect)) {
					restartButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.lastX, e.lastY, quitButton.frame.dstRect)) {
					quitButton.mirrored = true;
				} else if (UiHelper.isPointInRect(e.x, e.y, dragTopRect)) {
					dragTop = true;
				} else if (UiHelper.isPointInRect(e.x, e.y, dragMidRect)) {
					dragMid = true;
				} else if (UiHelper.isPointInRect(e.x, e.y, dragBottomRect)) {
					dragBottom = true;
				} else {
					resumeButton.mirrored = false;
					restartButton.mirrored = false;
					quitButton.mirrored = false;
					dragTop = false;
					dragMid = false;
					dragBottom = false;
				}
			} else if (e.isUp) {
				if (UiHelper.isPointInRect(e.upX, e.upY, soundButton.frame.dstRect)) {
					GameState.soundOn = !GameState.soundOn;
					soundButton.mirrored = GameState.soundOn;
					if (GameState.soundOn) {
						GameState.musicManager.playTrack(MusicManager.menuTextIds[GameState.currentTier]);
					} else {
						GameState.musicManager.stopMusic();
					}
				} else if (UiHelper.isPointInRect(e.upX, e.upY, soundButton.frame.dstRect)) {
					GameState.soundOn = !GameState.soundOn;
					soundButton.mirrored = GameState.soundOn;
					if (GameState.soundOn) {
						GameState.musicManager.playTrack(MusicManager.menuTextIds[GameState.currentTier]);
					} else {
						GameState.musicManager.stopMusic();
					}
				} else if (resumeButton.mirrored) {
					resumeButton.mirrored = false;
					if (UiHelper.isPointInRect(e.upX, e.upY, resumeButton.frame.dstRect)) {
						GameState.soundManager.play(R.raw.ui_meun_click);
						mode = -1;
					}
				} else if (restartButton.mirrored) {
					restartButton.mirrored = false;
					if (UiHelper.isPointInRect(e.upX, e.upY, restartButton.frame.dstRect)) {
						GameState.soundManager.play(R.raw.ui_meun_click);
						resetState();
					}
				} else if (quitButton.mirrored) {
					quitButton.mirrored = false;
					if (UiHelper.isPointInRect(e.upX, e.upY, quitButton.frame.dstRect)) {
						GameState.soundManager.play(R.raw.ui_meun_click);
						GameState.switchScene(101);
					}
				}
				drawRage(e);
				e.consume();
			}
			return;
		}

		// Result screen input is checked before the battle handler, so nothing spawns once
		// dragDirection is nonzero.
		if (dragDirection != 0) { // 关卡结束状态.
			if (dialogOpen) {
				handleDialog(e);
			} else {
				if (e.isDown) {
					if (UiHelper.isPointInRect(e.x, e.y, backgroundLayer.frame.dstRect)) {
						backgroundLayer.mirrored = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, btnBack.frame.dstRect)) {
						btnBack.mirrored = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, btnNext.frame.dstRect)) {
						btnNext.mirrored = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, menuRect)) {
						menuPressed = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, dragTopRect)) {
						dragTop = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, dragMidRect)) {
						dragMid = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, dragBottomRect)) {
						dragBottom = true;
					}
				} else if (e.isMove) {
					if (UiHelper.isPointInRect(e.lastX, e.lastY, backgroundLayer.frame.dstRect)) {
						backgroundLayer.mirrored = true;
					} else if (UiHelper.isPointInRect(e.lastX, e.lastY, btnBack.frame.dstRect)) {
						btnBack.mirrored = true;
					} else if (UiHelper.isPointInRect(e.lastX, e.lastY, btnNext.frame.dstRect)) {
						btnNext.mirrored = true;
					} else if (UiHelper.isPointInRect(e.lastX, e.lastY, menuRect)) {
						menuPressed = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, dragTopRect)) {
						dragTop = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, dragMidRect)) {
						dragMid = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, dragBottomRect)) {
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
				} else if (e.isUp) {
					// Achievement taps take priority over button releases in this chain.
					if (UiHelper.isPointInRect(e.upX, e.upY, achievements[0].frame.dstRect)) {
						activeFrame = achievements[0].count;
					} else if (UiHelper.isPointInRect(e.upX, e.upY, achievements[1].frame.dstRect)) {
						activeFrame = achievements[1].count;
					} else if (UiHelper.isPointInRect(e.upX, e.upY, achievements[2].frame.dstRect)) {
						activeFrame = achievements[2].count;
					} else if (backgroundLayer.mirrored) {
						backgroundLayer.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, backgroundLayer.frame.dstRect)) {
							GameState.soundManager.play(R.raw.ui_meun_click);
					
							GameState.switchScene(103);
						}
					} else if (btnBack.mirrored) { // 重玩按钮弹起.
						btnBack.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, btnBack.frame.dstRect)) {
							GameState.soundManager.play(R.raw.ui_meun_click);
							resetState();
						}
					} else if (btnNext.mirrored) {
						btnNext.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, btnNext.frame.dstRect)) {
							GameState.soundManager.play(R.raw.ui_meun_click);
							
							// After a win, the game advances only if the next level is unlocked.
							// The tier is recomputed from the first tierStarts/tierEnds range
							// containing the new level, and stays unchanged if no range matches.
							if (dragDirection > 0) {
								if (GameState.currentLevel + 1 <= GameState.unlockedLevels) {
									GameState.currentLevel++;
									for (int i = 0; i < GameState.tierStarts.length; i++) {
										if (GameState.currentLevel >= GameState.tierStarts[i]
												&& GameState.currentLevel <= GameState.tierEnds[i]) {
											GameState.currentTier = i;
											break;
										}
									}
									
									GameState.switchScene(105);
									Log.e("DrawingWar", "进入关卡：" + GameState.currentLevel);
								} else if (GameState.currentLevel == 69) {
									GameState.switchScene(103);
									Log.e("DrawingWar", "通关");
								}
							} else if (dragDirection < 0) {
								resetState();
							}
						}
					} else if (menuPressed) {
						menuPressed = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, menuRect)) {
							WebNetManager.getInstance().buildRandomShareUrl();
							WebNetManager.getInstance().setState((byte) 1);
						}
					}
					drawRage(e);
					e.consume();
				}
			}
			return;
		}

		if (mode == -2 && dragDirection == 0) {
			if (birthPhase == -1) {
				if (e.isDown) {
					if (UiHelper.isPointInRect(e.x, e.y, flashSprite.frame.dstRect)) {
						flashSprite.mirrored = true;
					} else if (bonusRageValue == 100 && UiHelper.isPointInRect(e.x, e.y, goButton.frame.dstRect)) {
						goButton.mirrored = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, guyongbingButton.frame.dstRect)) {
						guyongbingButton.mirrored = true;
					} else if (UiHelper.isPointInRect(e.x, e.y, menuRect)) {
						menuPressed = true;
					}
				}else if (e.isMove) {
					
					if (UiHelper.isPointInRect(e.lastX, e.lastY, flashSprite.frame.dstRect)) {
						flashSprite.mirrored = true;
					} else if (bonusRageValue == 100 && UiHelper.isPointInRect(e.lastX, e.lastY, goButton.frame.dstRect)) {
						goButton.mirrored = true;
					} else if (UiHelper.isPointInRect(e.lastX, e.lastY, guyongbingButton.frame.dstRect)) {
						guyongbingButton.mirrored = true;
					} else if (UiHelper.isPointInRect(e.lastX, e.lastY, menuRect)) {
						menuPressed = true;
					} else {
						flashSprite.mirrored = false;
						goButton.mirrored = false;
						guyongbingButton.mirrored = false;
						menuPressed = false;
					}
				} else if (e.isUp) {
					if (flashSprite.mirrored) {
						flashSprite.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, flashSprite.frame.dstRect)) {
							GameState.soundManager.play(R.raw.ui_meun_click);
							
							mode = 1;
							GameState.handler.sendEmptyMessage(11);
						}
						
					} else if (goButton.mirrored) {
						goButton.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, goButton.frame.dstRect)) {
							bonusRageValue = 0;
							allies.addElement(spawnUnitAttack(0, 0, GameState.selectedSlot, "Go_", 5, 100));
							frozen = 1;
							// Slots 15, 16 and 17 each have their own appear sound; other slots
							// play none.
							if (GameState.selectedSlot == 15) {
								GameState.soundManager.play(R.raw.god_tank_appear);
							} else if (GameState.selectedSlot == 16) {
								GameState.soundManager.play(R.raw.god_panand_appear);
							} else if (GameState.selectedSlot == 17) {
								GameState.soundManager.play(R.raw.god_tower_appear);
							}
							
						}
					} else if (guyongbingButton.mirrored) { // 雇佣兵.
						guyongbingButton.mirrored = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, guyongbingButton.frame.dstRect)) {
							// Free uses in bonusTimeFlag are spent before tickets. One use spawns
							// one unit of each unlocked type at -20, -1000 with strength 100.
							if (GameState.tickets + bonusTimeFlag > 0) {
								if (bonusTimeFlag > 0) {
									bonusTimeFlag--;
								} else if (GameState.tickets > 0) {
									GameState.tickets--;
								}
								allies.addElement(spawnUnitAttack(-20, -1000, GameState.upgradeIds[0], "Go_", 0, 100));
								if (GameState.unlockedLevels >= LevelConfig.levelThresholds[1]) {
									allies.addElement(spawnUnitAttack(-20, -1000, GameState.upgradeIds[1], "Go_", 1, 100));
								}
								if (GameState.unlockedLevels >= LevelConfig.levelThresholds[2]) {
									allies.addElement(spawnUnitAttack(-20, -1000, GameState.upgradeIds[2], "Go_", 2, 100));
								}
								if (GameState.unlockedLevels >= LevelConfig.levelThresholds[3]) {
									allies.addElement(spawnUnitAttack(-20, -1000, GameState.upgradeIds[3], "Go_", 3, 100));
								}
								if (GameState.unlockedLevels >= LevelConfig.levelThresholds[4]) {
									allies.addElement(spawnUnitAttack(-20, -1000, GameState.upgradeIds[4], "Go_", 4, 100));
								}
								GameState.soundManager.play(R.raw.game_west_start);
							} else {
								// With no uses or tickets left, finishStage runs and popup 129
								// opens; its OK button requests billing item 5.
								finishStage();
								showMessage(new String[] { 
										GameState.resources.getString(R.string.qq_gyb_1),
										GameState.resources.getString(R.string.qq_gyb_2),
										"", 
										WebNetManager.getInstance().getPreSmsContents(5) }, 129);
							}
						}
					} else if (menuPressed) {
						menuPressed = false;
						if (UiHelper.isPointInRect(e.upX, e.upY, menuRect)) {
							WebNetManager.getInstance().buildRandomShareUrl();
							WebNetManager.getInstance().setState((byte) 1);
						}
					}
					e.consume();
				}
			} else if (birthPhase == 0 || birthPhase == 1) {
				if (e.isUp) {
					scrollOffset = 0.0F;
					resetShake();
					birthPhase = 2;
				}
				e.consume();
			} else {
				drawGauge(e);
			}

			// Checked after the button handling above for the same event, so a tagged drag spawns
			// in the same call. Phase 0 or 1 has just been moved to 2 by a release, so it skips
			// this block.
			if (birthPhase == -1) {
				// 按拖动标记出兵; 资源不足时按剩余比例出兵.
				if (e.tag.equals("X")) {
					int cost = 0;
					// A full spawn uses e.amount and deducts the whole cost. When the budget falls
					// short, the spawn is scaled to the remaining share instead and the budget
					// goes to 0. For example, 30 left against a cost of 50 gives 30*100/50 = 60.
					if (dragStartX >= birthCosts[0]) {
						cost = e.amount;
						dragStartX -= birthCosts[0];
						addRage(0);
					} else {
						// Cleared on every short spawn; nothing in this method sets it back.
						canSpawn = false;
						cost = (int) dragStartX;
						cost = cost * 100 / birthCosts[0];
						// This is never below 1, so a short budget still spawns a unit. A
						// remainder of 0.4 truncates to 0 and becomes 1.
						cost = cost > 0 ? cost : 1;
						dragStartX = 0;
					}

					GameState.soundManager.play(R.raw.game_birth);
					
					// Spawn x is the drag box center passed through getStepOffset; for example,
					// left 100 and width 40 give 120.
					int tempX = getStepOffset(e.left + (e.width >> 1));
					allies.addElement(spawnUnitAttack(tempX, e.top, GameState.upgradeIds[0],
							"Birth_", 0, cost));
					e.consume();
				} else if (e.tag.equals("S")) {
					// S, Y, F and Z only spawn once unlockedLevels reaches that type's threshold;
					// X has no gate. Locked tags are still consumed.
					if (GameState.unlockedLevels >= LevelConfig.levelThresholds[1]) {
						int cost = 0;
						if (dragStartX >= birthCosts[1]) {
							cost = e.amount;
							dragStartX -= birthCosts[1];
							addRage(1);
						} else {
							canSpawn = false;
							cost = (int) dragStartX;
							cost = cost * 100 / birthCosts[1];
							cost = cost > 0 ? cost : 1;
							dragStartX = 0;
						}
						GameState.soundManager.play(R.raw.game_birth);
						int tempX = getStepOffset(e.left + (e.width >> 1));
						allies.addElement(spawnUnitAttack(tempX, e.top, GameState.upgradeIds[1],
								"Birth_", 1, cost));
					}
					e.consume();
				} else if (e.tag.equals("Y")) {
					if (GameState.unlockedLevels >= LevelConfig.levelThresholds[2]) {
						int cost = 0;
						if (dragStartX >= birthCosts[2]) {
							cost = e.amount;
							dragStartX -= birthCosts[2];
							addRage(2);
						} else {
							canSpawn = false;
							cost = (int) dragStartX;
							cost = cost * 100 / birthCosts[2];
							cost = cost > 0 ? cost : 1;
							dragStartX = 0;
						}
						GameState.soundManager.play(R.raw.game_birth);
						int tempX = getStepOffset(e.left + (e.width >> 1));
						allies.addElement(spawnUnitAttack(tempX, e.top, GameState.upgradeIds[2],
								"Birth_", 2, cost));
					}
					e.consume();
				} else if (e.tag.equals("F")) {
					if (GameState.unlockedLevels >= LevelConfig.levelThresholds[3]) {
						int cost = 0;
						if (dragStartX >= birthCosts[3]) {
							cost = e.amount;
							dragStartX -= birthCosts[3];
							addRage(3);
						} else {
							canSpawn = false;
							cost = (int) dragStartX;
							cost = cost * 100 / birthCosts[3];
							cost = cost > 0 ? cost : 1;
							dragStartX = 0;
						}
						GameState.soundManager.play(R.raw.game_birth);
						int tempX = getStepOffset(e.left + (e.width >> 1));
						allies.addElement(spawnUnitAttack(tempX, e.top, GameState.upgradeIds[3],
								"Birth_", 3, cost));
					}
					e.consume();
				} else if (e.tag.equals("Z")) {
					if (GameState.unlockedLevels >= LevelConfig.levelThresholds[4]) {
						int cost = 0;
						if (dragStartX >= birthCosts[4]) {
							cost = e.amount;
							dragStartX -= birthCosts[4];
							addRage(4);
						} else {
							canSpawn = false;
							cost = (int) dragStartX;
							cost = cost * 100 / birthCosts[4];
							cost = cost > 0 ? cost : 1;
							dragStartX = 0;
						}
						GameState.soundManager.play(R.raw.game_birth);
						int tempX = getStepOffset(e.left + (e.width >> 1));
						allies.addElement(spawnUnitAttack(tempX, e.top, GameState.upgradeIds[4],
								"Birth_", 4, cost));
					}
					e.consume();
				} else if (e.tag.equals("ZD")) {
					// The tag is cleared before the message is sent, so this event cannot match
					// "ZD" again.
					e.tag = "";
					GameState.handler.sendEmptyMessage(500);
					e.consume();
				}
			}
		}
	}
}

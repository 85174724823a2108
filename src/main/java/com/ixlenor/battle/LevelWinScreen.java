/*
 * Shows the level-complete screen for the level keyed by GameView.bonusTotal. load() loads the
 * button, digit, map and foe bitmaps, builds one walking sprite per foe and composes the title
 * text, and it may set the inherited purchaseOpen so that an achievement is shown. draw() runs
 * every frame and also moves state forward: the title bar and description panel slide in one step
 * per call, and each foe's animation frame advances. handleInput() sends a touch to the
 * achievement alert, the billing popup or the back/next buttons, and these switch scenes. unload()
 * recycles the bitmaps and nulls the arrays, so load() has to run again before draw().
 */
package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Unit;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;

import java.util.Vector;

public final class LevelWinScreen extends BaseScreen {
	/**
	 * Values are slots in images. ID_BACK and ID_NEXT hold the up image, and the pressed image
	 * sits at the next slot. ID_MAP 7 is the extra last slot that load() fills with the map
	 * background. Slot 6 is drawn directly by draw().
	 */
	private static final byte ID_BACK = 0, ID_NEXT = 2, ID_MAP = 7, ID_TITLE = 5, ID_DESC = 4;
	
	/**
	 * Order must match the ID constants, with each pressed image right after its up image.
	 */
	private final int[] buttonResIds = {R.drawable.bt_back_up,
			R.drawable.bt_back_down,
			R.drawable.bt_next_up,
			R.drawable.bt_next_down,
			R.drawable.map_desc_bg,
			R.drawable.map_desc_title,
			R.drawable.map_desc_str};
	/**
	 * The position of each entry is the digit it shows, because draw() indexes this array by i %
	 * 10.
	 */
	private final int[] digitResIds = {R.drawable.num_big_0,
			R.drawable.num_big_1,
			R.drawable.num_big_2,
			R.drawable.num_big_3,
			R.drawable.num_big_4,
			R.drawable.num_big_5,
			R.drawable.num_big_6,
			R.drawable.num_big_7,
			R.drawable.num_big_8,
			R.drawable.num_big_9,
			R.drawable.num_big_xie};
	/**
	 * Indexed by GameView.currentMap, which must stay within 0..3.
	 */
	private final int[] mapBgResIds = {R.drawable.select_map_0_bg,
			R.drawable.select_map_1_bg,
			R.drawable.select_map_2_bg,
			R.drawable.select_map_3_bg};
	/**
	 * Parallel to foeXmlPaths, and both are indexed by the same foe id. A new foe must go at the
	 * same position in both arrays.
	 */
	private final int[] foeResIds = {R.drawable.foe_low_bird,
			R.drawable.foe_low_crocodile,
			R.drawable.foe_low_deer,
			R.drawable.foe_big_fly,
			R.drawable.foe_low_fox,
			R.drawable.foe_low_mouse,
			R.drawable.foe_low_snake,
			R.drawable.foe_low_tree,
			R.drawable.foe_low_turtle,
			R.drawable.foe_low_worm,
			R.drawable.foe_middle_ape,
			R.drawable.foe_middle_bison,
			R.drawable.foe_middle_boar,
			R.drawable.foe_middle_crow,
			R.drawable.foe_middle_hippo,
			R.drawable.foe_middle_leopard,
			R.drawable.foe_middle_lion,
			R.drawable.foe_middle_pig,
			R.drawable.foe_middle_wolf,
			R.drawable.foe_big_bear,
			R.drawable.foe_big_foot,
			R.drawable.foe_big_mammoth,
			R.drawable.foe_big_ostrich,
			R.drawable.foe_big_shark,
			R.drawable.foe_dark_round,
			R.drawable.foe_dark_square,
			R.drawable.foe_dark_triangle,
			R.drawable.foe_dark_article,
			R.drawable.foe_dark_block,
			R.drawable.foe_low_deer_power,
			R.drawable.foe_low_fox_power,
			R.drawable.foe_low_mouse_power,
			R.drawable.foe_low_turtle_power};
	private final String[] foeXmlPaths = {
			"xml/foe_low_bird.xml",
			"xml/foe_low_crocodile.xml",
			"xml/foe_low_deer.xml",
			"xml/foe_big_fly.xml",
			"xml/foe_low_fox.xml",
			"xml/foe_low_mouse.xml",
			"xml/foe_low_snake.xml",
			"xml/foe_low_tree.xml",
			"xml/foe_low_turtle.xml",
			"xml/foe_low_worm.xml",
			"xml/foe_middle_ape.xml",
			"xml/foe_middle_bison.xml",
			"xml/foe_middle_boar.xml",
			"xml/foe_middle_crow.xml",
			"xml/foe_middle_hippo.xml",
			"xml/foe_middle_leopard.xml",
			"xml/foe_middle_lion.xml",
			"xml/foe_middle_pig.xml",
			"xml/foe_middle_wolf.xml",
			"xml/foe_big_bear.xml",
			"xml/foe_big_foot.xml",
			"xml/foe_big_mammoth.xml",
			"xml/foe_big_ostrich.xml",
			"xml/foe_big_shark.xml",
			"xml/foe_dark_round.xml",
			"xml/foe_dark_square.xml",
			"xml/foe_dark_triangle.xml",
			"xml/foe_dark_article.xml",
			"xml/foe_dark_block.xml",
			"xml/foe_low_deer_power.xml",
			"xml/foe_low_fox_power.xml",
			"xml/foe_low_mouse_power.xml",
			"xml/foe_low_turtle_power.xml"};
	
	/**
	 * images has one slot more than buttonResIds, and that last slot holds the map background.
	 */
	private Bitmap[] images = null, digitImages = null, foeImages = null;
	private Rect backSrcRect, backDestRect, nextSrcRect, nextDestRect;
	private Rect mapSrcRect, mapDestRect, titleSrcRect, titleDestRect, descSrcRect, descDestRect;
	private Vector foeSprites = null;
	
	/**
	 * Six slots, one for each of unitType1..unitType6; -1 marks an empty slot.
	 */
	private int[] foeIndices;
	private int foeCount;
	private boolean backPressed, nextPressed;
	
	private String winTitle, winDesc;
	
	/**
	 * Reuses the Vector when it exists and builds one Unit per foe from its XML. Foes sit 30 px
	 * apart, and the start moves left as the count grows: 3 foes get x = 280, 310, 340. With 1 or
	 * 6 foes no branch sets posX, so it keeps the value the Unit was built with.
	 */
	private void initFoeSprites() {
		if(foeSprites == null) {
			foeSprites = new Vector(1, 1);
		} else {
			foeSprites.removeAllElements();
		}
		Unit foeSprite;
		FrameSequence fs;
		String[] animNames = {"Go_", "Die_"};
		// Reads only the first foeCount slots, so a level's foes must fill unitType1 upward without
		// gaps.
		for(int i = 0; i < foeCount; ++i) {
			foeSprite = new Unit(UiHelper.loadXmlMap(foeXmlPaths[foeIndices[i]]), animNames);
			foeSprite.foeId = foeIndices[i];
			if(foeCount == 2) {
				foeSprite.posX = i * 30 + 300;
			} else if(foeCount == 3) {
				foeSprite.posX = i * 30 + 280;
			} else if(foeCount == 4) {
				foeSprite.posX = i * 30 + 260;
			} else if(foeCount == 5) {
				foeSprite.posX = i * 30 + 250;
			}
			foeSprite.posY = 10;
			// The horizontal anchor comes from the first walking frame.
			foeSprite.startX = ((SpriteFrame)((FrameSequence)foeSprite.animations.get("Go_")).frames.elementAt(0)).getAnchorX(3);
			// Foe id 20 (foe_big_foot in the array order) takes its vertical anchor from the walk
			// sequence. Every other foe takes it from the last Die_ frame.
			if(foeSprite.foeId == 20) {
				fs = (FrameSequence)foeSprite.animations.get("Go_");
			} else {
				fs = (FrameSequence)foeSprite.animations.get("Die_");
			}
			foeSprite.anchorY = ((SpriteFrame)fs.frames.elementAt(fs.frameCount - 1)).getAnchorY(3);
			// Every sprite starts walking at frame 0.
			foeSprite.animState = "Go_";
			foeSprite.frame = 0;
			foeSprites.addElement(foeSprite);
		}
	}

	@Override
	public void load() {
		// Levels are keyed by GameView.bonusTotal as a string.
		Battle level = (Battle)GameView.dataStore.stages.get(String.valueOf(GameView.bonusTotal));
		
		// The array is allocated once and only null slots are loaded. The background slot
		// therefore keeps its first map until unload() clears it.
		if(images == null) {
			images = new Bitmap[buttonResIds.length + 1];
		}
		for(int i = 0; i < images.length; ++i) {
			if(i == images.length - 1) {
				if(images[i] == null) {
					images[i] = BitmapLoader.loadRawPng(mapBgResIds[GameView.currentMap]);
				}
			} else if(images[i] == null) {
				images[i] = BitmapLoader.loadRawPng(buttonResIds[i]);
			}
		}
		
		if(digitImages == null) {
			digitImages = new Bitmap[digitResIds.length];
		}
		for(int i = 0; i < digitImages.length; ++i) {
			if(digitImages[i] == null) {
				digitImages[i] = BitmapLoader.loadRawPng(digitResIds[i]);
			}
		}
		
		// Reset on every load so that no foes carry over from an earlier level.
		foeIndices = new int[]{-1, -1, -1, -1, -1, -1};
		foeCount = 0;
		if(level.unitType1 != -1) {
			foeIndices[0] = level.unitType1;
			++foeCount;
		}
		if(level.unitType2 != -1) {
			foeIndices[1] = level.unitType2;
			++foeCount;
		}
		if(level.unitType3 != -1) {
			foeIndices[2] = level.unitType3;
			++foeCount;
		}
		if(level.unitType4 != -1) {
			foeIndices[3] = level.unitType4;
			++foeCount;
		}
		if(level.unitType5 != -1) {
			foeIndices[4] = level.unitType5;
			++foeCount;
		}
		if(level.unitType6 != -1) {
			foeIndices[5] = level.unitType6;
			++foeCount;
		}
		// Sized to foeCount and filled by position, so foeImages[i] lines up with sprite i in
		// draw().
		foeImages = new Bitmap[foeCount];
		for(int i = 0; i < foeCount; ++i) {
			if(foeImages[i] == null && foeIndices[i] != -1) {
				foeImages[i] = BitmapLoader.loadRawPng(foeResIds[foeIndices[i]]);
			}
		}
		
		// Layout uses a 480x320 space shifted by GameView.offsetX. Back is pinned bottom-left and next
		// bottom-right.
		backSrcRect = new Rect(0, 0, images[ID_BACK].getWidth(), images[ID_BACK].getHeight());
		// Example: with offsetX 40 and an 80x60 image, the rect is (-40, 260, 40, 320).
		backDestRect = new Rect(0 - GameView.offsetX, 320 - images[ID_BACK].getHeight(), images[ID_BACK].getWidth() - GameView.offsetX, 320);
		nextSrcRect = new Rect(0, 0, images[ID_NEXT].getWidth(), images[ID_NEXT].getHeight());
		nextDestRect = new Rect(480 - images[ID_NEXT].getWidth() + GameView.offsetX, 320 - images[ID_NEXT].getHeight(), GameView.offsetX + 480, 320);
		mapSrcRect = new Rect(0, 0, images[ID_MAP].getWidth(), images[ID_MAP].getHeight());
		mapDestRect = new Rect(-GameView.offsetX, 0, -GameView.offsetX + screenWidth, 320);
		titleSrcRect = new Rect(0, 0, images[ID_TITLE].getWidth(), images[ID_TITLE].getHeight());
		// The title starts fully above the top edge (its bottom is at 0), so draw() can slide it
		// down.
		titleDestRect = new Rect(-GameView.offsetX, -images[ID_TITLE].getHeight(), -GameView.offsetX + screenWidth, 0);
		descSrcRect = new Rect(0, 0, images[ID_DESC].getWidth(), images[ID_DESC].getHeight());
		// The panel starts just below the bottom edge (its top is at 320), so draw() can slide it
		// up.
		descDestRect = new Rect(-GameView.offsetX, 320, -GameView.offsetX + screenWidth, images[ID_DESC].getHeight() + 320);
		// Must run after foeIndices and foeCount are filled.
		initFoeSprites();
		// Every "n" in the chosen text becomes the goal value. For example, "n stars" with
		// goalValue 3 gives "3 stars".
		String winDesc = GameView.resources.getStringArray(R.array.win_desc)[level.goalType];
		winTitle = GameView.resources.getString(R.string.win_title) + winDesc.replaceAll("n", String.valueOf(level.goalValue));
		this.winDesc = level.story;
		
		GameView.soundManager.playTrack(R.raw.mmmusic);
		
		// Shows the first of achievements 0 to 3 whose tryUnlock result is 0 or more.
		for(int i = 0; i < 4; ++i) {
			// selectedIndex and purchaseOpen are inherited state that draw() and handleInput()
			// read. If no index qualifies, selectedIndex keeps the result of tryUnlock(3) and
			// purchaseOpen is left unchanged.
			selectedIndex = tryUnlock(i);
			if(selectedIndex >= 0) {
				purchaseOpen = true;
				break;
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(images[ID_MAP], mapSrcRect, mapDestRect, paint);
		
		canvas.drawBitmap(images[ID_TITLE], titleSrcRect, titleDestRect, paint);
		// Drawn at its native size, and measured from the title's top so it moves with the bar.
		canvas.drawBitmap(images[6], 160, titleDestRect.top + 11, paint);
		// level number, drawn right to left
		int numX = 310, numY = titleDestRect.top + 21;
		// Shows bonusTotal + 1. For bonusTotal 11 it draws 2 at x 310 and then 1 at x 292. A shown
		// value of 0 would draw no digits.
		for(int i = GameView.bonusTotal + 1; i > 0; i /= 10) {
			canvas.drawBitmap(digitImages[i % 10], numX, numY, paint);
			numX -= 18;
		}
		// slide the title bar down into view
		if(titleDestRect.top < -20) {
			// The bar moves 20 px per frame and then snaps to 0. With a height of 50 the top goes
			// -50, -30, -10, 0.
			titleDestRect.offset(0, 20);
		} else {
			titleDestRect.offsetTo(titleDestRect.left, 0);
		}
		
		paint.setColor(Color.BLACK);
		canvas.drawBitmap(images[ID_DESC], descSrcRect, descDestRect, paint);
		paint.setTextSize(20);
		canvas.drawText(winTitle, descDestRect.left + 10, descDestRect.top + 90, paint);
		paint.setTextSize(16);
		UiHelper.drawWrappedText(canvas, paint, winDesc, descDestRect.left + 10, descDestRect.top + 120, 250);
		// slide the description panel up into view
		if(descDestRect.top > 320 - images[ID_DESC].getHeight() + 60) {
			// The panel moves 60 px per frame and then snaps to its resting top. With a height of
			// 300 the top goes 320, 260, 200, 140, 80, 20.
			descDestRect.offset(0, -60);
		} else {
			descDestRect.offsetTo(descDestRect.left, 320 - images[ID_DESC].getHeight());
		}
		
		Unit foeSprite;
		FrameSequence fs;
		// Foes are placed relative to the panel, so they slide in with it.
		int offsetY = descDestRect.top + 200;
		for(int i = 0; i < foeSprites.size(); ++i) {
			foeSprite = (Unit)foeSprites.elementAt(i);
			fs = (FrameSequence)foeSprite.animations.get(foeSprite.animState);
			fs.drawFrame(canvas, paint, foeImages[i], (int) foeSprite.posX, foeSprite.posY + offsetY, foeSprite.startX, foeSprite.anchorY, foeSprite.frame);
			// Frames loop and wrap to 0 after the last one.
			if(foeSprite.frame < fs.frameCount - 1) {
				++foeSprite.frame;
			} else {
				foeSprite.frame = 0;
			}
		}
		
		if(backPressed) {
			canvas.drawBitmap(images[ID_BACK + 1], backSrcRect, backDestRect, paint);
		} else {
			canvas.drawBitmap(images[ID_BACK], backSrcRect, backDestRect, paint);
		}
		
		if(nextPressed) {
			canvas.drawBitmap(images[ID_NEXT + 1], nextSrcRect, nextDestRect, paint);
		} else {
			canvas.drawBitmap(images[ID_NEXT], nextSrcRect, nextDestRect, paint);
		}
		
		// The alert is drawn with its top-left at 160 px left of and 90 px above the screen
		// center.
		if(purchaseOpen) {
			drawAchievement(canvas, paint, selectedIndex, centerX - 160, centerY - 90);
		}
		if(popupActive) {
			// Dims everything under the popup.
			canvas.drawARGB(150, 0, 0, 0);
			drawPanel(canvas, paint, 0);
		}
		
		// Drawn last so the loading indicator sits on top of everything.
		if(WebNetManager.getInstance().isBillingPending()) {
			WebNetManager.getInstance().drawLoading(canvas, paint);
		}
	}

	public void handleInput(TouchEvent event) {
		// All input is dropped while a billing request is pending.
		if(WebNetManager.getInstance().isBillingPending()) {
			return;
		}
		
		if(purchaseOpen) {
			handleAlertInput(event);
		} else if(event.keyCode == 4) {
			if(popupActive) {
				setActive(true);
			} else {
				GameView.switchScene(104);
			}
			event.keyCode = 0;
		} else if(popupActive) {
			if(popupOpening) {
				// Popup buttons respond only while popupOpening is set. Which button is hit
				// depends on where the touch went down, and dragging out of it clears its pressed
				// state.
				if(UiHelper.isPointInRect(event.downX, event.downY, leftRect)) {
					if(event.down) {
						leftPressed = true;
					} else if(event.moving) {
						if(UiHelper.isPointInRect(event.moveX, event.moveY, leftRect)) {
							leftPressed = true;
						} else {
							leftPressed = false;
						}
					} else if(event.up) {
						GameView.settings.playSound(R.raw.ui_meun_click);
						leftPressed = false;
						if(UiHelper.isPointInRect(event.upX, event.upY, leftRect)) {
							// Only popupParam 128, which the next button passes to showPopup,
							// leads to a billing request.
							switch(popupParam) {
							case 128:
								WebNetManager.getInstance().requestBilling(3, this, popupParam);
								break;
							}
						}
						event.consume();
					}
				} else if(UiHelper.isPointInRect(event.downX, event.downY, rightRect)) {
					if(event.down) {
						rightPressed = true;
					} else if(event.moving) {
						if(UiHelper.isPointInRect(event.moveX, event.moveY, rightRect)) {
							rightPressed = true;
						} else {
							rightPressed = false;
						}
					} else if(event.up) {
						GameView.settings.playSound(R.raw.ui_meun_no);
						rightPressed = false;
						if(UiHelper.isPointInRect(event.upX, event.upY, rightRect)) {
							// The right button closes the popup.
							setActive(true);
						}
						event.consume();
					}
				}
			}
		} else if(event.down) {
			// Back is checked before next. A move clears both flags only when the pointer is
			// outside both buttons.
			if(UiHelper.isPointInRect(event.downX, event.downY, backDestRect)) {
				backPressed = true;
			} else if(UiHelper.isPointInRect(event.downX, event.downY, nextDestRect)) {
				nextPressed = true;
			}
		} else if(event.moving) {
			if(UiHelper.isPointInRect(event.moveX, event.moveY, backDestRect)) {
				backPressed = true;
			} else if(UiHelper.isPointInRect(event.moveX, event.moveY, nextDestRect)) {
				nextPressed = true;
			} else {
				backPressed = false;
				nextPressed = false;
			}
		} else if(event.up) {
			// Release acts on whichever button is pressed, but only when the finger lifts inside
			// it, so dragging off cancels.
			if(backPressed) {
				GameView.settings.playSound(R.raw.ui_meun_no);
				backPressed = false;
				if(UiHelper.isPointInRect(event.upX, event.upY, backDestRect)) {
					GameView.switchScene(104);
				}
			} else if(nextPressed) {
				GameView.settings.playSound(R.raw.ui_meun_click);
				nextPressed = false;
				if(UiHelper.isPointInRect(event.upX, event.upY, nextDestRect)) {
					// From bonusTotal 6 onward, unless GameView.paused, next opens the billing dialog
					// instead of advancing.
					if(GameView.bonusTotal >= 6 && !GameView.paused) {
						// The popup gets two level strings, an empty string and the message
						// preview for request 3.
						String[] descs = {
								GameView.resources.getString(R.string.qq_level_1),
								GameView.resources.getString(R.string.qq_level_2),
								"",
								WebNetManager.getInstance().getPreSmsContents(3)
								};
						showPopup(descs, 128);
					} else {
						// With coins the game goes to scene 106, otherwise to scene 99.
						if(GameView.coinCount > 0) {
							GameView.switchScene(106);
						} else {
							GameView.switchScene(99);
						}
					}
				}
			}
			// Every release is consumed, even one that lands on no button.
			event.consume();
		}
	}

	/**
	 * Leaves the bitmap arrays and the sprite list null. load() rebuilds all of them, because each
	 * array is created again when null.
	 */
	public void unload() {
		for(int i = 0; i < images.length; ++i) {
			if(images[i] != null) {
				images[i].recycle();
				images[i] = null;
			}
		}
		images = null;
		
		for(int i = 0; i < digitImages.length; ++i) {
			if(digitImages[i] != null) {
				digitImages[i].recycle();
				digitImages[i] = null;
			}
		}
		digitImages = null;
		
		for(int i = 0; i < foeImages.length; ++i) {
			if(foeImages[i] != null) {
				foeImages[i].recycle();
				foeImages[i] = null;
			}
		}
		foeImages = null;
		// Emptied and dropped. initFoeSprites() creates a new Vector on the next load.
		foeSprites.removeAllElements();
		foeSprites = null;
	}

}

/*
 * Shows the warrior selection screen, where the player picks one warrior per grid column for a
 * bottom row and one warrior from a side column, then saves and moves on. onLoad loads the images,
 * makes one rectangle per non-negative GameView.towerSlots entry and may start a tutorial. onDraw
 * positions and draws the slots on each call and steps any text overlay. onInput records choices
 * into GameView.upgradeIds and GameView.selectedSlot through chooseWarrior. While the tutorial
 * runs, the only input that acts is a tap on slot 5, which ends it and marks it done.
 */
package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import com.ixlenor.data.GameStrings;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.SaveManager;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;

public final class WarriorSelectScreen extends BaseScreen
{
    private boolean backPressed;
    private Rect backSrc, backDst;
    
    private boolean nextPressed;
    private Rect nextSrc, nextDst;
    
    private Rect bgSrc, bgDst;
    private Rect slotSrc, slotDsts[];
    
    /**
     * Set by checkTutorial; while true, drawing adds a pointing hand and input acts only on a
     * release over slot 5. tutorialId is 5 when checkTutorial finds the tutorial applies and -1
     * otherwise.
     */
    private boolean tutorialShowing;
    private int tutorialId;
    
    private Bitmap[] bitmaps = null;
    private Bitmap[] slotBitmaps = null;
    private Bitmap[] numberBitmaps = null;
    
    /**
     * Indices used in code: 0/1 back, 2/3 next, 4 header drawn at the origin, 6 caption, 7/8
     * selected and unselected frames for grid slots, 9/10 the same for column slots, 11 marker
     * over a selected slot, 12 stretched background and 13 the tutorial hand.
     */
    private final int[] bitmapIds = 
    {
        R.drawable.bt_back_up,
        R.drawable.bt_back_down,
        R.drawable.bt_next_up,
        R.drawable.bt_next_down,
        R.drawable.select_warrior_bg2,
        R.drawable.select_warrior_style,
        R.drawable.select_warrior_wenzi,
        R.drawable.select_warrior_pt_up,
        R.drawable.select_warrior_pt_down,
        R.drawable.select_warrior_jy_up,
        R.drawable.select_warrior_jy_down,
        R.drawable.select_warrior_ready,
        R.drawable.select_warrior_bg1,
        R.drawable.jiaocheng_shou,
    };
    
    /**
     * Icons are indexed like the slots: 0 to 14 fill the 5x3 grid row by row, and 15 to 17 fill
     * the right-hand column.
     */
    private final int[] slotIds = 
    {
        R.drawable.icon_west_0_0,
        R.drawable.icon_west_0_1,
        R.drawable.icon_west_0_2,
        R.drawable.icon_west_0_3,
        R.drawable.icon_west_0_4,
        R.drawable.icon_west_1_0,
        R.drawable.icon_west_1_1,
        R.drawable.icon_west_1_2,
        R.drawable.icon_west_1_3,
        R.drawable.icon_west_1_4,
        R.drawable.icon_west_2_0,
        R.drawable.icon_west_2_1,
        R.drawable.icon_west_2_2,
        R.drawable.icon_west_2_3,
        R.drawable.icon_west_2_4,
        R.drawable.icon_west_god_0,
        R.drawable.icon_west_god_1,
        R.drawable.icon_west_god_2,
    };
    
    /**
     * Digits only; each entry's index is the digit it shows.
     */
    private final int[] numberIds =
    {
        R.drawable.num_small_0,
        R.drawable.num_small_1,
        R.drawable.num_small_2,
        R.drawable.num_small_3,
        R.drawable.num_small_4,
        R.drawable.num_small_5,
        R.drawable.num_small_6,
        R.drawable.num_small_7,
        R.drawable.num_small_8,
        R.drawable.num_small_9,
    };
    
    /**
     * onLoad only sizes the slot rectangles; their positions are set here on every call, and
     * onInput hit-tests them where they were last drawn.
     */
    private void drawSlots(Canvas canvas, Paint paint)
    {
        canvas.drawBitmap(bitmaps[12], bgSrc, bgDst, paint);
        canvas.drawBitmap(bitmaps[4], 0, 0, paint);
        canvas.drawBitmap(bitmaps[6], 240 - (bitmaps[6].getWidth() >> 1), 270, paint);
        
        // Slots 0 to slotDsts.length - 1 are drawn, so the count of non-negative towerSlots
        // entries decides how many of the leading icons appear.
        for(int i = 0; i < slotDsts.length; i ++)
        {
            // The first 15 warriors sit in a 5x3 grid, the rest in a column on the right
            if(i < 15)
            {
                // The cell origin is (12 + 75 * column, 60 * row), with column i % 5 and row i /
                // 5, and the icon sits 8 px right and 6 px down from it. Slot 7 lands in column 2,
                // row 1, cell (162, 60), icon at (170, 66).
                slotDsts[i].offsetTo(12 + 75 * (i % 5) + 8, 0 + 60 * (i / 5) + 6);
                canvas.drawBitmap(slotBitmaps[i], slotSrc, slotDsts[i], paint);
                
                int tX = 12 + 75 * (i % 5);
                int tY = 0 + 60 * (i / 5);
                
                // A grid slot counts as selected when any of the five upgradeIds entries holds its
                // index.
                if(i == GameView.upgradeIds[0] || i == GameView.upgradeIds[1] || i == GameView.upgradeIds[2] || i == GameView.upgradeIds[3] || i == GameView.upgradeIds[4])
                {
                    canvas.drawBitmap(bitmaps[7], tX, tY, paint);
                    canvas.drawBitmap(bitmaps[11], tX, tY, paint);
                }
                else
                {
                    canvas.drawBitmap(bitmaps[8], tX, tY, paint);
                }
                
                // The number under a grid slot is its towerSlots value plus one, right-aligned 38
                // px right of and 51 px below the cell origin.
                drawNumber(canvas, paint, tX + 38, tY + 51, GameView.towerSlots[i] + 1);
            }
            else
            {
                // Column slots stack at x 395 in rows 60 px apart, starting with slot 15. They
                // always show the number 1 and are selected only when equal to selectedSlot.
                slotDsts[i].offsetTo(395, 0 + 60 * (i - 15) + 6);
                canvas.drawBitmap(slotBitmaps[i], slotSrc, slotDsts[i], paint);
                
                int tY = 0 + 60 * (i - 15);
                
                if(i == GameView.selectedSlot)
                {
                    canvas.drawBitmap(bitmaps[9], 387, tY, paint);
                    canvas.drawBitmap(bitmaps[11], 387, tY, paint);
                }
                else
                {
                    canvas.drawBitmap(bitmaps[10], 387, tY, paint);
                }
                
                drawNumber(canvas, paint, 425, tY + 51, 1);
            }
        }
        
        // The bottom row previews each column's chosen warrior at y 190, one cell per upgradeIds
        // entry, and -1 leaves a cell empty. The clip trims the icon to a 58 by 55 window starting
        // 5 px right of and 7 px below where it is drawn.
        for(int i = 0; i < GameView.upgradeIds.length; i ++)
        {
            if(GameView.upgradeIds[i] != -1)
            {
                canvas.save();
                canvas.clipRect(12 + 75 * i + 9 + 5, 190 + 7, 12 + 75 * i + 9 + 5 + 58, 190 + 62);
                canvas.drawBitmap(slotBitmaps[GameView.upgradeIds[i]], 12 + 75 * i + 9, 190, paint);
                canvas.restore();
            }
        }
        
        // A value of -1 means no column warrior is chosen; otherwise its icon appears at (396,
        // 194).
        if(GameView.selectedSlot != -1)
        {
            canvas.drawBitmap(slotBitmaps[GameView.selectedSlot], 396, 194, paint);
        }
        
        if(backPressed)
        {
            canvas.drawBitmap(bitmaps[1], backSrc, backDst, paint);
        }
        else
        {
            canvas.drawBitmap(bitmaps[0], backSrc, backDst, paint);
        }
        
        if(nextPressed)
        {
            canvas.drawBitmap(bitmaps[3], nextSrc, nextDst, paint);
        }
        else
        {
            canvas.drawBitmap(bitmaps[2], nextSrc, nextDst, paint);
        }
    }
    
    /**
     * Draws n right-aligned with its last digit at x, stepping 8 px left per digit, so 12 puts 2
     * at x and 1 at x - 8; zero or negative n draws nothing.
     */
    private void drawNumber(Canvas canvas, Paint paint, int x, int y, int n)
    {
        int tX = x;
        
        while(n > 0)
        {
            canvas.drawBitmap(numberBitmaps[n % 10], tX, y, paint);
            n = n / 10;
            tX = tX - 8;
        }
    }
    
    /**
     * A column warrior (index 15 and up) becomes the single selectedSlot. A grid warrior replaces
     * the choice for its column, index % 5, so index 7 overwrites upgradeIds[2] and each column
     * keeps one of its three rows.
     */
    private static void chooseWarrior(int index)
    {
        if(index >= 15)
        {
            GameView.selectedSlot = index;
        }
        else
        {
            int i = index % 5;
            
            GameView.upgradeIds[i] = index;
        }
    }
    
    /**
     * The tutorial applies only when bonusTotal and coinCount both equal unlockLevels[5] and
     * unlocked[5] is still set. It then passes the first two hint lines of entry 5 to show;
     * otherwise both fields are reset.
     */
    private void checkTutorial()
    {
        tutorialId = (GameView.bonusTotal == GameStrings.unlockLevels[5] ? 5 : -1);
        
        if(tutorialId != -1)
        {
            if(GameView.coinCount == GameStrings.unlockLevels[tutorialId] && GameView.unlocked[tutorialId])
            {
                tutorialShowing = true;
                String[] data = new String[2];
                
                for(int j = 0; j < data.length; j ++)
                {
                    data[j] = GameStrings.unlockHints[tutorialId][j];
                }
                
                show(false, data);
            }
            else
            {
                tutorialShowing = false;
                tutorialId = -1;
            }
        }
        else
        {
            tutorialShowing = false;
            tutorialId = -1;
        }
    }
    
    /**
     * The null checks let onLoad reuse bitmaps it still holds, and after onRecycle everything
     * reloads. Bitmaps must load before the rectangles, which read their sizes.
     */
    public final void onLoad()
    {
        if(bitmaps == null)
        {
            bitmaps = new Bitmap[bitmapIds.length];
        }
        
        for(int i = 0; i < bitmaps.length; i ++)
        {
            if(bitmaps[i] == null)
            {
                bitmaps[i] = BitmapLoader.loadRawPng(bitmapIds[i]);
            }
        }
        
        if(slotBitmaps == null)
        {
            slotBitmaps = new Bitmap[slotIds.length];
        }
        
        for(int i = 0; i < slotBitmaps.length; i ++)
        {
            if(slotBitmaps[i] == null)
            {
                slotBitmaps[i] = BitmapLoader.loadRawPng(slotIds[i]);
            }
        }
        
        if(numberBitmaps == null)
        {
            numberBitmaps = new Bitmap[numberIds.length];
        }
        
        for(int i = 0; i < numberBitmaps.length; i ++)
        {
            if(numberBitmaps[i] == null)
            {
                numberBitmaps[i] = BitmapLoader.loadRawPng(numberIds[i]);
            }
        }
        
        backSrc = new Rect(0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight());
        backDst = new Rect(0 - GameView.offsetX, 320 - bitmaps[0].getHeight(), 0 + bitmaps[0].getWidth() - GameView.offsetX, 320);
        
        nextSrc = new Rect(0, 0, bitmaps[2].getWidth(), bitmaps[2].getHeight());
        nextDst = new Rect(480 - bitmaps[2].getWidth() + GameView.offsetX, 320 - bitmaps[2].getHeight(), 480 + GameView.offsetX, 320);
        
        bgSrc = new Rect(0, 0, bitmaps[12].getWidth(), bitmaps[12].getHeight());
        bgDst = new Rect(-GameView.offsetX, 0, -GameView.offsetX + screenWidth, 320);
        
        slotSrc = new Rect(0, 0, slotBitmaps[0].getWidth(), slotBitmaps[0].getHeight());
        
        // Each rectangle is a copy of slotSrc, so it has the icon's size; drawSlots gives it its
        // position.
        int sCount = 0;
        
        for(int i = 0; i < GameView.towerSlots.length; i ++)
        {
            if(GameView.towerSlots[i] >= 0)
            {
                sCount ++;
            }
        }
        
        slotDsts = new Rect[sCount];
        
        for(int i = 0; i < slotDsts.length; i ++)
        {
            slotDsts[i] = new Rect(slotSrc);
        }
        
        // Runs after slotDsts exists, because a tutorial makes onDraw and onInput use slotDsts[5].
        checkTutorial();
    }
    
    /**
     * Slots are drawn in both branches. The tutorial branch adds the hand and a caption sequence
     * that stays on its last line, while the showTitle branch steps its captions and clears them
     * once the last line has used up its frames.
     */
    public final void onDraw(Canvas canvas, Paint paint)
    {
        if(tutorialShowing)
        {
            drawSlots(canvas, paint);
            
            // Blinking hand pointing at the warrior to pick
            if(GameView.frameCount % 4 != 0)
            {
                // The hand is drawn on three of every four frames, offset (-9, -7) from slot 5's
                // centre.
                canvas.drawBitmap(bitmaps[13], slotDsts[5].centerX() - 9, slotDsts[5].centerY() - 7, paint);
            }
            
            // The last line stays on screen. Earlier lines are shown while slideFrames counts down,
            // then the next line gets 30 frames.
            if(scrollOffset == labels.length - 1)
            {
                drawOverlayText(canvas, paint, screenHeight - 80, -GameView.offsetX, labels[scrollOffset]);
            }
            else
            {
                if(slideFrames > 0)
                {
                    slideFrames --;
                    drawOverlayText(canvas, paint, screenHeight - 80, -GameView.offsetX, labels[scrollOffset]);
                }
                else
                {
                    // The call that advances to the next line draws no caption.
                    if(scrollOffset < labels.length - 1)
                    {
                        scrollOffset ++;
                        slideFrames = 30;
                    }
                }
            }
        }
        else
        {
            drawSlots(canvas, paint);
        }
        
        if(showTitle)
        {
            if(slideFrames > 0)
            {
                slideFrames --;
                drawOverlayText(canvas, paint, screenHeight - 80, -GameView.offsetX, labels[scrollOffset]);
            }
            else
            {
                if(scrollOffset < labels.length - 1)
                {
                    scrollOffset ++;
                    slideFrames = 30;
                }
                else
                {
                    // After the last line's countdown, the overlay state is reset so that the next
                    // overlay starts with scrollOffset and slideFrames at zero.
                    showTitle = false;
                    labels = null;
                    slideFrames = 0;
                    scrollOffset = 0;
                }
            }
        }
    }
    
    /**
     * During the tutorial, only a release on slot 5 has an effect; other releases are consumed
     * without effect, and presses and moves do nothing.
     */
    public final void onInput(TouchEvent event)
    {
        if(tutorialShowing)
        {
            if(event.up)
            {
                if(UiHelper.isPointInRect(event.upX, event.upY, slotDsts[5]))
                {
                    GameView.settings.playSound(R.raw.ui_meun_click);
                    chooseWarrior(5);
                    tutorialShowing = false;
                    // Clearing unlocked[5] makes checkTutorial skip the tutorial from then on, and
                    // the third hint line is shown instead.
                    GameView.unlocked[tutorialId] = false;
                    
                    String[] data = new String[1];
                    data[0] = GameStrings.unlockHints[tutorialId][2];
                    
                    show(true, data);
                }
                event.consume();
            }
        }
        else
        {
            if(event.keyCode == KeyEvent.KEYCODE_BACK)
            {
                GameView.switchScene(106);
                event.keyCode = 0;
            }
            else
            {
                // Presses arm only back or next; warriors are chosen on release, without a pressed
                // state.
                if(event.down)
                {
                    if(UiHelper.isPointInRect(event.downX, event.downY, backDst))
                    {
                        backPressed = true;
                    }
                    else if(UiHelper.isPointInRect(event.downX, event.downY, nextDst))
                    {
                        nextPressed = true;
                    }
                }
                else if(event.moving)
                {
                    // A move arms whichever button is under the finger and disarms the other, or
                    // disarms both when neither is under it.
                    if(UiHelper.isPointInRect(event.moveX, event.moveY, backDst))
                    {
                        backPressed = true;
                        nextPressed = false;
                    }
                    else if(UiHelper.isPointInRect(event.moveX, event.moveY, nextDst))
                    {
                        nextPressed = true;
                        backPressed = false;
                    }
                    else
                    {
                        backPressed = false;
                        nextPressed = false;
                    }
                }
                else if(event.up)
                {
                    if(backPressed)
                    {
                        GameView.settings.playSound(R.raw.ui_meun_no);
                        backPressed = false;
                        if(UiHelper.isPointInRect(event.upX, event.upY, backDst))
                        {
                            GameView.switchScene(106);
                        }
                    }
                    else if(nextPressed)
                    {
                        GameView.settings.playSound(R.raw.ui_meun_click);
                        nextPressed = false;
                        
                        if(UiHelper.isPointInRect(event.upX, event.upY, nextDst))
                        {
                            // The choices are saved before the scene changes.
                            SaveManager.save();
                            GameView.switchScene(99);
                        }
                    }
                    else
                    {
                        // A release that started on neither button selects the first slot
                        // containing it, using the positions from the last drawSlots call.
                        for(int i = 0; i < slotDsts.length; i ++)
                        {
                            if(UiHelper.isPointInRect(event.upX, event.upY, slotDsts[i]))
                            {
                                GameView.settings.playSound(R.raw.ui_meun_click);
                                chooseWarrior(i);
                                break;
                            }
                        }
                    }
                    
                    event.consume();
                }
            }
        }
    }
    
    /**
     * Must follow onLoad, since it reads all three arrays before setting them to null; the next
     * onLoad then reloads every bitmap.
     */
    public final void onRecycle()
    {
        for(int i = 0; i < bitmaps.length; i ++)
        {
            if(bitmaps[i] != null)
            {
                bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
        
        bitmaps = null;
        
        for(int i = 0; i < slotBitmaps.length; i ++)
        {
            if(slotBitmaps[i] != null)
            {
                slotBitmaps[i].recycle();
                slotBitmaps[i] = null;
            }
        }
        
        slotBitmaps = null;
        
        for(int i = 0; i < numberBitmaps.length; i ++)
        {
            if(numberBitmaps[i] != null)
            {
                numberBitmaps[i].recycle();
                numberBitmaps[i] = null;
            }
        }
        
        numberBitmaps = null;
    }
}

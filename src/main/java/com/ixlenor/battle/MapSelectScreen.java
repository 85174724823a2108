/*
 * Shows the map selection screen: a background and frame, a central button, one tile per map tier
 * with a star count, and back and next buttons. onLoad must run first, because every rectangle is
 * sized from the bitmaps it loads; it also starts the music and may open an unlock dialog. onDraw
 * then animates the frames and a zoom-in of the button and tiles on each call, and onInput turns
 * touches into pressed states and scene changes. A control is armed on press or move and acts only
 * when the release lands inside it, and onRecycle frees the bitmaps so a later onLoad loads them
 * again.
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

import java.util.Arrays;

public final class MapSelectScreen extends BaseScreen
{
    /**
     * True while a touch that started on or moved onto the back button is held; it selects the
     * pressed image and is cleared on release.
     */
    private boolean backPressed;
    private Rect backSrc, backDst;
    
    private boolean nextPressed;
    private Rect nextSrc, nextDst;
    
    private Rect bgSrc, bgDst;
    private Rect kSrc, kDst;
    private Rect topSrc, topDst, bottomSrc, bottomDst;
    private Rect comeSrc, comeDst;
    /**
     * Pressed state of the central button, used to choose between its up and down images.
     */
    private boolean comeActive;
    
    /**
     * One source rectangle, taken from bitmaps[9]'s size, serves every tile; tileDsts and
     * tileActive hold one entry per GameView.tierSize entry.
     */
    private Rect tileSrc, tileDsts[];
    private boolean tileActive[];
    
    /**
     * Zoom factor for the central button and the tiles; onLoad starts it at 0.1 and onDraw grows
     * it by 0.3 per call until it is pinned at 1.0.
     */
    private float scale;
    
    /**
     * Allocated and filled in onLoad and set to null by onRecycle; indices follow bitmapIds, so
     * bitmaps[9 + i] is the up image of map tile i.
     */
    private Bitmap[] bitmaps = null;
    private Bitmap[] numberBitmaps = null;
        
    /**
     * Order matters because code addresses these by index: 0/1 back button, 2 background, 3 frame,
     * 4 title, 5/6 central button, 7/8 top and bottom frames, 9-12 and 13-16 the up and down tiles
     * of maps 0 to 3, 17/18 the locked tile, and 19/20 the next button.
     */
    private final int[] bitmapIds = 
    {
        R.drawable.bt_back_up,
        R.drawable.bt_back_down,
        R.drawable.select_map_0_bg,
        R.drawable.select_map_k,
        R.drawable.select_map_title,
        R.drawable.select_map_come_up,
        R.drawable.select_map_come_down,
        R.drawable.select_map_k_top,
        R.drawable.select_map_k_bottom,
        R.drawable.select_map_0_up,
        R.drawable.select_map_1_up,
        R.drawable.select_map_2_up,
        R.drawable.select_map_3_up,
        R.drawable.select_map_0_down,
        R.drawable.select_map_1_down,
        R.drawable.select_map_2_down,
        R.drawable.select_map_3_down,
        R.drawable.select_map_no_up,
        R.drawable.select_map_no_down,
        R.drawable.bt_next_up,
        R.drawable.bt_next_down,
    };
    
    /**
     * Entries 0 to 9 are the digits matching their index; entry 10 is the separator drawn between
     * the star count and the maximum.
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
        R.drawable.num_small_xie,
    };
    
    /**
     * Draws under whatever transform the caller set, so a caller's scale shrinks the tile and its
     * numbers together; a tile is locked while GameView.coinCount is below
     * GameView.tierMax[index].
     */
    private void drawTile(Canvas canvas, Paint paint, int index)
    {
        if(GameView.coinCount < GameView.tierMax[index])
        {
            // Map not reached yet: draw the locked tile
            if(tileActive[index])
            {
                canvas.drawBitmap(bitmaps[18], tileSrc, tileDsts[index], paint);
            }
            else
            {
                canvas.drawBitmap(bitmaps[17], tileSrc, tileDsts[index], paint);
            }
        }
        else
        {
            // An unlocked tile uses its own art, 9 + index when idle or 13 + index when pressed,
            // which covers indices 0 to 3.
            if(tileActive[index])
            {
                canvas.drawBitmap(bitmaps[13 + index], tileSrc, tileDsts[index], paint);
            }
            else
            {
                canvas.drawBitmap(bitmaps[9 + index], tileSrc, tileDsts[index], paint);
            }
            
            // Stars earned in this map are summed over levelStars entries tierMax[index] through
            // tierEnd[index] inclusive, so a range of 0 to 9 adds ten entries.
            int indexMax = GameView.tierMax[index];
            int indexEnd = GameView.tierEnd[index];
            int starTotal = 0;
            
            for(int i = indexMax; i <= indexEnd; i ++)
            {
                starTotal = starTotal + GameView.levelStars[i];
            }
            
            // The maximum allows three stars for each of tierSize[index], so a tierSize of 10
            // gives 30.
            int time = GameView.tierSize[index] * 3;
            
            // Digits start 100 px right of and below the tile's corner, and each step moves 8 px
            // left. With a maximum of 30 and 7 stars at tile left 0, the code draws 0 at x 100, 3
            // at 92, the separator at 84 and 7 at 76. A maximum of zero draws no digits.
            int tX = tileDsts[index].left + 100;
            int tY = tileDsts[index].top + 100;
            
            // Digits are drawn right to left: "stars/maximum"
            while(time > 0)
            {
                canvas.drawBitmap(numberBitmaps[time % 10], tX, tY, paint);
                time = time / 10;
                tX = tX - 8;
            }
            
            canvas.drawBitmap(numberBitmaps[10], tX, tY, paint);
            tX = tX - 8;
            
            // Zero needs its own branch because the digit loop below draws nothing for 0.
            if(starTotal == 0)
            {
                canvas.drawBitmap(numberBitmaps[0], tX, tY, paint);
            }
            else
            {
                while(starTotal > 0)
                {
                    canvas.drawBitmap(numberBitmaps[starTotal % 10], tX, tY, paint);
                    starTotal = starTotal / 10;
                    tX = tX - 8;
                }
            }
        }
    }
    
    /**
     * The lazy allocation and null checks let onLoad run again without reloading bitmaps it still
     * holds; after onRecycle the arrays are null, so everything loads afresh. The rectangles below
     * read bitmap sizes, so loading must come first.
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
        // The back button sits bottom-left with its left edge at -offsetX; the next button mirrors
        // it with its right edge at 480 + offsetX, and both end at y 320.
        backDst = new Rect(-GameView.offsetX, 320 - bitmaps[0].getHeight(), -GameView.offsetX + bitmaps[0].getWidth(), 320);
        
        nextSrc = new Rect(0, 0, bitmaps[19].getWidth(), bitmaps[19].getHeight());
        nextDst = new Rect(480 - bitmaps[19].getWidth() + GameView.offsetX, 320 - bitmaps[19].getHeight(), 480 + GameView.offsetX, 320);
        
        bgSrc = new Rect(0, 0, bitmaps[2].getWidth(), bitmaps[2].getHeight());
        // Full-width pieces start at -offsetX and span screenWidth, so their left edge lines up
        // with the back button.
        bgDst = new Rect(-GameView.offsetX, 0, -GameView.offsetX + screenWidth, 320);
        
        kSrc = new Rect(0, 0, bitmaps[3].getWidth(), bitmaps[3].getHeight());
        kDst = new Rect(-GameView.offsetX, 10, -GameView.offsetX + screenWidth, bitmaps[3].getHeight() + 10);
        
        // The top frame starts fully above y 0 and the bottom frame fully below y 320; onDraw
        // slides them into view.
        int topY = -bitmaps[7].getHeight();
        
        topSrc = new Rect(0, 0, bitmaps[7].getWidth(), bitmaps[7].getHeight());
        topDst = new Rect(-GameView.offsetX, topY, -GameView.offsetX + screenWidth, 0);
        
        bottomSrc = new Rect(0, 0, bitmaps[8].getWidth(), bitmaps[8].getHeight());
        bottomDst = new Rect(-GameView.offsetX, 320, -GameView.offsetX + screenWidth, bitmaps[8].getHeight() + 320);
        
        // Centres the central button on x 240 (the shift halves the width), so a 100 px wide image
        // gives comeX 190.
        int comeX = 240 - (bitmaps[5].getWidth() >> 1);
        
        comeSrc = new Rect(0, 0, bitmaps[5].getWidth(), bitmaps[5].getHeight());
        comeDst = new Rect(comeX, 200, comeX + bitmaps[5].getWidth(), 200 + bitmaps[5].getHeight());
        
        // Tiles sit 75 px below the frame's top, at y 85 because kDst.top is 10, and are spaced
        // 118 px apart starting at x 0.
        int tileY = kDst.top + 75;
        
        tileSrc = new Rect(0, 0, bitmaps[9].getWidth(), bitmaps[9].getHeight());
        
        tileActive = new boolean[GameView.tierSize.length];
        
        tileDsts = new Rect[GameView.tierSize.length];
        
        for(int i = 0; i < tileDsts.length; i ++)
        {
            tileDsts[i] = new Rect(0 + 118 * i, tileY, 0 + 118 * i + bitmaps[9].getWidth(), tileY + bitmaps[9].getHeight());
        }
        
        // Resetting the zoom here makes each load of the screen replay the grow-in animation.
        scale = 0.1f;
        
        GameView.soundManager.playTrack(R.raw.mmmusic);
        
        // Calls tryUnlock for indices 0 to 3 and opens the dialog for the first call that returns
        // a non-negative index. If every call returns a negative value, selectedIndex keeps the
        // last result and purchaseOpen is left unchanged.
        for(int i = 0; i < 4; i ++)
        {
            selectedIndex = tryUnlock(i);
            
            if(selectedIndex >= 0)
            {
                purchaseOpen = true;
                break;
            }
        }
    }

    /**
     * Drawing also advances the animation state: the frame positions and the scale each move once
     * per call.
     */
    public final void onDraw(Canvas canvas, Paint paint)
    {
        canvas.drawBitmap(bitmaps[2], bgSrc, bgDst, paint);
        canvas.drawBitmap(bitmaps[3], kSrc, kDst, paint);
        canvas.drawBitmap(bitmaps[4], 240 - (bitmaps[4].getWidth() >> 1), kDst.top + 27, paint);
        
        canvas.drawBitmap(bitmaps[7], topSrc, topDst, paint);
        
        // Top and bottom frames slide in until they reach the screen edges
        topDst.offset(0, 15);
        
        // With a 40 px frame the top edge is drawn at -40, -25 and -10, then 5 is clamped to 0, so
        // the frame rests in place from the fourth call.
        if(topDst.top > 0)
        {
            topDst.offsetTo(topDst.left, 0);
        }
        
        canvas.drawBitmap(bitmaps[8], bottomSrc, bottomDst, paint);
        
        bottomDst.offset(0, -15);
        
        // The bottom frame's mirror clamp stops it once its bottom edge reaches y 320.
        if(bottomDst.top < 320 - bottomDst.height())
        {
            bottomDst.offsetTo(bottomDst.left, 320 - bottomDst.height());
        }
        
        // Below full size, the button is drawn under a scale around its own centre, and
        // save/restore keeps that scale from affecting later drawing.
        if(scale >= 1.0f)
        {
            if(comeActive)
            {
                canvas.drawBitmap(bitmaps[6], comeSrc, comeDst, paint);
            }
            else
            {
                canvas.drawBitmap(bitmaps[5], comeSrc, comeDst, paint);
            }
        }
        else
        {
            canvas.save();
            canvas.scale(scale, scale, comeDst.centerX(), comeDst.centerY());
            
            if(comeActive)
            {
                canvas.drawBitmap(bitmaps[6], comeSrc, comeDst, paint);
            }
            else
            {
                canvas.drawBitmap(bitmaps[5], comeSrc, comeDst, paint);
            }
            
            canvas.restore();
        }
        
        for(int i = 0; i < tileDsts.length; i ++)
        {
            if(scale >= 1.0f)
            {
                drawTile(canvas, paint, i);
            }
            else
            {
                canvas.save();
                // Each tile scales around its own centre, so tiles grow in place rather than
                // toward the origin.
                canvas.scale(scale, scale, tileDsts[i].centerX(), tileDsts[i].centerY());
                
                drawTile(canvas, paint, i);
                
                canvas.restore();
            }
        }
        
        // The scale runs 0.1, about 0.4, about 0.7, about 1.0. Drawing takes the unscaled branch
        // whenever scale >= 1, so a value that overshoots past 1 after the last addition is never
        // used and is reset to 1.0 on the next call.
        if(scale < 1.0f)
        {
            scale = scale + 0.3f;
        }
        else
        {
            scale = 1.0f;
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
            canvas.drawBitmap(bitmaps[20], nextSrc, nextDst, paint);
        }
        else
        {
            canvas.drawBitmap(bitmaps[19], nextSrc, nextDst, paint);   
        }
        
        // The dialog is drawn last so it covers everything else, 160 px left of and 90 px above
        // the centre.
        if(purchaseOpen)
        {
            drawAchievement(canvas, paint, selectedIndex, centerX - 160, centerY - 90);
        }
    }

    /**
     * While the dialog is open, all input goes to it. Otherwise presses and moves arm at most one
     * control, and a release acts on the armed control only if it lands inside it.
     */
    public final void onInput(TouchEvent event)
    {
        if(purchaseOpen)
        {
            handleAlertInput(event);
        }
        else
        {
            if(event.keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Clearing keyCode marks the back key as handled on this event.
                GameView.switchScene(101);
                event.keyCode = 0;
            }
            else
            {
                // A press arms the first control it hits, checked in the order back, next, central
                // button, tiles, so only one tile can be armed.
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
                    else if(UiHelper.isPointInRect(event.downX, event.downY, comeDst))
                    {
                        comeActive = true;
                    }
                    else
                    {
                        for(int i = 0; i < tileDsts.length; i ++)
                        {
                            if(UiHelper.isPointInRect(event.downX, event.downY, tileDsts[i]))
                            {
                                tileActive[i] = true;
                                break;
                            }
                        }
                    }
                }
                else if(event.moving)
                {
                    // A move arms only the control under the finger.
                    backPressed = false;
                    nextPressed = false;
                    comeActive = false;
                    Arrays.fill(tileActive, false);
                    if(UiHelper.isPointInRect(event.moveX, event.moveY, backDst))
                    {
                        backPressed = true;
                    }
                    else if(UiHelper.isPointInRect(event.moveX, event.moveY, nextDst))
                    {
                        nextPressed = true;
                    }
                    else if(UiHelper.isPointInRect(event.moveX, event.moveY, comeDst))
                    {
                        comeActive = true;
                    }
                    else
                    {
                        backPressed = false;
                        nextPressed = false;
                        comeActive = false;
                        
                        for(int i = 0; i < tileDsts.length; i ++)
                        {
                            if(UiHelper.isPointInRect(event.moveX, event.moveY, tileDsts[i]))
                            {
                                tileActive[i] = true;
                            }
                            else
                            {
                                tileActive[i] = false;
                            }
                        }
                    }                
                }
                else if(event.up)
                {
                    // Each armed control plays its sound and disarms wherever the finger lifts;
                    // its action runs only for a release inside it.
                    if(backPressed)
                    {
                        GameView.settings.playSound(R.raw.ui_meun_no);
                        backPressed = false;
                        
                        if(UiHelper.isPointInRect(event.upX, event.upY, backDst))
                        {
                            GameView.switchScene(101);
                        }
                    }
                    else if(nextPressed)
                    {
                        GameView.settings.playSound(R.raw.ui_meun_click);
                        nextPressed = false;
                        
                        if(UiHelper.isPointInRect(event.upX, event.upY, nextDst))
                        {
                            // Enter the map that contains the current progress
                            for(int i = 0; i < GameView.tierMax.length; i ++)
                            {
                                // Picks the first map whose tierMax..tierEnd range contains
                                // coinCount. For example, coinCount 12 with ranges 0-9 and 10-19
                                // enters map 1; if no range contains it, nothing happens.
                                if(GameView.coinCount >= GameView.tierMax[i] && GameView.coinCount <= GameView.tierEnd[i])
                                {
                                    GameView.currentMap = i;
                                    GameView.switchScene(104);
                                    Log.e("DrawingWar", "进入地图：" + GameView.currentMap);
                                    break;
                                }
                            }
                        }
                    }
                    else if(comeActive)
                    {
                        GameView.settings.playSound(R.raw.ui_meun_click);
                        comeActive = false;
                        
                        if(UiHelper.isPointInRect(event.upX, event.upY, comeDst))
                        {
                            
                        }
                    }
                    else
                    {
                        for(int i = 0; i < tileDsts.length; i ++)
                        {
                            if(tileActive[i])
                            {
                                GameView.settings.playSound(R.raw.ui_meun_click);
                                tileActive[i] = false;
                                
                                if(UiHelper.isPointInRect(event.upX, event.upY, tileDsts[i]))
                                {
                                    // A locked tile still clicks, but only a map whose tierMax[i]
                                    // is at most coinCount is entered.
                                    if(GameView.coinCount >= GameView.tierMax[i])
                                    {
                                        GameView.currentMap = i;
                                        GameView.switchScene(104);
                                        Log.e("DrawingWar", "进入地图：" + GameView.currentMap);
                                    }
                                }
                                // Only the one armed tile is handled, so the loop stops there
                                // whether or not the release was inside it.
                                break;
                            }
                        }
                    }
                    
                    // Only releases are consumed, not presses or moves.
                    event.consume();
                }
            }
        }
    }

    /**
     * Must follow onLoad, since it reads both arrays' lengths before setting them to null; those
     * nulls make the next onLoad allocate and load every bitmap again.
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

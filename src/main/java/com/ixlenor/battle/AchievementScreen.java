/*
 * Shows a scrolling list of twenty achievements under a header, plus a back handle in the top
 * corner. Each row has an icon, a wrapped description and a done or not-done mark taken from
 * GameView.flags. onLoad must run before onDraw, since it loads the bitmaps and builds the header
 * and handle rects; onUnload recycles the bitmaps again. onInput turns vertical drags inside the
 * list into scrollY, which onDraw uses as the top of the first row. It returns to
 * GameView.previousScene on the back key or on a release over the handle.
 */
package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixlenor.data.TextResources;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.UiHelper;

public final class AchievementScreen extends BaseScreen
{
  /**
   * Where the back handle is drawn and hit-tested; built in onLoad from the size of its bitmap.
   */
  private Rect handleDestRect;
  private Rect headerDestRect;
  /**
   * Source rect covering the whole header bitmap (index 20); headerDestRect stretches it across
   * the screen width.
   */
  private Rect headerRect;
  /**
   * Decoded images in the same order as bitmapIds: 0 to 19 are icons, 20 the header, 21 and 22 the
   * handle up and down, and 23 and 24 the done and not-done marks. Null while unloaded.
   */
  private Bitmap[] bitmaps = null;
  private final int[] bitmapIds = { com.fenribex.drawingwar.R.drawable.achievement_0, com.fenribex.drawingwar.R.drawable.achievement_1, com.fenribex.drawingwar.R.drawable.achievement_2, com.fenribex.drawingwar.R.drawable.achievement_3, com.fenribex.drawingwar.R.drawable.achievement_4, com.fenribex.drawingwar.R.drawable.achievement_5, com.fenribex.drawingwar.R.drawable.achievement_6, com.fenribex.drawingwar.R.drawable.achievement_7, com.fenribex.drawingwar.R.drawable.achievement_8, com.fenribex.drawingwar.R.drawable.achievement_9, com.fenribex.drawingwar.R.drawable.achievement_10, com.fenribex.drawingwar.R.drawable.achievement_11, com.fenribex.drawingwar.R.drawable.achievement_12, com.fenribex.drawingwar.R.drawable.achievement_13, com.fenribex.drawingwar.R.drawable.achievement_14, com.fenribex.drawingwar.R.drawable.achievement_15, com.fenribex.drawingwar.R.drawable.achievement_16, com.fenribex.drawingwar.R.drawable.achievement_17, com.fenribex.drawingwar.R.drawable.achievement_18, com.fenribex.drawingwar.R.drawable.achievement_19, com.fenribex.drawingwar.R.drawable.help_bg, com.fenribex.drawingwar.R.drawable.bt_back_up, com.fenribex.drawingwar.R.drawable.bt_back_down, com.fenribex.drawingwar.R.drawable.achievement_finish, com.fenribex.drawingwar.R.drawable.achievement_unfinish };
  /**
   * Scrollable region from y 80 to the screen bottom; rows are clipped to it and drags only scroll
   * while inside it.
   */
  private final Rect listArea;
  private final int maxItems = 20;
  private Rect handleSrcRect;
  /**
   * True while a finger is over the handle, so onDraw shows the pressed bitmap.
   */
  private boolean handlePressed;
  /**
   * Canvas y of the first row's top; onLoad resets it to 80 and onInput keeps it between
   * listArea.bottom - 2210 and listArea.top.
   */
  private int scrollY;

  public AchievementScreen()
  {
    // Horizontal bounds are shifted by -offsetX, the same shift isPointInRect applies to touch
    // points outside scenes 200 and 99, so hit tests line up.
    int i = -GameView.offsetX;
    int j = screenWidth + -GameView.offsetX;
    this.listArea = new Rect(i, 80, j, screenHeight);
  }

  public final void onDraw(Canvas paramCanvas, Paint paramPaint)
  {
    paramCanvas.drawBitmap(this.bitmaps[20], this.headerRect, this.headerDestRect, paramPaint);
    int i = 20 - GameView.offsetX;
    int j = this.scrollY;
    paramPaint.setStyle(Paint.Style.STROKE);
    paramPaint.setTextSize(18.0F);
    paramCanvas.save();
    // Clipping keeps rows that scroll past the list area from being drawn over the header.
    paramCanvas.clipRect(this.listArea.left, this.listArea.top - 2, this.listArea.right, this.listArea.bottom);
    // Three cells per row, each 110 px tall: icon (110 wide, starting 20 px in), text, and mark
    // (110 wide). The text cell takes what is left of screenWidth after 110 + 110 + 40, e.g. 480 -
    // 260 = 220, so a row spans 20 to 460 with 20 px spare at the right.
    Rect localRect1 = new Rect(i, j, i + 110, j + 110);
    Rect localRect2 = new Rect(localRect1.right, localRect1.top, localRect1.right + (screenWidth - 110 - 110 - 40), localRect1.bottom);
    Rect localRect3 = new Rect(localRect2.right, localRect2.top, localRect2.right + 110, localRect2.bottom);
    // TextResources.achievementListTexts and GameView.flags need at least 20 entries.
    for (int k = 0; k < 20; k++)
    {
      paramPaint.setColor(-16777216);
      paramCanvas.drawRect(localRect1, paramPaint);
      paramCanvas.drawRect(localRect2, paramPaint);
      paramCanvas.drawRect(localRect3, paramPaint);
      // Icons and marks sit 5 px inside their cells.
      paramCanvas.drawBitmap(this.bitmaps[k], localRect1.left + 5, localRect1.top + 5, paramPaint);
      paramPaint.setColor(-8119353);
      // Text starts 11 px in and 35 px down, wrapped to the cell width less 30 px; each extra line
      // goes 18 px lower.
      UiHelper.drawWrappedText(paramCanvas, paramPaint, TextResources.achievementListTexts[k], 11 + localRect2.left, 35 + localRect2.top, -30 + localRect2.width());
      if (GameView.flags[k])
        paramCanvas.drawBitmap(this.bitmaps[23], 5 + localRect3.left, 5 + localRect3.top, paramPaint);
      else
        paramCanvas.drawBitmap(this.bitmaps[24], 5 + localRect3.left, 5 + localRect3.top, paramPaint);
      // Move all three cells down one row, so row k's top ends up at scrollY + 110 * k.
      localRect1.offset(0, 110);
      localRect2.offset(0, 110);
      localRect3.offset(0, 110);
    }
    // Restore before drawing the handle so it is not clipped to the list area.
    paramCanvas.restore();
    // The handle bitmap follows handlePressed, which onInput updates while the finger moves.
    if (this.handlePressed)
    {
      paramCanvas.drawBitmap(this.bitmaps[22], this.handleSrcRect, this.handleDestRect, paramPaint);
      return;
    }
    paramCanvas.drawBitmap(this.bitmaps[21], this.handleSrcRect, this.handleDestRect, paramPaint);
  }

  public final void onInput(TouchEvent paramTouchEvent)
  {
    // Key code 4 is the Android back key; it is zeroed after use, marking it handled.
    if (paramTouchEvent.keyCode == 4)
    {
      GameView.switchScene(GameView.previousScene);
      paramTouchEvent.keyCode = 0;
    }
    else if (paramTouchEvent.down)
    {
      if (UiHelper.isPointInRect(paramTouchEvent.downX, paramTouchEvent.downY, this.handleDestRect))
        this.handlePressed = true;
      // startScroll anchors the drag: it records where the list was, so moves are applied relative
      // to it.
      if (UiHelper.isPointInRect(paramTouchEvent.downX, paramTouchEvent.downY, this.listArea))
        paramTouchEvent.startScroll = this.scrollY;
    }
    else if (paramTouchEvent.moving)
    {
      // Sliding off the handle disarms it and sliding back re-arms it; only the state at release
      // decides whether it fires.
      if (UiHelper.isPointInRect(paramTouchEvent.moveX, paramTouchEvent.moveY, this.handleDestRect))
        this.handlePressed = true;
      else
        this.handlePressed = false;
      if (UiHelper.isPointInRect(paramTouchEvent.moveX, paramTouchEvent.moveY, this.listArea))
      {
        // A startScroll of 0 counts as unset, so it is captured here when the press began outside
        // the list. A real scroll position of 0 is also captured again.
        if (paramTouchEvent.startScroll == 0)
          paramTouchEvent.startScroll = this.scrollY;
        // Drag distance from the press point; moves of 10 px or less are ignored so a tap does not
        // nudge the list.
        int i = paramTouchEvent.moveY - paramTouchEvent.downY;
        if (Math.abs(i) > 10)
        {
          // Example: startScroll 80 and a 200 px upward drag give i = -200 and scrollY -120; with
          // listArea.bottom 320 the lowest allowed value is 320 - 2210 = -1890.
          this.scrollY = (i + paramTouchEvent.startScroll);
          // The list is 20 rows of 110 px plus a 10 px margin
          if (this.scrollY > this.listArea.top)
            this.scrollY = this.listArea.top;
          else if (this.scrollY + 2210 < this.listArea.bottom)
            this.scrollY = (this.listArea.bottom - 2210);
        }
      }
    }
    else if (paramTouchEvent.up)
    {
      // A release after pressing the handle always plays the sound, but only leaves the screen
      // when it ends over the handle.
      if (this.handlePressed)
      {
        GameView.settings.playSound(com.fenribex.drawingwar.R.raw.ui_meun_no);
        this.handlePressed = false;
        if (UiHelper.isPointInRect(paramTouchEvent.upX, paramTouchEvent.upY, this.handleDestRect))
          GameView.switchScene(GameView.previousScene);
      }
      // Saving scrollY as the new anchor lets the next drag continue from here.
      if (UiHelper.isPointInRect(paramTouchEvent.upX, paramTouchEvent.upY, this.listArea))
        paramTouchEvent.startScroll = this.scrollY;
      // consume() runs on every release, whether or not anything was hit.
      paramTouchEvent.consume();
    }
  }

  public final void onLoad()
  {
    // Bitmaps already present are kept, so a second onLoad without onUnload loads nothing again.
    if (this.bitmaps == null)
      this.bitmaps = new Bitmap[this.bitmapIds.length];
    for (int i = 0; ; i++)
    {
      if (i >= this.bitmaps.length)
      {
        this.headerRect = new Rect(0, 0, this.bitmaps[20].getWidth(), this.bitmaps[20].getHeight());
        // Header spans from the shifted origin (-offsetX, -offsetY) across the screen width down
        // to screenHeight.
        Rect localRect1 = new Rect(-GameView.offsetX, -GameView.offsetY, screenWidth + -GameView.offsetX, screenHeight);
        this.headerDestRect = localRect1;
        this.handleSrcRect = new Rect(0, 0, this.bitmaps[21].getWidth(), this.bitmaps[21].getHeight());
        // Handle sits at the top, its right edge at x 480 + offsetX, as wide and tall as its up
        // bitmap; e.g. a 60 px wide bitmap with offsetX 0 gives x 420 to 480.
        int j = 480 - this.handleSrcRect.width() + GameView.offsetX;
        int k = GameView.offsetX + 480;
        int m = this.handleSrcRect.height();
        Rect localRect2 = new Rect(j, 0, k, m);
        this.handleDestRect = localRect2;
        // Start with the first row right under the header, at listArea.top.
        this.scrollY = 80;
        return;
      }
      if (this.bitmaps[i] == null)
        this.bitmaps[i] = BitmapLoader.loadRawPng(this.bitmapIds[i]);
    }
  }

  public final void onUnload()
  {
    // Recycles each loaded bitmap and drops the array; onDraw must not run again until onLoad has.
    for (int i = 0; ; i++)
    {
      if (i >= this.bitmaps.length)
      {
        this.bitmaps = null;
        return;
      }
      if (this.bitmaps[i] != null)
      {
        this.bitmaps[i].recycle();
        this.bitmaps[i] = null;
      }
    }
  }
}

/*
 * Draws one frame of a sprite sheet bitmap, switching to a second frame while mirrored is set. The
 * setters turn a SpriteFrame's sheet position and size into a source rect. They turn its
 * registration offset plus the sprite's origin into a destination rect, and store both rects on
 * that SpriteFrame itself. draw uses those rects as they are, while drawAt first moves both
 * frames' destinations to a given point.
 */
package com.ixlenor.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixlenor.graphics.SpriteFrame;

public final class AnimSprite
{
  private int originX = 0;
  private int originY = 0;
  private SpriteFrame altFrame;
  // Result stars only: which of the five stars (11 to 15) this is; BattleView checks each
  // kind's condition when a stage is won.
  public int starKind;
  public SpriteFrame frame;
  public boolean mirrored = false;
  public boolean visible;

  public AnimSprite()
  {
  }

  /**
   * Fixes the origin at (originX, -2). The no-arg form leaves it at (0, 0). The origin only
   * affects rects built later by the setters.
   */
  public AnimSprite(int originX)
  {
    this.originX = originX;
    this.originY = -2;
  }

  /**
   * Needs setFrame to have run first, and setAltFrame too when mirrored is set.
   */
  public final void draw(Canvas paramCanvas, Paint paramPaint, Bitmap paramBitmap)
  {
    if (this.mirrored)
    {
      paramCanvas.drawBitmap(paramBitmap, this.altFrame.srcRect, this.altFrame.dstRect, paramPaint);
      return;
    }
    paramCanvas.drawBitmap(paramBitmap, this.frame.srcRect, this.frame.dstRect, paramPaint);
  }

  /**
   * Both frames are moved though only one is drawn, so a later draw or toggle of mirrored uses the
   * new place. The origin is ignored here: a frame with regX -10, regY -20, width 40 and height 30
   * drawn at (100, 200) lands at (90, 180, 130, 210). Both frames must be set.
   */
  public final void drawAt(Canvas paramCanvas, Paint paramPaint, Bitmap paramBitmap, int paramInt1, int paramInt2)
  {
    this.altFrame.dstRect.offsetTo(this.altFrame.regX + paramInt1, this.altFrame.regY + paramInt2);
    this.frame.dstRect.offsetTo(this.frame.regX + paramInt1, this.frame.regY + paramInt2);
    if (this.mirrored)
    {
      paramCanvas.drawBitmap(paramBitmap, this.altFrame.srcRect, this.altFrame.dstRect, paramPaint);
      return;
    }
    paramCanvas.drawBitmap(paramBitmap, this.frame.srcRect, this.frame.dstRect, paramPaint);
  }

  public final void setAltFrame(SpriteFrame paramSpriteFrame)
  {
    this.altFrame = paramSpriteFrame;
    // The rects are written into the passed frame, so sprites sharing one SpriteFrame share them
    // too, and drawAt on one moves the other.
    this.altFrame.srcRect = new Rect(paramSpriteFrame.x, paramSpriteFrame.y, paramSpriteFrame.x + paramSpriteFrame.width, paramSpriteFrame.y + paramSpriteFrame.height);
    this.altFrame.dstRect = new Rect(this.originX + paramSpriteFrame.regX, this.originY + paramSpriteFrame.regY, this.originX + paramSpriteFrame.regX + paramSpriteFrame.width, this.originY + paramSpriteFrame.regY + paramSpriteFrame.height);
  }

  public final void setFrame(SpriteFrame paramSpriteFrame)
  {
    this.frame = paramSpriteFrame;
    this.frame.srcRect = new Rect(paramSpriteFrame.x, paramSpriteFrame.y, paramSpriteFrame.x + paramSpriteFrame.width, paramSpriteFrame.y + paramSpriteFrame.height);
    this.frame.dstRect = new Rect(this.originX + paramSpriteFrame.regX, this.originY + paramSpriteFrame.regY, this.originX + paramSpriteFrame.regX + paramSpriteFrame.width, this.originY + paramSpriteFrame.regY + paramSpriteFrame.height);
  }
}

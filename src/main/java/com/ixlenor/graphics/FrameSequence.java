/*
 * Holds the ordered frames of one animation and draws the frame picked by index from a shared
 * sprite-sheet bitmap. Each draw method moves or resizes that frame's own dstRect before drawing,
 * so the rectangle is state carried between calls.
 */
package com.ixlenor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixlenor.battle.GameView;

import java.util.Vector;

public final class FrameSequence
{
  public Vector frames = new Vector(1, 1);
  /**
   * Matches frames.size() only while frames are added through addFrame.
   */
  public int frameCount = 0;

  public final void drawFrame(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int anchorX, int anchorY, int frameNum)
  {
    ((SpriteFrame)this.frames.elementAt(frameNum)).draw(canvas, paint, bitmap, x, y, anchorX, anchorY);
  }

  /**
   * rotation is in degrees, as Canvas.rotate takes it; rotation_anchor 0 turns about the frame's
   * centre, 1 about the midpoint of its left edge, and any other value draws unrotated between the
   * save and restore.
   */
  public final void drawFrameRotated(Canvas canvas, Paint p, Bitmap bitmap, int x, int y, int anchorX, int anchorY, 
      int frameNum, int rotation, int rotation_anchor) {
    SpriteFrame sprite = (SpriteFrame) frames.elementAt(frameNum);
    sprite.dstRect.offsetTo(sprite.regX + x - anchorX, sprite.regY + y
        - anchorY);
    if (rotation == 0) {
      canvas.drawBitmap(bitmap, sprite.srcRect, sprite.dstRect, p);
    } else {
      canvas.save();
      switch (rotation_anchor) {
      case 0:
        canvas.rotate(rotation, sprite.dstRect.centerX(), sprite.dstRect
            .centerY());
        break;
      case 1:
        canvas.rotate(rotation, sprite.dstRect.left, sprite.dstRect
            .centerY());
      }
      canvas.drawBitmap(bitmap, sprite.srcRect, sprite.dstRect, p);
      canvas.restore();
    }
  }

  public final void drawFrameInto(Canvas canvas, Paint paint, Bitmap bitmap, Rect target, int frameNum)
  {
    SpriteFrame frame = (SpriteFrame)this.frames.elementAt(frameNum);
    // This sets the size as well as the position, and later draw calls only offset dstRect, so
    // they keep this target's size.
    frame.dstRect.set(target);
    canvas.save();
    canvas.setDrawFilter(GameView.drawFilter);
    canvas.drawBitmap(bitmap, frame.srcRect, frame.dstRect, paint);
    canvas.restore();
  }

  public final void addFrame(SpriteFrame frame)
  {
    this.frames.addElement(frame);
    this.frameCount += 1;
  }
}

/*
 * One frame cut from a sprite-sheet bitmap: srcRect is the region x, y, width, height in the
 * sheet, and dstRect is where it lands, offset by regX and regY from the draw point. Alignments 1
 * to 9 pick an anchor on the frame, with 1 to 3 on the left edge, 4 to 6 on the right and 7 to 9
 * at the horizontal centre, and within each group top, middle and bottom in turn. getAnchorX and
 * getAnchorY return that point; drawAligned applies it directly.
 */
package com.ixlenor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class SpriteFrame
{
  public String name = "";
  public Rect srcRect = new Rect();
  public Rect dstRect = new Rect();
  public int x;
  public int y;
  public int width;
  public int height;
  public int regX;
  public int regY;
  public int regWidth;
  public int regHeight;

  public final int getAnchorX(int alignment) {
    switch (alignment) {
    case 1:
      return regX;

    case 4:
      return regX + width;

    case 7:
      return regX + (width >> 1);

    case 2:
      return regX;

    case 5:
      return regX + width;

    case 8:
      return regX + (width >> 1);

    case 3:
      return regX;

    case 6:
      return regX + width;

    case 9:
      return regX + (width >> 1);
    }
    // Alignments outside 1 to 9 give 0.
    return 0;
  }

  public final int getAnchorY(int alignment) {
    switch (alignment) {
    case 1:
      return regY;

    case 4:
      return regY;

    case 7:
      return regY;

    case 2:
      return regY + (height >> 1);

    case 5:
      return regY + (height >> 1);

    case 8:
      return regY + (height >> 1);

    case 3:
      return regY + height;

    case 6:
      return regY + height;

    case 9:
      return regY + height;
    }
    return 0;
  }

  public final void drawAligned(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int alignment)
  {
    int i;
    int j = 0;
    switch (alignment)
    {
    case 1:
      i = this.regX;
      j = this.regY;
      break;
    case 2:
      i = this.regX;
      j = this.regY + (this.height >> 1);
      break;
    case 3:
      i = this.regX;
      j = this.regY + this.height;
      break;
    case 4:
      i = this.regX + this.width;
      j = this.regY;
      break;
    case 5:
      i = this.regX + this.width;
      j = this.regY + (this.height >> 1);
      break;
    case 6:
      i = this.regX + this.width;
      j = this.regY + this.height;
      break;
    case 7:
      i = this.regX + (this.width >> 1);
      j = this.regY;
      break;
    case 8:
      i = this.regX + (this.width >> 1);
      j = this.regY + (this.height >> 1);
      break;
    case 9:
      i = this.regX + (this.width >> 1);
      j = this.regY + this.height;
      break;
    default:
      i = 0;
      break;
    }
    // Shifts the frame so the chosen anchor lands on (x, y): with regX 10, width 40 and alignment
    // 7, i is 30 and the left edge becomes x - 20, centring the 40-wide frame on x. Unknown
    // alignments leave i and j at 0.
    this.dstRect.offsetTo(x + this.regX - i, y + this.regY - j);
    canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
  }

  public final void draw(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int anchorX, int anchorY)
  {
    // Same placement as drawAligned, with the anchor supplied by the caller, for example from
    // getAnchorX and getAnchorY; dstRect keeps its current size.
    this.dstRect.offsetTo(x + this.regX - anchorX, y + this.regY - anchorY);
    canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
  }
}

package com.ixlenor.model;

import android.graphics.Bitmap;

import com.ixlenor.graphics.FrameSequence;

/**
 * Plain data holder: public fields only, with no behaviour or validation.
 */
public final class SpriteInfo
{
  public Bitmap image;
  public int posX;
  public int posY;
  public int srcX;
  public int srcY;
  public int srcW;
  public int srcH;
  public FrameSequence tile;
  public int sheetIndex;
  public int flags;
}

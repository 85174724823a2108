package com.ixlenor.model;

import android.graphics.Bitmap;

import com.ixlenor.graphics.FrameSequence;

/**
 * A hit effect and its rising number or text, as BattleView.drawDamageNumbers draws them.
 * Plain data holder: public fields only, with no behaviour or validation.
 */
public final class SpriteInfo
{
  public Bitmap image;
  public int effectY;
  public int effectFrame;
  public int textX;
  public int textY;
  public int digitStyle;
  public int riseStep;
  public FrameSequence effect;
  public int effectX;
  public int amount;
}

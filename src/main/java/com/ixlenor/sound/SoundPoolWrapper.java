/*
 * Thin SoundPool holder with up to 50 simultaneous streams on stream type 3,
 * AudioManager.STREAM_MUSIC; loadSound returns the pool's sound id, and playSound plays it once at
 * full volume and normal rate.
 */
package com.ixlenor.sound;

import android.content.Context;
import android.media.SoundPool;

public final class SoundPoolWrapper
{
  private SoundPool soundPool = null;
  private Context context;

  public SoundPoolWrapper(Context context)
  {
    this.context = context;
    this.soundPool = new SoundPool(50, 3, 1);
  }

  public final int loadSound(int resId)
  {
    return this.soundPool.load(this.context, resId, 1);
  }

  public final int playSound(int soundId)
  {
    return this.soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
  }
}

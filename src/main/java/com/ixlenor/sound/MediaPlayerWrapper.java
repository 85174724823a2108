/*
 * Wraps one looping MediaPlayer for background music: loadTrack swaps in a player for a raw
 * resource, play starts it looping, and pause and stop act on it. play, pause and stop do nothing
 * until a track has loaded, since the player field starts null.
 */
package com.ixlenor.sound;

import android.content.Context;
import android.media.MediaPlayer;

public final class MediaPlayerWrapper
{
  private MediaPlayer mediaPlayer = null;
  private Context context;

  public MediaPlayerWrapper(Context context)
  {
    this.context = context;
  }

  public final void play()
  {
    if (this.mediaPlayer == null)
      return;
    if (!this.mediaPlayer.isPlaying())
    {
      // Looping is set on every start, so a player freshly created by loadTrack loops too.
      this.mediaPlayer.setLooping(true);
      this.mediaPlayer.start();
    }
  }

  public final void loadTrack(int resId)
  {
    MediaPlayer previousPlayer = this.mediaPlayer;
    try
    {
      if (this.mediaPlayer == null)
      {
        this.mediaPlayer = MediaPlayer.create(this.context, resId);
      }
      else if (this.mediaPlayer.isPlaying())
      {
        // The playing track is stopped before its replacement is created, so it does not keep
        // sounding under the new one.
        this.mediaPlayer.stop();
        this.mediaPlayer.prepare();
        this.mediaPlayer = MediaPlayer.create(this.context, resId);
      }
      else
      {
        this.mediaPlayer = MediaPlayer.create(this.context, resId);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // create gives null when the track cannot be loaded: the previous player stays. Otherwise the
    // replaced player is released.
    if (this.mediaPlayer == null)
      this.mediaPlayer = previousPlayer;
    else if (previousPlayer != this.mediaPlayer && previousPlayer != null)
      previousPlayer.release();
  }

  public final void pause()
  {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()))
      this.mediaPlayer.pause();
  }

  public final void stop()
  {
    if (this.mediaPlayer != null)
    {
      try
      {
        // prepare after stop returns the player to a state from which play can start it again.
        this.mediaPlayer.stop();
        this.mediaPlayer.prepare();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}

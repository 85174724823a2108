/*
 * Process-wide music controller over one MediaPlayerWrapper that honours GameView.soundOn.
 * playTrack remembers the resource id it loaded, so asking for the same id again does not restart
 * it; stopMusic forgets it so the next playTrack reloads.
 */
package com.ixlenor.sound;

import android.content.Context;

import cn.waps.demo200.R;

import com.ixlenor.battle.GameView;

public final class MusicManager {
	private MediaPlayerWrapper musicPlayer;
	private static MusicManager instance = null;
	public static final int[] battleMusicIds = { R.raw.app_name,
			R.raw.offer_list, R.raw.pop_ad, R.raw.game_offer_list,
			R.raw.app_offer_list };
	/**
	 * -1 means no track loaded; it is left unchanged when playTrack is skipped because sound is
	 * off.
	 */
	private int currentTrack;

	private MusicManager(Context context) {
		this.musicPlayer = new MediaPlayerWrapper(context);
		MusicManager.instance = this;
		this.currentTrack = -1;
	}

	public static MusicManager getInstance(Context context) {
		if (MusicManager.instance == null) {
			MusicManager.instance = new MusicManager(context);
		}
		return MusicManager.instance;
	}

	public final void pauseMusic() {
		if (GameView.soundOn) {
			this.musicPlayer.pause();
		}
	}

	public final void playTrack(int trackId) {
		if ((GameView.soundOn) && (this.currentTrack != trackId)) {
			this.currentTrack = trackId;
			this.musicPlayer.loadTrack(trackId);
			this.musicPlayer.play();
		}
	}

	public final void playMusic() {
		if (GameView.soundOn) {
			this.musicPlayer.play();
		}
	}

	public final void stopMusic() {
		this.musicPlayer.stop();
		this.currentTrack = -1;
	}
}

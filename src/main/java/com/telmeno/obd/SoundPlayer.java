/*
 * Wraps a MediaPlayer given at construction. replay registers itself for completion, rewinds and
 * starts, and completion releases the player.
 */
package com.telmeno.obd;

import android.media.MediaPlayer;

/**
 * Plays one alarm sound from its start and releases the player when the sound ends.
 */
public class SoundPlayer implements MediaPlayer.OnCompletionListener {
	private MediaPlayer player;

	public SoundPlayer(MediaPlayer player) {
		this.player = player;
	}

	public void replay() {
		// MediaPlayer.create returns null when the sound cannot be opened.
		if (player == null)
			return;
		player.setOnCompletionListener(this);
		// Rewinding first makes a repeated call start the sound over rather than resume it.
		player.seekTo(0);
		player.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}

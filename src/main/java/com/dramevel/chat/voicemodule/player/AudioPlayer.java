/*
 * Plays audio files from one directory through a single reused MediaPlayer on the music stream.
 * Each play call stops and resets the player, loads path + fileName, and reports through a
 * PlayerListener. A failure while loading is reported as a completion, so a failed load ends the
 * same way as a finished one.
 */
package com.dramevel.chat.voicemodule.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

public class AudioPlayer {

	/**
	 * One player is shared by play and stop; stop or a new play resets it before reuse.
	 */
	private MediaPlayer player;
	private String path;

	public AudioPlayer(String path) {
		AppMethodBeat.i(40584);
		this.path = path;
		initPlayer();
		AppMethodBeat.o(40584);
	}

	private void initPlayer() {
		AppMethodBeat.i(40585);
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(40585);
	}

	public void play(String fileName, final PlayerListener listener) {
		AppMethodBeat.i(40586);
		try {
			if (player.isPlaying()) {
				player.stop();
			}
			player.reset();
			// Plain concatenation, so path must end with a separator, e.g. "voice/" + "a.mp3".
			player.setDataSource(path + fileName);
			// setDataSource and prepare run synchronously, so an unreadable file throws from one
			// of them and lands in a catch below.
			player.prepare();
			player.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					AppMethodBeat.i(40582);
					mp.start();
					if (listener != null) {
						listener.onPrepared();
					}
					AppMethodBeat.o(40582);
				}
			});
			player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					AppMethodBeat.i(40583);
					if (listener != null) {
						listener.onCompletion();
					}
					AppMethodBeat.o(40583);
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			notifyEnded(listener);
		} catch (SecurityException e) {
			e.printStackTrace();
			notifyEnded(listener);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			notifyEnded(listener);
		} catch (IOException e) {
			e.printStackTrace();
			notifyEnded(listener);
		}
		AppMethodBeat.o(40586);
	}

	private void notifyEnded(PlayerListener listener) {
		if (listener != null) {
			listener.onCompletion();
		}
	}

	public void stop() {
		AppMethodBeat.i(40587);
		if (player.isPlaying()) {
			player.stop();
		}
		// reset returns the player to the idle state, so it can take a new data source on the next
		// play.
		player.reset();
		AppMethodBeat.o(40587);
	}

	public interface PlayerListener {
		void onPrepared();
		void onCompletion();
	}
}

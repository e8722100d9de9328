/*
 * Plays the game's short sound effects through MediaPlayer. Each sound marked cached gets one
 * player, built in the constructor and reused, which suits the keypad pop played on every tap. The
 * other sounds get a new player for each play, and that player releases itself on completion.
 * release frees only the cached players, so the owner calls it when done and builds a new manager
 * to play again.
 */
package com.fenlezo.arithmetic;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	private static final String TAG = "wp.sound";
	Map<Sound, MediaPlayer> playerMap = new HashMap<>();
	Context context;
	boolean enabled;
	
	public enum Sound{
		CHIME (R.raw.chime, false),
		POP (R.raw.pop, true),
		WINNING (R.raw.winning, false),
		ZONK (R.raw.wrong, false);
		
		
		int resid;
		boolean cached;
		
		Sound(int resid, boolean cached){
			this.resid = resid;
			this.cached = cached;
		}
	}
	
	public SoundManager(Context context) {
		this.context = context;
		
		
		enabled = true;
		Log.d(TAG, "init SoundManager: " + enabled);
		if (enabled) {
			for (Sound sound : Sound.values()) {
				if (sound.cached) {
					try {
						MediaPlayer player = MediaPlayer.create(context, sound.resid);
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						playerMap.put(sound, player);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		
	}
	
	public void release() {
		try {
			for (MediaPlayer player : playerMap.values()) {
				player.release();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void playSound(Sound sound) {
		Log.d(TAG, "playSound: " + sound);
		if (enabled) {
			try {
				MediaPlayer mp = null;
				// A cached player that is still playing is rewound to the start, so rapid taps
				// restart the pop instead of being skipped.
				if (sound.cached) {
					mp = playerMap.get(sound);
					
					if (mp.isPlaying()) {
						mp.seekTo(0);
					}
				} else {
					mp = MediaPlayer.create(context, sound.resid);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Frees each one-off player when its sound ends, since nothing else
							// keeps a reference to it.
							mp.release();
						}
					});
					
				}
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
}

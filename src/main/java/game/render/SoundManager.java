/*
 * Creates looping background music and a sound pool preloaded with five effects, whose ids sit in
 * soundIds by fixed slot. playFocusSound plays slot 1. The constructor does not start the music.
 */
package game.render;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lannorel.royaldino.R;

public class SoundManager {

	public MediaPlayer mediaPlayer;
	public SoundPool soundPool;
	public int[] soundIds = new int[5];

	/**
	 * Plays at full volume on both channels, priority 1, no loop, normal rate. SoundPool loads
	 * asynchronously, so a very early call may be silent.
	 */
	public void playFocusSound() {
		soundPool.play( soundIds[1], 1, 1, 1, 0, 1 );
	}

	public SoundManager(Context context) {
		mediaPlayer = MediaPlayer.create( context, R.raw.music);
		mediaPlayer.setLooping(true);
		
		soundPool = new SoundPool( 4, AudioManager.STREAM_MUSIC, 0 );
		soundIds[0] = soundPool.load( context, R.raw.new_game, 1 );
		soundIds[1] = soundPool.load( context, R.raw.focus, 1 );
		soundIds[2] = soundPool.load( context, R.raw.jump, 1 );
		soundIds[3] = soundPool.load( context, R.raw.vanish, 1 );
		soundIds[4] = soundPool.load( context, R.raw.crowns, 1 );
	}

}

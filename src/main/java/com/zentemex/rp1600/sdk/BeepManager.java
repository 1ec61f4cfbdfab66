/*
 * Plays a short sound from a raw resource and can also vibrate. The constructor builds a single
 * MediaPlayer, prepared with the resource, which is reused for every beep. After each playback the
 * completion listener waits 100 ms and seeks back to the start, so the next start() replays the
 * sound from the beginning. If the resource cannot be loaded the player is null, beeps are
 * skipped, and vibration still works.
 */
package com.zentemex.rp1600.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;

public final class BeepManager {
	private static final String TAG = "BeepManager";
	private static final float BEEP_VOLUME = 1.0f;
	private static final long VIBRATE_DURATION = 250L;

    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private SharedPreferences mPref;
    private int sound = 0;
    
    public BeepManager(Context context,int sound) {
        mContext = context;
        // Must be assigned before buildMediaPlayer runs, because that method reads sound as the
        // resource id.
        this.sound = sound;
        mMediaPlayer = buildMediaPlayer(mContext);
        mPref =PreferenceManager.getDefaultSharedPreferences(mContext);
    }
    
    /**
     * beep starts the prepared sound, if it could be built; vibrate vibrates for VIBRATE_DURATION
     * (250 ms). The two are independent.
     */
    public void playBeepSoundAndVibrate(boolean beep ,boolean vibrate) {       
        if (beep && mMediaPlayer != null) {
        	mMediaPlayer.start();
        }       
        if (vibrate ) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
    
    private MediaPlayer buildMediaPlayer(Context activity) {
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the beep has finished playing, rewind to queue up another one.
            	try {
					// Blocks the thread delivering the completion callback for 100 ms before
					// rewinding.
					Thread.sleep(100);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                mediaPlayer.seekTo(0);
            }
        });
        // The offset and length pick the sound's bytes out of the package file, and the descriptor
        // is closed when the block ends.
        try (AssetFileDescriptor file = activity.getResources().openRawResourceFd(sound)) {
        	mp.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mp.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            // Prepares synchronously, so the player is ready for start() as soon as the
            // constructor returns.
            mp.prepare();
        } catch (IOException ioe) {
        	Log.w(TAG, ioe);
            // On failure the player is released and discarded, and null is returned.
            mp.release();
            mp = null;
        }
        return mp;
    }
    
	@Override
	protected void finalize() throws Throwable {
    	// Frees the native player only when the manager is garbage collected, so the timing
    	// depends on the collector.
    	if(mMediaPlayer!=null) mMediaPlayer.release();
		super.finalize();
	}
}

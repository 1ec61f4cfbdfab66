/*
 * Gives scan feedback: a beep when the default preference scan_beep is true or absent, and a 250
 * ms vibration when scan_vibrate is true. One MediaPlayer is prepared at construction from the
 * given raw sound at low volume. After each playback its completion listener stops and re-prepares
 * it so the next start can play; if that fails, the player is released and a fresh one is built in
 * its place.
 */
package com.talberel.IdentityModules.BarcodeScanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talberel.IdentityModules.R;

import java.io.IOException;

public final class BeepManager {

    private static final String TAG = "BeepManager";
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 250L;
    private final Context mContext;
    /**
     * The constructor always overwrites this default with its soundId argument.
     */
    private int soundId = R.raw.beep;
    private MediaPlayer mMediaPlayer;
    private SharedPreferences mPref;

    public BeepManager(Context mContext, int soundId) {
        // Must be assigned before buildMediaPlayer runs, since that method reads this.soundId.
        this.soundId = soundId;
        this.mContext = mContext;
        this.mMediaPlayer = buildMediaPlayer(mContext);
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void playBeepSoundAndVibrate() {
        if (mPref.getBoolean("scan_beep", true)) {
            // Null when the sound failed to load; the beep is then skipped, but vibration can
            // still run.
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }

        }

        if (mPref.getBoolean("scan_vibrate", false)) {
            ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(BeepManager.VIBRATE_DURATION);
        }
    }

    /**
     * @return A configured MediaPlayer instance, or null if the sound could not be loaded.
     */
    private MediaPlayer buildMediaPlayer(Context activity) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // When the beep has finished playing, rewind to queue up another one.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.stop();
                try {
                    // stop leaves the player Stopped, and prepare brings it back to Prepared so
                    // start works again.
                    player.prepare();
                } catch (Exception e) {
                    player.setOnCompletionListener(null);
                    player.release();

                    mMediaPlayer = buildMediaPlayer(mContext);
                }
            }
        });

        AssetFileDescriptor file = activity.getResources().openRawResourceFd(this.soundId);
        try {
            // Offset and length select the sound within the descriptor returned for the raw
            // resource.
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.w(TAG, e);
            // Only IOException is caught here; a null player stays null, so every later beep is
            // skipped.
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    @Override
    protected void finalize() throws Throwable {
        if (mMediaPlayer!=null) {
            mMediaPlayer.release();

        }
        super.finalize();
    }
}

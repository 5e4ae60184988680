/*
 * Plays a looping alert sound on the music stream, taken from a raw resource or, when a file path
 * has been set, from that file, with the resource used if the file cannot be prepared. start()
 * builds one MediaPlayer the first time and returns at once while it is playing; stop() stops and
 * releases it and clears the field, so the next start() builds a fresh player.
 */
package com.selretro.fagonglvshi.tools;

import android.comment.lib.XConf;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.selretro.fagonglvshi.R;

import java.io.IOException;

public class SoundRing {

    private MediaPlayer mPlayer;
    /**
     * Default resource, also used when the file path fails to prepare.
     */
    private int audioId = R.raw.icon_aution;
    private String filePath;

    public SoundRing() {

    }

    public SoundRing(int audioId) {
        this.audioId = audioId;
    }

    /**
     * Only read when a new player is built, so it takes effect before the first start() or after
     * stop().
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void start() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            return;
        }
        try {
            if (mPlayer == null) {
                if (TextUtils.isEmpty(filePath))
                    mPlayer = MediaPlayer.create(XConf.INSTANCE.getContext(), audioId);
                else {
                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer.reset();
                        mPlayer.setDataSource(filePath);
                        mPlayer.prepare();
                    } catch (IOException e) {
                        // The failed player is released before being replaced, so its native
                        // resources are not kept.
                        mPlayer.release();
                        mPlayer = MediaPlayer.create(XConf.INSTANCE.getContext(), audioId);
                        e.printStackTrace();
                    }
                }
                // Looping keeps the sound ringing until stop() is called.
                mPlayer.setLooping(true);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

}

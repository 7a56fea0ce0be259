// Stand-in for ArtPlayer's ExoPlayer wrapper (not served by any registry): despite the name it plays
// through android.media.MediaPlayer, preparing asynchronously and starting when prepared.
package org.salient.artplayer.exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

public class ExoPlayer {
    private static final String TAG = "ExoPlayer";

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenReady;

    /** A URL string needs no context, so none is kept. */
    public ExoPlayer(Context context) {
    }

    /** Drops any earlier media and prepares this URL; playback starts once it is prepared. */
    public void open(String url) {
        release();
        if (url == null || url.isEmpty()) {
            Log.e(TAG, "no video URL");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        playWhenReady = true;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (playWhenReady) {
                    p.start();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                Log.e(TAG, "playback error " + what + "/" + extra);
                return true;
            }
        });
        try {
            mp.setDataSource(url);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "cannot open " + url, e);
            release();
            return;
        }
        if (surface != null) {
            mp.setSurface(surface);
        }
        mp.prepareAsync();
    }

    /** The surface the video is drawn on; null detaches it. */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        playWhenReady = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playWhenReady = false;
    }
}

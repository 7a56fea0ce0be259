// Stand-in for ArtPlayer's MediaPlayerManager (not served by any registry): the one shared player
// and the VideoView currently showing it.
package org.salient.artplayer;

import android.content.Context;

import org.salient.artplayer.exo.ExoPlayer;

public class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private ExoPlayer player;
    private VideoView videoView;

    private MediaPlayerManager() {
    }

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    /** Replaces the shared player, releasing the one it replaces. */
    public void setMediaPlayer(ExoPlayer player) {
        if (this.player != null && this.player != player) {
            this.player.release();
        }
        this.player = player;
    }

    /** Called by VideoView.start(): plays url on view's surface. */
    void play(VideoView view, String url) {
        if (player == null) {
            player = new ExoPlayer(view.getContext());
        }
        videoView = view;
        player.setSurface(view.getSurface());
        player.open(url);
    }

    /** Called by VideoView when its surface appears or goes away. */
    void onSurfaceChanged(VideoView view) {
        if (view == videoView && player != null) {
            player.setSurface(view.getSurface());
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /** Resumes (or, before preparation ends, lets it start) the current media. */
    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    /** There is no fullscreen mode to leave, so Back is never consumed here. */
    public boolean backPress() {
        return false;
    }

    /** Releases the player and detaches the video view, unless the view belongs to another screen. */
    public void releasePlayerAndView(Context context) {
        if (videoView != null && videoView.getContext() != context) {
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        videoView = null;
    }

    /** Whether the shared player is playing now (the panel and tests read this). */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}

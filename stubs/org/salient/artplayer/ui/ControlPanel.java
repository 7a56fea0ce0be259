// Stand-in for ArtPlayer's ControlPanel (not served by any registry): an overlay with one
// play/pause toggle for the shared player.
package org.salient.artplayer.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.salient.artplayer.MediaPlayerManager;

/**
 * Offers only a play/pause button over the shared player, unlike ArtPlayer's ControlPanel, which
 * also has progress and other controls.
 */
public class ControlPanel extends FrameLayout {
    private final ImageButton toggle;

    public ControlPanel(Context context) {
        super(context);
        toggle = new ImageButton(context);
        toggle.setImageResource(android.R.drawable.ic_media_pause);
        toggle.setContentDescription("播放/暂停");
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerManager manager = MediaPlayerManager.instance();
                if (manager.isPlaying()) {
                    manager.pause();
                    toggle.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    manager.resume();
                    toggle.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }
}

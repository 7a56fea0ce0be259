/*
 * Screen that hands video capture to whichever camera app handles ACTION_VIDEO_CAPTURE. When that
 * app returns a result, the screen shows the returned content Uri in a text view. The request code
 * links that result back to this screen's request.
 */
package com.video.cherry.act;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.video.cherry.R;
import com.video.cherry.base.BaseAct;

/**
 * 视频拍摄: records a video with the camera through the system's capture screen and says where the
 * video is.
 */
public class HJiaoRecorderVideoAct extends BaseAct {

    /**
     * Used only to recognise this screen's own capture result in onActivityResult.
     */
    private static final int VIDEO_REQUEST_CODE = 201;
    private TextView txtVideoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.act_recorder_video;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("视频拍摄");
        txtVideoPath = findViewById(R.id.txt_video_path);
        setViewClick(findViewById(R.id.btn_record));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_record) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // With no matching camera app, startActivityForResult would throw, so a short toast is
            // shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, VIDEO_REQUEST_CODE);
            } else {
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, a different request code or an intent without a Uri leaves the text
        // unchanged.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri video = data.getData();
            txtVideoPath.setText("视频已保存：" + video);
        }
    }
}

/*
 * Drives a screen recorder. initData asks for storage and audio permissions and binds
 * RecordService. Once the service is bound, it receives the display size and density, and the
 * button label shows whether it is already recording. Tapping the row either stops a running
 * recording and shows the save path, or asks the system for screen-capture consent.
 * onActivityResult turns that consent into a MediaProjection, hands it to the service and starts
 * recording. A denied permission closes the screen, and onDestroy unbinds the service.
 */
package com.video.cherry.act;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.service.RecordService;

public class HJiaoRecordTwoAct extends BaseAct{

    private TextView startBtn;
    private TextView txtPoint;
    private LinearLayout lin;
    /**
     * These request codes keep the capture-consent result apart from the two permission results.
     */
    private static final int RECORD_REQUEST_CODE = 101;
    private static final int STORAGE_REQUEST_CODE = 102;
    private static final int AUDIO_REQUEST_CODE = 103;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Null until onServiceConnected runs; until then the click handler returns early.
     */
    private RecordService recordService;



    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        super.initView();
        // The capture manager is fetched up front because both the click handler and
        // onActivityResult use it.
        projectionManager = (MediaProjectionManager)getSystemService(MEDIA_PROJECTION_SERVICE);
        initHead(this);
        setTitle("录屏");

        startBtn = findViewById(R.id.screencap);
        txtPoint = findViewById(R.id.txt_point);
        lin = findViewById(R.id.lin);
        initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Each permission is requested on its own with its own code, so the user may see two
        // prompts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
        }

        // BIND_AUTO_CREATE creates the service if it isn't running; the binding lasts until
        // onDestroy.
        bindService(new Intent(this, RecordService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void initListener(){
        lin.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (recordService == null) {
                    return;
                }
                if (recordService.isRunning()) {
                    recordService.stopRecord();
                    startBtn.setText("开始录屏");
                    // The hint is shown again while idle and hidden while recording.
                    txtPoint.setVisibility(View.VISIBLE);

                    //停止录屏并提示路径
                    Toast.makeText(HJiaoRecordTwoAct.this, "视频录制完成，存放地址为\n"+RecordService.getScreencapPath(), Toast.LENGTH_LONG).show();
                } else {
                    // Every start needs fresh user consent; recording actually begins in
                    // onActivityResult.
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.act_record2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled consent dialog, or any other request code, ends here without touching the
        // service.
        if (requestCode != RECORD_REQUEST_CODE || resultCode != RESULT_OK) {
            return;
        }
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        // The service is bound by now, because the click that led here returns early while
        // recordService is null.
        recordService.setMediaProjection(mediaProjection);
        // The button text serves as the state flag: recording starts only if the button still
        // shows the start label.
        if (startBtn.getText().toString().equals("开始录屏")) {
            recordService.startRecord();
            startBtn.setText("停止录屏");
            txtPoint.setVisibility(View.GONE);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            // The recording is sized to the full display in pixels; for example, a 1080x1920
            // screen at 480 dpi gives setConfig(1080, 1920, 480).
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            startBtn.setEnabled(true);
            // The label follows the service's real state, so reopening the screen mid-recording
            // shows the stop label.
            startBtn.setText(recordService.isRunning() ? "停止录屏" : "开始录屏");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (requestCode == STORAGE_REQUEST_CODE || requestCode == AUDIO_REQUEST_CODE){
            // Only the first result is checked because each request asks for a single permission;
            // a denial closes the screen.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                finish();
            }
        }
    }
}

/*
 * Bound service that records the screen. A client binds, gets the instance from RecordBinder, sets
 * the MediaProjection and optionally the size, calls startRecord and later stopRecord. Starting
 * prepares a MediaRecorder that writes an mp4 with microphone audio, registers a projection
 * callback, creates a mirroring virtual display on the recorder's surface and starts recording.
 * Stopping undoes these steps. The running flag guards both methods, so a repeated call returns
 * false.
 */
package com.video.cherry.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen to a video file: the MediaProjection mirrors the screen into a virtual
 * display that draws on the MediaRecorder's surface.
 */
public class RecordService extends Service {

    /**
     * Static so getScreencapPath works without a bound instance. Every start attempt overwrites
     * it, including one whose prepare fails.
     */
    private static String screencapPath;

    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private boolean running;
    /**
     * The defaults of 720 by 1280 at 320 dpi apply until setConfig is called.
     */
    private int width = 720;
    private int height = 1280;
    private int dpi = 320;

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    public void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Takes effect at the next startRecord, because the recorder and the virtual display read
     * these values when they are created.
     */
    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public boolean startRecord() {
        // Without a projection there is nothing to capture, and a second start while running would
        // replace the recorder and display that are in use.
        if (mediaProjection == null || running) {
            return false;
        }
        try {
            initRecorder();
        } catch (IOException e) {
            Log.e("RecordService", "prepare failed", e);
            return false;
        }
        // Android 14+ refuses capture until a callback is registered; when the system ends the
        // projection, the recording ends with it.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopRecord();
            }
        }, null);
        // The display draws straight onto the recorder's input surface, which is valid only after
        // prepare, so initRecorder must have succeeded first.
        virtualDisplay = mediaProjection.createVirtualDisplay("RecordService", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        // Started only after the display exists, so the first frames come from the mirrored
        // screen.
        mediaRecorder.start();
        running = true;
        return true;
    }

    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        // Cleared first so that a call made again from the projection's onStop callback, which the
        // stop below triggers, returns false instead of stopping twice.
        running = false;
        mediaRecorder.stop();
        mediaRecorder.reset();
        virtualDisplay.release();
        // This stops the projection as well, so a new one must be set before recording again.
        mediaProjection.stop();
        return true;
    }

    private void initRecorder() throws IOException {
        // Uses the app-specific movies folder, or internal files when that folder is unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // The file name is the current time in milliseconds plus ".mp4", so recordings started in
        // different milliseconds never share a file.
        screencapPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        // These calls follow the order MediaRecorder requires: sources, then output format, then
        // file, size and encoders, then prepare. Moving a setter before setOutputFormat or after
        // prepare throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(screencapPath);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 5 * 1024 * 1024 = 5,242,880 bits per second, about 5 Mbit/s.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.prepare();
    }

    /**
     * The file of the latest recording, or null before the first.
     */
    public static String getScreencapPath() {
        return screencapPath;
    }

    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }
}

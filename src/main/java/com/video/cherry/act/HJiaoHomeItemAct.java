/*
 * Video detail screen. It plays the detailUrl from the Intent with an ExoPlayer-backed VideoView
 * and logs the view by POSTing the video info as soon as it opens. The header heart icon shows and
 * toggles the favourite state. isCollect picks whether a click sends a collect or a cancel
 * request, and jsonCode flips isCollect and the icon only when that request returns code 1. The
 * player is paused in onPause and released in onDestroy.
 */
package com.video.cherry.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.SpUtils;
import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.utils.ApiUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.exo.ExoPlayer;
import org.salient.artplayer.ui.ControlPanel;

public class HJiaoHomeItemAct extends BaseAct {

    private String TAG_HOME_ITEM = "TAG_HOME_ITEM";
    private String TAG_HOME_ITEM_CANCEL = "TAG_HOME_ITEM_CANCEL";
    private String TAG_HOME_ITEM_RECORD = "TAG_HOME_ITEM_RECORD";
    private WebView mWebView;
    private VideoView videoView;
    private String url;
    private String videoId;
    /**
     * 0 means not collected, any other value means collected. It controls both the heart icon and
     * which request a click sends.
     */
    private int isCollect;

    private String cover_img;
    private String name;

    @Override
    protected void initData() {
        // videoView is used below, so initView must already have found it by the time this runs.
        super.initData();
        initHead(this);
        setTitle("视频");

        url = getIntent().getStringExtra("detailUrl");
        videoId = getIntent().getStringExtra("videoId");
        cover_img = getIntent().getStringExtra("cover_img");
        name = getIntent().getStringExtra("name");
        isCollect = getIntent().getIntExtra("isCollect", 0);
        // The player engine is set on the shared manager before setUp and start, so playback uses
        // ExoPlayer.
        MediaPlayerManager.instance().setMediaPlayer(new ExoPlayer(this));
        videoView.setControlPanel(new ControlPanel(this));
        videoView.setUp(url);
        videoView.start();

        if (isCollect == 0) {
            setRightIv(R.mipmap.ic_heart_black, View.VISIBLE);
        } else {
            setRightIv(R.mipmap.ic_heart_fou, View.VISIBLE);
        }

        // A view record is sent every time the screen opens.
        loadRecord();
    }

    @Override
    protected void initView() {
        super.initView();

        mWebView = findViewById(R.id.webView);

        videoView = findViewById(R.id.player);
    }

    /**
     * The click only sends a request. The state and icon change later in jsonCode, after the
     * server returns code 1.
     */
    @Override
    protected void rightImageClick() {
        super.rightImageClick();
        if (isCollect == 0) {
            loadCollect();
        } else {
            loadCancel();
        }

    }

    public void loadCollect() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("url", url);
        mMap.put("cover_img", cover_img);
        mMap.put("name", name);
        mMap.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_HOME_ITEM, ApiUtil.URL_USER_DO_COLLECT, mMap, NetLinkerMethod.GET);
    }

    public void loadCancel() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("url", url);
        mMap.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_HOME_ITEM_CANCEL, ApiUtil.URL_CANCEL_COLLECT, mMap, NetLinkerMethod.GET);
    }

    public void loadRecord() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("url", url);
        mMap.put("cover_img", cover_img);
        mMap.put("name", name);
        mMap.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_HOME_ITEM_RECORD, ApiUtil.URL_USER_LOG_VIEW, mMap, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean success, String tag, String result) {
        if (!success || result == null) return;
        try {
            if (TAG_HOME_ITEM.equals(tag)) {
                jsonCode(result, tag);
            } else if (TAG_HOME_ITEM_RECORD.equals(tag)) {
                jsonCode(result, tag);
            } else if (TAG_HOME_ITEM_CANCEL.equals(tag)) {
                jsonCode(result, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collect or cancel with code 1 changes isCollect and the icon. Record responses and non-1
     * codes leave the state alone. Every response shows the server's msg as a toast.
     */
    public void jsonCode(String data, String tag) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String msg = jsonObject.getString("msg");
        int code = jsonObject.getInt("code");
        if (TAG_HOME_ITEM.equals(tag) && code == 1) {
            isCollect = 1;
            setRightIv(R.mipmap.ic_heart_fou, View.VISIBLE);
        } else if (TAG_HOME_ITEM_CANCEL.equals(tag) && code == 1) {
            isCollect = 0;
            setRightIv(R.mipmap.ic_heart_black, View.VISIBLE);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        // When the player manager handles Back itself, the activity stays open.
        if (MediaPlayerManager.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player so audio does not keep playing while the screen is hidden.
        MediaPlayerManager.instance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player tied to this activity after the base class has been destroyed.
        MediaPlayerManager.instance().releasePlayerAndView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_home_item;
    }
}

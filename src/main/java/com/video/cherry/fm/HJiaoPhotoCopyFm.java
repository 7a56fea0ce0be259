/*
 * Shows four tappable rows that start video work: two clip rows open the editor's media import,
 * one row opens HJiaoRecordTwoAct and one opens HJiaoRecorderVideoAct. The fragment is the click
 * listener for all four rows, and onClick picks the action by view id. Camera permission is asked
 * for while the listeners are set up. Storage permission is only checked when a clip row is
 * tapped; if it is missing, a toast is shown and the editor does not open. The login token stored
 * in SpUtils is copied into the editor's upload screen before the import starts.
 */
package com.video.cherry.fm;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.aliyun.svideo.editor.EditorMediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.editor.publish.UploadActivity;
import com.cy.applib.base.BaseRecycleViewHolder;
import com.cy.applib.utils.SpUtils;
import com.video.cherry.R;
import com.video.cherry.act.HJiaoRecordTwoAct;
import com.video.cherry.act.HJiaoRecorderVideoAct;
import com.video.cherry.base.BaseFm;

public class HJiaoPhotoCopyFm extends BaseFm {

    private String TAG_PHOTO_LIST = "TAG_PHOTO_LIST";
    private LinearLayout linClipIv, linRecord ,linClipLocal,linVideo;


    private static final String INTENT_PARAM_KEY_ENTRANCE = "entrance";
    /**
     * Request code passed to PermissionUtils.requestPermissions with the camera group; no result
     * callback is handled in this fragment.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    public void initView(View view) {
        linClipIv = view.findViewById(R.id.lin_clip_iv);
        linRecord = view.findViewById(R.id.lin_record);
        linClipLocal = view.findViewById(R.id.lin_clip_local);
        linVideo = view.findViewById(R.id.lin_video);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each row gets the fragment itself as its listener, so all taps go through onClick below.
        linClipIv.setOnClickListener(this);
        linRecord.setOnClickListener(this);
        linClipLocal.setOnClickListener(this);
        linVideo.setOnClickListener(this);
        // Runs after the click wiring, so the rows can be tapped before the user has answered the
        // camera prompt.
        initPermission();

    }

    /**
     * 申请权限
     */
    public void initPermission() {
        //判断摄像头权限
        if (!PermissionUtils.checkPermissionsGroup(getActivity(), PermissionUtils.PERMISSION_CAMERA)) {
            // Requested only when the group check fails, so a user who has already granted it sees
            // no prompt.
            PermissionUtils.requestPermissions(getActivity(), PermissionUtils.PERMISSION_CAMERA, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // lin_clip_iv and lin_clip_local both go to videoClip, so those two rows behave the same;
        // any other id falls through with no action.
        switch (v.getId()) {
            case R.id.lin_clip_iv://剪视频
                videoClip();
                break;
            case R.id.lin_record:
                startRecordScreen();
                break;
            case R.id.lin_clip_local:
                videoClip();
                break;
            case R.id.lin_video:
                startRecorderVideo();
                break;
        }
    }

    //视频剪辑
    public void videoClip() {
        // Storage access is checked here but never requested; the user must grant it some other
        // way before the editor can open.
        boolean hasReadPermission = PermissionUtils.checkPermissionsGroup(getActivity(), PermissionUtils.PERMISSION_STORAGE);
        if (hasReadPermission) {
            // Built with the builder's defaults; nothing is set on it first.
            AlivcEditInputParam inputParam = new AlivcEditInputParam.Builder().build();
            // The token, or an empty string if none is saved, goes into the static field before
            // startImport, so it is already set when the editor flow begins.
            UploadActivity.appToke = SpUtils.getStringConfig("userToken", "");
            EditorMediaActivity.startImport(getActivity(), inputParam);
        } else {
            ToastUtils.show(getActivity(), R.string.alivc_common_no_read_external_storage_permission);
        }
    }

    //视频拍摄
    public void startRecorderVideo() {
        Intent intent = new Intent(getActivity(), HJiaoRecorderVideoAct.class);
        // Started through the host activity, so getActivity() must be non-null, meaning the
        // fragment is attached when the tap happens.
        getActivity().startActivity(intent);

    }

    public void startRecordScreen() {
        Intent intent = new Intent(getActivity(), HJiaoRecordTwoAct.class);
        getActivity().startActivity(intent);
    }


    /**
     * This fragment sends no network requests, so there is no result to handle.
     */
    @Override
    public void getResult(boolean isSuccess, String what, String result) {

    }


    @Override
    public void itemClick(BaseRecycleViewHolder vh, View v, int position) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fm_video_copy;
    }
}

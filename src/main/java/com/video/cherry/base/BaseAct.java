/*
 * Supplies a shared title bar and lifecycle hooks for activities built on MvcBaseActivity.
 * Subclasses call initHead once their layout is set, which binds the title-bar views; the left
 * area then closes the activity, while the right image and right area go through onClick to
 * rightImageClick and rightLinClick, which subclasses override. setTitle, setRightIv and
 * setRightTxt act on the bound views, so they need initHead to have run first, or the fields are
 * still null. onResume and onPause keep isShow in step with the foreground state, and jsonData
 * shows the msg field of a JSON reply as a toast.
 */
package com.video.cherry.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.applib.base.MvcBaseActivity;
import com.cy.applib.net.NetUtils;
import com.video.cherry.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAct extends MvcBaseActivity {

    /**
     * These view fields stay null until initHead runs.
     */
    private LinearLayout mLinLeft = null;
    private LinearLayout mLinRight = null;
    private ImageView mImgLeft = null;
    public ImageView mImgRight = null;
    public TextView mTxtLeft;
    public TextView mTxtRight;
    public TextView mTxtTitle;
    private TextView mTxtTitBot;

    public RelativeLayout simple_title_bg;

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * True from onResume until onPause, so it tells whether this activity is in the foreground; it
     * starts as true before the first onResume.
     */
    public boolean isShow = true;
    /**
     * 初始化头部
     *
     * @param mContext
     */
    protected void initHead(Activity mContext) {

        // The layout must contain every one of these ids; otherwise findViewById returns null and
        // the setOnClickListener calls below throw a NullPointerException.
        this.mLinLeft = this.findViewById(R.id.view_simple_title_lin_left);
        this.mLinRight = this.findViewById(R.id.view_simple_title_lin_right);
        this.mImgLeft = this.findViewById(R.id.view_simple_title_img_left);
        this.mImgRight = this.findViewById(R.id.view_simple_title_img_right);
        this.mTxtLeft = this.findViewById(R.id.view_simple_title_txt_left);
        this.mTxtRight = this.findViewById(R.id.view_simple_title_txt_right);
        this.mTxtTitle = this.findViewById(R.id.view_simple_title_txt_title);
        this.mTxtTitBot = this.findViewById(R.id.view_simple_title_txt_title_bottom);
        simple_title_bg = findViewById(R.id.simple_title_bg);

        // The listener set here on mLinLeft is replaced by the one further down, so a tap on the
        // left area closes the activity instead of reaching onClick.
        this.mLinLeft.setOnClickListener(this);
        this.mLinRight.setOnClickListener(this);
        this.mLinLeft.setVisibility(View.VISIBLE);
        // The title stays hidden until setTitle makes it visible.
        this.mTxtTitle.setVisibility(View.GONE);
        this.mImgRight.setOnClickListener(this);


        mLinLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every view. Only the right image and the right area are
        // dispatched to subclass hooks; other ids get only the base handling.
        switch (v.getId()) {
            case R.id.view_simple_title_img_right:
                rightImageClick();
                break;
            case R.id.view_simple_title_lin_right:
                rightLinClick();
                break;
        }
    }


    /**
     * 设置标题
     *
     * @param txt
     */
    protected void setTitle(String txt) {

        // Setting text also shows the title, which initHead hid.
        this.mTxtTitle.setText(txt);
        this.mTxtTitle.setVisibility(View.VISIBLE);
    }


    /**
     * 设置右侧按钮
     *
     * @param resid
     * @param visibility
     */
    protected void setRightIv(int resid, int visibility) {
        // visibility is a View constant such as View.VISIBLE or View.GONE; the image is set even
        // when the view is hidden.
        this.mImgRight.setVisibility(visibility);
        this.mImgRight.setImageResource(resid);
    }

    /**
     * 设置右侧文字按钮
     *
     * @param txt
     * @param visibility
     */
    protected void setRightTxt(String txt, int visibility) {
        this.mTxtRight.setVisibility(visibility);
        this.mTxtRight.setText(txt);
    }

    /**
     * 左侧图标--子类选择实现
     */
    protected void leftImageClick() {

    }

    /**
     * 右侧图标--子类选择实现
     */
    protected void rightImageClick() {

    }

    /**
     * 右侧文字--子类选择实现
     */
    protected void rightLinClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
            // Checked each time the activity comes to the foreground, so a short toast shows again
            // on every resume while there is no network.
            if (!NetUtils.isAvailable(this)) {
                Toast.makeText(this,"网络状态不好哦",Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * Reads the "msg" field of result and toasts it; if result is not JSON or has no msg, the
     * JSONException is caught and no toast appears.
     */
    public void jsonData(Context mContext, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String msg = jsonObject.getString("msg");
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds a bottom-tab button by inflating tab_layout into this FrameLayout and keeping references
 * to its icon, notify badge, name text and indicator view. The constructor reads the styled
 * attributes, falling back to defaults for any that are missing, then calls initViews, which shows
 * the name and the normal icon and hides the badge. Afterwards setChecked switches the icon and
 * text color between the normal and focus pairs. setUnReadCount resizes the badge and sets its
 * text, and the remaining setters change single views directly.
 */
package com.cy.applib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.applib.R;

public class TabButton extends FrameLayout {

    private View tabView;
    private ImageView tabImgIcon;
    private TextView tabTxtNotify;
    private TextView tabTxtName;
    private Context mContext;
    private int normalTxtColor;
    private int focusTxtColor;
    private int normalImgId;
    private int focusImgId;
    private String txtContent;//视图文字
    private final int TXT_SIZE = 13;//默认标题的字体大小
    private int txtSize;
    private boolean imgIsVisiable;//图标在默认时候是否显示

    /**
     * Field initializers run right after the super constructor, so getResources() is usable here
     * and these defaults exist before the attributes are read.
     */
    private final Drawable DEFAULT_TXT_NOTIFY = getResources().getDrawable(R.drawable.shape_tabbutton_bg);

    private final int DEFAULT_TXT_COLOR = getResources().getColor(R.color.black);
    private final int DEFAULT_TXT_FOCUS_COLOR = getResources().getColor(R.color.red_ff);
    private final int DEFAULT_IMAGE_NORMAL_ID = R.mipmap.ic_launcher;
    private final int DEFAULT_IMAGE_FOCUS_ID = R.mipmap.ic_launcher;

    public TabButton(Context mContext) {
        this(mContext, null);
    }

    public TabButton(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public TabButton(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);

        this.mContext = mContext;
        TypedArray array = this.mContext.obtainStyledAttributes(attrs, R.styleable.TabButton);
        normalTxtColor = array.getColor(R.styleable.TabButton_normalTxtColor, DEFAULT_TXT_COLOR);
        focusTxtColor = array.getColor(R.styleable.TabButton_focusTxtColor, DEFAULT_TXT_FOCUS_COLOR);
        normalImgId = array.getResourceId(R.styleable.TabButton_normalImage, DEFAULT_IMAGE_NORMAL_ID);
        focusImgId = array.getResourceId(R.styleable.TabButton_focusImage, DEFAULT_IMAGE_FOCUS_ID);
        txtContent = array.getString(R.styleable.TabButton_txtContent);
        imgIsVisiable = array.getBoolean(R.styleable.TabButton_imgIsVisiable, true);
        // The 13sp default becomes pixels; at a scaled density of 2.0 it gives 26 px, and the
        // value is logged.
        txtSize = array.getDimensionPixelSize(R.styleable.TabButton_txtSize, sp2px(TXT_SIZE));
        Log.i("TES", "字体的大小：" + txtSize);
        array.recycle();
        initViews(mContext);
    }

    private void initViews(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts the inflated children under the button, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.tab_layout, this, true);
        tabImgIcon = findViewById(R.id.tab_img_icon);
        tabTxtNotify = findViewById(R.id.tab_txt_notify);
        tabTxtName = findViewById(R.id.tab_txt_name);
        tabView = findViewById(R.id.view_tab);

        tabTxtName.setText(txtContent);
        tabTxtNotify.setVisibility(GONE);
        // The unit is pixels because txtSize has already been converted from sp or dimension.
        tabTxtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);//字体大小

        if (!imgIsVisiable) {
            tabImgIcon.setVisibility(GONE);
        } else {
            tabImgIcon.setVisibility(VISIBLE);
        }
        // The tab always starts showing the normal icon; the focus icon appears only through
        // setChecked(true).
        tabImgIcon.setImageResource(normalImgId);
    }


    public void showTab(boolean show) {
        // INVISIBLE keeps the indicator's space in the layout, unlike setGone.
        tabView.setVisibility(show ? VISIBLE : INVISIBLE);
    }


    public void setTabColor(int colorId) {
        // The argument goes straight to setBackgroundColor, so it must be a color value, not a
        // resource id.
        tabView.setBackgroundColor(colorId);
    }

    public void setTextSize(int size) {
        // TextView.setTextSize(float) reads the size as sp, unlike the pixel size applied at
        // construction.
        tabTxtName.setTextSize(size);
    }

    public void setGone() {
        tabView.setVisibility(GONE);
    }

    public void showNotify(boolean show) {
        if (show) {
            tabTxtNotify.setVisibility(VISIBLE);
        } else {
            tabTxtNotify.setVisibility(GONE);
        }
    }

    //设置文字的颜色
    public void setColor(int color) {
        tabTxtName.setTextColor(color);
    }

    public void showNotify(boolean show, Drawable drawable) {
        if (show) {
            tabTxtNotify.setVisibility(VISIBLE);
            // The drawable replaces the badge background only when show is true.
            tabTxtNotify.setBackground(drawable);
        } else {
            tabTxtNotify.setVisibility(GONE);
        }
    }


    public void setTxtContent(String str) {
        txtContent = str;
        tabTxtName.setText(txtContent);
    }


    /**
     * 设置tab_button图片状态
     *
     * @param isSelected
     */
    public void setChecked(boolean isSelected) {
        if (isSelected) {
            tabImgIcon.setImageResource(focusImgId);
            tabTxtName.setTextColor(focusTxtColor);
        } else {
            tabImgIcon.setImageResource(normalImgId);
            tabTxtName.setTextColor(normalTxtColor);
        }
    }

    /**
     * This only stores the ids; the icon keeps showing until the next setChecked call.
     */
    public void setImages(int focusImgId, int normalImgId) {
        this.focusImgId = focusImgId;
        this.normalImgId = normalImgId;
    }

    public void setUnReadCount(int unReadNum) {
        // The cast needs the badge's parent in tab_layout to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabTxtNotify.getLayoutParams();
        // Counts from 1 to 99 get an 18dp square showing the number, so 5 shows "5"; other counts
        // get a 25x20dp badge reading "99+", hidden only when the count is 0.
        if (unReadNum > 0 && unReadNum < 100) {
            layoutParams.width = dp2px(18);
            layoutParams.height = dp2px(18);
            tabTxtNotify.setLayoutParams(layoutParams);
            tabTxtNotify.setVisibility(VISIBLE);
            tabTxtNotify.setText(unReadNum + "");
        } else {
            layoutParams.width = dp2px(25);
            layoutParams.height = dp2px(20);
            tabTxtNotify.setLayoutParams(layoutParams);
            if (unReadNum==0){
                tabTxtNotify.setVisibility(INVISIBLE);
            }else {
                tabTxtNotify.setVisibility(VISIBLE);
            }
            tabTxtNotify.setText("99+");
        }
    }

    private int dp2px(int value) {
        // The cast drops the fraction; 18dp at density 1.5 gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int sp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public String getTxtContent() {
        // Returns the last text set, which is null if no txtContent attribute and no setTxtContent
        // call supplied one.
        return txtContent;
    }
}

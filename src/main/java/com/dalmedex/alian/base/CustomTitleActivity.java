package com.dalmedex.alian.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmedex.alian.R;

/**
 * A screen with the shared title bar above the content of initView: a left image and text button,
 * the title, and a right text and image button. The layout names the five click handlers.
 */
public abstract class CustomTitleActivity extends BaseActivity {
    protected View mTitleBar;
    protected ImageView mTitleRightImgBtn;
    private ImageView mTitleLeftImgBtn;
    private TextView mTitleLeftBtn;
    private TextView mTitleText;
    private TextView mTitleRightBtn;

    @Override
    public void setContentView(View content) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = LayoutInflater.from(this).inflate(R.layout.layout_title_bar, root, false);
        root.addView(mTitleBar);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mTitleLeftImgBtn = mTitleBar.findViewById(R.id.title_bar_left_img_btn);
        mTitleLeftBtn = mTitleBar.findViewById(R.id.title_bar_left_btn);
        mTitleText = mTitleBar.findViewById(R.id.title_bar_title);
        mTitleRightBtn = mTitleBar.findViewById(R.id.title_bar_right_btn);
        mTitleRightImgBtn = mTitleBar.findViewById(R.id.title_bar_right_img_btn);
        super.setContentView(root);
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setTitleBarLeftBtnText(String text) {
        mTitleLeftBtn.setText(text);
        mTitleLeftBtn.setVisibility(View.VISIBLE);
    }

    public void hideTitleBarLeftBtn() {
        mTitleLeftBtn.setVisibility(View.GONE);
    }

    public void setTitleBarRightBtnText(String text) {
        mTitleRightBtn.setText(text);
        mTitleRightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The colour is either a colour resource (an app resource id) or a colour value such as
     * Color.GRAY; callers pass both.
     */
    public void setTitleBarRightBtnText(String text, int color) {
        setTitleBarRightBtnText(text);
        mTitleRightBtn.setTextColor((color >>> 24) == 0x7f ? getResources().getColor(color) : color);
    }

    /** -1 hides the button. */
    public void setTitleBarLeftImageBtnSrc(int resId) {
        setImageButton(mTitleLeftImgBtn, resId);
    }

    /** -1 hides the button. */
    public void setTitleBarRightImageBtnSrc(int resId) {
        setImageButton(mTitleRightImgBtn, resId);
    }

    private static void setImageButton(ImageView button, int resId) {
        if (resId == -1) {
            button.setVisibility(View.GONE);
        } else {
            button.setImageResource(resId);
            button.setVisibility(View.VISIBLE);
        }
    }

    public void onTitleBarLeftBtnClick(View view) {
        finish();
    }

    public void onTitleBarLeftImgBtnClick(View view) {
    }

    public void onTitleCenterBtnClick(View view) {
    }

    public void onTitleBarRightBtnClick(View view) {
    }

    public void onTitleBarRightImgBtnClick(View view) {
    }
}

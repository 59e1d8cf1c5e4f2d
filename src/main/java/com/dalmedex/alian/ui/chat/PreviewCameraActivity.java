/*
 * Previews one image passed in the intent and lets the user choose whether to send it as the
 * original file. The original-file checkbox is refused for files over 5 MB, and while it is
 * checked the file size is shown. Sizes that are not yet readable are polled through the handler
 * every 50 ms. The title bar's right button returns the path and the original flag, and the reset
 * label returns a reset flag instead.
 */
package com.dalmedex.alian.ui.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;
import com.dalmedex.alian.entity.msg.ImageEntity;
import com.dalmedex.alian.util.FileUtils;
import com.squareup.picasso.Picasso;

public class PreviewCameraActivity extends CustomTitleActivity {
    @Bind(R.id.m_image_pre)
    ImageView mImagePre;
    @Bind(R.id.m_checkBox_org)
    CheckBox mCheckBoxOrg;
    @Bind(R.id.m_text_size)
    TextView mTextSize;
    @Bind(R.id.m_checkBox_select)
    CheckBox mCheckBoxSelect;
    private ImageEntity imageEntity;
    /**
     * The flag put in the result; it only changes when a change of the original box is accepted.
     */
    private  boolean isOrg;
    /**
     * The message code used for the polling messages, so they can be removed as a group.
     */
    private final int LOADFILE = 17;
    // Polls until the file has a size, then shows it
    final Handler handler = new Handler( new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            String path = (String) message.obj;
            // A size of zero or less counts as not ready, so the same path is posted again after
            // 50 ms; a positive size is shown and any queued polls are cleared.
            long l = FileUtils.getFileSize(path);
            if (l <= 0) {
                Message message1 = new Message();
                message1.what = LOADFILE;
                message1.obj = path;
                handler.sendMessageDelayed(message1, 50);
            } else {
                mTextSize.setText("(" + FileUtils.formatFileSize(l) + ")");
                mTextSize.setVisibility(View.VISIBLE);
                handler.removeMessages(LOADFILE);
            }
            return false;
        }
    });
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }
    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.preview_camera, null, false);
    }
    @Override
    protected void onDestroy() {
        // Drops queued polls so that none reaches mTextSize after the activity is gone.
        handler.removeMessages(LOADFILE);
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
    @Override
    protected void initData() {
        setTitleBarRightBtnText("发送");
        try {
            // Any failure, such as a missing "image" extra, is caught and printed, which leaves
            // the screen unfilled.
            imageEntity = (ImageEntity) getIntent().getSerializableExtra("image");
            mCheckBoxOrg.setChecked(imageEntity.isbOrg());
            mCheckBoxSelect.setChecked(imageEntity.isSelect());
            setFileSize(imageEntity.isbOrg(), imageEntity.getFilePath());
            if (imageEntity.getFilePath().contains("file://")) {
                Picasso.with(this).load(imageEntity.getFilePath()).fit().centerCrop().into(mImagePre);
            } else {
                Picasso.with(this).load("file://" + imageEntity.getFilePath()).fit().centerCrop().into(mImagePre);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onTitleBarRightBtnClick(View v) {
        Intent intent = new Intent();
        // Returns the path with the isOrg flag; the caller receives RESULT_OK with both extras.
        intent.putExtra("path", imageEntity.getFilePath());
        intent.putExtra("isorg",isOrg);
        setResult(RESULT_OK, intent);
        PreviewCameraActivity.this.finish();
    }
    @OnClick({R.id.m_checkBox_org, R.id.m_checkBox_select, R.id.m_text_reset})
    public void onViewClicked(View view) {
        // Only the reset label is handled here; clicks on the two checkboxes fall through.
        switch (view.getId()) {
            case R.id.m_text_reset:
                Intent intent = new Intent();
                intent.putExtra("reset", true);
                setResult(RESULT_OK, intent);
                PreviewCameraActivity.this.finish();
                break;
        }
    }
    @OnCheckedChanged({R.id.m_checkBox_org, R.id.m_checkBox_select})
    public void OnCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.m_checkBox_org:
                // Checking the box for a file over 5 MB shows a toast and unchecks it, which calls
                // this method again with false. The else branch then records false and hides the
                // size label.
                if (isChecked && !checkFileSize(imageEntity.getFilePath())) {
                    showToast("文件大于5M,不支持原图发送");
                    mCheckBoxOrg.setChecked(false);
                } else {
                    imageEntity.setbOrg(isChecked);
                    setFileSize(isChecked, imageEntity.getFilePath());
                    isOrg=isChecked;
                }
                break;
        }
    }

    private void setFileSize(boolean isOrg, String filePath) {
        // Makes the first size check directly; if the size is not readable yet, it starts the
        // handler's 50 ms polling.
        if (isOrg) {
            long l = FileUtils.getFileSize(filePath);
            if (l <= 0) {
                Message message1 = new Message();
                message1.what = LOADFILE;
                message1.obj = filePath;
                handler.sendMessageDelayed(message1, 50);
            } else {
                mTextSize.setText("(" + FileUtils.formatFileSize(l) + ")");
                mTextSize.setVisibility(View.VISIBLE);
            }
        } else {
            mTextSize.setVisibility(View.GONE);
        }
    }

    private boolean checkFileSize(String filePath) {
        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes. A file of exactly that size passes, and
        // so does a size of zero or less.
        return FileUtils.getFileSize(filePath) <= 1024 * 1024 * 5;
    }
}

/*
 * Shows a full-screen preview of the image paths passed in the "images" extra. Each path is
 * wrapped as an ImageEntity marked original and selected, and the list is handed to a
 * PreviewFragment. The fragment reports back through Callback: onProgress sets the page counter,
 * and refreshSend sets the send button's count and enabled state. The static isOrg flag holds the
 * original-image checkbox state shared with the fragment, and it is returned as "is_org" when
 * sending. Up navigation cancels the preview.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.ImageEntity;

/**
 *
 * Multi image peeking activity
 * 多图预览
 */
public class PreviewActivity extends BaseActivity implements PreviewFragment.Callback {

    private Button mSubmitButton;
    private TextView mTextCount;
    /**
     * The flag is static so PreviewFragment can read and write it directly. Its value persists
     * across activity instances.
     */
    public static boolean isOrg = false;//记录原图选中状态

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates without an action bar.
        // The toolbar below then takes that role.
        setTheme(R.style.MIS_NO_ACTIONBAR);//无actionbar设置
        setContentView(R.layout.mis_activity_default);
        // The flag is reset here because the static value would otherwise carry over from an
        // earlier preview.
        isOrg = false;
        // Setting the status bar color needs API 21 or later, so older devices keep the theme's
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        ArrayList<ImageEntity> mImageEntityList = new ArrayList<>();
        // The extra must be an ArrayList<String>. If it is absent, paths is null and the loop
        // below throws NullPointerException.
        ArrayList<String> paths = (ArrayList<String>) getIntent().getSerializableExtra("images");
        for (String path:paths){
            ImageEntity entity=new ImageEntity();
            entity.setFilePath(path);
            // Every image starts as original and selected, so the initial send count equals the
            // number of paths.
            entity.setbOrg(true);
            entity.setIsSelect(true);
            mImageEntityList.add(entity);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("images", mImageEntityList);

        // The fragment goes into the R.id.image_grid container. Its views may not exist yet when
        // initView runs, because commit is asynchronous, so initView touches only activity views.
        Fragment imageFragment = Fragment.instantiate(this,
                PreviewFragment.class.getName(), bundle);
        imageFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.image_grid, imageFragment)
                .commit();
        initView(paths);
    }

    private void initView(final ArrayList<String> paths) {
        int size=paths.size();
        mTextCount=findViewById(R.id.text_count);
        // The counter starts on the first page, so 3 paths show "1/3". The fragment replaces this
        // text on page changes.
        mTextCount.setText("1/"+paths.size());
        mSubmitButton = findViewById(R.id.commit);
        mSubmitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.send_click_bg));
        mSubmitButton.setEnabled(true);
        // The label is built from a format string with the send word and the count. For example, 3
        // paths give the send text with 3.
        mSubmitButton.setText(getString(R.string.mis_action_button_send,
                getString(R.string.mis_action_send), size));

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "OnClick");
                // The result carries only the is_org flag. Per-image selection changes leave
                // through the ImageEvent posts in PreviewFragment instead.
                if (paths != null && paths.size() > 0) {
                    Intent data = new Intent();

                    data.putExtra("is_org", isOrg);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                ret = true;
                break;
        }
        // Menu items other than home fall through to the superclass handler.
        return ret || super.onOptionsItemSelected(item);
    }

    /**
     * Finishes each non-null activity held in mList. Any exception is printed and swallowed, so
     * the remaining activities may stay open.
     */
    public void exit() {
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshSend(int size) {
        // With nothing selected, the button shows the plain send label, switches to the send_bg
        // color and is disabled.
        if (size <= 0) {
            mSubmitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.send_bg));
            mSubmitButton.setText(R.string.mis_action_send);
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.send_click_bg));
            mSubmitButton.setEnabled(true);
            mSubmitButton.setText(getString(R.string.mis_action_button_send,
                    getString(R.string.mis_action_send), size));
        }
    }

    @Override
    public void onProgress(String progress) {
        mTextCount.setText(progress);
    }


}

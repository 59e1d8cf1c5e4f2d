/*
 * Edits one value for IPConfigActivity. initData takes the title and the current value from the
 * intent extras. The right title-bar button returns the trimmed text with RESULT_OK and closes the
 * screen, or shows a toast and stays open if the text is empty.
 */
package com.dalmedex.alian.ui.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.CustomTitleActivity;

public class IPConfigInputActivity extends CustomTitleActivity{
    @Bind(R.id.editText)
    EditText editText;
    String name;
    String text;
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected View initView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_ipconfig_input,null,false);
    }

    @Override
    protected void initData() {
        setTitleBarRightBtnText("确定");
        name = getIntent().getStringExtra("name");
        text = getIntent().getStringExtra("text");
        setTitle(name);
        // A missing "text" extra shows an empty box instead of the string "null".
        editText.setText(text!=null?text:"");
    }

    @Override
    public void onTitleBarRightBtnClick(View v) {
        // Trimming means whitespace-only input is rejected; " abc " is returned as "abc".
        if (!"".equals(getStringTrim(editText))) {
            Intent intent = new Intent();
            intent.putExtra("text",getStringTrim(editText));
            setResult(RESULT_OK,intent);
            finish();
        }else {
            showToast("内容不能为空!");
        }
    }
    /**
     * Static, so it can read any TextView; it returns the current text with leading and trailing
     * whitespace removed.
     */
    public static String getStringTrim(TextView textView){
        return textView.getText().toString().trim();
    }
}

/*
 * Builds a chat input bar that moves between four modes: none, typed text with the soft keyboard,
 * an emoji pager, and a grid of extra actions. updateView is the single path for mode changes. It
 * first closes the current mode through leavingCurrentState and then opens the new panel, so
 * through it at most one of keyboard, emoji pager and action grid is open. Send, image, photo, end
 * and voice actions are forwarded to a ChatInputView that setInputView must supply before any of
 * them is used. Voice recording is driven by touches on edit_speak together with startRecord,
 * linked by the flag field.
 */
package com.dalmedex.alian.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.ViewPagerAdapter;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.entity.msg.ChatAppModel;
import com.dalmedex.alian.event.SoundEvent;
import com.dalmedex.alian.ui.chat.adapter.ChatAppAdapter;
import com.dalmedex.alian.ui.chat.adapter.EMOJIAdapter;
import com.dalmedex.alian.ui.chat.iview.ChatInputView;
import com.dalmedex.alian.util.EmojiUtil;
import com.dalmedex.alian.util.MediaRecorderUtil;
import com.dalmedex.android.alian.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own TextWatcher to switch between the send and function buttons, and as the click
 * listener for four buttons.
 */
public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {

    //UI
    private EditText edit_input;
    private ImageButton btn_emoji;
    private TextView text_send;
    private ImageView image_func;
    private EditText edit_speak;
    private ImageView image_voice;
    private GridView GridFunc;

    /**
     * Starts as None, so the first updateView call has no keyboard or panel to close.
     */
    private InputMode mInputMode = InputMode.None;

    public enum InputMode {
        TEXT, EMOTICON, MORE, None
    }

    /**
     * True while the input holds text; setSendBtn then shows the send button in place of the
     * function button.
     */
    private boolean isSendVisible;

    private ChatInputView mChatInputView;
    private List<ChatAppModel> adapterList;
    private ChatAppAdapter adapter;

    private MediaRecorderUtil mRecorderUtil;
    /**
     * Wall-clock millis taken at startRecord and at release; their difference gives the voice
     * length.
     */
    private long startVoiceT, endVoiceT;

    /**
     * Path of the current recording; the release handler sends only when it is non-blank.
     */
    private String voiceName;
    /**
     * 1 means idle and 2 means startRecord has run. A press is acted on only at 1 and a release
     * only at 2, and the release handler sets it back to 1.
     */
    private int flag = 1;
    private Context mContext;

    private ViewPager mViewPagerEmoji;
    /**
     * Index into mEMOJAdapterList of the emoji page on screen: the pager position minus one,
     * because of the blank page at position 0.
     */
    private int mEMOJViewListCurrent;
    private List<List<String>> mEMOJPageList;
    private List<View> mEMOJViewList;
    private List<EMOJIAdapter> mEMOJAdapterList;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRecorderUtil = new MediaRecorderUtil();
        // The layout must be inflated before initView, which looks up its child views.
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView();
    }

    public void setInputView(ChatInputView chatInputView) {
        mChatInputView = chatInputView;
    }

    private void initView() {
        edit_input = findViewById(R.id.edit_input);
        btn_emoji = findViewById(R.id.btn_emoji);
        text_send = findViewById(R.id.text_send);
        image_func = findViewById(R.id.image_func);
        edit_speak = findViewById(R.id.edit_speak);
        image_voice = findViewById(R.id.image_voice);
        GridFunc = findViewById(R.id.grid_func);
        mViewPagerEmoji = findViewById(R.id.viewPager_emoji);

        btn_emoji.setOnClickListener(this);
        text_send.setOnClickListener(this);
        image_func.setOnClickListener(this);
        image_voice.setOnClickListener(this);
        // Only installs the touch listener on edit_speak; no recording starts here.
        sendVoice();

        initEMOJIViewPager();
        initAppPanel();

        edit_input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the text field moves to TEXT mode, which closes any open emoji or
                    // action panel.
                    updateView(InputMode.TEXT);
                }
            }
        });

        edit_input.addTextChangedListener(this);
        // Sets the initial button state from text already in the field, since the watcher fires
        // only on later changes.
        isSendVisible = edit_input.getText().length() != 0;

        setSendBtn();
    }

    private void initEMOJIViewPager() {

        // mEmojiPageList is read on the next line, so initData must run first.
        EmojiUtil.getInstance().initData(getContext()); // 初始化表情数据

        mEMOJPageList = EmojiUtil.getInstance().mEmojiPageList; // 每页的表情名称
        /** view list*/
        mEMOJViewList = new ArrayList<>();
        // Add emoji views(GridView)
        View nullView = new View(getContext());
        nullView.setBackgroundColor(Color.TRANSPARENT); // 透明背景
        // A blank page at each end of the pager; onPageSelected bounces off them, so real pages
        // sit at positions 1 to size minus 2.
        mEMOJViewList.add(nullView);
        /** adapter list*/
        mEMOJAdapterList = new ArrayList<>();
        // 一页一个GridView
        for (int i = 0; i < mEMOJPageList.size(); i++) {
            GridView view = new GridView(getContext());
            EMOJIAdapter adapter = new EMOJIAdapter(getContext(), mEMOJPageList.get(i));
            view.setAdapter(adapter);
            mEMOJAdapterList.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up the item in the adapter of the page tracked by onPageSelected, not
                    // through the clicked GridView.
                    String strEmoji = (String) mEMOJAdapterList.get(mEMOJViewListCurrent)
                            .getItem(position);
                    // The delete entry removes the character before the cursor, or a whole
                    // bracketed emoji tag when that character is ']'.
                    if (strEmoji.equals("EMOJI_DELETE_NAME")) {
                        if (!TextUtils.isEmpty(edit_input.getText())) {
                            int selection = edit_input.getSelectionStart();
                            String strInputText = edit_input.getText().toString();
                            // With the cursor at 0 there is nothing before it, so nothing is
                            // deleted.
                            if (selection > 0) {
                                // 光标前一个字符
                                String strText = strInputText.substring(selection - 1, selection);
                                // Example: with text "hi[ab]" and the cursor at 6, strText is "]"
                                // and end is 2, so delete(2, 6) removes "[ab]". With "hi" and the
                                // cursor at 2, strText is "i", so only that character goes.
                                int end = strInputText.lastIndexOf("[", selection - 1);
                                if ("]".equals(strText) && end >= 0) {
                                    edit_input.getText().delete(end, selection);
                                } else {
                                    edit_input.getText().delete(selection - 1, selection);
                                }
                            }
                        }
                    } else {
                        SpannableString spannableString = EmojiUtil.getInstance()
                                .addEmoji(getContext(), strEmoji);
                        // addEmoji may return null, in which case nothing is appended.
                        if (spannableString != null) {
                            edit_input.append(spannableString);
                        }
                    }
                }
            });
            view.setBackgroundColor(Color.TRANSPARENT); // 透明背景
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(Color.TRANSPARENT);
            // Seven emoji per row.
            view.setNumColumns(7);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable((Color.TRANSPARENT)));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            view.setGravity(Gravity.CENTER);

            mEMOJViewList.add(view);
        }

        View nullView2 = new View(getContext());
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        mEMOJViewList.add(nullView2);

        // 填充ViewPager的数据适配器
        mViewPagerEmoji.setAdapter(new ViewPagerAdapter(mEMOJViewList));

        // Opens on the first real emoji page, past the blank page at position 0.
        mViewPagerEmoji.setCurrentItem(1);
        mViewPagerEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Maps pager position to adapter index, e.g. position 1 gives 0. On a blank end
                // page the value is out of range until the jump below selects a real page, whose
                // onPageSelected call sets it again.
                mEMOJViewListCurrent = arg0 - 1;
                // Reaching either blank page snaps back to the neighbouring real page, so swiping
                // past the ends has no lasting effect.
                if (arg0 == (mEMOJViewList.size() - 1) || arg0 == 0) { // 末尾或开头
                    if (arg0 == 0) {
                        mViewPagerEmoji.setCurrentItem(arg0 + 1); // 第二屏
                    } else {
                        mViewPagerEmoji.setCurrentItem(arg0 - 1); // 倒数第二屏
                    }
                }
            }
        });
    }

    /**
     * Appends a third action at grid position 2, which the click handler maps to sendEnd. A second
     * call adds an entry at position 3, which the switch ignores.
     */
    public void addFuncFinish() {
        ChatAppModel exitModel = new ChatAppModel();
        exitModel.mResIcon = R.drawable.tuichu;
        exitModel.mTipsString = "退出";
        adapterList.add(exitModel);
        adapter.notifyDataSetChanged();
    }

    private void initAppPanel() {
        adapterList = new ArrayList<>();
        ChatAppModel albumModel = new ChatAppModel();
        albumModel.mResIcon = R.drawable.xiangce;
        albumModel.mTipsString = "相册";
        adapterList.add(albumModel);

        ChatAppModel cameraModel = new ChatAppModel();
        cameraModel.mResIcon = R.drawable.paizhao;
        cameraModel.mTipsString = "拍照";
        adapterList.add(cameraModel);

        adapter = new ChatAppAdapter(getContext(), adapterList);
        GridFunc.setAdapter(adapter);
        GridFunc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order adapterList was filled. 0 goes to sendImage and 1 to
                // sendPhoto, and 2 exists only after addFuncFinish.
                switch (position) {
                    case 0:
                        mChatInputView.sendImage();
                        break;
                    case 1:
                        mChatInputView.sendPhoto();
                        break;
                    case 2:
                        mChatInputView.sendEnd();
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_voice:  // 录音
                // If the hold-to-talk field is showing, this switches back to typing; otherwise it
                // switches to voice input.
                if (edit_speak.getVisibility() == View.VISIBLE) {
                    image_voice.setImageResource(R.drawable.im_voice);
                    edit_speak.setVisibility(View.GONE);
                    edit_input.setVisibility(View.VISIBLE);
                    updateView(InputMode.TEXT);
                } else {
                    image_voice.setImageResource(R.drawable.im_keyboard);
                    edit_speak.setVisibility(View.VISIBLE);
                    edit_input.setVisibility(View.GONE);
                    // Clears any typed text; setSendBtn then refreshes which of the send and
                    // function buttons shows.
                    edit_input.setText("");
                    setSendBtn();
                    // Panels are hidden directly rather than through updateView, so mInputMode
                    // keeps its old value while voice input is shown.
                    if (mViewPagerEmoji.getVisibility() == View.VISIBLE) {
                        mViewPagerEmoji.setVisibility(View.GONE);
                    }
                    if (GridFunc.getVisibility() == View.VISIBLE) {
                        GridFunc.setVisibility(View.GONE);
                    }
                    hideSoftInput(true);
                }
                break;
            case R.id.btn_emoji:  // 表情
                // Leaves voice input first, so the text field is visible in the emoji or text mode
                // that follows.
                if (edit_speak.getVisibility() == View.VISIBLE) {
                    image_voice.setImageResource(R.drawable.im_voice);
                    edit_speak.setVisibility(View.GONE);
                    edit_input.setVisibility(View.VISIBLE);
                }
                // Pressing the emoji button while the emoji pager is open toggles back to TEXT.
                updateView(mInputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
                break;
            case R.id.image_func: // 其他
                if (edit_speak.getVisibility() == View.VISIBLE) {
                    image_voice.setImageResource(R.drawable.im_voice);
                    edit_speak.setVisibility(View.GONE);
                    edit_input.setVisibility(View.VISIBLE);
                    // From voice input, this button returns to typing instead of opening the
                    // action grid.
                    updateView(InputMode.TEXT);
                } else {
                    updateView(mInputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
                }
                break;
            case R.id.text_send:
                // Reachable only while the input holds text, since setSendBtn hides this button
                // otherwise.
                mChatInputView.sendText();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text shows the send button; emptying the field shows the function button
        // again.
        isSendVisible = s != null && s .length() > 0;
        setSendBtn();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateView(InputMode mode) {
        // Re-selecting the current mode does nothing, so the keyboard is not hidden and shown
        // again.
        if (mode == mInputMode) return;

        // Must run before mInputMode changes, because it reads the old mode to know what to close.
        leavingCurrentState();

        mInputMode = mode;

        switch (mInputMode) {
            case TEXT:
                btn_emoji.setImageResource(R.drawable.wx_expression);
                // The keyboard is requested only if the field actually took focus.
                if (edit_input.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_input, 1);
                }
                break;
            case MORE:
                GridFunc.setVisibility(View.VISIBLE);
                break;
            case EMOTICON:
                btn_emoji.setImageResource(R.drawable.im_keyboard);
                mViewPagerEmoji.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void leavingCurrentState() {
        switch (mInputMode) {
            case TEXT:
                // Requires the view's context to be an Activity; the keyboard is hidden through
                // the window of the currently focused view.
                View view = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Clearing focus lets a later tap refocus the field and fire the focus listener
                // that returns to TEXT.
                edit_input.clearFocus();
                break;
            case MORE:
                GridFunc.setVisibility(View.GONE);
                break;
            case EMOTICON:
                mViewPagerEmoji.setVisibility(View.GONE);
                break;
        }
    }

    public Editable getText() {
        return edit_input.getText();
    }

    public void setText(String text) {
        edit_input.setText(text);
    }

    /**
     * Also accepts None, which closes the current keyboard or panel and opens nothing.
     */
    public void setInputMode(InputMode inputMode) {
        updateView(inputMode);
    }

    /**
     * Exactly one of the send text and the function icon is visible at a time.
     */
    private void setSendBtn() {
        if (isSendVisible) {
            image_func.setVisibility(View.GONE);
            text_send.setVisibility(View.VISIBLE);
        } else {
            image_func.setVisibility(View.VISIBLE);
            text_send.setVisibility(View.GONE);
        }
    }

    private void sendVoice() {
        edit_speak.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without external storage, the touch is not consumed and no recording starts.
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Toast.makeText(mContext, "没有SDCard", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // A press acts only when idle: it posts a SoundEvent and asks the
                    // ChatInputView to record, but flag stays 1 until startRecord runs.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                        if (!Environment.getExternalStorageDirectory().exists()) {
                            Toast.makeText(mContext, "没有SDCard", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            EventBus.getDefault().post(new SoundEvent(true));
                        }
                        mChatInputView.record();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {
                        mRecorderUtil.stop();
                        mChatInputView.stopVoice();
                        endVoiceT = System.currentTimeMillis();
                        flag = 1;
                        // Integer division truncates to whole seconds, e.g. 1900 ms gives 1 and
                        // 900 ms gives 0.
                        long voice_length = ( (endVoiceT - startVoiceT) / 1000);
                        // With whole seconds this passes only for a length of at least 1, i.e. a
                        // hold of 1000 ms or more. A length of 0 gives 0.5 and shows the too-short
                        // toast.
                        if ((voice_length + 0.5) > 1) {
                            // A null or blank path shows the permission toast instead of sending.
                            if(voiceName != null && !"".equals(voiceName.trim())){
                                mChatInputView.sendVoice(voiceName, voice_length);
                            }else{
                                Toast.makeText(mContext,"请开通文件读取权限", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "时长太短", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                // Every other touch on edit_speak is consumed.
                return true;
            }
        });
    }

    public void startRecord() {
        startVoiceT = System.currentTimeMillis();
        // The file is named by its start time in the app root folder, with an .m4a extension.
        voiceName = FileUtil.getAlianRootPath(ALianApplication.getContext()) + startVoiceT + ".m4a";
        // A recording that could not start leaves no file to send.
        if (!mRecorderUtil.start(voiceName)) {
            voiceName = null;
        }
        // The ChatInputView is notified even if the recorder failed; flag 2 then lets the release
        // branch run and report the missing file.
        mChatInputView.startVoice();
        flag = 2;
    }

    public void setVoiceVisible(boolean visible) {
        image_voice.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void hideSoftInput(boolean hide) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // true hides the keyboard for edit_input's window; false forces it open.
        if (!hide) {
            imm.showSoftInput(edit_input, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(edit_input.getWindowToken(), 0);
        }
    }
}

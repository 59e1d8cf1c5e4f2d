/*
 * Renders a chat conversation of ALMessage items as sent or received rows for text, image and
 * voice, picking a row layout from the message type and sender. bindView first decides whether to
 * show the time label, then hands off to the text, image or voice display method. Voice playback
 * goes through the shared PlayerManager: a click calls play, which drives a frame animation on a
 * Handler until the player reports completion or stop, or a SoundEvent from EventBus stops it. The
 * constructor registers the adapter on EventBus, so unregister must be called to release it and to
 * stop playback.
 */
package com.dalmedex.alian.ui.chat.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.Adapter;
import com.dalmedex.alian.adapter.ViewHolder;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.event.SoundEvent;
import com.dalmedex.alian.ui.chat.iview.ChatDisplayOriImageView;
import com.dalmedex.alian.util.DateHelper;
import com.dalmedex.alian.util.EmojiUtil;
import com.dalmedex.alian.util.PicassoCircleTransform;
import com.dalmedex.alian.util.PicassoRoundTransform;
import com.dalmedex.alian.util.PlayerManager;
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.alian.message.ALImageMessage;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageType;
import com.dalmedex.android.alian.message.ALSoundMsg;
import com.dalmedex.android.alian.message.ALTextMessage;
import com.dalmedex.android.alian.util.DeviceUtils;
import com.dalmedex.android.alian.util.DownCallback;
import com.dalmedex.android.alian.util.HttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatA2CAdapterEx extends Adapter<ALMessage> {

    /**
     * Each view-type constant equals the index of its layout in VIEWS; for example,
     * TYPE_IMAGE_RECV = 3 matches chat_item_pic_left.
     */
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;
    public static final int TYPE_IMAGE_SEND = 2;
    public static final int TYPE_IMAGE_RECV = 3;
    public static final int TYPE_VOICE_SEND = 4;
    public static final int TYPE_VOICE_RECV = 5;

    /**
     * Static, so it is shared by every instance of this adapter. It is false while a clip is
     * playing, and onClick checks it so that a second clip cannot start until completion, stop or
     * a SoundEvent sets it back to true.
     */
    private static boolean isVoice = true;
    private static final Integer[] VIEWS = {R.layout.chat_item_text_right,R.layout.chat_item_text_left,R.layout.chat_item_pic_right,R.layout.chat_item_pic_left,R.layout.chat_item_voice_right,R.layout.chat_item_voice_left};
    /**
     * Three animation frames per side, indexed by frame counter % 3 in play's handler.
     */
    private final Integer[] voiceIconRight = new Integer[]{R.drawable.im_right_voice_01, R.drawable.im_right_voice_02, R.drawable.im_right_voice_03};
    private final Integer[] voiceIconLeft = new Integer[]{R.drawable.im_left_voice_01, R.drawable.im_left_voice_02, R.drawable.im_left_voice_03};
    private String mSendName;
    private String mHeadUrl;
    private PicassoCircleTransform picassoCircleTransform;
    private ChatDisplayOriImageView chatDisplayOriImageView;
    /**
     * Set on each voice click from the clicked message's sender. The animation handler, the player
     * callbacks and onEventMainThread read it to choose right-side or left-side icons, so it
     * reflects the most recent click only.
     */
    private boolean isSelf;

    /**
     * Optional receiver for full-size images; when it is null, tapping a picture fetches the
     * original but shows nothing.
     */
    public void setChatDisplayOriImageView(ChatDisplayOriImageView chatDisplayOriImageView) {
        this.chatDisplayOriImageView = chatDisplayOriImageView;
    }

    /**
     * Pixel size returned by DeviceUtils.dip2px for 200, used as the maximum longest side of a
     * picture preview.
     */
    private int dp_200;

    /**
     * sendName and headUrl describe the other party and are used for every received row and for
     * the session-start notice.
     */
    public ChatA2CAdapterEx(String sendName, String headUrl) {

        super(ALianApplication.getContext(), VIEWS);
        this.inflater = LayoutInflater.from(context);
        mSendName = sendName;
        mHeadUrl = headUrl;
        EventBus.getDefault().register(this);
        picassoCircleTransform = new PicassoCircleTransform(context);
        dp_200 = DeviceUtils.dip2px(context, 200);
    }

    /**
     * Called from convertView for each row. The time label is set up first because the
     * control-message branches below reuse it as a notice line.
     */
    protected void bindView(final ViewHolder holder, final ALMessage item, final int position) {

        final TextView mSendTime = holder.getView(R.id.textView_send_time);
        // The first row always shows its time. Later rows show it only when
        // DateHelper.LongInterval says this message and the previous one are far enough apart;
        // otherwise the label is removed from the layout.
        if (position == 0) {
            mSendTime.setText(DateHelper.GetMessageTime(item.timestamp()));
            mSendTime.setVisibility(View.VISIBLE);
        } else if (getItem(position - 1) != null && DateHelper.LongInterval(item.timestamp(), (getItem(position - 1).timestamp()))) {
            mSendTime.setText(DateHelper.GetMessageTime(item.timestamp()));
            mSendTime.setVisibility(View.VISIBLE);
        } else {
            mSendTime.setVisibility(View.GONE);
        }

        if (item.getType() == ALMessageType.Text) {
            // 文字消息
            ALTextMessage textMessage = (ALTextMessage) item;
            // The emoji-expanded text is flattened back to a trimmed String, only so it can be
            // compared against the control texts below.
            String text = EmojiUtil.getInstance().getSpannableString(ALianApplication.getContext(), textMessage.getText().toString()).toString().trim();

            // These exact texts are session control markers rather than chat content. The bubble
            // rl_a2c_chat is hidden and the time label shows a status line instead.
            if ("start#%$JIO!".equals(text)) {
                mSendTime.setText("与客户 " + mSendName + " 的会话已建立");
                mSendTime.setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_a2c_chat).setVisibility(View.GONE);
            } else if ("end^&$*@#".equals(text)) {
                mSendTime.setText("会话已结束");
                mSendTime.setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_a2c_chat).setVisibility(View.GONE);
            } else if (A2CTimerTask.getTextcalltips().equals(text)) {
                mSendTime.setText(A2CTimerTask.getTextcalltips());
                mSendTime.setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_a2c_chat).setVisibility(View.GONE);
            } else if ("".equals(text)) {
                View view = holder.getView(R.id.rl_a2c_chat);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                mSendTime.setVisibility(View.GONE);
            } else {
                View view = holder.getView(R.id.rl_a2c_chat);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }

                DisplayTextMsg(item, holder);
            }
        } else if (item.getType() == ALMessageType.Image) {
            // 图片消息
            DisplayPicMsg(item, holder);
        } else if (item.getType() == ALMessageType.Voice) {
            // 语音消息
            DisplayVoiceMsg(item, holder, position);
        }
    }

    /**
     * Maps sender and type to a view-type constant. A null item, or a type other than text, image
     * or voice, yields -1.
     */
    protected int getItemViewTypeCustom(int position) {

        ALMessage msg = getItem(position);
        if (msg != null) {

            if (msg.getType() == ALMessageType.Text) {

                return msg.isSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
            } else if (msg.getType() == ALMessageType.Image) {

                return msg.isSelf() ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECV;
            } else if (msg.getType() == ALMessageType.Voice) {

                return msg.isSelf() ? TYPE_VOICE_SEND : TYPE_VOICE_RECV;
            }
        }

        return -1;
    }

    @Override
    public int getItemViewType(int position) {

        return getItemViewTypeCustom(position);
    }

    /**
     * Shows the emoji-rendered text. Only received messages get the avatar and name setup: the
     * circular remote avatar when headUrl is non-empty, otherwise the bg_head1 drawable.
     */
    private void DisplayTextMsg(ALMessage message, ViewHolder viewHolder) {

        ALTextMessage textMessage = (ALTextMessage) message;

        SpannableString spannableString = EmojiUtil.getInstance().getSpannableString(ALianApplication.getContext(), textMessage.getText().toString());

        viewHolder.setText(R.id.textView_text_content, spannableString);

        if(!message.isSelf()){

            // 设置头像
            if(mHeadUrl!=null && !"".equals(mHeadUrl)){
                Picasso.with(context).load(mHeadUrl).transform(picassoCircleTransform).into((ImageView) viewHolder.getView(R.id.imageView_bg));
            }else {
                viewHolder.setFileImage(R.id.imageView_bg, R.drawable.bg_head1);
            }

            // 设置名字
            viewHolder.setText(R.id.textView_name, mSendName);
            // The name is filled in but kept INVISIBLE, so it still takes up its layout space, and
            // the second name field is cleared.
            viewHolder.setVisible(R.id.textView_name, View.INVISIBLE);
            viewHolder.setText(R.id.textView_name_right2, "");
        }
    }

    private ImageView _voice_img;
    private Handler  _handler;
    private int      _position;
    /**
     * Voice details arrive through showMessage's callback. The click listener is attached inside
     * that callback, so a row is clickable only once the callback has run.
     */
    private void DisplayVoiceMsg(final ALMessage message, final ViewHolder viewHolder, final int position) {

        final ImageView voice_img = viewHolder.getView(R.id.voice_img);
        final LinearLayout ll_voice = viewHolder.getView(R.id.ll_voice);
        ALSoundMsg voiceMessage = (ALSoundMsg) message;
        voiceMessage.showMessage(new ALSoundMsg.ShowCallback() {

            @Override
            public void show(final String filePath, final long duration, final int type, final String url) {

                // The duration is shown followed by two apostrophes; for example, duration 5
                // displays as 5''.
                viewHolder.setText(R.id.voice_length, duration + "''");
                //语音消息
                ll_voice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isVoice) {
                            return ;//播放期间，不能重新播放
                        }
                        isVoice = false;
                        isSelf = message.isSelf();
                        // Type 1 plays filePath as it is. Type 3 first downloads url into filePath
                        // and plays only in onSuccess.
                        switch (type) {

                            case 1:
                                //有本地地址 直接播放
                                play(filePath, voice_img,position);
                                break;
                            case 3:
                                //根据Url下载下来 播放
                                File file = new File(filePath);
                                HttpDownloader.download(url, file, new DownCallback() {

                                    @Override
                                    public void onSuccess() {
                                        play(filePath, voice_img,position);
                                    }
                                });
                                break;
                        }
                    }
                });

            }
        });

        // Avatar and name setup for received voice rows is the same as in DisplayTextMsg.
        if(!message.isSelf()){

            // 设置头像
            if(mHeadUrl!=null && !"".equals(mHeadUrl)){
                Picasso.with(context).load(mHeadUrl).transform(picassoCircleTransform).into((ImageView) viewHolder.getView(R.id.imageView_bg));
            }else {
                viewHolder.setFileImage(R.id.imageView_bg, R.drawable.bg_head1);
            }

            // 设置名字
            viewHolder.setText(R.id.textView_name, mSendName);
            viewHolder.setVisible(R.id.textView_name, View.INVISIBLE);
            viewHolder.setText(R.id.textView_name_right2, "");
        }
    }

    /**
     * Loads the thumbnail into a Picasso Target, which sizes the cover view to fit. Tapping the
     * picture requests the original and passes its path to chatDisplayOriImageView.
     */
    private void DisplayPicMsg(final ALMessage message, final ViewHolder viewHolder) {

        final ALImageMessage imageMessage = (ALImageMessage) message;
        final ImageView mImageContent = (ImageView) viewHolder.getView(R.id.imageView_pic_content);



        if(!imageMessage.isSelf()){

            // 设置头像
            if(mHeadUrl!=null && !"".equals(mHeadUrl)){
                Picasso.with(context).load(mHeadUrl).transform(picassoCircleTransform).into((ImageView) viewHolder.getView(R.id.imageView_bg));
            }else {
                viewHolder.setFileImage(R.id.imageView_bg, R.drawable.bg_head1);
            }

            // 设置名字
            viewHolder.setText(R.id.textView_name, mSendName);
            viewHolder.setVisible(R.id.textView_name, View.INVISIBLE);
            viewHolder.setText(R.id.textView_name_right2, "");
        }

        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if(bitmap != null){
                    // The bitmap is set as the background of mImageContent, while
                    // imageView_pic_cover is the view whose size is changed.
                    mImageContent.setBackground(new BitmapDrawable( context.getResources(), bitmap));
                    int bitmapHeight = bitmap.getHeight();
                    int bitmapWidth = bitmap.getWidth();
                    int max = Math.max(bitmapHeight, bitmapWidth);
                    // When the longer side exceeds dp_200, both sides are scaled by the smaller
                    // factor, so the longer side lands on dp_200. With dp_200 = 400 and an 800x400
                    // bitmap: hScale = 1.0 and wScale = 0.5, so wScale is used and the result is
                    // 400x200.
                    if(max > dp_200){
                        int wChild,hChild;
                        float hScale = (float) dp_200 / bitmapHeight;
                        float wScale = (float) dp_200 / bitmapWidth;
                        if (hScale > wScale) {
                            wChild = (int) (bitmapWidth * wScale);
                            hChild = (int) (bitmapHeight * wScale);
                        } else {
                            wChild = (int) (bitmapWidth * hScale);
                            hChild = (int) (bitmapHeight * hScale);
                        }
                        //设置容器控件的宽度和高度
                        FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(wChild, hChild);
                        ImageView imageView_pic_cover = viewHolder.getView(R.id.imageView_pic_cover);
                        imageView_pic_cover.setLayoutParams(l1);
                    }else{
                        FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(bitmapWidth, bitmapHeight);
                        ImageView imageView_pic_cover = viewHolder.getView(R.id.imageView_pic_cover);
                        imageView_pic_cover.setLayoutParams(l1);
                    }
                }
                else {
                    viewHolder.setFileImage(R.id.imageView_pic_content, R.drawable.ic_launcher);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // 保存 target 的强引用，防止加载期间被回收
        mImageContent.setTag(target);
        ((ImageView)viewHolder.getView(R.id.imageView_pic_cover)).setVisibility(View.VISIBLE);
        imageMessage.getThumb(new ALValueCallBack<String>() {

            @Override
            public void onError(int code, String desc) {

                // 设置默认图片
                viewHolder.setFileImage(R.id.imageView_pic_content, R.drawable.ic_launcher);
            }

            @Override
            public void onSuccess(String localPath) {

                mImageContent.setVisibility(View.VISIBLE);
                PicassoRoundTransform picassoRoundTransform = new PicassoRoundTransform(context);
                Picasso.with(context)
                        .load("file://" +localPath)
                        .transform(picassoRoundTransform).into(target);

            }
        });

        mImageContent.setClickable(true);
        mImageContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                imageMessage.getOriginal(new ALValueCallBack<String>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess(String path) {

                        if (chatDisplayOriImageView != null) {
                            chatDisplayOriImageView.startOriginalImage(path);
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignores the layout argument; the row's layout is already fixed by its view type.
     */
    @Override
    protected void convertView(ViewHolder viewHolder, ALMessage item, int layout,
                               int position) {

        this.bindView(viewHolder, item, position);
    }

    /**
     * Starts playback and a three-frame icon animation. Frames are Messages whose what is the row
     * position, which lets removeMessages(position) cancel the loop.
     */
    public void play(final String filePath, final ImageView voice_img, final int position) {
        //播放语音并开启动画
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(isSelf){
                    voice_img.setImageResource(voiceIconRight[msg.arg1 % 3]);
                }else{
                    voice_img.setImageResource(voiceIconLeft[msg.arg1 % 3]);
                }
                // Each frame posts the next one 500 ms later with arg1 + 1, so the icons cycle 0,
                // 1, 2, 0, and so on until the messages are removed.
                Message _msg = Message.obtain();
                _msg.what = position;
                _msg.arg1 = msg.arg1+1;
                sendMessageDelayed(_msg,500);
            }
        };
        // The latest handler, icon and position are kept so that onEventMainThread can stop this
        // animation from outside.
        _voice_img = voice_img;
        _handler = handler;
        _position = position;
        // onPrepared starts the animation at frame 0 once the player is ready, not when the click
        // happens.
        PlayerManager.getManager().play(filePath, new PlayerManager.PlayCallback() {

            @Override
            public void onPrepared() {
                Message msg = Message.obtain();
                msg.what = position;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }

            // On completion the loop is cancelled, the icon rests on the third frame, and clicks
            // are allowed again.
            @Override
            public void onComplete() {
                handler.removeMessages(position);
                if(isSelf){
                    voice_img.setImageResource(R.drawable.im_right_voice_03);
                }else{
                    voice_img.setImageResource(R.drawable.im_left_voice_03);
                }
                isVoice = true;
            }

            // On stop the loop is cancelled and clicks are allowed again, but the icon stays on
            // whichever frame it was showing.
            @Override
            public void onStop() {
                handler.removeMessages(position);
                isVoice = true;
            }
        });

    }

    /**
     * Balances the EventBus registration made in the constructor and stops any playback.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        PlayerManager.getManager().stop();
    }

    /**
     * A SoundEvent stops the current clip only when the player is playing and play has run at
     * least once. It cancels the last animation, resets its icon and unblocks clicks.
     */
    @Subscribe
    public void onEventMainThread(SoundEvent event) {
        if (PlayerManager.getManager().isPlaying()){
            if(_handler != null && _voice_img != null){
                _handler.removeMessages(_position);
                if(isSelf){
                    _voice_img.setImageResource(R.drawable.im_right_voice_03);
                }else{
                    _voice_img.setImageResource(R.drawable.im_left_voice_03);
                }
                isVoice = true;
                PlayerManager.getManager().stop();
            }
        }
    }
}

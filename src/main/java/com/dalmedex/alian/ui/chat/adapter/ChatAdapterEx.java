/*
 * Displays a chat conversation as list rows for text, image and voice messages, choosing one of
 * six layouts by message type and by whether the local user sent it. bindView decides whether to
 * show a time header by comparing each message with the one before it, then hands off to the
 * display method for that type. Voice rows play when tapped, through PlayerManager. A static gate,
 * isVoice, lets only one playback start at a time, across every adapter instance. play() keeps its
 * handler, icon and position in fields, so a SoundEvent received over EventBus can stop the
 * animation and the player; the constructor subscribes to EventBus, and unregister() ends that
 * subscription.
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
import com.dalmedex.alian.util.PicassoRoundTransform;
import com.dalmedex.alian.util.PlayerManager;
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
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatAdapterEx extends Adapter<ALMessage> {
    /**
     * Each code matches the position of its layout in VIEWS (0 is text right, 5 is voice left), so
     * keep both lists in the same order when adding a type.
     */
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;
    public static final int TYPE_IMAGE_SEND = 2;
    public static final int TYPE_IMAGE_RECV = 3;
    public static final int TYPE_VOICE_SEND = 4;
    public static final int TYPE_VOICE_RECV = 5;

    /**
     * Three animation frames for the sender-side voice icon; play() cycles through them with arg1
     * % 3.
     */
    private final Integer[] voiceIconRight = new Integer[]{R.drawable.im_right_voice_01, R.drawable
            .im_right_voice_02, R.drawable.im_right_voice_03};

    private final Integer[] voiceIconLeft = new Integer[]{R.drawable.im_left_voice_01, R.drawable
            .im_left_voice_02, R.drawable.im_left_voice_03};


    /**
     * Row layouts in view-type order: right-hand layouts for messages the user sent, left-hand
     * layouts for received ones.
     */
    private static final Integer[] VIEWS = {
            R.layout.chat_item_text_right,
            R.layout.chat_item_text_left,
            R.layout.chat_item_pic_right,
            R.layout.chat_item_pic_left,
            R.layout.chat_item_voice_right,
            R.layout.chat_item_voice_left,
    };
    /**
     * Avatar drawable picked at random once per adapter in the constructor and reused on every
     * received row.
     */
    private int mAvatarRes;
    private String mSendName;
    /**
     * Last two characters of mSendName, or the whole name when it has two or fewer; for example, a
     * name "abcde" gives "de". It stays null when the name is null.
     */
    private String mSendNameRight2;
    private ChatDisplayOriImageView chatDisplayOriImageView;
    /**
     * 是否可以播放下一个语音
     */
    private static boolean isVoice = true;
    /**
     * 是否是自己发的消息
     */
    private boolean isSelf;

    /**
     * _voice_img, _handler and _position hold the icon, animation handler and message code from
     * the most recent play() call, so onEventMainThread and unregister can reach that animation.
     */
    private ImageView _voice_img;
    private Handler _handler;
    private int _position;

    /**
     * Uses the application context, not an activity, and registers with EventBus at once, so each
     * instance stays subscribed until unregister() is called.
     */
    public ChatAdapterEx(String name) {
        super(ALianApplication.getContext(), VIEWS);
        inflater = LayoutInflater.from(context);
        EventBus.getDefault().register(this);

        mSendName = name;
        // A null name leaves mSendNameRight2 null, and that null is set as-is on received rows.
        if (mSendName != null) {
            if (mSendName.length() <= 2) {
                mSendNameRight2 = mSendName;
            } else {
                mSendNameRight2 = mSendName.substring(mSendName.length() - 2);
            }

        }

        // nextInt(4) returns 0 to 3, so the default branch only keeps mAvatarRes assigned.
        int random = new Random().nextInt(4);
        switch (random) {
            case 0:
                mAvatarRes = R.drawable.xiao1;
                break;
            case 1:
                mAvatarRes = R.drawable.xiao2;
                break;
            case 2:
                mAvatarRes = R.drawable.xiao3;
                break;
            case 3:
                mAvatarRes = R.drawable.xiao4;
                break;
            default:
                mAvatarRes = R.drawable.xiao1;
                break;
        }
    }

    public void setChatDisplayOriImageView(ChatDisplayOriImageView view) {
        chatDisplayOriImageView = view;
    }


    /**
     * Every layout must contain textView_send_time. The header shows on the first row and on any
     * row that DateHelper.LongInterval judges far enough from the previous row; otherwise it is
     * set to GONE, so a recycled row does not keep a stale header.
     */
    protected void bindView(ViewHolder holder, final ALMessage item, final int position) {
        TextView mSendTime = holder.getView(R.id.textView_send_time);
        if (position == 0) {
            mSendTime.setText(DateHelper.GetMessageTime(item.timestamp()));
            mSendTime.setVisibility(View.VISIBLE);
        } else {
            ALMessage last = getItem(position - 1);
            if (DateHelper.LongInterval(item.timestamp(), last.timestamp())) {
                mSendTime.setText(DateHelper.GetMessageTime(item.timestamp()));
                mSendTime.setVisibility(View.VISIBLE);
            } else {
                mSendTime.setVisibility(View.GONE);
            }
        }

        // Messages of any other type get only the time header.
        if (item.getType() == ALMessageType.Text) {

            DisplayTextMsg(item, holder);

        } else if (item.getType() == ALMessageType.Image) {

            DisplayPicMsg(item, holder);

        } else if (item.getType() == ALMessageType.Voice) {

            DisplayVoiceMsg(item, holder, position);
        }
    }

    /**
     * The message type picks the pair and isSelf picks send (right) or receive (left); for
     * example, a received Image gives 3. Any other type returns -1, which has no layout in VIEWS.
     */
    protected int getItemViewTypeCustom(int position) {

        ALMessage message = getItem(position);
        if (message.getType() == ALMessageType.Text) {
            if (message.isSelf()) {
                return TYPE_TEXT_SEND;
            } else {
                return TYPE_TEXT_RECV;
            }
        } else if (message.getType() == ALMessageType.Image) {
            if (message.isSelf()) {
                return TYPE_IMAGE_SEND;
            } else {
                return TYPE_IMAGE_RECV;
            }
        } else if (message.getType() == ALMessageType.Voice) {
            if (message.isSelf()) {
                return TYPE_VOICE_SEND;
            } else {
                return TYPE_VOICE_RECV;
            }
        }

        return -1;
    }

    /**
     * Overridden so that rows are recycled only among messages of the same type and side.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeCustom(position);
    }

    /**
     * The text goes through EmojiUtil.getSpannableString before display. Received rows get the
     * random avatar and both names, with the full name INVISIBLE so it still takes up its space
     * while the short name shows. Sent rows show a status icon instead: yidu when
     * getReadedStatus() is true, weidu otherwise.
     */
    private void DisplayTextMsg(ALMessage message, ViewHolder viewHolder) {
        ALTextMessage msg = (ALTextMessage) message;
        SpannableString spannableString = EmojiUtil.getInstance().getSpannableString(ALianApplication.getContext(), msg.getText().toString()
        );
        viewHolder.setText(R.id.textView_text_content, spannableString);
        if (!message.isSelf()) {
            viewHolder.setFileImage(R.id.imageView_bg, mAvatarRes);
            viewHolder.setText(R.id.textView_name, mSendName);
            viewHolder.setVisible(R.id.textView_name, View.INVISIBLE);
            viewHolder.setText(R.id.textView_name_right2, mSendNameRight2);
        } else {
            viewHolder.setVisible(R.id.image_msg_status, true);
            boolean isReaded = message.getReadedStatus();
            viewHolder.setFileImage(R.id.image_msg_status, isReaded ? R.drawable.yidu : R.drawable.weidu);
        }
    }

    /**
     * 200 dp converted to pixels for this device, computed from context when the adapter is built.
     * It is the longest side an image preview may take.
     */
    private int dp_200 = DeviceUtils.dip2px(context, 200.0F);

    /**
     * 显示语音消息，点击后播放
     */
    private void DisplayVoiceMsg(final ALMessage message, final ViewHolder viewHolder, final int position) {
        // The click listener is set inside the showMessage callback, so a row becomes clickable
        // only after that callback supplies the path, duration, type and url.
        final ImageView voice_img = viewHolder.getView(R.id.voice_img);
        final LinearLayout ll_voice = viewHolder.getView(R.id.ll_voice);
        final ALSoundMsg msg = (ALSoundMsg) message;
        msg.showMessage(new ALSoundMsg.ShowCallback() {
            @Override
            public void show(final String filePath, final long duration, final int type, final String url) {
                // The duration is followed by two apostrophes; for example, 12 becomes 12''.
                viewHolder.setText(R.id.voice_length, duration + "''");

                ll_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a tap made while the static gate is open starts anything. The gate
                        // reopens only through onComplete, onStop or a SoundEvent. isSelf is
                        // captured at tap time and decides which icon set play() animates.
                        if (isVoice) {
                            isVoice = false;
                            isSelf = message.isSelf();

                            switch (type) {
                                // 本地文件，直接播放
                                case 1:
                                    play(filePath, voice_img, position);
                                    break;
                                // 网络地址，下载后播放
                                case 3:
                                    // The downloaded file is written to filePath, and playback
                                    // starts only from the success callback.
                                    HttpDownloader.download(url, new File(filePath), new DownCallback() {
                                        @Override
                                        public void onSuccess() {
                                            play(filePath, voice_img, position);
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                });
            }
        });

        // Sets the same sender details or read-status icon as on text rows.
        if (!message.isSelf()) {
            viewHolder.setFileImage(R.id.imageView_bg, mAvatarRes);
            viewHolder.setText(R.id.textView_name, mSendName);
            viewHolder.setVisible(R.id.textView_name, View.INVISIBLE);
            viewHolder.setText(R.id.textView_name_right2, mSendNameRight2);
        } else {
            viewHolder.setVisible(R.id.image_msg_status, true);
            boolean isReaded = message.getReadedStatus();
            viewHolder.setFileImage(R.id.image_msg_status, isReaded ? R.drawable.yidu : R.drawable.weidu);
        }
    }

    /**
     * Loads the thumbnail path from getThumb into a Picasso Target, which sizes the cover view to
     * fit the bitmap. Tapping the image fetches the original and passes its path to
     * chatDisplayOriImageView when one has been set.
     */
    private void DisplayPicMsg(final ALMessage message, final ViewHolder viewHolder) {
        final ALImageMessage imageMessage = (ALImageMessage) message;
        final ImageView mImageContent = (ImageView) viewHolder.getView(R.id.imageView_pic_content);
        if (!imageMessage.isSelf()) {
            viewHolder.setFileImage(R.id.imageView_bg, mAvatarRes);
            viewHolder.setText(R.id.textView_name, mSendName);
            viewHolder.setVisible(R.id.textView_name, View.INVISIBLE);
            viewHolder.setText(R.id.textView_name_right2, mSendNameRight2);
        } else {
            viewHolder.setVisible(R.id.image_msg_status, true);
            boolean isReaded = message.getReadedStatus();
            viewHolder.setFileImage(R.id.image_msg_status, isReaded ? R.drawable.yidu : R.drawable.weidu);
        }

        // The bitmap becomes the background of imageView_pic_content, while imageView_pic_cover is
        // resized to the bitmap fitted within dp_200.
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    mImageContent.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    int h = bitmap.getHeight();
                    int w = bitmap.getWidth();
                    int max = Math.max(h, w);
                    // Above dp_200, both sides are scaled by the smaller of the two ratios, which
                    // keeps the aspect ratio. For example, with dp_200 = 400, an 800×600 (w×h)
                    // bitmap gives bl_w 0.5 and bl_h about 0.667, so bl_w is used and the cover
                    // becomes 400×300. Smaller bitmaps keep their own pixel size.
                    if (max > dp_200) {
                        float bl_h = (float) dp_200 / (float) h;
                        float bl_w = (float) dp_200 / (float) w;
                        if (bl_h > bl_w) {
                            int new_w = (int) (w * bl_w);
                            int new_h = (int) (h * bl_w);
                            FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(new_w, new_h);
                            ImageView imageView_pic_cover = (ImageView) viewHolder.getView(R.id.imageView_pic_cover);
                            imageView_pic_cover.setLayoutParams(parameter);
                        } else {
                            int new_w = (int) (w * bl_h);
                            int new_h = (int) (h * bl_h);
                            FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(new_w, new_h);
                            ImageView imageView_pic_cover = (ImageView) viewHolder.getView(R.id.imageView_pic_cover);
                            imageView_pic_cover.setLayoutParams(parameter);
                        }
                    } else {
                        FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(w, h);
                        ImageView imageView_pic_cover = (ImageView) viewHolder.getView(R.id.imageView_pic_cover);
                        imageView_pic_cover.setLayoutParams(parameter);
                    }
                } else {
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
        // Picasso holds targets only weakly, so storing this one as the view's tag keeps it
        // reachable until the bitmap arrives.
        mImageContent.setTag(target);

        imageMessage.getThumb(new ALValueCallBack<String>() {
            @Override
            public void onError(int error, String desc) {
                viewHolder.setFileImage(R.id.imageView_pic_content, R.drawable.ic_launcher);
            }

            @Override
            public void onSuccess(String s) {
                mImageContent.setVisibility(View.VISIBLE);

                PicassoRoundTransform imageTransform = new PicassoRoundTransform(context);
                Picasso.with(context)
                        .load("file://" + s)
                        .transform(imageTransform)
                        .into(target);

            }
        });

        mImageContent.setClickable(true);
        mImageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An error while fetching the original is ignored, and the tap has no effect.
                imageMessage.getOriginal(new ALValueCallBack<String>() {
                    @Override
                    public void onError(int error, String desc) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        if (chatDisplayOriImageView != null) {
                            chatDisplayOriImageView.startOriginalImage(s);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends every row to bindView, which picks the display by message type rather than by
     * layoutResId.
     */
    @Override
    protected void convertView(ViewHolder viewHolder, ALMessage item, int layoutResId, final int position) {
        bindView(viewHolder, item, position);
    }


    /**
     * Plays filePath and animates voice_img through three frames, 500 ms apart, while the sound
     * plays. Messages use the row position as their what code, so removeMessages(position) cancels
     * just this animation. Each call overwrites _voice_img, _handler and _position, so a
     * SoundEvent can stop only the latest playback.
     */
    public void play(final String filePath, final ImageView voice_img, final int position) {

        // A Handler made with no arguments binds to the calling thread's Looper, so play must run
        // on a thread that has one, such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isSelf) {
                    // arg1 counts ticks, and arg1 % 3 cycles 0, 1, 2, 0 and so on; for example,
                    // arg1 4 shows frame index 1.
                    voice_img.setImageResource(voiceIconRight[msg.arg1 % 3]);
                } else {
                    voice_img.setImageResource(voiceIconLeft[msg.arg1 % 3]);
                }

                // Each tick schedules the next one 500 ms later with arg1 + 1, so the loop runs
                // until its messages are removed.
                Message _msg = Message.obtain();
                _msg.what = position;
                _msg.arg1 = msg.arg1 + 1;
                sendMessageDelayed(_msg, 500);
            }
        };
        _voice_img = voice_img;
        _handler = handler;
        _position = position;
        //开始播放
        PlayerManager.getManager().play(filePath, new PlayerManager.PlayCallback() {
            @Override
            public void onPrepared() {
                // The first frame is sent only once the player reports it is prepared, so the
                // animation starts with the sound.
                Message msg = Message.obtain();
                msg.what = position;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete() {
                handler.removeMessages(position);

                // Leaves the icon on its last frame for the side that was captured at tap time,
                // then reopens the gate for the next tap.
                if (isSelf) {
                    voice_img.setImageResource(R.drawable.im_right_voice_03);
                } else {
                    voice_img.setImageResource(R.drawable.im_left_voice_03);
                }
                isVoice = true;
            }

            @Override
            public void onStop() {
                // Ends the animation and releases the play gate. The icon is left as it is.
                handler.removeMessages(position);
                isVoice = true;
            }
        });
    }

    /**
     * Drops the EventBus subscription made in the constructor and the image viewer reference, and
     * clears any pending animation messages on the latest handler.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        chatDisplayOriImageView = null;
        if (_handler != null) {
            _handler.removeCallbacksAndMessages(null);
            _handler = null;
        }
    }

    @Subscribe
    public void onEventMainThread(SoundEvent event) {
        if (PlayerManager.getManager().isPlaying() && _handler != null && _voice_img != null) {

            _handler.removeMessages(_position);

            if (isSelf) {
                _voice_img.setImageResource(R.drawable.im_right_voice_03);
            } else {
                _voice_img.setImageResource(R.drawable.im_left_voice_03);
            }
            isVoice = true;

            PlayerManager.getManager().stop();
        }
    }
}

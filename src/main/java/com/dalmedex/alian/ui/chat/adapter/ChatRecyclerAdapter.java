/*
 * Displays text and image chat messages in a RecyclerView, choosing one of four layouts by message
 * type and by whether the local user sent it. bindView shows a time header on the first row, or
 * after a long enough gap from the previous message, then calls the matching display method. The
 * constructor casts its context to ChatA2AActivity and keeps it as the context for emoji text, so
 * the adapter can only be built from that activity. Tapping an image fetches the original and
 * passes its path to an optional viewer.
 */
package com.dalmedex.alian.ui.chat.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.RecyclerAdapter;
import com.dalmedex.alian.adapter.RecyclerViewHolder;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.alian.ui.chat.iview.ChatDisplayOriImageView;
import com.dalmedex.alian.util.AppLogger;
import com.dalmedex.alian.util.DateHelper;
import com.dalmedex.alian.util.EmojiUtil;
import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.alian.message.ALImageMessage;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageType;
import com.dalmedex.android.alian.message.ALTextMessage;

import java.util.Random;

public class ChatRecyclerAdapter extends RecyclerAdapter<ALMessage> {
    /**
     * Each code matches the position of its layout in VIEWS, so keep both lists in the same order.
     */
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;
    public static final int TYPE_IMAGE_SEND = 2;
    public static final int TYPE_IMAGE_RECV = 3;

    private static final Integer[] VIEWS = {
            R.layout.chat_item_text_right,
            R.layout.chat_item_text_left,
            R.layout.chat_item_pic_right,
            R.layout.chat_item_pic_left,};
    /**
     * Avatar drawable picked at random in the constructor and reused on every received row.
     */
    private int mAvatarRes;
    private String mSendName;
    /**
     * Last two characters of mSendName, or the whole name when it has two or fewer; it stays null
     * for a null name.
     */
    private String mSendNameRight2;
    private ChatDisplayOriImageView chatDisplayOriImageView;
    /**
     * The owning activity, used as the context for EmojiUtil.
     */
    private ChatA2AActivity activity;

    public void setChatDisplayOriImageView(ChatDisplayOriImageView dialog) {
        chatDisplayOriImageView = dialog;
    }


    /**
     * Throws ClassCastException when context is not a ChatA2AActivity.
     */
    public ChatRecyclerAdapter(Context context, String name) {
        super(context, VIEWS);
        activity = (ChatA2AActivity) context;
        inflater = LayoutInflater.from(context);


        mSendName = name;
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

    /**
     * The previous message is read from values to compare timestamps, and each visible header also
     * logs its formatted time through AppLogger. Hiding the header with GONE clears any header
     * left on a recycled row.
     */
    protected void bindView(RecyclerViewHolder holder, final ALMessage item, final int position) {
        TextView mSendTime = holder.getView(R.id.textView_send_time);
        if (position == 0) {
            AppLogger.i("TAG", "11----------time:" + DateHelper.GetMessageTime(item.timestamp()));
            mSendTime.setText(DateHelper.GetMessageTime(item.timestamp()));
            mSendTime.setVisibility(View.VISIBLE);
        } else {
            ALMessage last = values.get(position - 1);
            if (DateHelper.LongInterval(item.timestamp(), last.timestamp())) {
                AppLogger.i("TAG", "22222222----------time:" + DateHelper.GetMessageTime(item.timestamp()));
                mSendTime.setText(DateHelper.GetMessageTime(item.timestamp()));
                mSendTime.setVisibility(View.VISIBLE);
            } else {
                mSendTime.setVisibility(View.GONE);
            }
        }

        if (item.getType() == ALMessageType.Text) {

            DisplayTextMsg(item, holder);

        } else if (item.getType() == ALMessageType.Image) {

            DisplayPicMsg(item, holder);

        }
    }

    /**
     * For example, a received Image gives 3. Voice or any other type returns -1, which has no
     * layout in VIEWS.
     */
    protected int getItemViewTypeCustom(int position) {

        ALMessage message = values.get(position);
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
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeCustom(position);
    }

    /**
     * The text goes through EmojiUtil with the activity as context. Only received rows are changed
     * here: they get the avatar, the INVISIBLE full name and the short name. Sent rows show no
     * read status here.
     */
    private void DisplayTextMsg(ALMessage message, RecyclerViewHolder viewHolder) {
        ALTextMessage msg = (ALTextMessage) message;
        SpannableString spannableString = EmojiUtil.getInstance().getSpannableString(activity, msg.getText().toString()
        );
        viewHolder.setText(R.id.textView_text_content, spannableString);

        if (!message.isSelf()) {
            viewHolder.setFileImage(R.id.imageView_bg, mAvatarRes);
            viewHolder.setText(R.id.textView_name, mSendName);
            viewHolder.setVisible(R.id.textView_name, View.INVISIBLE);
            viewHolder.setText(R.id.textView_name_right2, mSendNameRight2);
        }
    }

    /**
     * Unlike text rows, a successful thumbnail lookup passes the path string straight to
     * setFileImage, and an error shows ic_launcher. A tap fetches the original and passes it to
     * chatDisplayOriImageView when one has been set.
     */
    private void DisplayPicMsg(final ALMessage message, final RecyclerViewHolder viewHolder) {
        final ALImageMessage imageMessage = (ALImageMessage) message;
        final ImageView mImageContent = (ImageView) viewHolder.getView(R.id.imageView_pic_content);
        if (!imageMessage.isSelf()) {
            viewHolder.setFileImage(R.id.imageView_bg, mAvatarRes);
            viewHolder.setText(R.id.textView_name, mSendName);
            viewHolder.setVisible(R.id.textView_name, View.INVISIBLE);
            viewHolder.setText(R.id.textView_name_right2, mSendNameRight2);
        }

        imageMessage.getThumb(new ALValueCallBack<String>() {
            @Override
            public void onError(int error, String desc) {
                viewHolder.setFileImage(R.id.imageView_pic_content, R.drawable.ic_launcher);
            }

            @Override
            public void onSuccess(String s) {
                viewHolder.setFileImage(R.id.imageView_pic_content, s);
                mImageContent.setVisibility(View.VISIBLE);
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
     * Sends every row to bindView, which picks the display by message type.
     */
    @Override
    protected void convertView(RecyclerViewHolder viewHolder, ALMessage item, int position) {
        bindView(viewHolder, item, position);
    }


}

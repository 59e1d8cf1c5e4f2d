/*
 * Row holder that RecyclerAdapter creates for each inflated item view and passes to convertView.
 * It offers chainable setters that find a child by id and set its text, visibility, listeners,
 * background, checked state or image. Each setter calls getView, which runs findViewById on the
 * row every time with no cache. Images go through Picasso using the stored Context, which also
 * supplies the package name and color resources.
 */
package com.dalmedex.alian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * convertView is the item view passed in, kept package-private for the id lookups below.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder { View convertView;
    private Context context;
    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        convertView = itemView;
        this.context = context;
    }
    /**
     * The unchecked cast takes effect at the caller's assignment, so asking for the wrong widget
     * type throws ClassCastException there, and an id not in the row yields null.
     */
    public <T extends View> T getView(int viewId) {
        View view = convertView.findViewById(viewId);
        return (T) view;
    }

    public RecyclerViewHolder setBackgroundResource(int viewId, int resID) {
        View view = getView(viewId);
        view.setBackgroundResource(resID);
        return this;
    }
    /**
     * 设置控件的显示与隐藏，如果是true，则setVisibility(View.VISIBLE)，如果为false则setVisibility(View.GONE)
     *
     * @param resId
     * @param visible
     * @return
     */
    public RecyclerViewHolder setVisible(int resId, boolean visible) {
        View view = getView(resId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
    /**
     * 设置控件的显示与隐藏
     *
     * @param resId
     * @param visible
     * @return
     */
    public RecyclerViewHolder setVisible(int resId, int visible) {
        View view = getView(resId);
        view.setVisibility(visible);
        return this;
    }
    /**
     * 给特定的多个控件添加触摸事件
     *
     * @param onTouchListener
     * @param views
     * @return
     */
    public RecyclerViewHolder setOnTouchListener(View.OnTouchListener onTouchListener, int... views) {
        // Applies the same listener to each id in argument order; an empty id list changes
        // nothing.
        for (int viewId : views) {
            setOnTouchListener(viewId, onTouchListener);
        }
        return this;
    }
    public RecyclerViewHolder setOnTouchListener(int viewId, View.OnTouchListener onTouchListener) {
        View view = getView(viewId);
        view.setOnTouchListener(onTouchListener);
        return this;
    }
    /**
     * 给特定的多个控件添加点击事件
     *
     * @param listener
     * @param views
     * @return
     */
    public RecyclerViewHolder setOnClickListener(View.OnClickListener listener, int... views) {
        for (int viewId : views) {
            setOnClickListener(viewId, listener);
        }
        return this;
    }
    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
    /**
     * 长按事件
     *
     * @param longClickListener
     * @param views
     * @return
     */
    public RecyclerViewHolder setOnLongClickListener(View.OnLongClickListener longClickListener, int... views) {
        for (int viewId : views) {
            setOnLongClickListener(viewId, longClickListener);
        }
        return this;
    }
    public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener longClickListener) {
        View view = getView(viewId);
        view.setOnLongClickListener(longClickListener);
        return this;
    }
    /**
     * 为TextView添加String
     *
     * @param viewId
     * @param text
     * @return
     */
    public RecyclerViewHolder setText(int viewId, String text) {
        // Unlike setInputType, setHint and addTextChangedListener, this setter and the other plain
        // setters do not check for null, so an id missing from the row throws
        // NullPointerException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为TextView添加Spanned
     *
     * @return
     */
    public RecyclerViewHolder setText(int viewId, Spanned text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为TextView添加CharSequence
     *
     * @param viewId
     * @param text
     * @return
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
    public RecyclerViewHolder setTextColorRes(int viewId, int resId) {
        TextView textView = getView(viewId);
        textView.setTextColor(context.getResources().getColor(resId));
        return this;
    }
    /**
     * 为TextView添加int，当大于>最大值时显示N+
     *
     * @param viewId
     * @param max
     * @return
     */
    public RecyclerViewHolder setIntZeroGoneMax(int viewId, int value, int max) {
        TextView view = getView(viewId);
        // Zero or negative values hide the view but still set its text. For example, value 120
        // with max 99 shows 120+, value 5 shows 5, and value 0 is hidden with the text 0.
        view.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        if (value > max) {
            view.setText(value + "+");
        } else {
            view.setText(String.valueOf(value));
        }
        return this;
    }
    public RecyclerViewHolder setInputType(int viewId, int inputType) {
        EditText view = getView(viewId);
        // A missing view makes this a no-op.
        if (view != null)
            view.setInputType(inputType);
        return this;
    }
    /**
     * 为Hint设置String
     *
     * @param viewId
     * @param text
     * @return
     */
    public RecyclerViewHolder setHint(int viewId, String text) {
        EditText view = getView(viewId);
        if (view != null)
            view.setHint(text);
        return this;
    }

    public RecyclerViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
        EditText view = getView(viewId);
        if (view != null)
            view.addTextChangedListener(watcher);
        return this;
    }
    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param drawable
     * @return
     */
    public RecyclerViewHolder setImageDrawable(int viewId, int drawable) {
        // The id becomes an android.resource URI, which setImage hands to Picasso to load from the
        // app's resources.
        String url = "android.resource://" + context.getPackageName() + "/" + drawable;
        setImage(viewId, url);
        return this;
    }

    public RecyclerViewHolder setFileImage(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        // Sets the resource directly, bypassing Picasso, so no fitting, cropping or RGB_565
        // decoding is applied.
        view.setImageResource(drawableId);
        return this;
    }
    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param url
     * @return
     */
    public RecyclerViewHolder setImage(int viewId, String url) {
        ImageView view = getView(viewId);
        // fit() waits until the ImageView is measured and resizes the image to it, and centerCrop
        // fills the bounds by cropping. RGB_565 decodes at two bytes per pixel with no alpha, so
        // transparent areas are not kept.
        Picasso.with(context).load(url).fit().centerCrop().config(Bitmap.Config.RGB_565).into(view);
        return this;
    }
    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param url
     * @return
     */
    public RecyclerViewHolder setFileImage(int viewId, String url) {
        ImageView view = getView(viewId);
        Picasso.with(context).load("file://" + url).into(view);
        return this;
    }

    public RecyclerViewHolder setCheck(int isChoice, boolean isCheck) {
        // The first argument is the CheckBox's view id.
        CheckBox checkBox = getView(isChoice);
        checkBox.setChecked(isCheck);
        return this;
    }
}

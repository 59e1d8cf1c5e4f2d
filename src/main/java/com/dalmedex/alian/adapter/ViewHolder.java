/*
 * Row holder for ListView-style adapters. get either inflates a new row and tags it with a fresh
 * holder, or returns the holder already tagged on a recycled row. getView caches children by id in
 * a SparseArray, so each child is found once per row. The chainable setters use getView to set
 * text, visibility, listeners, background, checked state or images, and load images with Picasso
 * through the stored Context.
 */
package com.dalmedex.alian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * 通用ViewHolder
 */

public class ViewHolder {
    /**
     * 存放view
     */
    private final SparseArray<View> views;
    /**
     * 存放convertView
     */
    private View convertView;
    /**
     * item在ListView中的位置
     */
    private final int position;

    /**
     * Used for Picasso, the package name and color resources.
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param context
     * @param parent
     * @param layoutId
     * @param position
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflating against parent with attachToRoot false applies the parent's layout params to
        // the row without adding it as a child.
        convertView = LayoutInflater.from(context)
                .inflate(layoutId, parent, false);
        // setTag
        convertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        // Only a null convertView builds a holder. On reuse the position and layoutId arguments
        // are ignored, so getPosition still reports the position the row was inflated for, and the
        // row keeps its original layout.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The cast assumes the recycled view was made by this class, since only the constructor
        // sets this tag.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入views
     *
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, so it is looked up again on every later call, and setters
        // without a null check then throw NullPointerException.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, Spanned text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param drawable
     * @return
     */
    public ViewHolder setImageDrawable(int viewId, int drawable) {
        // The id becomes an android.resource URI, which Picasso loads from the app's resources. The
        // string is never empty, so the empty check in setImage always passes.
        String url = "android.resource://" + context.getPackageName() + "/" + drawable;
        setImage(viewId, url);
        return this;
    }

    public ViewHolder setImageViewDrawable(int viewId, int drawable) {
        ImageView view = getView(viewId);
        // Loads the resource id directly through Picasso with the same fit, center-crop and
        // RGB_565 options as setImage, without building the URI that setImageDrawable does.
        Picasso.with(context).load(drawable).fit().centerCrop().config(Bitmap.Config.RGB_565).into(view);
        return this;
    }

    public ViewHolder setFileImage(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        // Sets the resource directly, bypassing Picasso, so no resizing or cropping is applied.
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
    public ViewHolder setImage(int viewId, String url) {
        // A null or empty url leaves the ImageView untouched, so a recycled row can keep showing
        // its previous image.
        if (url != null && !"".equals(url)) {
            ImageView view = getView(viewId);
            // fit() resizes the image to the measured ImageView and centerCrop fills it by
            // cropping. RGB_565 uses half the memory per pixel of ARGB_8888 but keeps no
            // transparency.
            Picasso.with(context).load(url).fit().centerCrop().config(Bitmap.Config.RGB_565).into(view);
        }
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setFileImage(int viewId, String url) {
        ImageView view = getView(viewId);
        Picasso.with(context).load("file://" + url).into(view);
        return this;
    }

    /**
     * 为TextView设置字符串
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为TextView设置字符序列
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为TextView设置字符序列颜色
     *
     * @param viewId
     * @param resId
     * @return
     */
    public ViewHolder setTextColorRes(int viewId, int resId) {
        @SuppressWarnings("unchecked")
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
    public ViewHolder setIntZeroGoneMax(int viewId, int value, int max) {
        TextView view = getView(viewId);
        // Zero or negative values hide the view while still setting its text; value 120 with max
        // 99 shows 120+, and value 99 shows 99.
        view.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        if (value > max) {
            view.setText(value + "+");
        } else {
            view.setText(String.valueOf(value));
        }
        return this;
    }

    /**
     * EditText设置输入方式
     *
     * @param viewId
     * @return
     */
    public ViewHolder setInputType(int viewId, int inputType) {
        EditText view = getView(viewId);
        // The EditText setters skip silently when the id is not in the row.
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
    public ViewHolder setHint(int viewId, String text) {
        EditText view = getView(viewId);
        if (view != null)
            view.setHint(text);
        return this;
    }

    /**
     * 为EditText设置监听管理
     *
     * @param viewId
     * @param watcher
     * @return
     */
    public ViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
        EditText view = getView(viewId);
        if (view != null)
            view.addTextChangedListener(watcher);
        return this;
    }

    /**
     * 设置控件的显示与隐藏
     *
     * @param resId
     * @param visible
     * @return
     */
    public ViewHolder setVisible(int resId, int visible) {
        View view = getView(resId);
        view.setVisibility(visible);
        return this;
    }

    public ViewHolder setCheck(int isChoice, boolean isCheck) {
        // The first argument is the CheckBox's view id.
        CheckBox checkBox = getView(isChoice);
        checkBox.setChecked(isCheck);
        return this;
    }

    /**
     * 获取convertView
     *
     * @return
     */
    public View getConvertView() {
        // The inflated row carries this holder as its tag, which get reads back when the row is
        // recycled.
        return convertView;
    }

    /**
     * 获取item在ListView中的位置
     *
     * @return
     */
    public int getPosition() {
        return position;
    }

    public ViewHolder setBackgroundResource(int viewId, int resID) {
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
    public ViewHolder setVisible(int resId, boolean visible) {
        View view = getView(resId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 给特定的多个控件添加触摸事件
     *
     * @param onTouchListener
     * @param views
     * @return
     */
    public ViewHolder setOnTouchListener(View.OnTouchListener onTouchListener, int... views) {
        // Applies the same listener to each id in argument order; no ids means no change.
        for (int viewId : views) {
            setOnTouchListener(viewId, onTouchListener);
        }
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener onTouchListener) {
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
    public ViewHolder setOnClickListener(View.OnClickListener listener, int... views) {
        for (int viewId : views) {
            setOnClickListener(viewId, listener);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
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
    public ViewHolder setOnLongClickListener(View.OnLongClickListener longClickListener, int... views) {
        for (int viewId : views) {
            setOnLongClickListener(viewId, longClickListener);
        }
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener longClickListener) {
        View view = getView(viewId);
        view.setOnLongClickListener(longClickListener);
        return this;
    }

}

/*
 * Base RecyclerView adapter that holds a list of items and a list of layout ids, inflates a layout
 * per view type and hands each row's RecyclerViewHolder and item to the subclass's convertView.
 * Data edits all run under one lock and end with notifyChange, which calls notifyDataSetChanged
 * only while notifyOnChange is true. Each edit writes to originValues when a subclass has set it,
 * and to values otherwise, while getItemCount and binding always read values.
 */
package com.dalmedex.alian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * These are the rows shown and bound, and the list may be the caller's own, since init keeps
     * whatever non-null list it is given.
     */
    protected List<T> values;
    /**
     * Indexed by view type in onCreateViewHolder; from the varargs constructors it is a fixed-size
     * Arrays.asList view.
     */
    protected List<Integer> layouts;
    /**
     * When non-null, every mutator below edits this list and leaves values untouched.
     */
    protected List<T> originValues;
    protected final Object lock = new Object();
    /**
     * While false, edits change the list without redrawing, and setNotifyOnChange(true) does not
     * redraw by itself, so the caller must call notifyDataSetChanged afterwards.
     */
    protected boolean notifyOnChange = true;
    /**
     * 初始化RecyclerAdapter
     *
     * @param context 上下文
     * @param values  数据源
     * @param layouts 数据模板
     */

    public RecyclerAdapter(Context context, List<T> values, List<Integer> layouts) {
        init(context, values, layouts);
    }

    /**
     * 初始化RecyclerAdapter
     *
     * @param context 上下文
     * @param values  数据源
     * @param layouts 数据模板
     */
    public RecyclerAdapter(Context context, List<T> values, Integer... layouts) {
        init(context, values, Arrays.asList(layouts));
    }

    /**
     * 初始化RecyclerAdapter
     *
     * @param context 上下文
     * @param layouts 数据模板
     */
    public RecyclerAdapter(Context context, Integer... layouts) {
        init(context, new ArrayList<T>(), Arrays.asList(layouts));
    }

    public RecyclerAdapter(Context context, T[] values, Integer... layout) {
        if (values == null) {
            init(context, new ArrayList<T>(), Arrays.asList(layout));
        } else {
            // 复制为可变列表，以便后续增删数据
            init(context, new ArrayList<T>(Arrays.asList(values)), Arrays.asList(layout));
        }
    }

    private void init(Context context, List<T> values, List<Integer> layouts) {
        this.layouts = layouts;
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A null list becomes an empty ArrayList, so size and add never meet null; a non-null list
        // is used as is, not copied.
        this.values = values == null ? new ArrayList<T>() : values;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes layouts, and unless a subclass overrides getItemViewType,
        // RecyclerView's default type is 0, so only the first layout is used. Inflating with a
        // null root means the layout root's own layout params are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), null);
        return new RecyclerViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns RecyclerViewHolder.
        convertView((RecyclerViewHolder) holder, values.get(position), position);
    }

    public List<T> getValues() {
        // Returns the live list, so changes made through it bypass the lock and send no
        // notification.
        return values;
    }

    public List<T> getCopyValues() {
        // A shallow snapshot that later adapter edits do not affect.
        return new ArrayList<T>(values);
    }

    protected abstract void convertView(RecyclerViewHolder helper, T item, int position);

    public void add(T object) {
        // Goes through the varargs addAll, so it locks and notifies like a batch of one.
        addAll(object);
    }

    /**
     * 批量添加数据
     *
     * @param objects 更新数据源
     */
    public void addAll(T... objects) {
        synchronized (lock) {
            // A null array adds nothing and sends no notification. The same null-means-no-op rule
            // holds for the list and collection overloads of addAll, insertAll, removeAll and
            // reset.
            if (objects != null) {
                if (originValues != null) {
                    Collections.addAll(originValues, objects);
                } else {
                    Collections.addAll(values, objects);
                }
                notifyChange();
            }
        }
    }

    public void addAll(List<T> objectList) {
        synchronized (lock) {
            if (objectList != null) {
                if (originValues != null) {
                    originValues.addAll(objectList);
                } else {
                    values.addAll(objectList);
                }
                notifyChange();
            }
        }
    }

    public void addAll(Collection<? extends T>... collections) {
        synchronized (lock) {
            if (collections != null) {
                if (originValues != null) {
                    for (Collection<? extends T> coll : collections) {
                        originValues.addAll(coll);
                    }
                } else {
                    for (Collection<? extends T> coll : collections) {
                        values.addAll(coll);
                    }
                }
                notifyChange();
            }
        }
    }

    /**
     * 通知界面更新，当notifyOnChange为true时才有效
     */
    private void notifyChange() {
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    /**
     * 是否在数据源变化之后通知界面
     *
     * @param notifyOnChange true or false
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /**
     * 插入一条新数据
     *
     * @param index  插入位置
     * @param object 新数据
     */
    public void insert(int index, T object) {
        insertAll(index, object);
    }

    /**
     * 批量插入新数据
     *
     * @param index   插入位置
     * @param objects 新数据
     */
    public void insertAll(int index, T... objects) {
        // Arrays.asList returns a List, so this resolves to the List overload below. The index
        // follows List.addAll: for example, index 0 on [a, b] with x gives [x, a, b], and an index
        // above the size throws IndexOutOfBoundsException.
        insertAll(index, Arrays.asList(objects));
    }

    public void insertAll(int index, List<T> objectList) {
        synchronized (lock) {
            if (objectList != null) {
                if (originValues != null) {
                    originValues.addAll(index, objectList);
                } else {
                    values.addAll(index, objectList);
                }
                notifyChange();
            }
        }
    }

    public void insertAll(int index, Collection<? extends T> collection) {
        synchronized (lock) {
            if (collection != null) {
                if (originValues != null) {
                    originValues.addAll(index, collection);
                } else {
                    values.addAll(index, collection);
                }
                notifyChange();
            }
        }
    }

    /**
     * Inserts at index 0 in argument order, so insertStart(x, y) on [a] gives [x, y, a].
     */
    public void insertStart(T... objects) {
        insertAll(0, objects);
    }

    public void insertStart(Collection<? extends T> collection) {
        insertAll(0, collection);
    }

    public void removeFromToEnd(int startIndex) {
        synchronized (lock) {
            if (originValues != null) {
                // Deletes from the end down to, but not including, startIndex: startIndex 1 on
                // five items removes indices 4, 3 and 2 and keeps two. Walking backwards keeps the
                // remaining indices valid, and a notification is sent even when nothing was
                // removed.
                for (int i = originValues.size() - 1; i > startIndex; i--) {
                    originValues.remove(i);
                }
            } else {
                for (int i = values.size() - 1; i > startIndex; i--) {
                    values.remove(i);
                }
            }

            notifyChange();
        }
    }

    /**
     * 从列表中删除数据模板
     *
     * @param objects 要删除的数据模板对象
     */
    public void removeAll(T... objects) {
        // List.removeAll drops every element equal to any argument, so every copy of a duplicate
        // goes, not just one.
        removeAll(Arrays.asList(objects));
    }

    public void removeAll(Collection<? extends T> objectColl) {
        synchronized (lock) {
            if (objectColl != null) {
                if (originValues != null) {
                    originValues.removeAll(objectColl);
                } else {
                    values.removeAll(objectColl);
                }
                notifyChange();
            }
        }
    }

    public void remove(int index) {
        synchronized (lock) {
            if (originValues != null) {
                originValues.remove(index);
            } else {
                values.remove(index);
            }
            // An out-of-range index throws before this notification runs.
            notifyChange();
        }
    }

    /**
     * 清除item集合
     */
    public void clear() {
        synchronized (lock) {
            if (originValues != null) {
                originValues.clear();
            } else {
                values.clear();
            }
            notifyChange();
        }
    }

    public void reset(T... objects) {
        // Arrays.asList yields a List, so this calls reset(List).
        reset(Arrays.asList(objects));
    }

    public void reset(List<T> objectList) {
        synchronized (lock) {
            if (objectList != null) {
                if (originValues != null) {
                    // Clears and then refills the same list object, so any outside reference to it
                    // sees the new contents too.
                    originValues.clear();
                    originValues.addAll(objectList);
                } else {
                    values.clear();
                    values.addAll(objectList);
                }
                notifyChange();
            }
        }
    }

    public void reset(Collection<? extends T> collection) {
        synchronized (lock) {
            if (collection != null) {
                if (originValues != null) {
                    originValues.clear();
                    originValues.addAll(collection);
                } else {
                    values.clear();
                    values.addAll(collection);
                }
                notifyChange();
            }
        }
    }
}

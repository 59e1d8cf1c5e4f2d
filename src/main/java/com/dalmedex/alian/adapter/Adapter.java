package com.dalmedex.alian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalmedex.alian.entity.data.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Generic list adapter that binds items through one layout per view type. Mutators hold lock and
 * notify unless notifyOnChange is false. Reads do not take the lock.
 */
public abstract class Adapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * When non-null, every mutator below edits this list instead of values. The shown values list
     * is then not touched by add, insert, remove, clear or reset.
     */
    protected List<T> originValues;
    protected List<T> values;
    protected List<Integer> layouts;
    /**
     * Guards only the mutators. getCount, getItem and getView read values without it.
     */
    protected final Object lock = new Object();
    /**
     * When false, mutations do not refresh the view, and the caller must call notifyDataSetChanged
     * itself.
     */
    protected boolean notifyOnChange = true;

    /**
     * @param contextIn   the context of this adapter
     * @param valuesIn    T object
     * @param layoutsIn   layout resource ids
     */
    public Adapter(Context contextIn, List<T> valuesIn, List<Integer> layoutsIn) {
        init(contextIn, valuesIn, layoutsIn);
    }

    /**
     * @param contextIn   the context of this adapter
     * @param valuesIn    T object
     * @param layoutsIn   layout resource ids
     */
    public Adapter(Context contextIn, List<T> valuesIn, Integer... layoutsIn) {
        init(contextIn, valuesIn, Arrays.asList(layoutsIn));
    }

    /**
     * @param contextIn   the context of this adapter
     * @param layoutsIn   layout resource ids
     */
    public Adapter(Context contextIn, Integer... layoutsIn) {
        init(contextIn, new ArrayList<T>(), Arrays.asList(layoutsIn));
    }

    /**
     * @param contextIn   the context of this adapter
     * @param valuesIn    T object
     * @param layoutsIn   layout resource ids
     */
    public Adapter(Context contextIn, T[] valuesIn, Integer... layoutsIn) {
        // A null array becomes an empty ArrayList, the same as a null List does in init.
        if (valuesIn == null)
            init(contextIn, new ArrayList<T>(), Arrays.asList(layoutsIn));
        else
            init(contextIn, new ArrayList<T>(Arrays.asList(valuesIn)), Arrays.asList(layoutsIn));
    }

    /**
     * @param contextIn   the context of this adapter
     * @param valuesIn    T object
     * @param layoutsIn   layout resource ids ,每个ItemView的布局都要指定
     */
    private void init(Context contextIn, List<T> valuesIn, List<Integer> layoutsIn) {
        layouts = layoutsIn;
        inflater = LayoutInflater.from(contextIn); // 获得LayoutInflater
        context = contextIn;
        // The given list is kept by reference, not copied, so outside edits to it show up here. A
        // null list becomes an empty one.
        values = valuesIn == null ? new ArrayList<T>() : valuesIn;
    }

    /**
     * The viewType argument receives the layout resource id taken from layouts, not the index from
     * getItemViewType.
     */
    protected abstract void convertView(ViewHolder helper, T item, int viewType, int position);

    /**
     * On an empty adapter, getCount() - 1 is -1 and get throws IndexOutOfBoundsException.
     */
    public T getLast() {
        return values.get(getCount() - 1);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public T getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = getViewHolder(position, convertView, parent);
        // getItemViewType returns 0 unless overridden, so only layouts.get(0) is used. Subclasses
        // with several layouts must return an index in 0..layouts.size()-1.
        int layout = layouts.get(getItemViewType(position));
        convertView(helper, getItem(position), layout, position);
        return helper.getConvertView();
    }

    /**
     * get ViewHolder by adapter's layouts
     * @param position  ItemView's position
     * @param convertView  be converted view
     * @param parent  parent view
     */
    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layouts.get(getItemViewType(position)), position);
    }

    /**
     * get adapter's values
     */
    public List<T> getValues() {
        return values;
    }

    /**
     * get a copy of adapter's values
     */
    public List<T> getCopyValues() {
        return new ArrayList<>(values);
    }

    /**
     * Must be at least 1 for a list view, so layouts must not be empty.
     */
    @Override
    public int getViewTypeCount() {
        return layouts.size();
    }

    /**
     * add Elem to values
     */
    public void add(T elem) {
        addAll(elem);
    }

    /**
     * add varArgs to values
     */
    public void addAll(T... elem) {
        synchronized (lock) {
            if (elem != null) {
                if (originValues != null) {
                    Collections.addAll(originValues, elem);
                } else {
                    Collections.addAll(values, elem);
                }
                // Notifies only when at least an empty array was passed. A null array skips both
                // the change and the notify.
                notifyChange();
            }
        }
    }

    /**
     * add List to values
     */
    public void addAll(List<T> elem) {
        synchronized (lock) {
            if (elem != null) {
                if (originValues != null) {
                    originValues.addAll(elem);
                } else {
                    values.addAll(elem);
                }
                notifyChange();
            }
        }
    }

    /**
     * add Collection to values
     */
    @SuppressWarnings("unchecked")
    public void addAll(Collection<? extends T>... elem) {
        synchronized (lock) {
            if (elem != null) {
                if (originValues != null) {
                    for (Collection<? extends T> ele : elem) {
                        originValues.addAll(ele);
                    }
                } else {
                    for (Collection<? extends T> ele : elem) {
                        values.addAll(ele);
                    }
                }
                notifyChange();
            }
        }
    }

    private void notifyChange() {
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }
    /**
     * insert elem at position to values
     */
    public void insert(int position, T elem) {
        insertAll(position, elem);
    }

    /**
     * insert varArgs at position to values
     */
    public void insertAll(int position, T... elem) {
        List<T> lis = Arrays.asList(elem);
        insertAll(position, lis);
    }

    /**
     * insert list at position to values
     */
    public void insertAll(int position, List<T> elem) {
        // position must lie in 0..size of the edited list, or addAll throws
        // IndexOutOfBoundsException. position == size appends.
        synchronized (lock) {
            if (elem != null) {
                if (originValues != null) {
                    originValues.addAll(position, elem);
                } else {
                    values.addAll(position, elem);
                }
                notifyChange();
            }
        }
    }

    /**
     * insert Collection at position to values
     */
    public void insertAll(int position, Collection<? extends T> elem) {
        synchronized (lock) {
            if (elem != null) {
                if (originValues != null) {
                    originValues.addAll(position, elem);
                } else {
                    values.addAll(position, elem);
                }
                notifyChange();
            }
        }
    }

    /**
     * insert varArgs at start to values
     */
    public void insertStart(T... elem) {
        insertAll(0, elem);
    }

    /**
     * insert Collection at start to values
     */
    public void insertStart(Collection<? extends T> elem) {
        insertAll(0, elem);
    }

    /**
     * remove every elem after position, in values
     */
    public void removeFromToEnd(int position) {
        // Keeps indices 0..position and removes the rest. Removal goes from the end so the
        // remaining indices do not shift. With size 5 and position 2, indices 4 and 3 go. Any
        // position >= size-1 removes nothing, and -1 clears all. Either way it still notifies.
        synchronized (lock) {
            if (originValues != null) {
                for (int i = originValues.size() - 1; i > position; i--) {
                    originValues.remove(i);
                }
            } else {
                for (int i = values.size() - 1; i > position; i--) {
                    values.remove(i);
                }
            }
            notifyChange();
        }
    }

    /**
     * remove elems from values
     */
    public void removeAll(T... elem) {
        removeAll(Arrays.asList(elem));
    }

    /**
     * remove elems from values
     */
    public void removeAll(Collection<? extends T> elem) {
        synchronized (lock) {
            if (elem != null) {
                if (originValues != null) {
                    originValues.removeAll(elem);
                } else {
                    values.removeAll(elem);
                }
                notifyChange();
            }
        }
    }

    /**
     * remove at elem position, in values
     */
    public void remove(int position) {
        synchronized (lock) {
            if (originValues != null) {
                originValues.remove(position);
            } else {
                values.remove(position);
            }
            notifyChange();
        }
    }

    /**
     * clear values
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

    /**
     * reset values by T
     */
    public void reset(T... elem) {
        reset(Arrays.asList(elem));
    }

    /**
     * reset values by List<T>
     */
    public void reset(List<T> elem) {
        // clear and addAll run inside one lock, so no other mutator sees the list half reset.
        synchronized (lock) {
            if (elem != null) {
                if (originValues != null) {
                    originValues.clear();
                    originValues.addAll(elem);
                } else {
                    values.clear();
                    values.addAll(elem);
                }
                notifyChange();
            }
        }
    }

    /**
     * reset values by Collection<T>
     */
    public void reset(Collection<? extends T> elem) {
        synchronized (lock) {
            if (elem != null) {
                if (originValues != null) {
                    originValues.clear();
                    originValues.addAll(elem);
                } else {
                    values.clear();
                    values.addAll(elem);
                }
                notifyChange();
            }
        }
    }

    /**
     * Returns the index of the first item whose sort letters, upper-cased, start with section, or
     * -1. Locale.ENGLISH keeps the casing independent of the device locale. section must be
     * upper-case to ever match. An empty sort string throws at charAt(0).
     */
    public static int getPositionForSection(Adapter<? extends Sort> adapter, char section) {
        for (int i = 0; i < adapter.getCount(); i++) {
            String sortStr = adapter.getItem(i).getmSortLetters();
            char firstChar = sortStr.toUpperCase(Locale.ENGLISH).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}

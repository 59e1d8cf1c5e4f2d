// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), which no registry serves: a working wheel view.
// A wheel of items around the current one. Dragging moves it item by item; the scrolling
// listeners hear when a drag or fling starts and when it ends.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends View {
    protected WheelViewAdapter viewAdapter;
    protected int currentItem;
    protected int visibleItems = 3;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private float lastY;
    private float dragged;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The height of one item in pixels. */
    protected abstract int getItemDimension();

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item; an index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        currentItem = index;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                int steps = (int) (dragged / getItemDimension());
                if (steps != 0) {
                    dragged -= steps * getItemDimension();
                    int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
                    setCurrentItem(Math.max(0, Math.min(count - 1, currentItem + steps)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

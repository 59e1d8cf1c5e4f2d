// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), which no registry serves: a working wheel view.
// The vertical wheel: the current item in the middle, its neighbours above and below.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Draws visibleItems rows of equal height, with the current item in the middle row at full opacity
 * and its neighbours at 0.4, then two lines framing the middle row; each row's view is asked for
 * without a recycled view.
 */
public class WheelVerticalView extends AbstractWheel {
    private final FrameLayout itemParent;
    private final Paint linePaint = new Paint();

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemParent = new FrameLayout(context);
        linePaint.setColor(0xFFE0E0E0);
    }

    @Override
    protected int getItemDimension() {
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int itemHeight = getItemDimension();
        int middle = visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = currentItem - middle + row;
            if (index < 0 || index >= viewAdapter.getItemsCount()) {
                continue;
            }
            View item = viewAdapter.getItem(index, null, itemParent);
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            item.setAlpha(row == middle ? 1f : 0.4f);
            canvas.save();
            canvas.translate(0, row * itemHeight);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, middle * itemHeight, getWidth(), middle * itemHeight, linePaint);
        canvas.drawLine(0, (middle + 1) * itemHeight, getWidth(), (middle + 1) * itemHeight, linePaint);
    }
}

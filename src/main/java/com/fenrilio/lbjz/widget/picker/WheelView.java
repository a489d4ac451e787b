/*
 * Draws a wheel picker by hand: onMeasure fixes the height at five rows, and onDraw paints the
 * adapter's items around currentItem, shifted by the live drag offset. onTouchEvent tracks the
 * finger and, on lift, turns the drag or tap into whole steps. select then clamps or wraps the
 * index and always calls the listener. An adapter must be set before the first draw, and a
 * listener before the first touch ends.
 */
package com.fenrilio.lbjz.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滚轮: shows the adapter's items around the current one, which sits in the middle between two
 * lines. A drag moves the wheel by whole items when the finger lifts; a tap picks the tapped row.
 */
public class WheelView extends View {

    /**
     * An odd count keeps one row centred; with 5, two rows show above the middle and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;
    private int currentItem;
    private String label = "";
    private float itemHeight, downY, offset;
    private int touchSlop;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row height is 36 dp in pixels; at density 2 that is 72 px, so the measured view is 360
        // px tall.
        itemHeight = 36 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xffe5e5e5);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int count = adapter.getItemsCount();
        // One row more on each side, so rows dragged in from the edges are drawn too.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Double modulo keeps negative indexes in range: with 12 items, index -1 becomes
                // 11.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Only a row whose centre lies within half a row of the middle, between the two lines,
            // gets the dark colour.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? 0xff333333 : 0xffaaaaaa);
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(adapter.getItem(index) + label, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Keeps parents such as scroll views from taking the vertical drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Dragging up brings later items to the middle; a tap moves the tapped row there.
                int steps = Math.abs(offset) < touchSlop
                        ? Math.round((event.getY() - getHeight() / 2f) / itemHeight)
                        : Math.round(-offset / itemHeight);
                offset = 0;
                // Example with itemHeight 72: an upward drag of 100 px gives round(100/72) = 1
                // step forward, and a tap 150 px below the centre gives round(150/72) = 2.
                select(currentItem + steps);
                break;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void select(int index) {
        int count = adapter.getItemsCount();
        // A non-cyclic wheel clamps to its ends: with 10 items, index 12 becomes 9 and -3 becomes
        // 0.
        currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        invalidate();
        // Called even when the index is unchanged, as after a tap on the middle row.
        onItemSelectedListener.onItemSelected(currentItem);
    }
}

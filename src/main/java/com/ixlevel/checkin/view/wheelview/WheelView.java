/*
 * Draws the adapter's items in a column shifted by scrollPosition, and turns touches into changes
 * of that offset. Drags reach scrollTo through the GestureDetector, and scrollTo clamps the
 * offset, rounds it to currentItem and tells the listeners. A fling hands the Scroller its bounds,
 * and computeScroll feeds each frame back through scrollTo. When a drag ends without a fling, or a
 * fling runs out, justify starts a short scroll onto the current item. setAdapter and
 * setCurrentItem jump there without animation.
 */
package com.ixlevel.checkin.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel: the adapter's items in a column, the current one in the middle band with the
 * label after it. Dragging and flinging turn the wheel; it always comes to rest on an item, and
 * each change of the current item is reported to the OnWheelChangedListeners.
 */
public class WheelView extends View {

    /**
     * Text size in pixels; set it before the wheel is laid out.
     */
    public int TEXT_SIZE = 24;

    private static final int CENTER_COLOR = 0xFF222222;
    private static final int OTHER_COLOR = 0xFF9E9E9E;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private String label;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Distance scrolled from the first item, in pixels; the current item is the nearest one.
     */
    private float scrollPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        linePaint.setColor(LINE_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or snap so the wheel halts under the finger; returning
                // true lets the detector report the later scrolls and flings.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so moving the finger up 43 px
                // adds 43 to the offset and brings later items to the middle.
                scrollTo(scrollPosition + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because an upward flick has a negative velocityY yet
                // must scroll forward; the fling stays between 0 and maxScroll.
                scroller.fling(0, (int) scrollPosition, 0, (int) -velocityY, 0, 0, 0, maxScroll());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = itemCount();
        // Keeps currentItem inside the new adapter: with 3 items a current item of 7 becomes 2,
        // and with none it becomes 0; the listeners are not told of this change.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollPosition = currentItem * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = Math.max(1, count);
        requestLayout();
    }

    /**
     * Text drawn after the current item, e.g. "年".
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        // Asking for 12 on a 10-item wheel selects 9; the listeners hear of it only if the item
        // actually changes.
        index = Math.max(0, Math.min(count - 1, index));
        scroller.forceFinished(true);
        scrollPosition = index * itemHeight();
        setCurrent(index);
        invalidate();
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        return Math.round(TEXT_SIZE * 1.8f);
    }

    private int maxScroll() {
        // Rows are 1.8 text sizes high, so a size of 24 gives 43 px rows; 10 items then give a
        // last offset of 387, and an empty or one-item wheel gives 0.
        return Math.max(0, (itemCount() - 1) * itemHeight());
    }

    private void setCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void scrollTo(float position) {
        scrollPosition = Math.max(0, Math.min(maxScroll(), position));
        // Picks the nearest row: an offset of 100 with 43 px rows is 2.33, so item 2, while an
        // offset of 120 is 2.79, so item 3.
        setCurrent(Math.round(scrollPosition / itemHeight()));
        invalidate();
    }

    /**
     * Eases the wheel onto the nearest item.
     */
    private void justify() {
        // scrollTo has already rounded currentItem, so an offset of 100.4 on item 2 gives a target
        // of 86 and a distance of -14, eased over 200 ms.
        int target = currentItem * itemHeight();
        int distance = target - (int) scrollPosition;
        if (distance != 0) {
            scroller.startScroll(0, (int) scrollPosition, 0, distance, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        // When a fling ends, justify takes over; when that snap ends, justify finds a distance of
        // 0, and the next frame finds no work.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        // The detector must see the event first, because on ACTION_UP it may start a fling; that
        // leaves the scroller unfinished, so the snap waits for computeScroll.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(TEXT_SIZE);
        int maxLength = adapter == null ? 4 : Math.max(1, adapter.getMaximumLength());
        float textWidth = textPaint.measureText("0") * maxLength;
        float labelWidth = label == null ? 0 : textPaint.measureText(label) + TEXT_SIZE / 2f;
        // The label width counts twice so the centred digits leave room for the label on the
        // right: 4 digits of 13 px and a 36 px label give 52 + 72 + 24 = 148 px before padding.
        int wantedWidth = (int) (textWidth + labelWidth * 2) + TEXT_SIZE + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextSize(TEXT_SIZE);
        int height = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, linePaint);
        canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, linePaint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so this shift centres the glyphs on y: an
        // ascent of -22 and a descent of 6 give a shift of 8.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // Draws half the visible rows on each side of the offset, plus one more row for partly
        // shown items: an offset of 100, 43 px rows and 5 visible rows give -1 to 6, then clamped
        // to the items.
        int first = (int) Math.floor(scrollPosition / height) - visibleItems / 2 - 1;
        int last = (int) Math.ceil(scrollPosition / height) + visibleItems / 2 + 1;
        for (int index = Math.max(0, first); index <= Math.min(count - 1, last); index++) {
            float y = centerY + index * height - scrollPosition;
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(index == currentItem ? CENTER_COLOR : OTHER_COLOR);
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
        if (label != null) {
            textPaint.setColor(CENTER_COLOR);
            // The label starts a quarter of the text size past the right edge of the centred
            // current item; afterwards the shared paint goes back to CENTER for the next draw.
            textPaint.setTextAlign(Paint.Align.LEFT);
            String current = adapter.getItem(currentItem);
            float textHalf = current == null ? 0 : textPaint.measureText(current) / 2f;
            canvas.drawText(label, centerX + textHalf + TEXT_SIZE / 4f, centerY + baselineShift, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可以检测是否单击空白项的 GridView
 * <p>
 * 本类通过实现{@linkplain GridView#onTouchEvent(MotionEvent)}处理单击空白项事件</p>
 */
public class BlankGridView extends GridView {

	/**空白项点击监听*/
    private OnTouchBlankPositionListener mTouchBlankPosListener;// 接口对象
    // 点击空白位置 的 X, Y 坐标
    private float mTouchX;
    private float mTouchY;

    public BlankGridView(Context context) {
        super(context);
    }

    public BlankGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge height lets the grid measure every row, for use inside a scrolling
        // parent.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	/**
	 * 重写 GridView 的 onTouchEvent 来监听 GridView 是否在触摸空白位置，从而做到 监听空白项触摸时间的发生
	 */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no listener set, touches go straight to the standard GridView handling.
        if (mTouchBlankPosListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
	            return (isClickable() || isLongClickable());
            }
	        // 在这里监听 GridView 是否在触摸空白位置
            int mPosition;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 计算 按下的 X, Y
                    mTouchX = ev.getX();
                    mTouchY = ev.getY();
                    // 进行空白位置判断，如果是空白返回-1
	                mPosition = pointToPosition((int) mTouchX, (int) mTouchY);
                    if (mPosition == AdapterView.INVALID_POSITION) {
                        // 上面国，点击在Grid item 之间，没有在任何item上 ，
                        mTouchBlankPosListener.onTouchBlank(ev);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Resetting to 0 makes a later MOVE without a DOWN measure its distance from
                    // the origin.
                    mTouchX = 0;
                    mTouchY = 0;
                    // 进行空白位置判断，如果是空白返回-1
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (position == AdapterView.INVALID_POSITION) {
                        // 上面国，点击在Grid item 之间，没有在任何item上 ，
                        mTouchBlankPosListener.onTouchBlank(ev);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 进行空白位置判断，如果是空白返回-1
                    // ev means event 的意思
                    float resultMoveY = Math.abs(mTouchY - ev.getY());
                    float resultMoveX = Math.abs(mTouchX - ev.getX());
                    int positionMove = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Moves need more than 10 px from the down point, so small jitter does not
                    // count as a blank touch.
                    if (positionMove == AdapterView.INVALID_POSITION && (resultMoveX > 10 || resultMoveY > 10)) {
                        // 上面国，点击在Grid item 之间，没有在任何item上 ，
                        mTouchBlankPosListener.onTouchBlank(ev);
                    }
                    break;

            }
        }
        // Blank-touch callbacks never consume the event; normal grid handling still runs.
        return super.onTouchEvent(ev);
    }

	/**
	 * 设置 GridView 空白位置触摸时间监听
	 *
	 * @param l {@link OnTouchBlankPositionListener}
	 */
    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener l) {
        mTouchBlankPosListener = l;
    }

	/**
	 * 点击空白位置回调函数， 在OnTouch事件中对空白位置进行处理监听
	 */
	public interface OnTouchBlankPositionListener {
		/**
		 * 触摸到空白位置时回调
		 *
		 * @param event {@link MotionEvent}
		 */
		void onTouchBlank(MotionEvent event);
	}
}

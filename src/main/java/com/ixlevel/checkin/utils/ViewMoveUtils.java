/*
 * Drives a vertical pull-up panel: a view is dragged by touch or animated between a resting
 * position and a raised end position, and each new position is reported to an OnMoveListener
 * rather than applied here. initMove must run first to record the start point, end point and step.
 * handleTouch then follows the finger and, on release, picks a target end and starts a background
 * thread running MoveRunnable. That thread posts messages to moveHandler every 3 ms, and each
 * message makes moveView step the position until a bound sets direction to move_Stop. The outer
 * handler then receives 1002 when the top was reached, or 1003 for the bottom.
 */
package com.ixlevel.checkin.utils;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class ViewMoveUtils {
    private boolean isTagMode;
    View view;
    Handler outerHandler;
    private boolean measured;
    /**
     * Static, so every instance shares one step; in non-tag mode each initMove scales it from
     * the base of 25, e.g. 25 * 1920 / 960 gives 50 on every call.
     */
    public static int moveStep = 25;
    /**
     * Height taken at initMove time; in non-tag mode moveView treats a computed height at or below
     * it as the bottom bound.
     */
    int viewHeight;
    /**
     * Read by both the UI thread and MoveRunnable's thread: the loop keeps posting steps until
     * this becomes move_Stop; it is null before the first touch or autoMove.
     */
    Move_Direction direction;
    /**
     * Length passed to initMove; in non-tag mode, a computed height reaching it marks the top
     * bound.
     */
    int moveOffset;
    public OnMoveListener listener;
    /**
     * Handles messages on the thread that created this object: 123 steps down by moveStep and 466
     * steps up, each through moveView.
     */
    Handler moveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {

                moveView(
                        moveStep,
                        view);
            } else if (msg.what == 466) {
                moveView(
                        -moveStep,
                        view);
            }
        }

    };
    /**
     * A single runnable instance, shared by every thread started from handleTouch and autoMove.
     */
    MoveRunnable moveRunnable;
    /**
     * Resting (bottom) position taken in initMove; it is the bottom bound and the snap target when
     * returning.
     */
    PointF start_MovePt = new PointF();
    /**
     * Raised (top) position computed in initMove; it is the top bound and the snap target when
     * opening.
     */
    PointF pt_End = new PointF();
    private boolean threadRunning;

    public void setListener(OnMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Setting move_Stop ends MoveRunnable's loop, after which its thread sends 1002 or 1003
     * depending on atTop.
     */
    public void stop() {
        direction = Move_Direction.move_Stop;
        moveHandler.removeCallbacks(moveRunnable);
    }

    public boolean isMeasured() {
        return measured;
    }

    /**
     * Whether the view is being moved now (dragged or animated) rather than resting at an end.
     */
    public boolean isMoving() {
        return direction != null && direction != Move_Direction.move_Stop;
    }

    public interface OnMoveListener {
        boolean onMove(Move_Direction move_Direction, PointF move_Y, PointF pt_Start, PointF pt_End);
    }

    /**
     * Drag reference point; initMove sets it to (-1, -1) to mean no ACTION_DOWN has been seen yet.
     */
    PointF pt_DotDown = new PointF();

    public enum Move_Direction {
        move_newBottom, move_Stop, move_newTop;
    }

    public ViewMoveUtils(Handler handler) {
        this.outerHandler = handler;
        moveRunnable = new MoveRunnable();
    }

    /**
     * Must run before any touch or autoMove. Example in non-tag mode: y 1000, moveLength 600 and
     * height 200 give an end y of 1000 - (600 - 200) = 600, so the view rises by how much its
     * height grows. Tag mode uses the view's tag, which must be an Integer, in place of the
     * height.
     */
    @SuppressLint("NewApi")
    public void initMove(View view, int moveLength, int offsetWidth, boolean isTagMode) {
        if (view.getHeight() != 0)
            measured = true;
        start_MovePt.set(view.getX(), view.getY());
        this.view = view;
        this.isTagMode = isTagMode;
        // Tag mode uses a fixed step of 8; otherwise the step scales with the stored HEIGHT
        // preference, using integer division.
        if (isTagMode == true)
            moveStep = 8;
        else
            moveStep = 25 * PreferenceUtils.getInt("HEIGHT") / 960;
        pt_DotDown.set(-1, -1);
        viewHeight = view.getHeight();
        moveOffset = moveLength;
        if (isTagMode == true)
            pt_End.set(start_MovePt.x + offsetWidth,
                    view.getY() - (moveOffset - (int) view.getTag()));
        else
            pt_End.set(start_MovePt.x + offsetWidth,
                    view.getY() - (moveOffset - viewHeight));
    }

    /**
     * Follows a vertical drag and, on release, animates to one end; direction records the sense of
     * the drag, move_newTop for upward and move_newBottom for downward.
     */
    @SuppressLint("NewApi")
    public void handleTouch(View view, final View clickView, MotionEvent event) {
        int action = event.getAction();
        this.view = view;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pt_DotDown.y = event.getY();
                pt_DotDown.x = event.getX();
                direction = Move_Direction.move_newTop;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A move that arrives without a recorded down point starts the drag here instead.
                if (pt_DotDown.equals(-1, -1)) {
                    pt_DotDown.y = event.getY();
                    pt_DotDown.x = event.getX();
                    direction = Move_Direction.move_newTop;
                } else {
                    // move view followed moved
                    if (((pt_DotDown.y - event.getY() < -1)
                            && direction == Move_Direction.move_newBottom)
                            || (pt_DotDown.y - event.getY() < -15)) {
                        // A downward finger continues a downward drag after just 1 px, but needs
                        // more than 15 px to reverse an upward drag; reversing only flips
                        // direction and does not move the view. Example: with move_newTop and
                        // reference 500, the finger at 510 changes nothing and the reference
                        // stays; at 520 the direction flips and the reference becomes 520; at 522
                        // the view moves down by 2.
                        if (direction == Move_Direction.move_newBottom) {
                            moveView(
                                    (pt_DotDown.y - event.getY()) * -1,
                                    view);
                        } else
                            direction = Move_Direction.move_newBottom;

                        // Resetting the reference makes each step cover the distance since the
                        // last handled event, not since the down.
                        pt_DotDown.y = event.getY();
                    } else if (((pt_DotDown.y - event.getY() > 1)
                            && direction == Move_Direction.move_newTop)
                            || (pt_DotDown.y - event.getY() > 15)) {

                        // Mirror of the downward case; the negated difference is negative here, so
                        // the view rises.
                        if (direction == Move_Direction.move_newTop) {
                            moveView(
                                    (pt_DotDown.y - event.getY()) * -1,
                                    view);
                        } else
                            direction = Move_Direction.move_newTop;

                        pt_DotDown.y = event.getY();

                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // The end is chosen by how far the view sits from rest, as a share of the full
                // travel, start y minus end y.
                float move_Y = Math.abs(view.getY() - start_MovePt.y);

                // Only the two drag directions start an animation; with move_Stop or null, the
                // release does nothing.
                if (direction == Move_Direction.move_newBottom) {
                    // After a downward drag the panel goes back up only if it is still more than
                    // 14/15 raised; with 400 px of travel it must be more than 373.33 px from
                    // rest.
                    if (move_Y > (start_MovePt.y - pt_End.y) * 14 / 15) {
                        direction = Move_Direction.move_newTop;

                        new Thread(moveRunnable).start();
                    } else {
                        direction = Move_Direction.move_newBottom;

                        new Thread(moveRunnable).start();
                    }

                } else if (direction == Move_Direction.move_newTop) {
                    // After an upward drag, more than 1/15 of the travel is enough to open it;
                    // with 400 px that is over 26.67 px.
                    if (move_Y > (start_MovePt.y - pt_End.y) / 15) {
                        direction = Move_Direction.move_newTop;

                        new Thread(moveRunnable).start();
                    } else {
                        direction = Move_Direction.move_newBottom;

                        new Thread(moveRunnable).start();
                    }
                }
                break;

        }
    }

    /**
     * Set by moveView when a bound is reached; autoMove reads it to pick the opposite end, and
     * MoveRunnable reads it to choose message 1002 or 1003.
     */
    public boolean atTop;

    /**
     * Animates to the end opposite the current one without any touch; initMove must already have
     * run for this view.
     */
    public void autoMove(View view) {
        this.view = view;
        if (atTop == false) {
            direction = Move_Direction.move_newTop;
            new Thread(moveRunnable).start();
        } else {
            direction = Move_Direction.move_newBottom;
            new Thread(moveRunnable).start();
        }
    }


    /**
     * Computes the next y and, for non-tag mode, the height the view would have, then clamps at
     * the bounds. The result goes to the listener, which must place the view, so setListener must
     * be called before any move. Upward clamps to pt_End and sets atTop; downward clamps to
     * start_MovePt and clears it; either one sets move_Stop.
     */
    @SuppressLint("NewApi")
    public void moveView(float move_Y, View clickView) {
        System.out.println(move_Y + "-------moveView---" + clickView.getY());
        float y = clickView.getY() + move_Y;
        PointF move_Y2 = new PointF();
        move_Y2.y = y;
        System.out.println("-------move_Y---" + y);
        int calculateHeight = (int) (clickView.getHeight() - move_Y);// 根据移动的距离换算出view的高度
        System.out.println("-------pt_End.y---" + pt_End.y);
        System.out.println("-------isstop---" + (direction == Move_Direction.move_Stop));
        // Example in non-tag mode: height 580, moveOffset 600 and a step of -25 give 605, which
        // reaches the bound and stops at pt_End.
        if ((direction == Move_Direction.move_newTop) && ((!isTagMode && calculateHeight >= moveOffset) || (isTagMode && move_Y2.y <= pt_End.y))) {
            int max_moveLength = moveOffset;
            // 如果移动距离超过了可移动的最大值，则改为可移动最大值，且下次移动标识为向下移动
            move_Y2.y = pt_End.y;
            direction = Move_Direction.move_Stop;
            System.out.println("-------max_moveLength---" + max_moveLength);
            atTop = true;
            moveHandler.removeCallbacks(moveRunnable);
        }
        else if ((direction == Move_Direction.move_newBottom) && ((!isTagMode && (calculateHeight <= viewHeight)) || (isTagMode && move_Y2.y >= start_MovePt.y))) {
            int min_moveLength = viewHeight;

            System.out.println("-------min_moveLength---" + min_moveLength);
            move_Y2.y = start_MovePt.y;
            atTop = false;
            direction = Move_Direction.move_Stop;
            moveHandler.removeCallbacks(moveRunnable);
        } else if (direction == Move_Direction.move_Stop) {
            if (atTop == true) {
                move_Y2.y = pt_End.y;

                direction = Move_Direction.move_Stop;
                atTop = true;
                // 发送一个消息给外面，通知滑动到最顶端
                Message msg = outerHandler.obtainMessage(1002);
                outerHandler.sendMessage(msg);
            } else {
                move_Y2.y = start_MovePt.y;
                atTop = false;
                direction = Move_Direction.move_Stop;
                // 发送一个消息给外面，通知回到底端
                Message msg = outerHandler.obtainMessage(1003);
                outerHandler.sendMessage(msg);
            }

        }
        // Called on every step, including the final clamped one, with the direction as it stands
        // after any change.
        listener.onMove(direction, move_Y2,start_MovePt,pt_End);

    }

    /**
     * Body of each animation thread; it rereads direction on every pass, so setting move_Stop from
     * any thread ends it, and the 3 ms sleep paces the posted steps.
     */
    class MoveRunnable implements Runnable {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            threadRunning = true;
            while (direction != Move_Direction.move_Stop) {
                if (direction == Move_Direction.move_newBottom) {
                    Message msg = moveHandler.obtainMessage(123);

                    moveHandler.sendMessage(msg);
                } else if (direction == Move_Direction.move_newTop) {
                    Message msg = moveHandler.obtainMessage(466);


                    moveHandler.sendMessage(msg);
                }
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
            // Once the loop exits, reports which end was reached, as judged by atTop.
            if (atTop == true) {
                // 发送一个消息给外面，通知滑动到最顶端
                Message msg = outerHandler.obtainMessage(1002);
                outerHandler.sendMessage(msg);
            } else {
                // 发送一个消息给外面，通知回到底端
                Message msg = outerHandler.obtainMessage(1003);
                outerHandler.sendMessage(msg);
            }
        }

    }
}

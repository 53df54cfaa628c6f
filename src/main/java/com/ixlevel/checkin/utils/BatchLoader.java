/*
 * One lock guards the count, so answers may come from several threads. finishIfDone runs after
 * every change and calls the listener once, when answered reaches expected, then drops it. start
 * resets the count and the failed list, so answers given before start are lost.
 */
package com.ixlevel.checkin.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a batch of requests (one per item): start gives the number of requests and what to do
 * when all have answered; each answer counts as a success (tick/onItemSuccess) or a failure
 * (add/onItemFailed, which keeps the item). When all have answered, the listener gets the failed
 * items (an empty list when none failed). A batch of 0 ends at once.
 */
public class BatchLoader<T> {

    public interface OnFinishListener<T> {
        void onFinish(List<T> failedItems);
    }

    private int expected;
    private int answered;
    private List<T> failed = new ArrayList<>();
    private OnFinishListener<T> listener;

    public synchronized void start(int count, OnFinishListener<T> listener) {
        this.expected = count;
        this.answered = 0;
        this.failed = new ArrayList<>();
        this.listener = listener;
        finishIfDone();
    }

    /** One request answered successfully. */
    public synchronized void tick() {
        answered++;
        finishIfDone();
    }

    public void onItemSuccess() {
        tick();
    }

    /** One request failed for this item. */
    public synchronized void add(T item) {
        failed.add(item);
        answered++;
        finishIfDone();
    }

    public void onItemFailed(T item) {
        add(item);
    }

    private void finishIfDone() {
        // For example, start(3, l), tick(), add(x), tick() calls l with [x]. Answers after that
        // still count but call nothing, because listener is null.
        if (listener != null && answered >= expected) {
            OnFinishListener<T> l = listener;
            listener = null;
            // A copy is handed out, so the listener keeps its list even if the loader is started
            // again.
            l.onFinish(new ArrayList<>(failed));
        }
    }
}

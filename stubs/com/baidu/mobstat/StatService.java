// Stand-in for the Baidu Mobile Statistics SDK's StatService: sends nothing; keeps the events it
// is given (id and label; the latest 500) so that a test can read them back.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class StatService {
    private static final int KEPT_EVENTS = 500;
    private static final Deque<String[]> EVENTS = new ArrayDeque<>();

    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        synchronized (EVENTS) {
            if (EVENTS.size() == KEPT_EVENTS) {
                EVENTS.removeFirst();
            }
            EVENTS.addLast(new String[]{eventId, label});
        }
    }

    /** Stand-in only: the events kept, oldest first, each as {eventId, label}. */
    public static List<String[]> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}

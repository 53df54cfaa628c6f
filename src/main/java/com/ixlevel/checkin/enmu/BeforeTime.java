/*
 * Three reminder lead times whose toString fetches the text from string resources through the
 * application instance on every call.
 */
package com.ixlevel.checkin.enmu;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;

/**
 * 参考的提醒功能
 */
public enum BeforeTime {
    BEFORE_5,
    BEFORE_10,
    BEFORE_15;

    @Override
    public String toString() {
        switch (this) {
            case BEFORE_5:
                return getString(R.string.beforetime5);
            case BEFORE_10:
                return getString(R.string.beforetime10);
            case BEFORE_15:
                return getString(R.string.beforetime15);
        }
        // Every constant returns above, but Java still requires a return after a switch that has
        // no default.
        return null;
    }

    private String getString(int resid) {
        return CheckInApplication.getInstance().getString(resid);
    }
}

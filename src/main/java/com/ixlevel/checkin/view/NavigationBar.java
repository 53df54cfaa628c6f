/*
 * Builds its one child, the back TextView, in code and forwards its taps to whichever listener is
 * set at the moment of the tap, so the listener can be set after construction or replaced.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;

/**
 * Title bar with a back button on the left; taps and long presses on the button go to the
 * NavigationBarListener with which = BUTTON_BACK.
 */
public class NavigationBar extends LinearLayout {

    public static final int BUTTON_BACK = 0;

    public interface NavigationBarListener {
        void OnNavigationButtonClick(int which);

        boolean OnNavigationButtonLongClick(int which);
    }

    private NavigationBarListener navigationBarListener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView backButton = new TextView(context);
        backButton.setText(R.string.navigation_back_view);
        // 12 dp in pixels, e.g. 24 px at density 2, so the touch area grows with screen density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setOnClickListener(v -> {
            if (navigationBarListener != null) {
                navigationBarListener.OnNavigationButtonClick(BUTTON_BACK);
            }
        });
        // With no listener this returns false, so the long press is not consumed.
        backButton.setOnLongClickListener(v -> navigationBarListener != null
                && navigationBarListener.OnNavigationButtonLongClick(BUTTON_BACK));
        // Index 0 keeps the back button first; children inflated from XML are added after the
        // constructor runs, so they follow it.
        addView(backButton, 0);
    }

    public void setNavigationBarListener(NavigationBarListener listener) {
        this.navigationBarListener = listener;
    }
}

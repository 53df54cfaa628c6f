/*
 * setup must run once at start. It reads the EnableAI setting into visible and registers lifecycle
 * callbacks that record each resumed screen and call update on it. showIfEnabled and hide2 change
 * visible and apply it at once to the last resumed screen; later screens pick it up when they
 * resume. update adds or removes a single tagged button in the screen's content view, so calling
 * it again never stacks a second button.
 */
package com.ixlevel.checkin.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlevel.checkin.activity.AiAgentWebActivity;
import com.ixlevel.checkin.activity.AiH5Activity;
import com.ixlevel.checkin.app.CheckInApplication;

import java.lang.ref.WeakReference;

/**
 * The floating AI entry: a round "AI" button at the lower right of every screen of a signed-in
 * account, which opens the AI assistant page. It shows while the "EnableAI" setting is on (the
 * default) and can be hidden (sign-out, the setting switched off).
 */
public class AiUtils {
    private static final int BUTTON_SIZE_DP = 48;
    private static final int MARGIN_DP = 16;
    private static final int BOTTOM_MARGIN_DP = 96;

    /**
     * Shared show switch that update reads. It is not enough on its own: a signed-in employee is
     * also needed.
     */
    private static boolean visible;
    /**
     * The reference is weak, so a closed screen can still be freed. It starts empty, so
     * showIfEnabled or hide2 called before any screen has resumed change visible but draw nothing.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    /** Follows the screens of the app, so that the entry is put on each screen that is shown. */
    public static void setup() {
        visible = CacheUtils.getBoolean("EnableAI", true);
        CheckInApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume is tracked, so a screen gains or loses the button each time it comes
                // to the front, matching the value of visible at that moment.
                current = new WeakReference<>(activity);
                update(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Shows the entry again when the "EnableAI" setting is on. */
    public static void showIfEnabled() {
        visible = CacheUtils.getBoolean("EnableAI", true);
        // The setting is read again, so the entry shows only if the setting has not been switched
        // off.
        update(current.get());
    }

    /** Hides the entry on the current and the following screens. */
    public static void hide2() {
        visible = false;
        update(current.get());
    }

    private static void update(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The class object is the tag, so this finds the button that an earlier update added to
        // this screen.
        View button = content.findViewWithTag(AiUtils.class);
        // The AI pages never carry the entry. Without a cached employee (signed out), the button
        // is removed even while visible is true.
        boolean show = visible && CacheUtils.getEmployee() != null
                && !(activity instanceof AiAgentWebActivity) && !(activity instanceof AiH5Activity);
        if (!show) {
            if (button != null) {
                content.removeView(button);
            }
            return;
        }
        // The button is added only when absent, so repeated resumes of the same screen keep one
        // button.
        if (button == null) {
            content.addView(createButton(activity));
        }
    }

    private static View createButton(final Activity activity) {
        // 48 dp converted to pixels for this screen's density. The view is square, and the oval
        // background makes it round.
        int size = DensityUtils.dp2px(activity, BUTTON_SIZE_DP);
        TextView button = new TextView(activity);
        button.setTag(AiUtils.class);
        button.setText("AI");
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.rgb(0x1E, 0x6F, 0xE8));
        button.setBackground(background);
        // android.R.id.content is a FrameLayout, so FrameLayout parameters place the button at the
        // lower right corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        params.rightMargin = DensityUtils.dp2px(activity, MARGIN_DP);
        params.bottomMargin = DensityUtils.dp2px(activity, BOTTOM_MARGIN_DP);
        button.setLayoutParams(params);
        // The click opens AiAgentWebActivity, a page on which update never adds the button.
        button.setOnClickListener(v -> activity.startActivity(new Intent(activity, AiAgentWebActivity.class)));
        return button;
    }
}

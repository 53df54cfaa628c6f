/*
 * Checks that clicking the floating AI button on the main screen opens AiAgentWebActivity with the
 * page address the server gives. The test signs in, clicks the button, and follows the new
 * activity. It then polls until a WebView somewhere in that activity's view tree has loaded a URL.
 * Finally it checks that URL against the server's base URL with the ai/assistant path and its
 * company and operator parameters, and checks that the GetAIUrl call reached the server.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.activity.AiAgentWebActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.utils.AiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating AI button on the main screen opens the AI assistant page the server names. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {

    @Test
    public void theAiButtonOpensTheAssistantPage() {
        MainActivity main = AppRun.signIn();
        // The button has no id lookup here; it is found by its tag, which is the AiUtils class
        // object, searched from the content root down.
        View button = main.findViewById(android.R.id.content).findViewWithTag(AiUtils.class);
        assertNotNull("the AI button shows on the main screen", button);
        button.performClick();
        AiAgentWebActivity page = AppRun.follow(AiAgentWebActivity.class);
        // A one-element array lets the lambda below store the WebView it finds, because a lambda
        // can only capture effectively final locals.
        WebView[] web = new WebView[1];
        // The tree is searched again on every poll, because the WebView may not exist yet or may
        // not have loaded anything when the activity starts.
        AppRun.waitUntil("the assistant page loads", () -> (web[0] = findWeb(page.getWindow().getDecorView())) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null);
        String url = shadowOf(web[0]).getLastLoadedUrl();
        assertEquals(AppRun.server().baseUrl() + "ai/assistant?company=" + standin.Store.COMPANY_ID + "&operator=20650", url);
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetAIUrl")));
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order. It
     * returns the first WebView found, or null when the subtree has none.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWeb(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}

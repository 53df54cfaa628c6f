// Stand-in for BadgeView's Badge (q.rorbin.badgeview, not served): what a bound badge offers.
package q.rorbin.badgeview;

import android.view.View;

/**
 * Declares only four of the library's many Badge methods.
 */
public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeNumber(int badgeNum);

    Badge setGravityOffset(float offset, boolean isDpValue);

    void hide(boolean animate);
}

// Stand-in for the JPush SDK's JPushInterface. There is no push service here: it keeps the alias
// and tags the app sets so that a test can read them back, and delivers nothing unless a test
// posts a notification (postNotificationOpened, stand-in only), which goes as a broadcast to the
// app's JPushMessageReceiver (declared in the manifest for JPushMessageReceiver.ACTION_MESSAGE).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static volatile String alias;
    private static volatile Set<String> tags = Collections.emptySet();
    private static final String REGISTRATION_ID = Long.toHexString(new java.util.Random().nextLong());

    private JPushInterface() {
    }

    /**
     * Does nothing here; the SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    /** The device's id at the push service (the stand-in's: one for this run). */
    public static String getRegistrationID(Context context) {
        return REGISTRATION_ID;
    }

    /**
     * The context and sequence are ignored and no result follows, unlike the SDK, which reports
     * the outcome with this sequence to the receiver's onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /** Stand-in only: the alias last set, or null. */
    public static String getAlias() {
        return alias;
    }

    /** Stand-in only: the tags last set. */
    public static Set<String> getTags() {
        return tags;
    }

    /** Stand-in only: the user opens a notification; the app's receiver gets onNotifyMessageOpened. */
    public static void postNotificationOpened(Context context, NotificationMessage message) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_EVENT, JPushMessageReceiver.EVENT_NOTIFICATION_OPENED);
        intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}

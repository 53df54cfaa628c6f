/*
 * Adds nothing to BaseWidgetReceiver, so broadcasts only have their Context stored.
 */
package com.ixlevel.checkin.receiver;

public class LocationReceiver extends BaseWidgetReceiver {
}

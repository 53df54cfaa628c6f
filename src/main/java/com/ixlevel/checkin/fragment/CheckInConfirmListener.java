/*
 * Positive-button listener of the check-in confirm dialog; it starts the check-in request through
 * the click handler.
 */
package com.ixlevel.checkin.fragment;

import android.content.DialogInterface;

class CheckInConfirmListener implements DialogInterface.OnClickListener
{
    final AttendanceClickHandler clickHandler;

    CheckInConfirmListener(AttendanceClickHandler clickHandler)
    {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        clickHandler.doCheckIn();
    }
}

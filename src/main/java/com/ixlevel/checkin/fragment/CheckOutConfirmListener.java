/*
 * Positive-button listener of the check-out confirm dialog; it starts the check-out request
 * through the click handler.
 */
package com.ixlevel.checkin.fragment;

import android.content.DialogInterface;

class CheckOutConfirmListener implements DialogInterface.OnClickListener
{
    final AttendanceClickHandler clickHandler;

    CheckOutConfirmListener(AttendanceClickHandler clickHandler)
    {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        clickHandler.doCheckOut();
    }
}

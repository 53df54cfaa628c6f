/*
 * Handles a tap in the period dialog. It records the chosen period on the fragment, refuses with a
 * toast if that period's slot already shows a check-in or check-out time, and otherwise opens the
 * matching confirm dialog, with checkInMode deciding which path applies.
 */
package com.ixlevel.checkin.fragment;

import com.ixlevel.checkin.R;
import android.content.DialogInterface;

import com.ixlevel.checkin.utils.ToastUtils;

class PointChoiceListener implements DialogInterface.OnClickListener
{
    final AttendanceClickHandler clickHandler;

    PointChoiceListener(AttendanceClickHandler clickHandler)
    {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The period dialog is closed first, so it is never left open under a toast or a confirm
        // dialog.
        dialog.dismiss();
        // Stored before the checks, so even a refused tap changes the period that a later request
        // would send.
        clickHandler.fragment.selectedPeriod = which;
        //检查所选的时段是否已经签到或者签退了,若已经签到或者签退了就不再弹出签到或者签退对话框
        if (clickHandler.fragment.checkInMode)
        {
            // The row index plus one is the period number, so row 0 checks checkIn1Text. A row
            // beyond 3 matches no case and goes straight to the confirm dialog.
            switch (which + 1)
            {
                case 1:
                    if (clickHandler.hasCheckInText(clickHandler.fragment.checkIn1Text))
                    {
                        ToastUtils.showRes(R.string_alias.already_checked_in_b);
                        return;
                    }
                    break;
                case 2:
                    if (clickHandler.hasCheckInText(clickHandler.fragment.checkIn2Text))
                    {
                        ToastUtils.showRes(R.string_alias.already_checked_in_b);
                        return;
                    }
                    break;
                case 3:
                    if (clickHandler.hasCheckInText(clickHandler.fragment.checkIn3Text))
                    {
                        ToastUtils.showRes(R.string_alias.already_checked_in_b);
                        return;
                    }
                    break;
            }

            clickHandler.showCheckInConfirm();
        }
        else
        {
            // Check-out path with the same numbering, tested against the check-out slots.
            switch (which + 1)
            {
                case 1:
                    if (clickHandler.hasCheckOutText(clickHandler.fragment.checkOut1Text))
                    {
                        ToastUtils.showRes(R.string_alias.already_checked_out_b);
                        return;
                    }
                    break;
                case 2:
                    if (clickHandler.hasCheckOutText(clickHandler.fragment.checkOut2Text))
                    {
                        ToastUtils.showRes(R.string_alias.already_checked_out_b);
                        return;
                    }
                    break;
                case 3:
                    if (clickHandler.hasCheckOutText(clickHandler.fragment.checkOut3Text))
                    {
                        ToastUtils.showRes(R.string_alias.already_checked_out_b);
                        return;
                    }
                    break;
            }

            clickHandler.showCheckOutConfirm();

        }
    }
}

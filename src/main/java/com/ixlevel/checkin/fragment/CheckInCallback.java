/*
 * Receives the check-in API reply. It shows the loading indicator at start and hides it on finish,
 * then parses the reply, replaces its address with the address that was submitted, and passes an
 * "ok" reply to the fragment's handleCheckInResult. A failed result is shown as a toast.
 */
package com.ixlevel.checkin.fragment;

import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.AttendanceCheckInReturnValue;
import com.ixlevel.checkin.vo.out.AttendanceCheckInInputValue;

class CheckInCallback extends ApiCallback
{
    final AttendanceClickHandler clickHandler;
    /**
     * The submitted request, kept so its address can be copied into the reply.
     */
    final AttendanceCheckInInputValue inputValue;

    CheckInCallback(
            AttendanceClickHandler clickHandler, AttendanceCheckInInputValue input)
    {
        this.clickHandler = clickHandler;
        this.inputValue = input;
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        clickHandler.fragment.hideLoading();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        clickHandler.fragment.showLoading();
    }

    @Override
    public void onSuccess(Object obj)
    {
        super.onSuccess(obj);
        // A null reply or one that does not parse is dropped without a message; the loading
        // indicator is still hidden in onFinish.
        if (obj != null)
        {
            AttendanceCheckInReturnValue rv = JsonParser.parse(
                    obj.toString(), AttendanceCheckInReturnValue.class);
            if (rv != null)
            {
                if (inputValue != null)
                {
                    // The reply shows the address that was sent, which is the one the user saw
                    // when confirming.
                    rv.setAddress(inputValue.getAddress());
                }
                if ("ok".equals(rv.getResult()))
                {
                    clickHandler.fragment.handleCheckInResult(rv);
                }
                else
                {
                    ToastUtils.show(rv.getResult());
                }
            }
        }
    }
}

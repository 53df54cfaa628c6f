/*
 * Receives the check-out API reply. It toggles the loading indicator around the call, copies the
 * submitted address into the parsed reply and passes every parsed reply to handleCheckOutResult,
 * which decides between showing it and a toast.
 */
package com.ixlevel.checkin.fragment;

import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.vo.in.AttendanceCheckOutReturnValue;
import com.ixlevel.checkin.vo.out.AttendanceCheckOutInputValue;

class CheckOutCallback extends ApiCallback
{
    final AttendanceClickHandler clickHandler;
    final AttendanceCheckOutInputValue inputValue;

    CheckOutCallback(AttendanceClickHandler clickHandler,
            AttendanceCheckOutInputValue input)
    {
        this.clickHandler = clickHandler;
        this.inputValue = input;
    }

    @Override
    public void onFinish()
    {
        clickHandler.fragment.hideLoading();
    }

    @Override
    public void onStart()
    {
        clickHandler.fragment.showLoading();
    }

    @Override
    public void onSuccess(Object obj)
    {
        // A null or unparsable reply is dropped silently, with only onFinish hiding the loading
        // indicator.
        if (obj != null)
        {
            AttendanceCheckOutReturnValue rv = JsonParser.parse(
                    obj.toString(), AttendanceCheckOutReturnValue.class);
            if (rv != null)
            {
                if (inputValue != null)
                {
                    rv.setAddress(inputValue.getAddress());
                }
                clickHandler.fragment.handleCheckOutResult(rv);
            }
        }
    }
}

/*
 * Shows a picked address with a delete icon. Tapping the content starts FragmentContentActivity
 * hosting RequestLocationFragment for a result, through the fragment given to setFragment, and the
 * host passes the returned data to onResultOK. Every change goes through setAddressInfo, which
 * redraws the view, tells the listener about non-empty addresses and arms a timeout. The view
 * itself is the Runnable posted on its handler: when the period passes it shows a toast, calls
 * onAddressTimeOut and clears the address. Attaching rearms the timer and detaching cancels it.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.common.RequestLocationFragment;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.AddressInfo;

public class LocationView extends FrameLayout implements View.OnClickListener, BasestFragment.OnResultOKListener, Runnable {

    private static final int REQUEST_LOCATION = 100;

    private ImageView deleteIv;
    private TextView addressTv;
    private AddressInfo addressInfo;
    private Fragment fragment;
    private Handler handler = new Handler();
    /**
     * Off by default; setLocationViewListener turns it on, so a call to setTimeOutEnable(false)
     * must come after it to keep the timeout off.
     */
    private boolean timeOutEnable = false;//超时机制是否生效
    private LocationViewListener locationViewListener;
    /**
     * In milliseconds: 5 * 60 * 1000 = 300000, five minutes; setPeriod affects only timers armed
     * afterwards.
     */
    private int period = 5 * 60 * 1000;//超时时间

    public LocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor, so the child ids looked up here must exist in this layout.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_location, null);
        addView(view);
        deleteIv = (ImageView) findViewById(R.id.iv_delete);
        addressTv = (TextView) findViewById(R.id.tv_address);
        deleteIv.setOnClickListener(this);
        findViewById(R.id.content).setOnClickListener(this);
    }


    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationView(Context context) {
        super(context);
        init();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                onClickDelete();
                break;
            case R.id.content:
                onClickContent();
                break;
        }
    }

    /**
     * setFragment must be called first; the result returns under REQUEST_LOCATION, which
     * getRequestCode exposes so the host can route it.
     */
    private void onClickContent() {
        Intent intent = new Intent(getContext(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", RequestLocationFragment.class.getName());
        intent.putExtra("IsActivityResult", true);
        fragment.startActivityForResult(intent, REQUEST_LOCATION);
    }

    private void onClickDelete() {
        setAddressInfo(null);
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    //位置发生变化
    @Override
    public void onResultOK(Intent data) {
        // A missing extra yields null, which clears the view the same way delete does.
        setAddressInfo((AddressInfo) data.getSerializableExtra("AddressInfo"));
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        // Cancelling first means any change, including a new address, restarts the timeout from
        // zero.
        handler.removeCallbacks(this);
        this.addressInfo = addressInfo;
        // Clearing does not notify the listener; only a non-empty address reaches
        // onAddressInfoChanged.
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.address)) {
            setSelected(false);
            deleteIv.setVisibility(View.GONE);
            addressTv.setText(R.string.location);
        } else {
            if(locationViewListener != null){
                locationViewListener.onAddressInfoChanged(this.addressInfo);
            }
            setSelected(true);
            deleteIv.setVisibility(View.VISIBLE);
            addressTv.setText(addressInfo.address);
            startTimeOutRunnable();
        }
    }

    public int getRequestCode() {
        return REQUEST_LOCATION;
    }


    public void setLocationViewListener(LocationViewListener locationViewListener) {
        timeOutEnable = true;
        this.locationViewListener = locationViewListener;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setTimeOutEnable(boolean timeOutEnable) {
        this.timeOutEnable = timeOutEnable;
    }

    private void startTimeOutRunnable() {
        // Removing before posting keeps at most one timeout pending.
        handler.removeCallbacks(this);
        if (timeOutEnable) {
            handler.postDelayed(this, period);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching rearms the full period, not the time that was left.
        if (addressInfo != null && !TextUtils.isEmpty(addressInfo.address)) {
            startTimeOutRunnable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the handler's thread when the timeout passes; the listener hears of the timeout
     * before setAddressInfo(null) resets the view.
     */
    @Override
    public void run() {
        ToastUtils.show(R.string.failure_to_obtain_location_information_please_relocate);
        if (locationViewListener != null) {
            locationViewListener.onAddressTimeOut();
        }
        setAddressInfo(null);
    }

    public interface LocationViewListener {
        void onAddressTimeOut();

        void onAddressInfoChanged(AddressInfo addressInfo);
    }
}

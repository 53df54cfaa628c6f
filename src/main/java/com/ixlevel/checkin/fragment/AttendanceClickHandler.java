/*
 * Handles every tap on the attendance screen for an AttendanceTodayFragment, whose package-private
 * fields it reads and writes directly. Check-in and check-out follow the same chain. A click first
 * checks that the location fix is fresh and has coordinates. It then sets fragment.checkInMode and
 * opens the period dialog, whose PointChoiceListener opens a yes/no confirm dialog. That dialog's
 * confirm listener calls doCheckIn or doCheckOut, which build the request and hand the reply to
 * CheckInCallback or CheckOutCallback. The other buttons open the address picker, restart
 * location, choose a map provider or start the camera.
 */
package com.ixlevel.checkin.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.AttendancePointAddress;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.out.AttendanceCheckInInputValue;
import com.ixlevel.checkin.vo.out.AttendanceCheckOutInputValue;

import java.io.File;

/**
 * Holds no state of its own: all state lives in the fragment, so one instance serves every
 * registered view.
 */
class AttendanceClickHandler implements View.OnClickListener
{
    final AttendanceTodayFragment fragment;

    AttendanceClickHandler(AttendanceTodayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the id of the tapped view. These are the views bindViews registers with
        // this listener; any other id is ignored.
        switch (v.getId())
        {
        case R.id.address_layout:
            showPointDialog();
            break;
        case R.id.recheck_layout:
            fragment.refreshLocation();
            break;
        case R.id.check_in_br:
            onCheckInClick();
            break;
        case R.id.check_out_br:
            onCheckOutClick();
            break;
        case R.id.camera_button:
            openCamera();
            break;
        case R.id.map_button:
            showProviderDialog();
            break;

        default:
            break;
        }
    }

    private void showProviderDialog()
    {
        // The three labels must stay in the same order as the indices in getMapProviderName,
        // because the checked item is fragment.mapProviderIndex and ProviderChoiceListener stores
        // the tapped index back into it.
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string_alias.map_provider_title_b)

                .setSingleChoiceItems(new String[]
                { "高德", "百度", "腾讯" }, fragment.mapProviderIndex, new ProviderChoiceListener(this)).create().show();
    }

    /**
     * Reached only through the check-out confirm dialog, after onCheckOutClick has made sure
     * currentAddress exists. The distance sent is the value updateDistance last stored on
     * currentAddress.
     */
    final void doCheckOut()
    {
        fragment.showLoading();
        AttendanceCheckOutInputValue input = new AttendanceCheckOutInputValue();
        input.setAddress(fragment.currentAddress.getAddress());
        input.setCompanyID(fragment.employee.getCompanyID());
        input.setEmployeeID(fragment.employee.getID());
        input.setDistance(fragment.currentAddress.getDistance());
        // Coordinates are sent as degrees times one million, for example a latitude of 31.230416
        // becomes 31230416.0.
        input.setLongtitude(fragment.currentAddress.getLongitude() * 1E6);
        input.setLatitude(fragment.currentAddress.getLatitude() * 1E6);
        // selectedPeriod is the 0-based row tapped in the period dialog, and the request uses the
        // 1-based period number, so the second row (0-based index 1) is sent as period 2.
        input.setNumber(fragment.selectedPeriod + 1);
        // The attendance point address ID is sent only if the address dialog was built and an item
        // is checked in it; otherwise the field is left unset.
        if (fragment.addressDialog != null)
        {
            AttendancePointAddress p = (AttendancePointAddress) fragment.addressDialog
                    .getCheckedItem();
            if (p != null)
            {
                input.AttendancePointAddressID = p.ID;
            }
        }
        // The callback keeps the request so it can copy the submitted address into the reply
        // before the fragment displays it.
        fragment.apiClient.attendanceCheckOut(input, new CheckOutCallback(this, input));
    }

    /**
     * The dialog is built once and reused; onDestroyView dismisses it and sets the field to null,
     * so the next view gets a fresh one.
     */
    final void showCheckOutConfirm()
    {
        if (fragment.checkOutDialog == null)
        {
            fragment.checkOutDialog = new AlertDialog.Builder(
                    fragment.getActivity())
                    .setTitle("签退")
                    .setMessage("是否立即签退？")
                    .setPositiveButton("是",
                            new CheckOutConfirmListener(this))
                    .setNegativeButton("否", null).create();
        }
        fragment.checkOutDialog.show();
    }

    /**
     * True once a recorded check-out has replaced the text: bindCheckOutRecord writes the "not
     * checked out" string when no record exists, and empty text also counts as not done.
     */
    final boolean hasCheckOutText(TextView tv)
    {
        String str = tv.getText().toString();
        return !str.isEmpty() && !str.equals(fragment.getString(R.string_alias.not_checked_out_b));
    }

    /**
     * Same guards as onCheckInClick except the attendance-address requirement. A zero latitude or
     * longitude is treated as no fix yet.
     */
    private void onCheckOutClick()
    {
        // 是否已经超时了
        if (fragment.locationTimedOut)
        {
            ToastUtils.showRes(R.string_alias.location_expired_alias_b);
            fragment.refreshLocation();
            return;
        }

        // 没有地址或者坐标不存在，不能签退
        if (fragment.currentAddress == null
                || fragment.currentAddress.latitude == 0
                || fragment.currentAddress.longitude == 0)
        {
            ToastUtils.showRes(R.string_alias.locating_wait_b);
            return;
        }
        // Must be set before the period dialog opens, because PointChoiceListener reads this flag
        // to choose between the check-in and check-out paths.
        fragment.checkInMode = false;
        showPeriodDialog();
    }

    /**
     * An address is required here because saveCapturedPhoto stores currentAddress's address with
     * the photo once the camera returns.
     */
    protected void openCamera()
    {
        if (fragment.currentAddress == null
                || StringUtils.isNullOrEmpty(fragment.currentAddress.getAddress()))
        {
            ToastUtils.showRes(R.string_alias.camera_need_location_b);
            return;
        }
        ToastUtils.showRes(R.string_alias.opening_camera_b);
        AppConfig.getInstance().preparePhotoDir(AppConfig.photoDir);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定存放拍摄照片的位置
        File file = new File(AppConfig.photoPath);
        Uri photoUri;
        // Before Android N a plain file Uri is passed. From N on, sharing a file Uri with another
        // app fails, so a FileProvider content Uri is used, with read and write grants so the
        // camera app can write the image.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            photoUri = Uri.fromFile(file);
        }
        else
        {
            photoUri = FileProvider
                    .getUriForFile(fragment.getActivity(), "com.ixlevel.checkin.FileProvider", file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 3 must match the case in AttendanceTodayFragment.onActivityResult that
        // calls saveCapturedPhoto.
        fragment.startActivityForResult(intent, 3);
    }

    private void onCheckInClick()
    {
        // 是否已经超时了
        if (fragment.locationTimedOut)
        {
            ToastUtils.showRes(R.string_alias.location_expired_alias_b);
            fragment.refreshLocation();
            return;
        }

        // 需要考勤地址时，必须先选定考勤地点
        if (!PreferenceUtils.getObject("AttendancePoint", AttendancePoint.class).IsIgnoreAddress
                && StringUtils.isNullOrEmpty(fragment.addressText.getText().toString().trim()))
        {
            ToastUtils.showRes(R.string_alias.attendance_address_required_b);
            return;
        }

        // 没有地址或者坐标不存在，不能签到
        if (fragment.currentAddress == null
                || fragment.currentAddress.latitude == 0
                || fragment.currentAddress.longitude == 0)
        {
            ToastUtils.showRes(R.string_alias.locating_wait_b);
            return;
        }
        fragment.checkInMode = true;
        showPeriodDialog();
    }

    final boolean hasCheckInText(TextView tv)
    {
        String str = tv.getText().toString();
        return !str.isEmpty() && !str.equals(fragment.getString(R.string_alias.not_checked_in_b));
    }

    /**
     * Mirrors doCheckOut field for field; only the request type, API call and callback differ.
     */
    final void doCheckIn()
    {
        fragment.showLoading();
        AttendanceCheckInInputValue input = new AttendanceCheckInInputValue();
        input.setAddress(fragment.currentAddress.getAddress());
        input.setCompanyID(fragment.employee.getCompanyID());
        input.setEmployeeID(fragment.employee.getID());
        input.setDistance(fragment.currentAddress.getDistance());
        input.setLongtitude(fragment.currentAddress.getLongitude() * 1E6);
        input.setLatitude(fragment.currentAddress.getLatitude() * 1E6);
        input.setNumber(fragment.selectedPeriod + 1);
        if (fragment.addressDialog != null)
        {
            AttendancePointAddress p = (AttendancePointAddress) fragment.addressDialog
                    .getCheckedItem();
            if (p != null)
            {
                input.AttendancePointAddressID = p.ID;
            }
        }
        fragment.apiClient.attendanceCheckIn(input, new CheckInCallback(this, input));
    }

    /**
     * Built lazily and cached exactly like the check-out dialog; the positive button goes through
     * CheckInConfirmListener to doCheckIn.
     */
    final void showCheckInConfirm()
    {
        if (fragment.checkInDialog == null)
        {
            fragment.checkInDialog = new AlertDialog.Builder(
                    fragment.getActivity())
                    .setTitle("签到")
                    .setMessage("是否立即签到？")
                    .setPositiveButton("是", new CheckInConfirmListener(this))
                    .setNegativeButton("否", null).create();
        }
        fragment.checkInDialog.show();
    }

    private void showPointDialog()
    {
        // setupAddressDialog leaves addressDialog null when no attendance point is stored, when
        // the point ignores addresses or when it has no addresses, so nothing opens in those
        // cases.
        fragment.setupAddressDialog();
        // 考勤点没有地址时不会创建地址对话框
        if (fragment.addressDialog != null)
        {
            fragment.addressDialog.show();
        }

    }

    private void showPeriodDialog()
    {
        // The period list is built only on first use, from the AttendancePoint stored at that
        // moment. Later changes to the period count show only after onDestroyView clears
        // pointDialog.
        if (fragment.pointDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    fragment.getActivity());
            AttendancePoint ao = PreferenceUtils.getObject("AttendancePoint",
                    AttendancePoint.class);

            String[] items;
            // 考勤时段个数
            switch (ao.getNumberOfPeriods())
            {
            case 2:
                items = new String[]
                { fragment.getString(R.string_alias.attendance_period_b, ao.getBeginTime(),
                        ao.getEndTime()), fragment.getString(R.string_alias.attendance_period_b,
                        ao.getBeginTime2(), ao.getEndTime2()) };
                break;
            case 3:
                items = new String[]
                { fragment.getString(R.string_alias.attendance_period_b, ao.getBeginTime(),
                        ao.getEndTime()), fragment.getString(R.string_alias.attendance_period_b,
                        ao.getBeginTime2(), ao.getEndTime2()),
                        fragment.getString(R.string_alias.attendance_period_b, ao.getBeginTime3(),
                                ao.getEndTime3()) };
                break;
            case 0:
            case 1:
            default:
                items = new String[]
                { fragment.getString(R.string_alias.attendance_period_b, ao.getBeginTime(),
                        ao.getEndTime()) };
                break;
            }

            // Row 0 is pre-checked, but nothing happens until the user taps a row, which is what
            // makes PointChoiceListener run.
            fragment.pointDialog = builder
                    .setTitle(R.string_alias.attendance_period_title_b)
                    .setSingleChoiceItems(items, 0,
                            new PointChoiceListener(this)).create();
        }
        fragment.pointDialog.show();
    }
}

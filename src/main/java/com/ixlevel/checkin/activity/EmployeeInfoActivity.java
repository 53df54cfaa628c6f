/*
 * Shows one employee's contact details and offers dial, SMS, mail and photo actions. The
 * serialized "Intent_Key_Employee" extra supplies the ID, and the displayed record is reloaded
 * from EmployeeDao. Tapping a row opens a dialog that is created on first use and reused
 * afterwards. Its listener reads the text currently shown in that row to build the intent, so the
 * actions follow what loadEmployee displayed, and an empty row opens nothing. The
 * "EXTRA_HIDE_MSG_BUTTON" extra hides the message button.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.AddrListDialog;
import com.ixlevel.checkin.view.dialog.BigPhotoDialog;
import com.ixlevel.checkin.view.dialog.EmailDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户信息页
 */
@ScreenName(value = "个人信息页")
public class EmployeeInfoActivity extends BaseActivity {

    private TextView nameText;
    private TextView telText;
    private TextView phoneText;
    private TextView extensionText;
    private TextView qqText;
    private TextView emailText;
    private TextView introText;
    private ImageView photoView;
    private Button messageButton;

    private AddrListDialog telDialog;
    private AddrListDialog phoneDialog;
    private AddrListDialog extensionDialog;
    private EmailDialog emailDialog;

    private BigPhotoDialog bigPhotoDialog;

    /**
     * Opens a mail composer addressed to the shown email through ACTION_SENDTO with a mailto URI;
     * cancelling does nothing.
     */
    private EmailDialog.OnClickEmailDialogListener emailListener = new EmailDialog.OnClickEmailDialogListener() {
        @Override
        public void onClickSendEmail() {
            String email = emailText.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            startActivity(intent);
        }

        @Override
        public void onClickCancel() {

        }
    };

    /**
     * ACTION_DIAL only fills the dialer with the number, and the user still places the call. SMS
     * uses an smsto URI to the same number.
     */
    private AddrListDialog.OnClickAddrListListener telListener = new AddrListDialog.OnClickAddrListListener() {
        @Override
        public void onClickCall() {
            String tel = telText.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            startActivity(intent);
        }

        @Override
        public void onClickSms() {
            String tel = telText.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
            startActivity(intent);
        }

        @Override
        public void onClickCancel() {

        }
    };

    /**
     * Same actions as telListener, for the phone number row.
     */
    private AddrListDialog.OnClickAddrListListener phoneListener = new AddrListDialog.OnClickAddrListListener() {
        @Override
        public void onClickCall() {
            String phone = phoneText.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }

        @Override
        public void onClickSms() {
            String phone = phoneText.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            startActivity(intent);
        }

        @Override
        public void onClickCancel() {

        }
    };

    private void loadEmployee() {
        // The extra only supplies the ID. The fields come from the database record, and if none is
        // found they are left as the layout set them.
        Employee xEmployee = (Employee) getIntent().getSerializableExtra("Intent_Key_Employee");
        Employee employee = new EmployeeDao().getById(xEmployee.ID);
        if (employee != null) {
            setTextIfNotEmpty(nameText, employee.getName());
            setTextIfNotEmpty(telText, employee.getTelNumber());
            setTextIfNotEmpty(phoneText, employee.getPhoneNum());
            setTextIfNotEmpty(extensionText, employee.getPhoneExtension());
            setTextIfNotEmpty(emailText, employee.getEmail());
            setTextIfNotEmpty(qqText, employee.getQQ());
            setTextIfNotEmpty(introText, employee.getIntroduction());
            // The photo loads asynchronously with the app-wide avatar options, and
            // PhotoLoadListener receives the load events.
            ImageLoader.getInstance().displayImage(
                    employee.getPhoto(), photoView,
                    CheckInApplication.getInstance().avatarOptions,
                    new PhotoLoadListener());
        }
        // Defaults to false, so the message button shows unless the caller asks to hide it.
        if (getIntent().getBooleanExtra("EXTRA_HIDE_MSG_BUTTON", false)) {
            messageButton.setVisibility(View.GONE);
        }
    }

    private void init() {
        initViews();
        loadEmployee();
    }

    private void initViews() {
        setContentView(R.layout.activity_employee_info);
        nameText = (TextView) findViewById(R.id.employee_name_text);
        telText = (TextView) findViewById(R.id.tel_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        extensionText = (TextView) findViewById(R.id.extension_text);
        qqText = (TextView) findViewById(R.id.qq_text);
        emailText = (TextView) findViewById(R.id.email_text);
        introText = (TextView) findViewById(R.id.intro_text);
        photoView = (ImageView) findViewById(R.id.avatar_view);
        messageButton = (Button) findViewById(R.id.message_button);
    }

    /**
     * Routes taps by view id to closing the page, the photo viewer or a row dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.employee_back_button:
                closeActivity();
                break;
            case R.id.avatar_view:
                showBigPhoto();
                break;
            case R.id.tel_layout:
                showTelDialog();
                break;
            case R.id.phone_layout:
                showPhoneDialog();
                break;
            case R.id.extension_layout:
                showExtensionDialog();
                break;
            case R.id.email_layout:
                showEmailDialog();
                break;
            default:
                break;
        }
    }

    private void closeActivity() {
        finish();
    }

    private void showBigPhoto() {
        // The photo is taken from the database record used in loadEmployee, falling back to the
        // intent extra when no record exists.
        Employee xEmployee = (Employee) getIntent().getSerializableExtra("Intent_Key_Employee");
        Employee employee = new EmployeeDao().getById(xEmployee.ID);
        if (employee == null) {
            employee = xEmployee;
        }
        // A blank photo address shows a toast instead of an empty dialog.
        if(StringUtils2.isBlank(employee.getPhoto())){
            ToastUtils2.showToastResId(R.string.message_have_no_photo);
            return;
        }
        // Created once and reused for later taps.
        if (bigPhotoDialog == null) {
            bigPhotoDialog = new BigPhotoDialog(this);
        }
        if (!StringUtils2.isBlank(employee.getPhoto())) {
            bigPhotoDialog.show(employee.getPhoto());
        }
    }

    /**
     * 显示发送邮件对话框
     */
    private void showEmailDialog() {
        // An empty email row opens nothing; the tel, phone and extension dialogs use the same
        // guard.
        if (emailText.getText().toString().trim().isEmpty()) {
            return;
        }
        if (emailDialog == null) {
            emailDialog = new EmailDialog(this);
            emailDialog.setOnClickEmailDialogListener(emailListener);
        }
        emailDialog.show();
    }

    private void showPhoneDialog() {
        if (phoneText.getText().toString().trim().isEmpty()) {
            return;
        }
        if (phoneDialog == null) {
            phoneDialog = new AddrListDialog(this);
            // The phone and extension dialogs set show type 1, while the tel dialog keeps its
            // default.
            phoneDialog.setShowType(1);
            phoneDialog.setOnClickAddrListListener(phoneListener);
        }
        phoneDialog.show();
    }

    /**
     * show extension dialog
     */
    private void showExtensionDialog() {
        if (extensionText.getText().toString().trim().isEmpty()) {
            return;
        }
        if (extensionDialog == null) {
            extensionDialog = new AddrListDialog(this);
            extensionDialog.setShowType(1);
            // The extension dialog only dials; its SMS and cancel handlers do nothing.
            extensionDialog.setOnClickAddrListListener(new AddrListDialog.OnClickAddrListListener() {
                @Override
                public void onClickCall() {
                    String extension = extensionText.getText().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + extension));
                    startActivity(intent);
                }

                @Override
                public void onClickSms() {

                }

                @Override
                public void onClickCancel() {

                }
            });
        }
        extensionDialog.show();
    }

    /**
     * show tel number dialog
     */
    private void showTelDialog() {
        if (telText.getText().toString().trim().isEmpty()) {
            return;
        }
        if (null == telDialog) {
            telDialog = new AddrListDialog(this);
            telDialog.setOnClickAddrListListener(telListener);
        }
        telDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Drives the login screen. It restores the last company and employee names, then logs in either
 * with company, employee and password, or with a phone number and SMS code that the
 * LoginVerifyCode call swaps for a company, employee and MPassword. A LoginAuthorization result of
 * "ok" is written into CacheUtils and MmkvUtils. A worker thread then runs LoginHandler and, when
 * grasp is enabled, fetches the account-set list. One account set is chosen automatically, while
 * several replace the login panel with a list confirmed by btn_ok. Each completed route ends in
 * mainHandler, which opens MainActivity on the main thread and finishes this screen.
 */
package com.ixlevel.checkin.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.GraspInfoAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.database.CheckInDatabaseHelper;
import com.ixlevel.checkin.entity.GraspInfo;
import com.ixlevel.checkin.entity.login.LoginAuthorizationIn;
import com.ixlevel.checkin.entity.login.LoginAuthorizationRv;
import com.ixlevel.checkin.fragment.cache.FragmentCache;
import com.ixlevel.checkin.fragment.register.SendVerificationCodeFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.manager.LoginHandler;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.DeviceInfo;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.ValidateEditText;
import com.ixlevel.checkin.view.dialog.SwitchLineDialog;
import com.ixlevel.checkin.view.text.ClearEditText;
import com.ixlevel.checkin.vo.LoginInfo;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.ChooseGraspInfoIn;
import com.ixlevel.checkin.vo.in.GetGraspInfoListRv;
import com.ixlevel.checkin.vo.in.GetGraspMenuAuthRv;
import com.ixlevel.checkin.vo.in.LoginSendMessageIn;
import com.ixlevel.checkin.vo.in.VerifyCodeIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.VerifyCodeRv;
import com.google.gson.reflect.TypeToken;
import com.noober.background.drawable.DrawableCreator;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so every view registered in bindViews goes through the
 * single onClick switch keyed on view id.
 */
@ScreenName("登录页")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in setupGraspInfoList to the version name from NetworkUtils.getVersionName, shown in
     * tvVersion and sent as ClientVersion in each LoginAuthorization request.
     */
    private String deviceId;
    private ClearEditText etPhone, etVerifyCode;
    private ValidateEditText etCompanyName, etEmployeeName, etPassword;
    /**
     * Built once on first use and then reused; showAccountDialog resets its message before every
     * show.
     */
    private AlertDialog accountDialog;
    private CheckBox cbAutoLogon;
    /**
     * Counts taps on the version text; the fifth tap switches the server and resets it to 0.
     */
    private int adminTapCount = 0; // 网络模式计数
    /**
     * Last saved company and employee names, or null when nothing is cached; doLogin compares the
     * typed names against it, and saveLoginInfo replaces it after a successful login.
     */
    private LoginInfo loginInfo; // 登录信息
    /**
     * Set only when loginInfo exists, so it stays false on a first login; resetLocalSettings reads
     * it on a background thread to decide whether local settings are wiped.
     */
    private boolean accountChanged; //账号是否修改
    private LinearLayout loginPanel, linePanel, passwordLayout, smsLayout;
    private GraspInfoAdapter graspInfoAdapter;
    private RecyclerView rvGraspInfos;
    private TextView tvVersion, tvLineName, tvSwitchMode, tvGetCode;
    private ProgressDialog progressDialog;
    private AlertDialog pendingDialog;
    /**
     * Chooses the validation rules, the request path and which secret is stored after login;
     * autoLogin only acts in mode 1.
     */
    private int loginMode = 1; // 1账号登录 0 短信登录
    private DeviceInfo deviceInfo = DeviceInfo.getInstance();
    /**
     * Created in bindViews with a 60 s length and a 1 s tick, started only after the server
     * confirms an SMS code was sent, and cancelled in onDestroy.
     */
    public CodeCountDownTimer codeCountDownTimer;
    private int initCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initCount = 0;
        adminTapCount = 0;

        // Empties the stored BASE_URL, which requestLogin later fills from the response's Address,
        // and makes ApiClient reread it so this screen does not reuse an earlier session's
        // address.
        MmkvUtils.putString("BASE_URL", "");
        ApiClient.getInstance().refreshBaseUrl();

        // Order matters: bindViews fills the view fields that setupGraspInfoList (rvGraspInfos,
        // tvVersion) and restoreLoginInfo (the name fields) write to.
        bindViews();
        setupGraspInfoList();
        restoreLoginInfo();
        // Removes any fragments restored with the activity, such as a
        // SendVerificationCodeFragment, and empties FragmentCache so the screen starts with no
        // overlay.
        clearFragmentStack();

        // 视图就绪后执行自动登录
        etPassword.post(this::autoLogin);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance that receives a new intent closes itself instead of handling the
        // new data.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so they are not left attached to a destroyed window, and the
        // references are dropped.
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        pendingDialog = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        etCompanyName.onDestroy();
        etEmployeeName.onDestroy();
        etPassword.onDestroy();
        // Stops the countdown so onTick and onFinish no longer write to tvGetCode after the screen
        // is gone.
        codeCountDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared database helper is closed before System.exit(0) ends the whole process, so
        // Back on this screen quits the app rather than returning to another activity.
        CheckInDatabaseHelper.closeInstance();
        System.exit(0);
    }

    private void bindViews() {
        // Created before the listeners are attached, because the get-code callback starts it.
        codeCountDownTimer = new CodeCountDownTimer(60000, 1000);
        rvGraspInfos = findViewById(R.id.rv_account_options);
        loginPanel = findViewById(R.id.ll_login_panel);
        linePanel = findViewById(R.id.ll_line_panel);
        etCompanyName = findViewById(R.id.et_company_name);
        etEmployeeName = findViewById(R.id.et_employee_name);
        etPassword = findViewById(R.id.et_password);
        cbAutoLogon = findViewById(R.id.cb_auto_logon);
        tvSwitchMode = findViewById(R.id.tv_switch_mode);
        passwordLayout = findViewById(R.id.pws_layout);
        smsLayout = findViewById(R.id.sms_layout);
        etPhone = findViewById(R.id.et_phone);
        etVerifyCode = findViewById(R.id.et_verify_code);
        tvGetCode = findViewById(R.id.get_verify_code_text);

        // requestLogin writes AUTOMATICLOGON from this checkbox only after a successful login, so
        // the box shows the choice made at the last success.
        cbAutoLogon.setChecked(CacheUtils.getBoolean("AUTOMATICLOGON"));
        tvVersion = findViewById(R.id.tv_version);
        tvLineName = findViewById(R.id.tv_current_line);

        // URL_LINE 0 shows line one and any other value shows line two, the same rule
        // updateLineText applies after the line dialog.
        if (MmkvUtils.getInt("URL_LINE") == 0) {
            tvLineName.setText("线路一");
        } else {
            tvLineName.setText("线路二");
        }

        findViewById(R.id.ll_line).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_forget_password).setOnClickListener(this);
        findViewById(R.id.btn_imei).setOnClickListener(this);
        findViewById(R.id.tv_version).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        tvSwitchMode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

        rvGraspInfos.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayout.VERTICAL);
        rvGraspInfos.addItemDecoration(decoration);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length gates the button: "1380013800" (10 chars) keeps it grey and
                // unclickable, and the 11th character turns it blue and clickable; content is not
                // checked.
                if (editable.length() < 11) {
                    setRoundedBackground("#B7CDF2", tvGetCode);
                    tvGetCode.setClickable(false);
                } else {
                    setRoundedBackground("#4A87EC", tvGetCode);
                    tvGetCode.setClickable(true);
                }
            }
        });
    }

    private void autoLogin() {
        // Runs after etPassword is laid out, via post in onCreate. The names come from
        // restoreLoginInfo and the password from the "password" key that requestLogin saves in
        // mode 1.
        if (CacheUtils.getBoolean("AUTOMATICLOGON") && (loginMode == 1)) {
            etPassword.setText(MmkvUtils.getStringOrEmpty("password"));
            doLogin();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Confirms the account set ticked in the list panel; argument 0 makes
                // selectGraspInfo search for the item whose Used flag is 1.
                selectGraspInfo(0);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.btn_forget_password:
                openSendCodeFragment();
                break;
            case R.id.btn_imei:
                showAccountDialog();
                break;
            case R.id.ll_line:
                showSwitchLineDialog();
                break;
            case R.id.tv_version:
                toggleNetworkMode();
                break;
            case R.id.tv_switch_mode:
                // The visible layout decides the direction: from password mode it switches to SMS
                // (mode 0) and flips, and otherwise it goes back to mode 1.
                if (passwordLayout.getVisibility() == View.VISIBLE) {
                    loginMode = 0;
                    tvSwitchMode.setText("账号密码登录");
                    flipView(passwordLayout, smsLayout);
                } else {
                    loginMode = 1;
                    tvSwitchMode.setText("短信验证码登录");
                    flipView(smsLayout, passwordLayout);
                }
                break;
            case R.id.get_verify_code_text:
                // Only blankness is checked here, because the text watcher already keeps the
                // button unclickable below 11 characters.
                if (StringUtils2.isBlank(etPhone.getText().toString().trim())) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }

                // 请求短信验证码
                LoginSendMessageIn loginSendMessageIn = new LoginSendMessageIn();
                loginSendMessageIn.TelNumber = etPhone.getText().toString().trim();

                // A Result of "ok" starts the 60 s countdown that disables the button; any other
                // Result string is shown to the user as the toast text.
                ApiClient.getInstance().postToService("LoginSendMessage", "VerificationService", loginSendMessageIn, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(BaseReturnValue baseReturnValue) {
                        dismissLoading();
                        if (baseReturnValue.Result.equals("ok")) {
                            codeCountDownTimer.start();
                            ToastUtils.showShort("验证码已发送，请注意查收");
                        } else {
                            ToastUtils.showShort(baseReturnValue.getResult());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        dismissLoading();
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * 执行登录
     */
    private void doLogin() {
        // Company and employee names are used untrimmed, while password, phone and code are
        // trimmed.
        final String companyName = etCompanyName.getText().toString();
        final String employeeName = etEmployeeName.getText().toString();
        final String password = etPassword.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        final String verifyCode = etVerifyCode.getText().toString().trim();

        if (loginInfo != null) {
            // Because the names are not trimmed, saved "Tom" and typed "Tom " count as a different
            // account, and accountChanged becomes true.
            accountChanged = !employeeName.equals(loginInfo.getEFullName()) || !companyName.equals(loginInfo.getCompanyName());
        }

        // validateInput checks only the fields of the current loginMode; on failure the loading
        // dialog is closed and no request is sent.
        if (!validateInput(companyName, employeeName, password, verifyCode, phone)) {
            dismissLoading();
            return;
        }

        final LoginAuthorizationIn in = new LoginAuthorizationIn();
        in.CompanyName = companyName;
        in.EFullName = employeeName;
        in.PassWord = password;
        in.TelSnNumber = DeviceInfo.getInstance().getImei();
        in.PhoneModel = DeviceInfo.getInstance().getDeviceModel();
        in.SystemEdition = DeviceInfo.getInstance().getOsVersion();
        // ClientVersion carries the app version name held in deviceId.
        in.ClientVersion = deviceId;

        Type type = new TypeToken<LoginAuthorizationRv>() {
        }.getType();
        // The loading dialog opened here is closed by dismissLoading in the failure callbacks, on
        // a non-ok login result, in the account-set steps, or in mainHandler once MainActivity is
        // started.
        showLoading(R.string.login_in);
        if (loginMode == 1) {
            // 账号密码登录
            requestLogin(in, type);
        } else {
            // 短信登录
            loginBySms();
        }
    }

    // 短信验证码登录
    private void loginBySms() {
        // Two-step SMS login: LoginVerifyCode checks the phone and code and returns the company,
        // employee and MPassword that then drive the same LoginAuthorization call.
        final VerifyCodeIn verifyCodeIn = new VerifyCodeIn();
        verifyCodeIn.Code = etVerifyCode.getText().toString().trim();
        verifyCodeIn.TelNumber = etPhone.getText().toString().trim();

        ApiClient.getInstance().postToService("LoginVerifyCode", "VerificationService", verifyCodeIn, new BaseResultCallback<VerifyCodeRv>(VerifyCodeRv.class) {
            @Override
            public void onSuccess(VerifyCodeRv verifyCodeRv) {
                if (verifyCodeRv.getResult().equals("ok")) {
                    final LoginAuthorizationIn in = new LoginAuthorizationIn();
                    in.CompanyName = verifyCodeRv.CompanyName;
                    in.EFullName = verifyCodeRv.EmployeeName;
                    // MPassWord is filled here instead of PassWord, and requestLogin saves it
                    // under "MPassword" because loginMode is 0.
                    in.MPassWord = verifyCodeRv.MPassword;
                    in.TelSnNumber = DeviceInfo.getInstance().getImei();
                    in.PhoneModel = DeviceInfo.getInstance().getDeviceModel();
                    in.SystemEdition = DeviceInfo.getInstance().getOsVersion();
                    in.ClientVersion = deviceId;

                    Type type = new TypeToken<LoginAuthorizationRv>() {
                    }.getType();
                    requestLogin(in, type);
                } else {
                    ToastUtils.showShort(verifyCodeRv.getResult());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    private void requestLogin(final LoginAuthorizationIn in, Type type) {
        ApiClient.getInstance().postToService("LoginAuthorization", "VerificationService", in, new BaseResultCallback<LoginAuthorizationRv>(type) {
            // Runs on the worker thread started in onSuccess. It ends by fetching the account-set
            // list when grasp is enabled; otherwise it messages mainHandler, which moves to the
            // main thread.
            private void finishLogin(LoginAuthorizationRv rv) {
                LoginHandler.handleLogin(rv);
                if (CacheUtils.isGraspEnabled()) {
                    requestGraspInfoList();
                } else {
                    mainHandler.sendMessage(mainHandler.obtainMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(LoginAuthorizationRv rv) {
                // Only the exact string "ok" counts as success; any other Result just closes the
                // loading dialog.
                if (rv.Result.equals("ok")) {
                    // Tags crash reports with "company->name", for example "Acme->Li".
                    CrashReport.setUserId(LoginActivity.this, in.CompanyName + "->" + rv.PersonalInfomation.Name);

                    String address = rv.Address;
                    // A null or empty Address is stored as "" and ApiClient rereads it, so later
                    // calls use the address this login returned.
                    MmkvUtils.putString("BASE_URL", TextUtils.isEmpty(address) ? "" : address);
                    ApiClient.getInstance().refreshBaseUrl();

                    // 员工登录后如果资料缓存id和员工id不一致，说明换账号了，清除资料缓存
                    if (CacheUtils.getEmployeeId() != rv.PersonalInfomation.getID()) {
                        CacheUtils.putObject("REGION_LISTDATA", null);
                        CacheUtils.putObject("PRODUCT_LISTDATA", null);
                        CacheUtils.putObject("PRODUCT_TYPE_LISTDATA", null);
                        CacheUtils.putObject("STORE_LISTDATA", null);
                    }

                    // Stock, cargo and last location are reset to empty, 0 or "0" on every login,
                    // whether or not the account changed.
                    CacheUtils.putString("StockID", "");
                    CacheUtils.putString("StockName", "");
                    CacheUtils.putInt("CargoID", 0);
                    // Decimal-place settings from the server config are copied into MMKV for later
                    // screens.
                    MmkvUtils.putInt("DitPrice", rv.Config.DitPrice);
                    MmkvUtils.putInt("DitTotal", rv.Config.DitTotal);
                    MmkvUtils.putInt("DitDiscount", rv.Config.DitDiscount);
                    MmkvUtils.putInt("DitQty", rv.Config.DitQty);
                    CacheUtils.putString("LOCATION_LATITUDE", "0");
                    CacheUtils.putString("LOCATION_LONGITUDE", "0");
                    CacheUtils.putLong("LOCATION_TIME", 0L);
                    CacheUtils.setCompanyName(in.CompanyName);
                    CacheUtils.putBoolean("MONITOR_RULE_ONCLICK", false);
                    CacheUtils.putString("IMEI", in.TelSnNumber);
                    CacheUtils.putBoolean("BACK_LONGIN", false);
                    // The auto-login choice is saved only here, after a successful login, so a
                    // failed attempt leaves the previous choice in place.
                    CacheUtils.putBoolean("AUTOMATICLOGON", cbAutoLogon.isChecked());
                    // Saves the names that were actually sent, which in SMS mode are the ones
                    // returned by LoginVerifyCode rather than the typed fields.
                    saveLoginInfo(in.CompanyName, in.EFullName);

                    CacheUtils.putInt("CLIENTMENUPERMISSION", rv.PersonalInfomation.ClientMenuPermissions);

                    // The mode and its secret are stored side by side; autoLogin later reads
                    // "password" only when the mode is 1.
                    MmkvUtils.putInt("type", loginMode);
                    if (loginMode == 1) {
                        // 账号密码登录
                        MmkvUtils.putString("password", in.PassWord);
                    } else {
                        // 短信登录
                        MmkvUtils.putString("MPassword", in.MPassWord);
                    }

                    // Later steps run off the main thread; screen changes happen through
                    // mainHandler or the account-set callbacks.
                    new Thread(() -> finishLogin(rv)).start();
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dismissLoading();
            }

            @Override
            public void onFailulreResult(LoginAuthorizationRv rv) {
                super.onFailulreResult(rv);
                dismissLoading();
            }
        });
    }

    private void openSendCodeFragment() {
        startFragment(SendVerificationCodeFragment.class, 1);
    }

    private void saveLoginInfo(String companyName, String eFullName) {
        // Replacing the field makes the next doLogin in this session compare against the names
        // just used.
        loginInfo = new LoginInfo();
        loginInfo.setCompanyName(companyName);
        loginInfo.setEFullName(eFullName);
        CacheUtils.putObject("LoginInfo", loginInfo);
    }

    private void setRoundedBackground(String backColor, View tabTextView) {
        // A 44 dp corner radius on a short button gives the rounded pill shape used for both the
        // grey and blue states.
        Drawable drawable = new DrawableCreator.Builder()
                .setSolidColor(Color.parseColor(backColor))
                .setCornersRadius(DensityUtils.dpToPx(this, 44.0F)).build();
        tabTextView.setBackground(drawable);
    }

    private void toggleNetworkMode() {
        // Five taps are needed: taps one to four only count, the fifth acts and resets the count,
        // so the tenth acts again.
        adminTapCount++;
        if (adminTapCount < 5) {
            return;
        }
        adminTapCount = 0;
        // The argument passed to switchServer depends on isTestServer, and the toast names the
        // mode being entered.
        if (!ApiClient.isTestServer()) {
            ToastUtils2.showToastResId(R.string.toast_test_mode);
            ApiClient.getInstance().switchServer(1);
        } else {
            ToastUtils2.showToastResId(R.string.toast_normal_mode);
            ApiClient.getInstance().switchServer(2);
        }
    }

    private void showAccountDialog() {
        // The IMEI is read on every show so the message is current; the copy button reads it again
        // from deviceInfo.
        String imei = deviceInfo.getImei();
        if (accountDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.confirm, null)
                    .setNegativeButton(R.string.copy, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(deviceInfo.getImei());
                            ToastUtils2.showToastResId(R.string.copy_success);
                        }
                    });
            accountDialog = builder.create();
        }
        // A blank IMEI shows the tip_imei_null text instead of the formatted account-number
        // message.
        if (StringUtils2.isBlank(imei)) {
            accountDialog.setMessage(getString(R.string.tip_imei_null));
        } else {
            accountDialog.setMessage(getString(R.string.tip_account_number, imei));
        }
        accountDialog.show();
    }

    private void showSwitchLineDialog() {
        SwitchLineDialog dialog = new SwitchLineDialog(this);
        // Only the label changes here; the dialog gets the chosen index as which, and 0 means line
        // one.
        dialog.setOnItemClickListener(which -> {
            updateLineText(which);
        });
        dialog.show();
    }

    /**
     * 翻转控件
     */
    private void flipView(View fromView, View targetView) {
        targetView.setVisibility(View.VISIBLE);
        // Scaling camera distance by density keeps the 3D flip from looking distorted; at density
        // 3 the distance is 48000.
        float scale = getResources().getDisplayMetrics().density * 16000;
        fromView.setCameraDistance(scale);
        targetView.setCameraDistance(scale);
        AnimatorSet hideAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_show);
        AnimatorSet showAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_hide);
        hideAnim.setTarget(fromView);
        showAnim.setTarget(targetView);
        hideAnim.start();
        showAnim.start();
        // The old view is hidden at once, while showGraspInfoList hides loginPanel only when its
        // animation ends.
        fromView.setVisibility(View.GONE);
        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    private void showGraspInfoList(GetGraspInfoListRv rv) {
        // The list panel is shown and filled before the flip starts, so it is populated as it
        // rotates in.
        linePanel.setVisibility(View.VISIBLE);
        graspInfoAdapter.refresh(rv.InfoList);
        float scale = getResources().getDisplayMetrics().density * 16000;
        loginPanel.setCameraDistance(scale);
        linePanel.setCameraDistance(scale);
        AnimatorSet hideAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_show);
        AnimatorSet showAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_hide);
        hideAnim.setTarget(loginPanel);
        showAnim.setTarget(linePanel);
        hideAnim.start();
        showAnim.start();
        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // loginPanel is removed only after the flip, so both panels stay visible while
                // they rotate.
                loginPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on a worker thread and wipes local defaults only when the account changed or a
     * different account set is chosen.
     */
    private void resetLocalSettings(String reqDbName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reset = accountChanged;
                String dbName = CacheUtils.getString("DBName");
                // A cached "db1" with a chosen "db2" forces a reset; a missing cached name (null)
                // never equals reqDbName, so it also resets.
                if (!reqDbName.equals(dbName)) {
                    reset = true;
                }
                if (!reset) {
                    return;
                }
                //初始化常用设置

                FilterDialog filterDialog = new FilterDialog(LoginActivity.this, "hhDefaultSetting");
                // Both saved default-setting filters are cleared and applied.
                filterDialog.clear().apply();
                filterDialog = new FilterDialog(LoginActivity.this, "fxDefaultSetting");
                filterDialog.clear().apply();

                //清除挂单
                List<String> keys = new ArrayList<>();
                // Every MMKV key containing "Suspend_Order", such as "Suspend_Order_3", is
                // collected and removed in one call.
                for (String key : MmkvUtils.getAllKeys()) {
                    if (key.contains("Suspend_Order")) {
                        keys.add(key);
                    }
                }
                MmkvUtils.removeKeys(keys.toArray(new String[keys.size()]));

                //重置单号
                CacheUtils.putBoolean("CreateOrderSerialNum", false);
                CacheUtils.putBoolean("CreateOrderTJDBDSerialNum", false);
            }
        }).start();
    }

    private void restoreLoginInfo() {
        String companyName;
        String eFullName;
        // A LoginInfo saved by saveLoginInfo is preferred; the older "companyname" and "telnumber"
        // keys are read only when it is absent.
        loginInfo = CacheUtils.getObject("LoginInfo", LoginInfo.class);
        if (loginInfo == null) {
            companyName = CacheUtils.getString("companyname", null);
            eFullName = CacheUtils.getString("telnumber", null);
            // The fallback object is built only if at least one old key exists, so loginInfo stays
            // null on a first install.
            if (companyName != null || eFullName != null) {
                loginInfo = new LoginInfo();
                loginInfo.setCompanyName(companyName);
                loginInfo.setTel(eFullName);
            }
        }
        if (loginInfo != null) {
            etCompanyName.setText(loginInfo.getCompanyName());
            etEmployeeName.setText(loginInfo.getEFullName());
        }
    }

    private void requestMenuAuth() {
        // An empty BaseIN body is sent; the server works out the menu rights for the session just
        // opened.
        final BaseIN in = new BaseIN();
        ApiClient.getInstance().postToService(ApiMethodNames.graspMenuAuth, "FmcgService", in, new BaseResultCallback<GetGraspMenuAuthRv>(GetGraspMenuAuthRv.class) {
            @Override
            public void onSuccess(GetGraspMenuAuthRv rv) {
                // MenuList is cached for later screens before moving to MainActivity; a failed
                // result shows a toast and stays on this screen.
                MmkvUtils.putObject("Menu_List", rv.MenuList);
                mainHandler.sendMessage(mainHandler.obtainMessage());
            }

            @Override
            public void onFailulreResult(GetGraspMenuAuthRv rv) {
                super.onFailulreResult(rv);
                ToastUtils2.showShortToast("获取菜单权限失败");
            }
        });
    }

    protected void clearFragmentStack() {
        // All fragments are removed in one transaction, and FragmentCache is cleared even when the
        // list is null.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commit();
        }
        FragmentCache.clear();
    }

    private void setupGraspInfoList() {
        deviceId = NetworkUtils.getVersionName(this);
        tvVersion.setText(getString(R.string.tip_version, deviceId));
        graspInfoAdapter = new GraspInfoAdapter();
        rvGraspInfos.setAdapter(graspInfoAdapter);
        graspInfoAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every item's Used flag is cleared and the tapped one set to 1,
                // which is what selectGraspInfo(0) later looks for.
                List<GraspInfo> infoList = graspInfoAdapter.getItems();
                for (GraspInfo graspInfo : infoList) {
                    graspInfo.Used = 0;
                }
                GraspInfo graspInfo = infoList.get(position);
                graspInfo.Used = 1;
                graspInfoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void updateLineText(int which) {
        if (which == 0) {
            tvLineName.setText("线路一");
        } else {
            tvLineName.setText("线路二");
        }
    }

    private void requestGraspInfoList() {
        final Type type = new TypeToken<GetGraspInfoListRv>() {
        }.getType();
        final BaseIN in = new BaseIN();
        ApiClient.getInstance().postToService(ApiMethodNames.getGraspInfoList, "VerificationService", in, new BaseResultCallback<GetGraspInfoListRv>(type) {
            private void handleGraspInfos(GetGraspInfoListRv rv) {
                // With exactly one account set it is chosen without asking, and selectGraspInfo(1)
                // takes item 0. With two or more, loading closes and the list panel appears.
                if (rv.InfoList.size() == 1) {
                    graspInfoAdapter.refresh(rv.InfoList);
                    selectGraspInfo(1);
                } else {
                    dismissLoading();
                    showGraspInfoList(rv);
                }
            }

            @Override
            public void onSuccess(GetGraspInfoListRv rv) {
                // GraspVersion is cached only when longer than two characters: "10" is ignored,
                // "10.5" is stored.
                if (!StringUtils2.isBlank(rv.GraspVersion) && rv.GraspVersion.length() > 2) {
                    CacheUtils.putString("GraspVersion", rv.GraspVersion);
                }
                // A null or empty list skips the choice and goes straight to MainActivity.
                if (ListUtils.isEmpty(rv.InfoList)) {
                    mainHandler.sendMessage(mainHandler.obtainMessage());
                } else {
                    handleGraspInfos(rv);
                }
            }

            @Override
            public void onFailulreResult(GetGraspInfoListRv rv) {
                super.onFailulreResult(rv);
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dismissLoading();
            }

        });
    }

    /** Closes the dialog left waiting while the account set is chosen. */
    private void dismissLoadingPending() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
    }

    private void selectGraspInfo(int id) {
        // The id picks the source: 0 (btn_ok) takes the first item with Used == 1 and stops with a
        // toast if none is ticked, while any other value takes item 0.
        dismissLoadingPending();
        final List<GraspInfo> infoList = graspInfoAdapter.getItems();
        GraspInfo info = null;
        if (id == 0) {
            for (GraspInfo gi : infoList) {
                if (gi.Used == 1) {
                    info = gi;
                    break;
                }
            }
            if (info == null) {
                dismissLoading();
                ToastUtils2.showShortToast("请选择一个账套");
                return;
            }
        } else {
            info = infoList.get(0);
        }
        // Started before the request, while DBName still holds the previous account set's name
        // that the success handler then overwrites.
        resetLocalSettings(info.DBName);
        final Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        final ChooseGraspInfoIn in = new ChooseGraspInfoIn();
        in.GraspInfoID = info.ID;
        // A final copy is kept for the anonymous callback, which stores its ETypeID and DBName on
        // success.
        final GraspInfo grapInfo = info;
        ApiClient.getInstance().postToService(ApiMethodNames.chooseGraspInfo, "VerificationService", in, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFinish() {
                // The loading dialog closes when the request finishes, whatever its result.
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(BaseReturnValue rv) {
                if (rv.Result.equals("ok")) {
                    CacheUtils.putString("ETypeID", grapInfo.ETypeID);
                    CacheUtils.putString("DBName", grapInfo.DBName);
                    // The basic edition must fetch menu permissions before opening MainActivity,
                    // and other editions go straight there.
                    if (CacheUtils.isBasicEdition()) {
                        requestMenuAuth();
                    } else {
                        mainHandler.sendMessage(mainHandler.obtainMessage());
                    }
                }
            }
        });
    }

    /**
     * Bound to the main looper so worker threads and callbacks can trigger navigation by sending
     * an empty message. Every message starts MainActivity, closes loading and finishes this
     * screen.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            dismissLoading();
            finish();
        }
    };

    /**
     * Fields are checked in order, and the first empty one shows its toast and returns false;
     * empty means zero length, so an all-space company or employee name passes.
     */
    private boolean validateInput(String companyName, String employeeName, String password, String verifyCode, String phone) {
        if (loginMode == 1) {
            if (companyName.isEmpty()) {
                ToastUtils2.showToastResId(R.string.tip_login_company_name);
                return false;
            }
            if (employeeName.isEmpty()) {
                ToastUtils2.showShortToast("请输入职员名称");
                return false;
            }
            if (password.isEmpty()) {
                ToastUtils.showShort("请输入密码");
                return false;
            }
        } else {
            if (phone.isEmpty()) {
                ToastUtils2.showShortToast("请输入手机号码");
                return false;
            }
            if (verifyCode.isEmpty()) {
                ToastUtils2.showShortToast("请输入验证码");
                return false;
            }
        }
        return true;
    }

    /**
     * The countdown that locks the get-code button after a successful send, from bindViews.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button grey and disabled.
            setRoundedBackground("#B7CDF2", tvGetCode);
            tvGetCode.setEnabled(false);
            // Seconds come from integer division: 59400 ms remaining shows "重新发送(59)".
            tvGetCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // At the end the button text, enabled and clickable states and blue background are
            // restored so a new code can be requested.
            tvGetCode.setText("重新获取验证码");
            tvGetCode.setEnabled(true);
            tvGetCode.setClickable(true);
            setRoundedBackground("#4A87EC", tvGetCode);
        }
    }
}

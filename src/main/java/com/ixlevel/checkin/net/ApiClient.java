/*
 * Sends the app's calls to its backend services through the shared RequestSender, using a lazily
 * built singleton whose constructor works out the server base address from stored settings and
 * passes it to NetConfig. Older methods serialize an input object into one form field and send it
 * with sendNetRequest to a named service; buildParams first fills in operator, company, random,
 * token and device fields on BaseIN objects. Newer methods go through request/postToService, which
 * hand the object unchanged to postInput and use ManagementService when no service is named. The
 * static baseUrl is shared by resolveBaseUrl, refreshBaseUrl, switchServer, isTestServer and
 * getPrintShareUrl. Results reach callers either through their RequestCallback or as Handler
 * messages with fixed what codes.
 */
package com.ixlevel.checkin.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.checkin.net.NetConfig;
import com.checkin.net.NetRequest;
import com.checkin.net.RequestCallback;
import com.checkin.net.RequestParams;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Company;
import com.ixlevel.checkin.entity.CreateCostApplyIN;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.InsertGPSReturnValue;
import com.ixlevel.checkin.vo.in.ReadNormalNotificationReturnValue;
import com.ixlevel.checkin.vo.out.AttendanceCheckInInputValue;
import com.ixlevel.checkin.vo.out.AttendanceCheckOutInputValue;
import com.ixlevel.checkin.vo.out.AttendanceCheckRecordInputValue;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.CheckInIN;
import com.ixlevel.checkin.vo.out.CreateBusinessTripIN;
import com.ixlevel.checkin.vo.out.CreateVacationIN;
import com.ixlevel.checkin.vo.out.GetBusinessTripDetailIN;
import com.ixlevel.checkin.vo.out.GetCostDetailIN;
import com.ixlevel.checkin.vo.out.GetGPSDataIN;
import com.ixlevel.checkin.vo.out.GetGPSDatasByHashCodesIN;
import com.ixlevel.checkin.vo.out.GetVacationApproveIN;
import com.ixlevel.checkin.vo.out.GetVacationAskIN;
import com.ixlevel.checkin.vo.out.GetVacationRecordCheckUserIN;
import com.ixlevel.checkin.vo.out.GetVacationRecordIN;
import com.ixlevel.checkin.vo.out.OverrideCustomerPrincipalsIN;
import com.ixlevel.checkin.vo.out.PhoneMsgIN;
import com.ixlevel.checkin.vo.out.RegisterInputValue;
import com.ixlevel.checkin.vo.out.UpdateBusinessTripIN;
import com.ixlevel.checkin.vo.out.UpdateCostIN;
import com.ixlevel.checkin.vo.out.UpdateVacationIN;

import java.util.Map;

import org.json.JSONException;

/**
 * 接口请求入口（单例）
 * <p/>
 * 服务名：
 * VerificationService
 * ManagementService
 * GPSService
 * AttendanceService
 * FmcgService
 */

public class ApiClient {
    /**
     * 通信对象
     */
    private final RequestSender netTransport = RequestSender.getInstance();
    /**
     * 单例模式
     */
    private volatile static ApiClient instance;
    /**
     * 服务基础地址
     */
    public static String baseUrl = "http://mob.erp-line1.example/";
    /**
     * 应用名字
     */
    private final String appName = CheckInApplication.getInstance().getResources().getString(R.string.app_name);


    /**
     * 构造函数，初始化服务地址
     */
    public ApiClient() {
        // resolveBaseUrl reads BASE_URL and URL_LINE from storage, so the values saved before the
        // singleton is first created decide the first address; later changes take effect only
        // through refreshBaseUrl or switchServer.
        baseUrl = resolveBaseUrl();
        NetConfig.setBaseUrl(baseUrl);
    }

    /**
     * Only markNotificationRead reads this field, and it sends nothing while the field is null;
     * the methods that take a Handler parameter use that parameter instead.
     */
    private Handler handler;

    /**
     * Transform Object with base IN
     *
     */
    private RequestParams buildParams(Object inObject) {
        RequestParams params = new RequestParams();
        // Only BaseIN objects get the shared header fields; any other object is serialized as it
        // is.
        if (inObject instanceof BaseIN) {
            BaseIN baseIN = (BaseIN) inObject;
            baseIN.OperatorID = CacheUtils.getEmployeeId();
            // The token is signed from this same random string and both go on the same object, so
            // the pair must stay together for every request.
            String random = TokenUtils.randomString(6);
            baseIN.RequestVersion = 110300;
            String token = TokenUtils.signToken(random);
            baseIN.CompanyID = CacheUtils.getCompanyId();
            baseIN.setRandom(random);
            baseIN.setToken(token);
            // The device number is read from the cache under the key "IMEI", not from the system.
            baseIN.setTelSnNumber(CacheUtils.getString("IMEI"));
        }
        // Serialization has to come after the header fields are set, or they would be missing from
        // the JSON sent.
        String input = JsonCodec.toJson2(inObject);
        // Raw newline characters in the JSON text are turned into the two characters backslash and
        // n before the text becomes a form value.
        input = input.replace("\n", "\\n").replace("\r\n", "\\r\\n");
        try {
            // If putString throws, the error is only printed and the params go out without an
            // input field.
            params.putString("input", input);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 获取缓存中的员工信息
     */
    private Employee getEmployeeInfo() {
        // Reads the employee from the local cache with no network call; readNotification and
        // markNotificationRead take the employee ID from it.
        return CacheUtils.getObject("EmployeeInfo", Employee.class);
    }

    /**
     * 取当前职员的最新资料（GetEmployeeInfo，按入参的 EmployeeID）
     */
    public void getEmployeeInfo(RequestCallback callBack) {
        // This goes through request, so the empty BaseIN reaches postInput unchanged; buildParams
        // does not run on this path.
        request("GetEmployeeInfo", new BaseIN(), callBack);
    }

    /**
     * 单例模式
     */
    public static ApiClient getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one, and volatile makes the
        // finished object visible to other threads.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 判断当前是否是测试环境
     */
    public static boolean isTestServer() {
        // A substring match on the current baseUrl, so both the plain and the gray test hosts
        // count as test, for the stored address and for the one set by switchServer(1).
        return baseUrl.contains("testmob");
    }

    /**
     * 标记通知已读
     *
     * @param idStr 想要阅读信息的id
     */
    @Deprecated
    public void readNotification(final int idStr, final Handler handler,
                                 final int position) {
        if (handler == null) return;//handler为空直接返回
        try {
            RequestParams params = new RequestParams();
            // If reading the cached employee ID throws, the outer catch takes it and no request is
            // sent.
            params.putInt("employeeID", getEmployeeInfo()
                    .getID());
            params.putInt("id", idStr);
            // Employee and notification IDs go as two separate form fields instead of one JSON
            // input field; onSuccess casts the result to String.
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "ReadNormalNotification", "GPSService", params, new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    ToastUtils2.showToastResId(R.string.service_error);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(Object t) {
                    // Message 1 is sent on every success before the result is checked, so the
                    // handler gets 1 even when the result is not "ok"; message 2 with the list
                    // position follows only when Result equals "ok". For example, an "ok" reply
                    // delivers 1 and then 2 with obj set to position.
                    handler.sendEmptyMessage(1);
                    ReadNormalNotificationReturnValue value = ApiJson.parseJson((String) t, ReadNormalNotificationReturnValue.class);
                    if (value == null || !"ok".equals(value.getResult())) {
                        ToastUtils2.showToastResId(R.string.service_error);
                        return;
                    }
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = position;
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void register(RegisterInputValue input, final Handler handler,
                         Context context) {
        // The dialog is built from the caller's context, so this must run where a dialog can be
        // shown for that context.
        final ProgressDialog dialog = new ProgressDialog(context);

        try {
            RequestParams params = new RequestParams();
            // The whole input is serialized into the field "registerInputValue"; buildParams is
            // not used, so no header fields are added.
            params.putString("registerInputValue", ApiJson.toRequestJson(input));
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "Register", "VerificationService", params, new RequestCallback() {

                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    // The dialog is dismissed in each outcome callback as well as in onFinish, so
                    // it closes whichever path runs.
                    dialog.dismiss();
                    ToastUtils2.showToastResId(R.string.service_error);
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(Object t) {
                    dialog.dismiss();
                    // The raw response is passed on unparsed with what = 1; the handler has to
                    // parse it.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = t;
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 发送短信息
     *
     * @param phoneMsgIN 手机信息
     * @param callback   回调
     */
    @Deprecated
    public void sendPhoneMessage(PhoneMsgIN phoneMsgIN, RequestCallback callback) {
        try {
            RequestParams params = new RequestParams();
            // The serialized object goes into the field "phoneMsgIN"; any exception while building
            // or sending is dropped without telling the callback.
            params.putString("phoneMsgIN", ApiJson.toRequestJson(phoneMsgIN));
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "SendPhoneMessage", "VerificationService", params, callback);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 更新出差
     */
    @Deprecated
    public void updateBusinessTrip(UpdateBusinessTripIN input, RequestCallback callback) {
        // buildParams fills in operator, company, random and token fields before the update is
        // serialized.
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "UpdateBusinessTrip", "ManagementService", params, callback);
    }

    /**
     * 更新费用
     */
    @Deprecated
    public void updateCost(UpdateCostIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "UpdateCost", "ManagementService", params, callback);
    }

    /**
     * 更新休假
     */
    @Deprecated
    public void updateVacation(UpdateVacationIN input, RequestCallback callback) {

        // Unlike updateBusinessTrip and updateCost, this path uses ApiJson.toRequestJson directly,
        // so no header fields are filled in and no newlines are escaped.
        try {
            RequestParams params = new RequestParams();
            params.putString("input", ApiJson.toRequestJson(input));
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "UpdateVacation", "AttendanceService", params, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 获取基础地址
     *
     * @return 解析到的
     */
    public String resolveBaseUrl() {
        // An empty stored BASE_URL falls back to the line-one production host; any stored value is
        // used as it is. The method also writes the static baseUrl, so isTestServer changes even
        // before NetConfig is updated.
        String url = MmkvUtils.getStringOrEmpty("BASE_URL");
        if (TextUtils.isEmpty(url)) {
            baseUrl = "http://mob.erp-line1.example/";
        } else {
            baseUrl = url;
        }

        // 按 URL_LINE 在两条线路的域名之间切换
        int line = MmkvUtils.getInt("URL_LINE");
        if (line == 0) {
            if (baseUrl.equals("http://mob.erp-line2.example/")) {
                baseUrl = "http://mob.erp-line1.example/";
            } else if (baseUrl.equals("http://mob-gray.erp-line2.example/")) {
                baseUrl = "http://mob-gray.erp-line1.example/";
            }
            // This chain is separate from the production/gray chain above; since one address
            // cannot match both, at most one rewrite happens.
            if (baseUrl.equals("http://testmob.erp-line2.example/")) {
                baseUrl = "http://testmob.erp-line1.example/";
            } else if (baseUrl.equals("http://testmob-gray.erp-line2.example/")) {
                baseUrl = "http://testmob-gray.erp-line1.example/";
            }
        } else {
            // Mirrors the line-zero branch, moving the same four hosts from line one to line two.
            if (baseUrl.equals("http://mob.erp-line1.example/")) {
                baseUrl = "http://mob.erp-line2.example/";
            } else if (baseUrl.equals("http://mob-gray.erp-line1.example/")) {
                baseUrl = "http://mob-gray.erp-line2.example/";
            }
            if (baseUrl.equals("http://testmob.erp-line1.example/")) {
                baseUrl = "http://testmob.erp-line2.example/";
            } else if (baseUrl.equals("http://testmob-gray.erp-line1.example/")) {
                baseUrl = "http://testmob-gray.erp-line2.example/";
            }
        }


        return baseUrl;
    }

    /**
     * 通过companyID获取公司信息
     *
     * @param companyID 你选择的帐套
     */
    @Deprecated
    public void getCompanyInfoByCompanyId(int companyID, final Handler handler,
                                          Context context) {
        try {
            RequestParams params = new RequestParams();
            params.putInt("companyID", companyID);
            // companyID is sent as a plain form field, not wrapped in an input JSON.
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetCompanyInfoByCompanyID", "ManagementService", params, new RequestCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(Throwable t, String strMsg) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(Object t) {
                    // what = 0 carries the parsed Company and what = -1 means the reply could not
                    // be parsed; onFailure sends no message, so the handler may never hear back.
                    Company company = ApiJson.parseJson((String) t, Company.class);
                    Message message = new Message();
                    message.obj = company;
                    if (company != null) {
                        message.what = 0;
                    } else {
                        message.what = -1;
                    }
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 分享地址，测试环境返回测试地址
     *
     * @return 地址
     */
    public String getPrintShareUrl() {
        // Follows the current baseUrl, so any test host, gray included, gets the test share
        // address.
        if (isTestServer()) {
            return "https://testshare.erp-line1.example";
        } else {
            return "http://print-share02.erp-line1.example/";
        }
    }


    /**
     * 刷新服务地址
     */
    public void refreshBaseUrl() {
        // Call after changing BASE_URL or URL_LINE in storage so that both the static field and
        // NetConfig pick up the new address.
        baseUrl = resolveBaseUrl();
        NetConfig.setBaseUrl(baseUrl);
    }

    /**
     * 切换服务。
     * <p>
     * 1-测试服务
     * <p>
     * 其它-正式服务（默认）
     */
    public void switchServer(int serverFlag) {
        // Any flag other than 1 selects production. The line-one host is always used, URL_LINE and
        // the stored BASE_URL are ignored, and nothing is saved, so a later refreshBaseUrl
        // replaces this choice with the stored one.
        if (serverFlag == 1)
            baseUrl = "http://testmob.erp-line1.example/";
        else
            baseUrl = "http://mob.erp-line1.example/";
        NetConfig.setBaseUrl(baseUrl);
    }

    /**
     * 绑定推送
     *
     * @param employeeID 登录人员ID
     * @param userID     应用级别的用户ID
     * @param channelID  渠道ID
     */
    @Deprecated
    public void bindPushNotification(int employeeID, String userID,
                                     String channelID) {
        // 职员化ID为空，不执行任何操作
        if (employeeID == 0)
            return;
        try {
            RequestParams params = new RequestParams();
            params.putInt("employeeID", employeeID);
            params.putString("userID", userID);
            params.putString("channelID", channelID);
            // The three values go as separate form fields; the only feedback to the user is a
            // toast.
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "BindPushNotification", "ManagementService", params, new RequestCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    ToastUtils2.showToastResId(R.string.net_error);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(Object t) {
                    // The reply is compared as a whole with a JSON string literal, quotes
                    // included; any other reply text is shown to the user as a toast.
                    String flag = "\"ok\"";
                    if (!flag.equals(t)) {
                        ToastUtils2.showShortToast((String) t);
                    }
                }
            });
        } catch (Exception e) {
            ToastUtils2.showToastResId(R.string.net_error);
        }
    }


    /**
     * 发送表单
     *
     * @param url      地址
     * @param strings  键值对
     * @param files    多媒体文件
     * @param callBack 回调
     */
    public void postMultipart(String url,
                              Map<String, String> strings,
                              Map<String, MultipartRequest.FormFile> files,
                              RequestCallback callBack
    ) {
        // The files are MultipartRequest.FormFile values; this path skips the service name and the
        // input JSON wrapping entirely.
        netTransport.sendVolleyForm(url, strings, files, callBack);
    }

    /**
     * 发送POST请求
     *
     * @param url      接口名（所有调用方传的都是接口名，发往默认服务）
     * @param bean     对象
     * @param callBack 回调
     */
    public void post(String url, Object bean, RequestCallback callBack) {
        // Despite the parameter name, url is a method name, and the call always goes to
        // DEFAULT_SERVICE.
        request(url, bean, callBack);
    }

    /**
     * 发送POST请求到指定服务
     *
     * @param url         地址
     * @param serviceName 服务名
     * @param input       对象
     * @param callBack    回调
     */
    public void postToService(String url, String serviceName, Object input, RequestCallback callBack) {
        // All request overloads end here; the object goes to postInput unchanged, without the
        // buildParams header fields.
        netTransport.postInput(url, serviceName, input, callBack);
    }

    /**
     * 服务端按接口名分派，未指明服务名的请求发往 ManagementService
     */
    public static final String DEFAULT_SERVICE = "ManagementService";

    /**
     * 发送请求到指定服务（同 postToService）
     */
    public void request(String method, String serviceName, Object input, RequestCallback callBack) {
        postToService(method, serviceName, input, callBack);
    }

    /**
     * 发送请求，服务名取默认服务
     */
    public void request(String method, Object input, RequestCallback callBack) {
        postToService(method, DEFAULT_SERVICE, input, callBack);
    }

    /**
     * 只传入参对象时，接口名为入参类名去掉结尾的 IN（如 GetStatusDetailIN → GetStatusDetail）
     */
    public void request(Object input, RequestCallback callBack) {
        // The method name comes from the input's class, so renaming an input class changes which
        // server method is called.
        request(methodNameOf(input), input, callBack);
    }

    static String methodNameOf(Object input) {
        // Only a trailing "IN" or "In" is removed: CheckInIN becomes CheckIn, while
        // AttendanceCheckInInputValue stays as it is.
        String name = input.getClass().getSimpleName();
        if (name.endsWith("IN") || name.endsWith("In")) {
            name = name.substring(0, name.length() - 2);
        }
        return name;
    }

    /** 同 request(method, input, callBack) */
    public void call(String method, Object input, RequestCallback callBack) {
        // This and the five aliases below only forward to request with the default service, so
        // their behaviour is the same.
        request(method, input, callBack);
    }

    /** 同 request(method, input, callBack) */
    public void fetch(String method, Object input, RequestCallback callBack) {
        request(method, input, callBack);
    }

    /** 同 request(method, input, callBack) */
    public void send(String method, Object input, RequestCallback callBack) {
        request(method, input, callBack);
    }

    /** 同 request(method, input, callBack) */
    public void sendRequest(String method, Object input, RequestCallback callBack) {
        request(method, input, callBack);
    }

    /** 同 request(method, input, callBack) */
    public void postRequest(String method, Object input, RequestCallback callBack) {
        request(method, input, callBack);
    }

    /** 同 request(method, input, callBack) */
    public void submit(String method, Object input, RequestCallback callBack) {
        request(method, input, callBack);
    }

    /**
     * 发送POST请求到指定服务，附带标志位
     *
     * @param url      地址
     * @param input    请求体
     * @param callBack 回调
     */
    public void postWithFlag(String url, String serviceName, Object input, boolean flag, RequestCallback callBack) {
        // The flag is passed after the callback, matching the argument order of postInputWithFlag.
        netTransport.postInputWithFlag(url, serviceName, input, callBack, flag);
    }

    /**
     * 发送POST请求到 AttendanceService
     *
     * @param url      地址
     * @param input    请求体
     * @param callBack 回调
     */
    public void postAttendance(String url, Object input, RequestCallback callBack) {
        // Same as postToService with the service name fixed; postFmcg, postGps and postManagement
        // below follow the same pattern.
        netTransport.postInput(url, "AttendanceService", input, callBack);
    }

    /**
     * 发送POST请求到 FmcgService
     *
     * @param url      地址
     * @param input    请求体
     * @param callBack 回调
     */
    public void postFmcg(String url, Object input, RequestCallback callBack) {
        netTransport.postInput(url, "FmcgService", input, callBack);
    }

    /**
     * 发送POST请求到 FmcgService，附带 tag
     *
     * @param tag      tag
     * @param url      地址
     * @param input    请求体
     * @param callBack 回调
     */
    public void postFmcgWithTag(String url, Object input, RequestCallback callBack, String tag) {
        // The tag is passed on to postInputWithTag together with the fixed FmcgService name.
        netTransport.postInputWithTag(url, "FmcgService", input, callBack, tag);
    }

    /**
     * 发送POST请求到 GPSService
     *
     * @param url      地址
     * @param input    请求体
     * @param callBack 回调
     */
    public void postGps(String url, Object input, RequestCallback callBack) {
        netTransport.postInput(url, "GPSService", input, callBack);
    }

    /**
     * 发送POST请求到 ManagementService
     *
     * @param url      地址
     * @param input    请求体
     * @param callBack 回调
     */
    public void postManagement(String url, Object input, RequestCallback callBack) {
        netTransport.postInput(url, "ManagementService", input, callBack);
    }

    /**
     * 创建出差申请单
     */
    @Deprecated
    public void createBusinessTripApply(CreateBusinessTripIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "CreateBusinessTripApply", "ManagementService", params, callback);
    }

    /**
     * 创建一个费用申请单
     */
    @Deprecated
    public void createCostApply(CreateCostApplyIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "CreateCostApply", "ManagementService", params, callback);
    }

    /**
     * 创建休假申请单
     *
     * @param input    参数
     * @param callback 回调
     */
    @Deprecated
    public void createVacation(CreateVacationIN input, RequestCallback callback) {

        try {
            RequestParams params = new RequestParams();
            params.putString("input", ApiJson.toRequestJson(input));
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "CreateVacation", "AttendanceService", params, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 获取出差申请单列表
     */
    @Deprecated
    public void getBusinessTripApplys(BaseIN input, RequestCallback callback) {
        // A plain BaseIN is enough here because buildParams fills in operator and company IDs
        // before sending.
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetBusinessTripApplys", "ManagementService", params, callback);
    }

    /**
     * 获取出差回复列表
     */
    @Deprecated
    public void getBusinessTripApproves(BaseIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetBusinessTripApproves", "ManagementService", params, callback);
    }

    /**
     * 获取出差单详情
     */
    @Deprecated
    public void getBusinessTripDetail(GetBusinessTripDetailIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetBusinessTripDetail", "ManagementService", params, callback);
    }

    /**
     * 获取费用申请列表
     */
    @Deprecated
    public void getCostApplys(BaseIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetCostApplys", "ManagementService", params, callback);
    }

    /**
     * 获取费用申请回复列表
     */
    @Deprecated
    public void getCostApproves(BaseIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetCostApproves", "ManagementService", params, callback);
    }

    /**
     * 获取费用申请单详情
     */
    @Deprecated
    public void getCostDetail(GetCostDetailIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetCostDetail", "ManagementService", params, callback);
    }

    /**
     * 考勤签到
     */
    @Deprecated
    public void attendanceCheckIn(AttendanceCheckInInputValue input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "AttendanceCheckIn", "AttendanceService", params, callback);
    }

    /**
     * 考勤签退
     */
    @Deprecated
    public void attendanceCheckOut(AttendanceCheckOutInputValue input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "AttendanceCheckOut", "AttendanceService", params, callback);
    }

    /**
     * 获取某天的考勤打卡记录
     */
    @Deprecated
    public void getAttendanceCheckRecords(AttendanceCheckRecordInputValue input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetAttendanceCheckRecords", "AttendanceService", params, callback);
    }

    /**
     * 根据照片哈希值获取定位数据
     */
    @Deprecated
    public void getGPSDatasByHashCodes(GetGPSDatasByHashCodesIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetGPSDatasByHashCodes", "GPSService", params, callback);
    }

    /**
     * 位置上报（GPSService/CheckIn），请求以 activity 的类名为 tag。结果发给 handler：3 = 成功，obj 为
     * InsertGPSReturnValue；4 = 服务端未接受，obj 为其说明；5 = 请求未送达，obj 为按本次上报生成的 GPSData，
     * 供离线保存（精度取 accuracy）。
     */
    public void checkIn(final CheckInIN input, final int accuracy, final Handler handler, Activity activity) {
        // The tag is the calling activity's simple class name, so requests from one screen share a
        // tag.
        netTransport.postInputWithTag("CheckIn", "GPSService", input, new BaseResultCallback<InsertGPSReturnValue>(true, InsertGPSReturnValue.class) {
            @Override
            public void onSuccess(InsertGPSReturnValue data) {
                handler.sendMessage(handler.obtainMessage(3, data));
            }

            @Override
            public void onFailulreResult(InsertGPSReturnValue returnValue) {
                // Result is read only when a return value exists; otherwise the message carries
                // null.
                handler.sendMessage(handler.obtainMessage(4, returnValue != null ? returnValue.Result : null));
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The base class's failure handling runs first; the offline record is built only
                // after it.
                super.onFailure(t, strMsg);
                GPSData gpsData = new GPSData();
                gpsData.EmployeeID = input.EmployeeID;
                // The input holds coordinates scaled by one million; dividing by 1e6 gives
                // degrees, e.g. 121473700 becomes 121.4737.
                gpsData.Longitude = input.Longitude / 1e6;
                gpsData.Latiude = input.Latitude / 1e6;
                gpsData.Address = input.Address;
                gpsData.Note = input.Note;
                gpsData.Type = input.Type;
                // An empty Time is replaced with the current time, so the saved record always has
                // a timestamp.
                gpsData.Time = TextUtils.isEmpty(input.Time) ? DateUtils.getNowTimestamp() : input.Time;
                gpsData.PhotoHashCodes = input.PhotoHashCodes;
                gpsData.NetworkStatus = input.NetworkStatus;
                gpsData.BatteryLevel = input.BatteryLevel;
                // The radius comes from the accuracy argument, not from the input object.
                gpsData.Radius = accuracy;
                handler.sendMessage(handler.obtainMessage(5, gpsData));
            }
        }, activity.getClass().getSimpleName());
    }

    /**
     * 获取通知列表
     */
    @Deprecated
    public void getNotifications(GetGPSDataIN getGPSDataIN, RequestCallback callback) {
        try {
            RequestParams params = new RequestParams();
            params.putString("input", ApiJson.toRequestJson(getGPSDataIN));
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetNotifications", "ManagementService", params, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 获取员工当天的巡店记录 (FmcgService)
     */
    public void getPatrolStores(BaseIN input, RequestCallback callback) {
        // Goes through postFmcg, so the BaseIN is sent unchanged without the buildParams header
        // fields.
        postFmcg("GetPatrolStores", input, callback);
    }

    /**
     * 获取休假回复
     *
     * @param input    参数
     * @param callback 回调
     */
    @Deprecated
    public void getVacationApproves(GetVacationApproveIN input, RequestCallback callback) {
        try {
            RequestParams params = new RequestParams();
            params.putString("input", ApiJson.toRequestJson(input));
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetVacationApproves_2_7", "AttendanceService", params, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 获取休假申请
     *
     * @param input    参数
     * @param callback 回调
     */
    @Deprecated
    public void getVacationAsks(GetVacationAskIN input, RequestCallback callback) {
        try {
            RequestParams params = new RequestParams();
            params.putString("input", ApiJson.toRequestJson(input));
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetVacationAsks", "AttendanceService", params, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 获取休假记录
     */
    @Deprecated
    public void getVacationRecord(GetVacationRecordIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetVacationRecord", "AttendanceService", params, callback);
    }

    @Deprecated
    public void getVacationRecordCheckUser(GetVacationRecordCheckUserIN input, RequestCallback callback) {
        RequestParams params = buildParams(input);
        netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "GetVacationRecordCheckUser", "AttendanceService", params, callback);
    }

    @Deprecated
    public void overrideCustomerPrincipals(OverrideCustomerPrincipalsIN input, RequestCallback callback) {
        try {
            RequestParams params = new RequestParams();
            params.putString("input", ApiJson.toRequestJson(input));
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "OverrideCustomerPrincipals", "ManagementService", params, callback);
        } catch (Exception e) {
        }
    }

    /**
     * Mark notification has read
     *
     * @param idStr Notification ID
     */
    @Deprecated
    public void markNotificationRead(final int idStr) {
        try {
            RequestParams params = new RequestParams();
            // Sends the same two fields as readNotification, but success reaches only the handler
            // field, and the reply is not checked.
            params.putInt("employeeID", getEmployeeInfo().getID());
            params.putInt("id", idStr);
            netTransport.sendNetRequest(NetRequest.TaskType.STRINGTYPE, "ReadNormalNotification", "GPSService", params, new RequestCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(Throwable t, String strMsg) {

                    ToastUtils2.showToastResId(R.string.service_error);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(Object t) {
                    if (handler != null)
                        handler.sendEmptyMessage(1);
                }
            });
        } catch (Exception e) {
        }
    }
}

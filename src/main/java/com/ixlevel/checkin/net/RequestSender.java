/*
 * Sends HTTP requests for the app: multipart forms, raw JSON and signed service calls go onto the
 * application's Volley RequestQueue, while sendNetRequest hands off to NetClient. Each Volley path
 * calls onStart before enqueueing, then onFinish followed by onSuccess or onFailure. On error it
 * logs the URL, body, status and response body, reports to CrashLogger and gives the caller the
 * fixed message 网络异常. The three postInput methods stamp a BaseIN with operator, company, IMEI, a
 * six-character random and its TokenUtils signature, wrap it in InputObj, and differ only in URL
 * and tag. Every Volley request skips the cache and is sent once with a 60-second timeout.
 */
package com.ixlevel.checkin.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.checkin.net.NetRequest;
import com.checkin.net.NetClient;
import com.checkin.net.RequestCallback;
import com.checkin.net.RequestParams;
import com.checkin.net.UrlHelper;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.log.CrashLogger;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.vo.InputObj;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求发送器，封装基本的请求
 */

public class RequestSender {
    /**
     * Created lazily by getInstance; volatile so the unlocked first check sees a fully built
     * object.
     */
    private static volatile RequestSender instance = null;
    /**
     * Fetched once in the private constructor; every sendNetRequest call goes through it.
     */
    private final NetClient netClient;

    private RequestSender() {
        netClient = NetClient.getInstance();
    }

    /**
     * Double-checked locking on the class object, so concurrent first calls share one instance.
     */
    public static RequestSender getInstance() {
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender();
                }
            }
        }
        return instance;
    }

    /**
     * 发送二进制文件或form表单
     */
    public void sendVolleyForm(final String url, final Map<String, String> params, final Map<String, MultipartRequest.FormFile> files, final RequestCallback callbackObject) {
        // The queue comes from the application object, so requests from every method here run on
        // one shared queue.
        RequestQueue mQueue = CheckInApplication.getInstance().getRequestQueue();
        Request<NetworkResponse> request = new MultipartRequest(Request.Method.POST, url, response -> {
            // Bytes are decoded with the platform default charset, not with the header charset the
            // JSON paths use.
            String result = new String(response.data);
            BuglyLog.i("Volley请求", "地址：" + url + "\n请求参数:" + params + "\n响应:" + result);
            if (callbackObject != null) {
                // onFinish runs before onSuccess, so whatever a caller does in onFinish happens
                // before it handles the result.
                callbackObject.onFinish();

                callbackObject.onSuccess(result);
            }

        }, error -> {
            // Status and body fall back to 未知 when the error carries no network response, as with
            // a timeout before any reply.
            String statusCode = "未知";
            if (error != null && error.networkResponse != null) {
                statusCode = String.valueOf(error.networkResponse.statusCode);
            }

            String data = "未知";
            if (error != null && error.networkResponse != null) {
                data = new String(error.networkResponse.data);
            }

            BuglyLog.e("Volley请求异常", "地址：" + url + "\n请求参数:" + params + "\n响应:" + String.valueOf(error) + "\nstatusCode:" + statusCode + "\ndata:" + data);
            CrashLogger.instance.reportException("接口异常：" + data);
            if (callbackObject != null) {
                callbackObject.onFinish();

                // The caller always gets 网络异常 whatever went wrong; the original error object is
                // still passed along for inspection.
                callbackObject.onFailure(error, "网络异常");
            }
        }, params, files);
        // Responses are kept out of Volley's cache, so repeated calls always reach the server.
        request.setShouldCache(false);
        if (callbackObject != null) {
            callbackObject.onStart();
        }

        // 60000 ms timeout, 0 retries and backoff multiplier 1: each request is attempted exactly
        // once.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1);
        request.setRetryPolicy(retryPolicy);
        mQueue.add(request);
    }

    /**
     * 新通讯框架代码
     *
     * @param taskType       请求类型
     * @param controllerName 接口类名
     * @param methodName     接口方法名
     * @param queryParams    传入参数对象
     * @param callback       回调
     */
    public void sendNetRequest(NetRequest.TaskType taskType, String controllerName, final String methodName, RequestParams queryParams, final RequestCallback callback) {

        // Wraps the caller's callback so every result is logged before being forwarded; each hook
        // checks callback for null, so a null callback is allowed.
        netClient.sendRequest(taskType, controllerName, methodName, queryParams, new RequestCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(Object response) {
                // Only a BaseReturnValue response is logged, using its getResult text; other
                // response types are forwarded without a log line.
                if (response instanceof BaseReturnValue) {
                    String msg = ((BaseReturnValue) response).getResult();
                    BuglyLog.i("Volley请求", "地址：" + UrlHelper.buildUrl(methodName, controllerName) + "\n请求参数:" + queryParams.getParams().toString() + "\n响应:" + msg);

                }

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // Unlike the Volley paths, NetClient's own message is appended to the log and sent
                // to CrashLogger, while the caller still receives 网络异常.
                BuglyLog.e("Volley请求异常", "地址：" + UrlHelper.buildUrl(methodName, controllerName) + "\n请求参数:" + queryParams.getParams().toString() + "\n响应:" + error + "\nmessage:" + error.getMessage() + msg);
                CrashLogger.instance.reportException("接口异常：" + msg);
                if (callback != null) {
                    callback.onFailure(error, "网络异常");
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });

    }

    /**
     * 发送JSON格式字符串，接收JsonObject
     *
     * @param url    接口地址
     * @param input  输入对象
     * @param result 回调接口
     */
    public void postJson(final String url, final Object input, final RequestCallback result) {
        // The input is serialized as it is: no InputObj wrapper and no BaseIN stamping, unlike
        // postInput. Raw line feeds in the JSON text become a backslash-n escape before sending.
        final String sendBytes = JsonCodec.toJson2(input).replace("\n", "\\n").replace("\r\n", "\\r\\n");
        RequestQueue mQueue = CheckInApplication.getInstance().getRequestQueue();
        Request<JSONObject> request = new JsonRequest<JSONObject>(Request.Method.POST, url, sendBytes, response -> {
            // The parsed JSONObject is turned back into text, so callbacks always receive a String
            // in onSuccess.
            BuglyLog.i("Volley请求", "地址：" + url + "\n请求参数:" + sendBytes + "\n响应:" + response.toString());
            if (result != null) {
                result.onFinish();

                result.onSuccess(response.toString());
            }

        }, error -> {
            String statusCode = "未知";
            if (error != null && error.networkResponse != null) {
                statusCode = String.valueOf(error.networkResponse.statusCode);
            }

            String data = "未知";
            if (error != null && error.networkResponse != null) {
                data = new String(error.networkResponse.data);
            }

            BuglyLog.e("Volley请求异常", "地址：" + url + "\n请求参数:" + sendBytes + "}\n响应:" + String.valueOf(error) + "\nstatusCode:" + statusCode + "\ndata:" + data);
            CrashLogger.instance.reportException("接口异常：" + data);
            if (result != null) {
                result.onFinish();

                result.onFailure(error, "网络异常");
            }

        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(
                    NetworkResponse response) {
                // Decodes the body with the charset named in the response headers and parses it; a
                // body that isn't valid JSON becomes a ParseError and reaches the error listener,
                // not onSuccess.
                try {
                    String mString = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    JSONObject resultObject = new JSONObject(mString);
                    return Response.success(resultObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        request.setShouldCache(false);
        if (result != null) {
            result.onStart();
        }
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1);
        request.setRetryPolicy(retryPolicy);
        mQueue.add(request);
    }


    /**
     * 请求网络接口的方法
     *
     * @param method     接口名
     * @param controller 接口所在的类名
     * @param input      接口所需要的入参对象
     * @param result     回调接口
     */
    public void postInput(final String method, final String controller, Object input, final RequestCallback result) {
        // The URL is ApiClient.baseUrl + controller + "/" + method; for example, controller
        // FileService and method GetPutPolicy end in FileService/GetPutPolicy.
        final String url = ApiClient.baseUrl + controller + "/" + method;

        // Only BaseIN inputs are stamped; any other object is sent inside InputObj without
        // operator, company, signature or IMEI.
        if (input instanceof BaseIN) {
            BaseIN baseinput = (BaseIN) input;
            baseinput.OperatorID = CacheUtils.getEmployeeId();

            // A fresh six-character random per call is signed by TokenUtils.signToken, and both
            // values go into the body, so each request carries its own random and token pair.
            String random = TokenUtils.randomString(6);

            // RequestVersion is fixed at 110300 on every stamped request.
            baseinput.RequestVersion = 110300;

            String mToken = TokenUtils.signToken(random);
            baseinput.CompanyID = CacheUtils.getCompanyId();
            baseinput.setRandom(random);
            baseinput.setToken(mToken);// 调用TokenUtils工具类的signToken方式，得到客户端的签名信息
            baseinput.setTelSnNumber(CacheUtils.getString("IMEI"));//手机的IMEI码：
        }

        final InputObj inputObj = new InputObj();
        inputObj.input = input;
        // The body is the InputObj wrapper holding the input, not the bare input object.
        final String sendBytes = JsonCodec.toJson2(inputObj).replace("\n", "\\n").replace("\r\n", "\\r\\n");
        RequestQueue mQueue = CheckInApplication.getInstance().getRequestQueue();
        Request<JSONObject> request = new JsonRequest<JSONObject>(Request.Method.POST, url, sendBytes, response -> {
            BuglyLog.i("Volley请求", "地址：" + url + "\n请求参数:" + sendBytes + "\n响应:" + response.toString());

            if (result != null) {
                result.onFinish();
                result.onSuccess(response.toString());
            }
        }, error -> {
            String statusCode = "未知";
            if (error != null && error.networkResponse != null) {
                statusCode = String.valueOf(error.networkResponse.statusCode);
            }

            String data = "未知";
            if (error != null && error.networkResponse != null) {
                data = new String(error.networkResponse.data);
            }
            BuglyLog.e("Volley请求异常", "地址：" + url + "\n请求参数:" + sendBytes + "\n响应:" + String.valueOf(error) + "\nstatusCode:" + statusCode + "\ndata:" + data);
            CrashLogger.instance.reportException("接口异常：" + data);
            // The raw error also goes to standard output, prefixed with the method name.
            System.out.println(method + "----####----" + String.valueOf(error));
            if (result != null) {
                result.onFinish();
                result.onFailure(error, "网络异常");
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(
                    NetworkResponse response) {
                try {
                    // Same parsing as postJson: header charset, then JSONObject, with a ParseError
                    // on a bad encoding or bad JSON.
                    String mString = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    JSONObject resultObject = new JSONObject(mString);
                    return Response.success(resultObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        request.setShouldCache(false);
        if (result != null) {
            result.onStart();
        }
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1);
        request.setRetryPolicy(retryPolicy);
        // Tagging with the method name lets the queue's cancelAll(tag) cancel all pending calls to
        // one method together.
        request.setTag(method);
        mQueue.add(request);
    }


    /**
     * 在原传参基础上添加tag
     *
     * @param method     接口名
     * @param controller 接口类名
     * @param input      输入对象
     * @param result     返回值接口
     * @param tag        附加在接口名后作为请求的tag，重复请求某接口时传不同的tag即可。
     */
    public void postInputWithTag(final String method, final String controller, Object input, final RequestCallback result, String tag) {
        // Builds the URL, stamps BaseIN and sends exactly as postInput does; only the tag differs.
        final String url = ApiClient.baseUrl + controller + "/" + method;

        if (input instanceof BaseIN) {
            BaseIN baseinput = (BaseIN) input;
            baseinput.OperatorID = CacheUtils.getEmployeeId();

            String random = TokenUtils.randomString(6);

            baseinput.RequestVersion = 110300;

            String mToken = TokenUtils.signToken(random);
            baseinput.CompanyID = CacheUtils.getCompanyId();
            baseinput.setRandom(random);
            baseinput.setToken(mToken);// 调用TokenUtils工具类的signToken方式，得到客户端的签名信息
            baseinput.setTelSnNumber(CacheUtils.getString("IMEI"));//手机的IMEI码：
        }

        final InputObj inputObj = new InputObj();
        inputObj.input = input;
        final String sendBytes = JsonCodec.toJson2(inputObj).replace("\n", "\\n").replace("\r\n", "\\r\\n");
        RequestQueue mQueue = CheckInApplication.getInstance().getRequestQueue();
        Request<JSONObject> request = new JsonRequest<JSONObject>(Request.Method.POST, url, sendBytes, response -> {
            BuglyLog.i("Volley请求", "地址：" + url + "\n请求参数:" + sendBytes + "\n响应:" + response.toString());

            if (result != null) {
                result.onFinish();
                result.onSuccess(response.toString());
            }
        }, error -> {
            String statusCode = "未知";
            if (error.networkResponse != null)
                statusCode = String.valueOf(error.networkResponse.statusCode);

            String data = "未知";
            if (error.networkResponse != null)
                data = new String(error.networkResponse.data);

            BuglyLog.e("Volley请求异常", "地址：" + url + "\n请求参数:" + sendBytes + "}\n响应:" + String.valueOf(error) + "\nstatusCode:" + statusCode + "\ndata:" + data);
            CrashLogger.instance.reportException("接口异常：" + data);
            System.out.println(method + "----####----" + String.valueOf(error));
            if (result != null) {
                result.onFinish();
                result.onFailure(error, "网络异常");
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(
                    NetworkResponse response) {
                try {
                    String mString = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    JSONObject resultObject = new JSONObject(mString);
                    return Response.success(resultObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        request.setShouldCache(false);
        if (result != null) {
            result.onStart();
        }
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1);
        request.setRetryPolicy(retryPolicy);
        // The tag is method followed by tag, e.g. GetList and 2 give GetList2, so cancelling one
        // such tag leaves other calls to the same method running.
        request.setTag(method + tag);
        mQueue.add(request);
    }

    /**
     * @param method         接口名
     * @param controllerName 接口类名
     * @param input          传入参数
     * @param result         回调接口
     * @param isNeedHeader   地址前是否拼接服务器地址
     */
    public void postInputWithFlag(final String method, final String controllerName, Object input, final RequestCallback result, boolean isNeedHeader) {
        // With isNeedHeader false the URL is just controllerName/method with no base, so
        // controllerName must then carry the full address itself.
        final String url = (isNeedHeader ? ApiClient.baseUrl : "") + controllerName + "/" + method;

        // The stamping steps match postInput: operator, random, version, signed token, company and
        // IMEI.
        if (input instanceof BaseIN) {
            BaseIN baseinput = (BaseIN) input;
            baseinput.OperatorID = CacheUtils.getEmployeeId();

            String random = TokenUtils.randomString(6);

            baseinput.RequestVersion = 110300;

            String mToken = TokenUtils.signToken(random);
            baseinput.CompanyID = CacheUtils.getCompanyId();
            baseinput.setRandom(random);
            baseinput.setToken(mToken);// 调用TokenUtils工具类的signToken方式，得到客户端的签名信息
            baseinput.setTelSnNumber(CacheUtils.getString("IMEI"));//手机的IMEI码：
        }

        final InputObj inputObj = new InputObj();
        inputObj.input = input;
        final String sendBytes = JsonCodec.toJson2(inputObj).replace("\n", "\\n").replace("\r\n", "\\r\\n");
        RequestQueue mQueue = CheckInApplication.getInstance().getRequestQueue();
        Request<JSONObject> request = new JsonRequest<JSONObject>(Request.Method.POST, url, sendBytes, response -> {
            BuglyLog.i("Volley请求", "地址：" + url + "\n请求参数:" + sendBytes + "\n响应:" + response.toString());

            if (result != null) {
                result.onFinish();
                result.onSuccess(response.toString());
            }
        }, error -> {
            String statusCode = "未知";
            if (error != null && error.networkResponse != null) {
                statusCode = String.valueOf(error.networkResponse.statusCode);
            }

            String data = "未知";
            if (error != null && error.networkResponse != null) {
                data = new String(error.networkResponse.data);
            }

            BuglyLog.e("Volley请求异常", "地址：" + url + "\n请求参数:" + sendBytes + "}\n响应:" + String.valueOf(error) + "\nstatusCode:" + statusCode + "\ndata:" + data);
            CrashLogger.instance.reportException("接口异常：" + data);
            System.out.println(method + "----####----" + String.valueOf(error));
            if (result != null) {
                result.onFinish();
                result.onFailure(error, "网络异常");
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(
                    NetworkResponse response) {
                try {
                    String mString = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    JSONObject resultObject = new JSONObject(mString);
                    return Response.success(resultObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        request.setShouldCache(false);
        if (result != null) {
            result.onStart();
        }
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1);
        request.setRetryPolicy(retryPolicy);
        // Tagged by method alone, as in postInput, so a cancelAll by method name also cancels
        // these.
        request.setTag(method);
        mQueue.add(request);
    }
}

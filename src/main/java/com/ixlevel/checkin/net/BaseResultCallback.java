/*
 * Turns a raw response into a typed BaseReturnValue and separates business success from failure.
 * onSuccess(Object) parses the string with either the Class or the Type given at construction. It
 * calls the abstract onSuccess(T) only when Result equals ok; otherwise it may toast Result,
 * reports the error, and calls onFailulreResult. onStart and onFinish show and hide the optional
 * fragment's loading indicator.
 */
package com.ixlevel.checkin.net;

import com.ixlevel.checkin.fragment.BaseRootFragment;
import com.ixlevel.checkin.log.CrashLogger;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.lang.reflect.Type;

/**
 * 接口请求的回调，进行了每个接口回调的统一处理
 * <p>
 * 进行了，错误处理，统一对是否成功进行处理
 * 需要自动弹出错误提示的，在创建BaseResultCallback时，设置ignoreToast为false，即可按照对应json中的错误信息提示
 * 如果需要自定义错误提示，需要在BaseResultCallback中的onFailulreResult中进行调用，按照对应需要提示的内容弹
 * <p>
 */

public abstract class BaseResultCallback<T extends BaseReturnValue> extends ErrorToastCallback {
    /**
     * Defaults to false, so constructors that omit it show toasts on failure.
     */
    private boolean ignoreToast;
    /**
     * Each constructor sets either cls or type; when type is set, it takes precedence in
     * onSuccess.
     */
    private Class<T> cls;
    private Type type;
    private BaseRootFragment fragment;

    // 根据返回数据中Result是否是ok判断是否进入onSuccess

    public BaseResultCallback(Type type) {
        this.type = type;
    }

    public BaseResultCallback(Type type, BaseRootFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    /**
     * @param ignoreToast true,请求业务失败后，直接判定为失败，不提示
     *                    false,请求业务失败后，自动Toast Result中的消息，直接调用onFailulreResult
     * @param type
     */
    public BaseResultCallback(boolean ignoreToast, Type type) {
        this.ignoreToast = ignoreToast;
        this.type = type;
    }

    /**
     * @param ignoreToast true,请求业务失败后，直接判定为失败，不提示
     *                    false,请求业务失败后，自动Toast Result中的消息，直接调用onFailulreResult
     * @param cls         返回值类型
     */
    public BaseResultCallback(boolean ignoreToast, Class<T> cls) {
        this.ignoreToast = ignoreToast;
        this.cls = cls;
    }

    public BaseResultCallback(Class<T> cls, BaseRootFragment fragment) {
        this.cls = cls;
        this.fragment = fragment;
    }

    public BaseResultCallback(Class<T> cls) {
        this.cls = cls;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        // With ignoreToast true, the superclass failure handling is skipped entirely, not just the
        // toast.
        if (!ignoreToast) {
            super.onFailure(t, strMsg);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (fragment != null) {
            fragment.hideLoading();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragment != null) {
            fragment.showLoading();
        }
    }

    @Override
    public void onSuccess(Object t) {
        T data = null;
        if (t != null) {
            if (type == null) {
                data = ApiJson.parseObject(t, cls);
            } else {
                // The raw value must be a String here; the Type path serves generic types that a
                // Class cannot express.
                data = ApiJson.parseWithType((String) t, type);
            }
        }
        if (data != null) {
            // This is an exact, case-sensitive match, so a Result of "OK" counts as failure.
            if ("ok".equals(data.Result)) {
                onSuccess(data);
                return;
            } else if (!ignoreToast) {
                ToastUtils2.showShortToast(data.Result);
            }
        }
        // Runs both for a non-ok Result and for a null parse; with null data, the report text ends
        // in an empty string.
        CrashLogger.INSTANCE.reportException("接口报错：" + (data != null ? data.Result : ""));
        // May receive null when parsing failed or t was null, so overrides must check for it.
        onFailulreResult(data);
    }

    /**
     * 业务成功后的回调
     *
     * @param data
     */
    public abstract void onSuccess(T data);

    /**
     * 接口业务调用失败的回调
     *
     * @param returnValue
     */
    public void onFailulreResult(T returnValue) {

    }


}

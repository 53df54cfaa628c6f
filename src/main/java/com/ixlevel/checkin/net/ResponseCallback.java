package com.ixlevel.checkin.net;

import com.ixlevel.checkin.fragment.BaseRootFragment;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.lang.reflect.Type;

/**
 * 接口请求的回调：解析返回的json为T，Result为ok时进入onSuccess(T)，否则进入onFailulreResult(T)
 * <p>
 * The same handling as {@link BaseResultCallback}, under the name most screens use.
 */
public abstract class ResponseCallback<T extends BaseReturnValue> extends BaseResultCallback<T> {

    public ResponseCallback(Type type) {
        super(type);
    }

    public ResponseCallback(Type type, BaseRootFragment fragment) {
        super(type, fragment);
    }

    public ResponseCallback(boolean ignoreToast, Type type) {
        super(ignoreToast, type);
    }

    public ResponseCallback(boolean ignoreToast, Class<T> cls) {
        super(ignoreToast, cls);
    }

    public ResponseCallback(Class<T> cls, BaseRootFragment fragment) {
        super(cls, fragment);
    }

    public ResponseCallback(Class<T> cls) {
        super(cls);
    }
}

package com.ixlevel.checkin.net;

import com.checkin.net.RequestCallback;

/**
 * 接口请求的回调：onSuccess收到返回的json字符串，由调用方自行解析
 */
public class ApiCallback extends RequestCallback {
}

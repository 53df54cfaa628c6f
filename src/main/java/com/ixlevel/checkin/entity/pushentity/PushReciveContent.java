/*
 * Push reply wrapper holding a request ID and a PushResponseParams object; both fields are public
 * yet also exposed through getters and setters that only read and write them.
 */
package com.ixlevel.checkin.entity.pushentity;

/**
 * 描述：百度推送平台返回消息实体
 *
 * request_id:
 * 请求的名称，如果和请求的request_id相同，则表示这个是请求应答
 *
 * response_params:
 * 请求应答的内容
 *
 */
public class PushReciveContent {

    public String request_id;
    public PushResponseParams response_params;

    public String getRequest_id() {
        return request_id;
    }

    public PushResponseParams getResponse_params() {
        return response_params;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setResponse_params(PushResponseParams response_params) {
        this.response_params = response_params;
    }
}

/*
 * A generic wrapper for a service reply, holding a status code, a success flag, a message, a
 * response time, a session id and a payload of type T.
 */
package com.veldafen.data.base;

public class BaseResponse<T> {
    private String code;
    private boolean success;
    private String msg;
    /**
     * The field keeps its underscore name, but it is reached through getResponseTime and
     * setResponseTime.
     */
    private long response_time;
    private T data;
    private String jsessionid;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getJsessionid() {
        return jsessionid;
    }

    public String getMsg() {
        return msg;
    }

    public long getResponseTime() {
        return response_time;
    }

    /**
     * Reports success when the success flag is true or the code equals "200". For example, a false
     * flag with code "200" still gives true, while a false flag with a null code gives false.
     */
    public boolean isSuccess() {
        return success || "200".equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponseTime(long response_time) {
        this.response_time = response_time;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

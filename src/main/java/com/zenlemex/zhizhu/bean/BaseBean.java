package com.zenlemex.zhizhu.bean;

import java.io.Serializable;

/**
 * Common reply fields. status is compared as text ("0", "1", "444"...);
 * some replies carry their text in msg, others in message.
 */
public class BaseBean implements Serializable {
    private String status;
    private String msg;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

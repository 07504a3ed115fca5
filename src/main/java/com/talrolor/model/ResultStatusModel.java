package com.talrolor.model;

import java.io.Serializable;

/**
 * The "status" object of every reply: {code, msg}. code 0 means success.
 */
public class ResultStatusModel implements Serializable {
    private int code;
    private String msg;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }
}

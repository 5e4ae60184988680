package com.selretro.fagonglvshi.net;

/**
 * The answer every endpoint gives: a code (200 means success) and a message.
 * Java, so that Kotlin reads isSuccess both as the property res.isSuccess and as res.isSuccess().
 */
public class BaseResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Never null: a missing message reads as "".
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}

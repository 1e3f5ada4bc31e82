/*
 * Serializable envelope for API responses: status code, message, access token with its expiry,
 * server time and a payload of type D. It has only getters, so values come from deserialization or
 * subclasses, which can reach data directly.
 */
package com.brilevia.study.base;

import java.io.Serializable;

public class BaseBean<D> implements Serializable {
    private int code;
    private String msg;
    private String access_token;
    private int token_exp;
    private long time;
    protected D data;

    /**
     * Returns the payload, null when absent.
     */
    public D getD() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getToken_exp() {
        return token_exp;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Prints every field, payload included.
        return "BaseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", access_token='" + access_token + '\'' +
                ", token_exp=" + token_exp +
                ", time=" + time +
                ", data=" + data +
                '}';
    }
}

/*
 * Generic reply envelope that Jackson fills through the setters. Unknown JSON keys are skipped,
 * and missing keys leave code at 0 and msg and data null.
 */
package com.galravex.lib.network.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 接口返回数据的统一结构：{"code":200,"msg":"...","data":{...}}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

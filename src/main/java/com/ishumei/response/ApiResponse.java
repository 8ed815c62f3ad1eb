/*
 * Holds a service response's numeric code, detail text and JSON payload in protected fields that
 * subclasses assign directly. From outside, only the payload can be read, through getData.
 */
package com.ishumei.response;

import org.json.JSONObject;

/**
 * Classname ApiResponse
 * 服务响应
 */
public class ApiResponse
{
    private static int UNKNOWN_CODE = -1;
    private static int PARAM_ERROR_CODE = 1100;
    private static int NETWORK_ERROR_CODE = 1903;
    private static String CODE_KEY = "code";
    private static int TIMEOUT_CODE = 1902;
    private static String DETAIL_KEY = "detail";
    private static String REQUEST_ID_KEY = "requestId";

    protected int code;
    protected String detail;

    protected JSONObject data;

    private String getDetail() {
        return detail;
    }

    private int getCode() {
        return code;
    }

    public JSONObject getData() {
        return this.data;
    }
}

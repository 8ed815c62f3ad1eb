package com.ishumei.response;

import org.json.JSONObject;

/**
 * Classname DataResponse
 * 携带数据的服务响应
 */
public final class DataResponse extends ApiResponse
{
    private static String DATA_KEY = "data";
    /**
     * 构造器（包级别访问）
     * @param code 响应码
     * @param detail 响应描述
     * @param jsonObj 响应数据
     */
    DataResponse(int code, String detail, JSONObject jsonObj) {
        // Package-private, so only this package builds responses; the given JSON object is stored
        // by reference.
        this.code = code;
        this.detail = detail;
        this.data = jsonObj;
    }

    /**
     * 获取响应数据
     * @return 响应数据
     */
    @Override
    public final JSONObject getData() {
        return data;
    }
}

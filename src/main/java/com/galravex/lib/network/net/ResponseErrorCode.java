/*
 * Codes compared against a reply's business code; BaseHttpRequest.errorHandle logs out on each of
 * these except 401 and 50005.
 */
package com.galravex.lib.network.net;

public class ResponseErrorCode {
    /**
     * token过期
     */
    public static final int TOKEN_OVERDUE = 401;
    /**
     * 未查找到token
     */
    public static final int NOTFIND_TOKEN = 50001;
    /**
     * token错误
     */
    public static final int TOKEN_ERROR = 50002;
    /**
     * token注销
     */
    public static final int LOGOUT_TIME = 50003;
    public static final int NOTFIND_ACCOUNT = 50004;
    public static final int NOTOPEN_BLACKLIST = 50005;
    public static final int TOKEN_IS_BLACKLIST = 50006;
    public static final int TOKEN_NEED_REFRESH = 50007;
}

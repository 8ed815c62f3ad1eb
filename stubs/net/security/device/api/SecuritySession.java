/*
 * Stand-in for the session type of the Aliyun device-security SDK (see SecurityDevice), which no registry serves:
 * the code of the session request (10000 = success) and the device token the business server checks.
 */
package net.security.device.api;

public final class SecuritySession {
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_PARAM_ERROR = 10001;
    public static final int CODE_NOT_INIT = 10002;

    public final int code;
    public final String session;

    public SecuritySession(int code, String session) {
        this.code = code;
        this.session = session;
    }
}

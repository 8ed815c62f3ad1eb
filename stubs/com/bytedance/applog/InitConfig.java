/*
 * Stand-in for Bytedance AppLog's init configuration (com.bytedance.applog.InitConfig), which no registry serves.
 * Only the members the SDK calls; it keeps what it is set to for AppLog (stand-in).
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    ILogger logger;
    boolean imeiEnable;
    boolean autoTrackEnabled;
    boolean logEnable;
    boolean autoStart;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " uriConfig=" + uriConfig + " imei=" + imeiEnable
                + " autoTrack=" + autoTrackEnabled + " log=" + logEnable + " autoStart=" + autoStart
                + " play=" + enablePlay;
    }
}

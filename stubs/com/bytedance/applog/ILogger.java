/*
 * Stand-in for Bytedance AppLog's logger callback (com.bytedance.applog.ILogger), which no registry serves.
 * InitConfig.setLogger takes it; AppLog (stand-in) passes its log lines to it.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}

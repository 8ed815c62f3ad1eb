package com.galravex.security.util

/**
 * 易盾反外挂 HTProtect.ioctl 请求命令
 */
enum class RequestCmdID(val value: Int) {
    /**
     * 获取采集数据（上报场景数据用）
     */
    Cmd_GetCollectData(1)
}

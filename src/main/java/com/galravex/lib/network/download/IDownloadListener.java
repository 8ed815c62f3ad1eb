package com.galravex.lib.network.download;

/**
 * 下载进度监听
 */
public interface IDownloadListener {

    /**
     * 开始下载
     *
     * @param isResume 是否断点续传
     * @param fileSize 本次需下载的大小
     * @param path     文件路径
     */
    void onStart(int taskId, boolean isResume, long fileSize, String path);

    /**
     * 下载进度（0-100）
     */
    void onProgress(int taskId, int progress);

    void onFinish(int taskId);

    void onPause(int taskId);

    void onCancel(int taskId, String path);

    void onFail(int taskId, String errMsg);
}

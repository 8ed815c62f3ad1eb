/*
 * Keeps a process-wide registry of download tasks keyed by task id and forwards start, pause and
 * cancel requests to them. Tasks remove themselves through removeTask when they finish, fail or
 * are cancelled, so isDownloading becomes false at that point. Pausing and cancelling differ only
 * in the flag passed to DownloadTask.cancel, which decides whether the listener later gets onPause
 * or onCancel.
 */
package com.galravex.lib.network.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    /**
     * A concurrent map, because tasks remove themselves from Retrofit callback threads while other
     * threads may look up or iterate the entries.
     */
    private static final Map<Integer, DownloadTask> mDownloadTaskList = new ConcurrentHashMap<>(0);

    /**
     * 添加下载任务
     *
     * @param taskId         任务id
     * @param url            url
     * @param path           路径
     * @param totalSize         总大小,-1则获取不到大小
     * @param downloadListener 下载进度监听
     */
    public static void download(int taskId, String url, String path, long totalSize, IDownloadListener downloadListener) {
        DownloadTask dt = new DownloadTask(taskId);
        dt.setDownloadListener(downloadListener);
        // The task is registered before it starts, because download can finish at once when the
        // file is already complete and call removeTask, which must come after this put.
        mDownloadTaskList.put(taskId, dt);
        dt.download(url, path, totalSize);
    }

    /**
     * 判断该id任务是否正在下载
     *
     * @param taskId 任务id
     * @return 是否正在下载
     */
    public static boolean isDownloading(int taskId) {

        DownloadTask dt = mDownloadTaskList.get(taskId);
        return dt != null;
    }

    /**
     * 暂停下载
     *
     * @param taskId 任务id
     * @return 是否存在该id任务
     */
    public static boolean pauseDownload(int taskId) {

        DownloadTask task = mDownloadTaskList.get(taskId);
        if (task != null) {
            task.cancel(true);
            return true;
        }
        return false;
    }

    /**
     * 暂停全部下载任务
     */
    public static void pauseAllDownload() {

        // Keys seen here may be removed by a finishing task before the get, so the null check is
        // needed.
        for (Integer integer : mDownloadTaskList.keySet()) {
            DownloadTask task = mDownloadTaskList.get(integer);

            if (task != null) {
                task.cancel(true);
            }
        }
    }

    /**
     * 取消下载
     *
     * @param taskId 任务id
     * @return 是否存在该id任务
     */
    public static boolean cancelDownload(int taskId) {

        DownloadTask task = mDownloadTaskList.get(taskId);
        if (task != null) {
            task.cancel(false);
            return true;
        }
        return false;
    }

    /**
     * 取消全部下载任务
     */
    public static void cancelAllDownload() {

        for (Integer integer : mDownloadTaskList.keySet()) {
            DownloadTask task = mDownloadTaskList.get(integer);

            if (task != null) {
                task.cancel(false);
            }
        }
    }

    public static void removeTask(int taskId) {
        mDownloadTaskList.remove(taskId);
    }
}

/*
 * Performs one resumable HTTP download through a shared Retrofit client that init must configure
 * before any task starts. download compares the existing file length with the expected size and
 * sends either a full request or a Range request. saveFile writes the streamed body at that offset
 * and reports start, progress and result to the listener. cancel sets a pause flag and cancels the
 * call, and the resulting failure is routed to cancelDownload. Protocol errors and timeouts
 * restart the download, resuming from the bytes already on disk, up to three times.
 */
package com.galravex.lib.network.download;

import android.util.Log;

import com.galravex.lib.network.common.HttpInterceptor;
import com.galravex.lib.network.utils.StorageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadTask {

    private static final String TAG = "DownloadTask";

    private static final int TIME_OUT = 10;
    private static final int mBufferSize = 4096;
    private static HttpInterceptor mIntercepter;
    private static OkHttpClient okHttpClient;
    private static Retrofit mRetrofit;

    /**
     * Must run before any task is created: it builds the shared OkHttp client with 10-second
     * timeouts, basic logging and the header interceptor, then the Retrofit instance every task
     * uses.
     */
    public static void init(String baseUrl, Map<String, String> headers) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        mIntercepter = new HttpInterceptor(headers);

        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .addInterceptor(mIntercepter)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
        mRetrofit = createRetrofit(baseUrl);
    }

    public static HttpInterceptor getHttpInterceptor() {
        return mIntercepter;
    }

    /**
     * Depends on init having run, because mIntercepter is only assigned there.
     */
    public static void addHeaders(Map<String, String> headers) {
        mIntercepter.addHeaders(headers);
    }

    private static Retrofit createRetrofit(String baseUrl) {

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(Executors.newCachedThreadPool())
                .client(okHttpClient)
                .build();
    }

    private IDownloadListener mDownloadListener;
    private final int mTaskId;
    /**
     * Kept so cancel can abort the current request; it is replaced each time download runs,
     * retries included.
     */
    private Call<ResponseBody> mCall;
    /**
     * Bytes already on disk before the current request; it serves both as the Range start and as
     * the write offset.
     */
    private long mCurSize = 0;
    private long mFileTotalSize;
    private boolean mIsPause;
    private String mUrl;
    private String mPath;
    /**
     * Never reset, so one budget of three retries covers all protocol errors and timeouts of this
     * task.
     */
    private int mRetryNum = 0;

    public DownloadTask(int taskId) {
        mTaskId = taskId;
    }

    public void setDownloadListener(IDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    public void download(String url, String path, long fileTotalSize) {

        mUrl = url;
        mPath = path;
        mFileTotalSize = fileTotalSize;
        //判断是重新下载还是断点续传
        File getCurFile = new File(mPath);
        // Example: a 3000-byte partial file sets mCurSize to 3000, which produces the header
        // "bytes=3000-".
        if (getCurFile.exists()) {
            Log.i(TAG, "---------文件已存在---------");
            mCurSize = getCurFile.length();
            Log.i(TAG, "已下载文件大小:" + mCurSize);
        }
        // When the total is unknown (-1), this shortcut is skipped and the server's answer
        // decides, for example a 416.
        if (fileTotalSize > 0 && fileTotalSize == mCurSize) {
            Log.i(TAG, "文件已下载完成");
            if (mDownloadListener != null) {
                mDownloadListener.onFinish(mTaskId);
            }

            DownloadManager.removeTask(mTaskId);
            return;
        }
        IDownloadService download = mRetrofit.create(IDownloadService.class);
        if (mCurSize <= 0) {
            //重新下载
            mCall = download.download(mUrl);

        } else {
            //断点续传
            mCall = download.download(mUrl, "bytes=" + mCurSize + "-");

        }
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                saveFile(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A cancelled call also lands in onFailure, so a cancel while waiting for the
                // response is reported here as pause or cancel.
                if (call.isCanceled()) {
                    cancelDownload();
                } else {
                    if (mDownloadListener != null) {
                        mDownloadListener.onFail(mTaskId, "网络错误");
                    }

                    DownloadManager.removeTask(mTaskId);
                }
            }
        });
    }

    /**
     * mIsPause is set before cancelling so whichever path handles the cancellation reads the right
     * flag. It needs mCall, which download creates.
     */
    public void cancel(boolean isPause) {

        mIsPause = isPause;
        mCall.cancel();
    }

    private void saveFile(Response<ResponseBody> response) {

        boolean isResume = false;
        switch (response.code()) {
            case 200:
                //重新下载（服务器未按Range续传时从头写入）
                mCurSize = 0;
                break;
            case 206:
                //断点续传
                isResume = true;
                Log.i(TAG, "---------断点续传---------");
                break;
            // A 416 means the Range start is at or past the end of the resource, which is treated
            // as already complete.
            case 416:
                //下载完成
                Log.i(TAG, "文件已下载完成");

                if (mDownloadListener != null) {
                    mDownloadListener.onFinish(mTaskId);
                }

                DownloadManager.removeTask(mTaskId);
                return;
            default:
                Log.i(TAG, "下载异常:" + response.message());
                downloadException("下载异常");
                return;
        }
        // For a 206 this is the remaining length; for a 200 it is the whole file and mCurSize was
        // just zeroed. Either way the sum is the total, e.g. 3000 on disk plus 7000 remaining
        // gives 10000.
        long curFilesize = response.body().contentLength();
        long toalFileSize = mCurSize + curFilesize;
        Log.i(TAG, "---------文件开始下载---------");
        Log.i(TAG, "文件总大小：" + toalFileSize);
        Log.i(TAG, "剩余文件大小：" + curFilesize);
        Log.i(TAG, "path:" + mPath);

        if (null != mDownloadListener) {

            // onStart receives the remaining size, not the total.
            mDownloadListener.onStart(mTaskId, isResume, curFilesize, mPath);
        }

        // Only the bytes still to be written are compared with free external storage.
        if (!isStorageEnough(curFilesize)) {
            Log.i(TAG, "存储空间不足");
            if (mDownloadListener != null) {
                mDownloadListener.onFail(mTaskId, "存储空间不足");
            }
            DownloadManager.removeTask(mTaskId);
            return;
        }
        // 将Response写入到从文件流中
        File file = new File(mPath);
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "下载异常:创建文件失败");
                downloadException("下载异常");
                return;
            }
        }

        RandomAccessFile randomAccessFile;
        try {
            // The "rw" mode keeps existing bytes, so after the seek new data continues right after
            // the resumed part.
            randomAccessFile = new RandomAccessFile(file, "rw");
            //跳过已下载字节
            randomAccessFile.seek(mCurSize);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "下载异常:" + e.getMessage());
            downloadException("下载异常");
            return;
        }
        BufferedInputStream is = new BufferedInputStream(response.body().byteStream());

        // Starting at the resumed offset makes the percentage cover the whole file. For a 200
        // response it starts at zero.
        long curSize = 0;
        if (isResume) {

            curSize = curSize + mCurSize;
        }

        long lastProgressTime = System.currentTimeMillis();

        try {
            byte[] buf = new byte[mBufferSize];
            int len;
            while ((len = is.read(buf, 0, mBufferSize)) != -1) {
                randomAccessFile.write(buf, 0, len);
                curSize += len;
                long progressTime = System.currentTimeMillis();
                // Progress is reported at most about every 200 ms. Example: 5000 of 10000 bytes
                // gives onProgress 50.
                if ((progressTime - lastProgressTime) > 200) {
                    int fileProgress = (int) (100 * curSize / toalFileSize);
                    if (mDownloadListener != null) {
                        mDownloadListener.onProgress(mTaskId, fileProgress);
                    }
                    Log.i(TAG, "下载进度：" + fileProgress);
                    lastProgressTime = progressTime;
                }
            }
            // Reached only when the stream ends normally.
            if (mDownloadListener != null) {
                mDownloadListener.onFinish(mTaskId);
            }

            DownloadManager.removeTask(mTaskId);
        } catch (SocketException e) {
            Log.i(TAG, "SocketException:" + e.getMessage());
            // Cancelling during the body read surfaces as a SocketException. The call's cancel
            // state tells a user pause or cancel apart from a real network error.
            if (mCall.isCanceled()) {
                cancelDownload();
            } else if ("Software caused connection abort".equals(e.getMessage())) {
                downloadException("网络连接断开，下载暂停");
            } else {
                downloadException("下载异常");
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            retry("网络不稳定，下载暂停");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            retry("连接超时，下载暂停");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "下载异常:" + e.getMessage());
            downloadException("下载异常");
        } finally {
            try {
                //关闭资源
                randomAccessFile.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isStorageEnough(long fileSize) {

        long availableSize = StorageUtil.getAvailableExternalMemorySize();
        return availableSize > fileSize;
    }

    private void cancelDownload() {

        Log.i(TAG, "取消下载");
        if (mDownloadListener != null) {
            if (mIsPause) {
                mDownloadListener.onPause(mTaskId);
            } else {
                mDownloadListener.onCancel(mTaskId, mPath);
            }
        }

        DownloadManager.removeTask(mTaskId);
    }

    /**
     * 重试三次
     */
    private void retry(String errMsg) {

        // Example: the fourth failure makes mRetryNum 4 and reports errMsg instead of restarting.
        // Each restart reads the file length again and resumes from there.
        mRetryNum++;
        if (mRetryNum > 3) {
            downloadException(errMsg);
        } else {
            download(mUrl, mPath, mFileTotalSize);
        }
    }

    private void downloadException(String errMsg) {

        if (mDownloadListener != null) {
            mDownloadListener.onFail(mTaskId, errMsg);
        }
        DownloadManager.removeTask(mTaskId);
    }
}

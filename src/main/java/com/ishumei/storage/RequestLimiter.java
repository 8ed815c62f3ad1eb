/*
 * Counts requests in a time window kept in SharedPreferences, opened once from AppContext.context
 * with a single reused editor. tryAcquire either records the current millisecond timestamp in a
 * string set and returns false, or opens a new window and returns true. It opens a new window when
 * no window length is set, the window has elapsed, the set has reached the capped maximum, or
 * anything throws. Opening a window moves the recorded timestamps into an in-memory list that
 * drainPending hands out once. setLimits stores the window length and maximum that tryAcquire
 * reads.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ishumei.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RequestLimiter {
    private static final String PREFS_NAME=StringUtil.decode("999ca08b96929a8c");
    private static final String KEY_LAST_TIME=StringUtil.decode("93");
    private static final String KEY_WINDOW_MINUTES=StringUtil.decode("8b8b93");
    private static final String KEY_MAX_COUNT=StringUtil.decode("9c918b");
    private static final String KEY_TIMESTAMPS=StringUtil.decode("8b");
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private static RequestLimiter instance;

    /** 限流窗口最大值：48 小时（分钟） */
    private static final int MAX_WINDOW_MINUTES = 48 * 60;
    /** 最大允许请求量上限 */
    private static final int MAX_REQUESTS = 100;

    /**
     * Holds the timestamps taken at the last window reset, or null once drained; a later reset
     * replaces any list not yet drained.
     */
    private List<String> pendingTimestamps=null;

    private RequestLimiter() {
        try{
            Context context = AppContext.context;
            if(null!=context){
                prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
                editor = prefs.edit();
            }
        }catch (Throwable e){}
    }

    public static synchronized RequestLimiter getInstance() {
        if(instance==null){
            instance=new RequestLimiter();
        }
        return instance;
    }

    /**
     * 请求量加一
     */
    private void recordRequest(){
        // The set is copied before adding because the set returned by getStringSet must not be
        // modified. Timestamps from the same millisecond collapse into one entry.
        Set<String> times = new HashSet<>(prefs.getStringSet(KEY_TIMESTAMPS, new HashSet<String>()));
        times.add(String.valueOf(System.currentTimeMillis()));
        editor.putStringSet(KEY_TIMESTAMPS, times);
        editor.apply();
    }

    /**
     * 开启新的时间窗口，已记录的时间戳转入待取列表
     */
    private void resetWindow() {
        Set<String> tmp=prefs.getStringSet(KEY_TIMESTAMPS, new HashSet<String>());
        this.pendingTimestamps=new ArrayList<>(tmp);
        editor.putLong(KEY_LAST_TIME, System.currentTimeMillis());
        // 清空时间戳
        editor.putStringSet(KEY_TIMESTAMPS, new HashSet<String>());
        editor.apply();
    }

    public final synchronized void setLimits(int windowMinutes, int maxCount) {
        if(editor==null) return;
        // Non-positive arguments leave the stored value unchanged.
        if (windowMinutes > 0) {
            editor.putInt(KEY_WINDOW_MINUTES, windowMinutes);
        }
        if (maxCount > 0) {
            editor.putInt(KEY_MAX_COUNT, maxCount);
        }
        editor.apply();
    }

    public final synchronized List<String> drainPending(){
        List<String> ret=new ArrayList<>();
        if(pendingTimestamps ==null) return ret;
        ret.addAll(pendingTimestamps);
        this.pendingTimestamps=null;
        return ret;
    }

    /**
     * 检查限流状态
     *
     * @return true表示已开启新的时间窗口（或配置不可用）；false表示本次请求已计入当前窗口
     */
    public final synchronized boolean tryAcquire() {
        try{
            if(null==prefs||null==editor) return true;//prefs为空时直接放行
            int windowMin = prefs.getInt(KEY_WINDOW_MINUTES, 0);
            windowMin = Math.min(windowMin, MAX_WINDOW_MINUTES);
            if (windowMin == 0) {
                // 未设置窗口
                this.resetWindow();
                return true;
            }

            long lastTime = prefs.getLong(KEY_LAST_TIME, 0L);
            long windowMs = (long) windowMin * 60 * 1000;
            // For example, a 30-minute window is 1,800,000 ms. Because of the absolute value, a
            // last reset more than that far in the past or in the future opens a new window.
            if (windowMs < Math.abs(System.currentTimeMillis() - lastTime)) {
                // 窗口过期，重置
                this.resetWindow();
                return true;
            }

            int maxCount = prefs.getInt(KEY_MAX_COUNT, 0);
            maxCount = Math.min(maxCount, MAX_REQUESTS);
            Set<String> times = prefs.getStringSet(KEY_TIMESTAMPS, new HashSet<String>());
            // With no stored maximum, maxCount is 0, so this check always opens a new window.
            if (times.size() >= maxCount) {
                // 已达上限，重置
                this.resetWindow();
                return true;
            }

            // 正常请求量计数增1
            this.recordRequest();
            return false;
        }catch (Throwable e){}
        // Reached only after an exception; if resetting throws here too, that is ignored and the
        // call still returns true.
        try{
            this.resetWindow();
        }catch (Throwable e1){}//出错时重置时间窗口
        return true;
    }
}

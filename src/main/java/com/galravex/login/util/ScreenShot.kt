/*
 * Renders a View into an ARGB_8888 bitmap, writes it as a PNG into the app's pictures directory
 * and returns that file, or null if writing fails.
 */
package com.galravex.login.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 截图保存：把显示账号密码的界面保存成图片，方便用户记住一键注册的账号
 */
object ScreenShot {

    /**
     * 截取 view 并保存到应用的图片目录，返回保存的文件
     */
    fun captureScreen(activity: Activity, view: View): File? {
        // A view that has not been laid out yet has zero size, and createBitmap rejects a zero
        // width or height. Measuring with UNSPECIFIED lets the view take the size it wants.
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // getExternalFilesDir returns null when external storage is unavailable, in which case the
        // internal filesDir is used.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        // The millisecond timestamp in the name keeps repeated captures from overwriting each
        // other.
        val file = File(dir, "account_${System.currentTimeMillis()}.png")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            GMToastUtils.show(activity.getString(ProxyUtils.getString(activity, "screenshot_saved")))
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Recycling in finally frees the bitmap memory whether or not the write worked. The
            // caller gets the file, never the bitmap.
            bitmap.recycle()
        }
    }
}

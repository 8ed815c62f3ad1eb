/*
 * Builds Dialogs around a caller-supplied view, looking up style and animation resources by name
 * through ProxyUtils. Each builder sets the content view, then sets the window's gravity, size and
 * usually an animation, and returns the dialog without showing it. The two slide builders close on
 * an outside touch; the basic, custom and default ones do not. The slide-from-top builder uses a
 * "progress_dialog" style, and createDefaultDialog sets no window animation.
 */
package com.galravex.login.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.galravex.lib.util.ProxyUtils

object DialogUtil {
    /**
     * 显示基础的dialog
     */
    fun createBasicDialog(context: Context, view: View, gravity: Int = Gravity.CENTER): Dialog {
        //自定义样式
        val dialog = Dialog(context, ProxyUtils.getStyle(context, "CustomDialog"))
        dialog.setContentView(view)
        // The !! throws a NullPointerException if the dialog has no window.
        dialog.window!!.run {
            setGravity(gravity)

            //宽度铺满，高度包裹内容
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            setWindowAnimations(ProxyUtils.getStyle(context, "basicDialogAnim"))  //添加动画
        }

        // Touches outside the dialog do not close it; this call does not affect the back key.
        dialog.setCanceledOnTouchOutside(false)
        return dialog

    }

    /**
     * 由下向上滑动的dialog
     */
    fun createSlideDownUpDialog(context: Context, view: View): Dialog {
        //自定义样式
        val dialog = Dialog(context, ProxyUtils.getStyle(context, "CustomDialog"))
        dialog.setContentView(view)
        dialog.window!!.run {
            setGravity(Gravity.BOTTOM)
            //宽度铺满，高度包裹内容
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(ProxyUtils.getStyle(context, "AnimBottom"))  //添加动画
        }

        // A tap outside dismisses this bottom sheet.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /*
     * 弹出上滑的dialog（从底部到顶部）
     */
    fun createSlideUpDownDialog(context: Context, view: View): Dialog {
        //自定义样式
        val dialog = Dialog(context, ProxyUtils.getStyle(context, "progress_dialog"))
        dialog.setContentView(view)
        dialog.window!!.run {
            // Pinned to the top edge, with the "AnimUp" animation set below.
            setGravity(Gravity.TOP)

            //宽度铺满，高度包裹内容
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(ProxyUtils.getStyle(context, "AnimUp"))  //添加动画
        }

        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }


    /*
    * 弹出自定义的dialog（不可取消、居中显示）
    */
    fun createCustomDialog(context: Context, view: View): Dialog {
        //自定义样式
        val dialog = Dialog(context, ProxyUtils.getStyle(context, "CustomDialog"))
        dialog.setContentView(view)
        // Both sizes wrap content here, so the window is only as wide as the view needs.
        dialog.window!!.run {
            setGravity(Gravity.CENTER)

            //设置窗口大小为包裹内容
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(ProxyUtils.getStyle(context, "basicDialogAnim"))  //添加动画
        }

        dialog.setCanceledOnTouchOutside(false)
        return dialog

    }

    /*
    * 弹出自定义的dialog（不可取消、居中显示）
    */
    fun createDefaultDialog(context: Context, view: View): Dialog {
        //自定义样式
        val dialog = Dialog(context, ProxyUtils.getStyle(context, "CustomDialog"))
        dialog.setContentView(view)
        // No setWindowAnimations call here, unlike the other builders.
        dialog.window!!.run {
            setGravity(Gravity.CENTER)
            //宽度铺满，高度包裹内容
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Outside touches are ignored, the same as the basic and custom dialogs.
        dialog.setCanceledOnTouchOutside(false)
        return dialog

    }

}

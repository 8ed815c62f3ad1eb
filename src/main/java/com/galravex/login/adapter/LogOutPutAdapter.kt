/*
 * Shows a list of log entries in a RecyclerView, each row with the entry's content and its time
 * formatted as "HH:mm:ss". The layout and view IDs are looked up by name through ProxyUtils with
 * the stored context. The layout "item_log_look" and the IDs "tv_content" and "tv_time" must
 * therefore exist. Assigning a new mLogList does not refresh rows until a RecyclerView notify
 * method is called.
 */
package com.galravex.login.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.bean.LogBean
import com.galravex.login.util.DateFromatUtil

/**
 * 展示日志adapter
 */
class LogOutPutAdapter(var mContent: Context, var mLogList: List<LogBean>) :
    RecyclerView.Adapter<LogOutPutAdapter.LogOutPutViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogOutPutViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches rows itself.
        return LogOutPutViewHolder(
            mContent, LayoutInflater.from(parent.context).inflate(
                ProxyUtils.getLayout(mContent,
                    "item_log_look"), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: LogOutPutViewHolder, position: Int) {
        holder.tvContent.text=mLogList[position].content
        holder.tvTime.text=DateFromatUtil.timeToDate(mLogList[position].time,"HH:mm:ss")
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return mLogList.size
    }

    class LogOutPutViewHolder(context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tvContent: TextView
        var tvTime: TextView

        /**
         * The views are found once per holder. The non-null assertions make a layout missing
         * either ID throw when the holder is created.
         */
        init {
            tvContent =
                itemView.findViewById<TextView>(ProxyUtils.getControl(context, "tv_content"))!!
            tvTime = itemView.findViewById<TextView>(ProxyUtils.getControl(context, "tv_time"))!!
        }
    }


}

/*
 * Shows customer service contacts in a RecyclerView, one row per ServiceBean, with a contact-type
 * label, the contact number and a copy button. onCreateViewHolder inflates the row layout looked
 * up by name through ProxyUtils, and ViewHolder finds its three text views the same way.
 * onBindViewHolder fills them from the bean at that position. Tapping copy puts that row's number
 * on the system clipboard and shows a toast.
 */
package com.galravex.login.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.lib.util.GMToastUtils;
import com.galravex.lib.util.ProxyUtils;
import com.galravex.login.bean.ServiceBean;

import java.util.List;

/**
 * 客服列表适配器
 */
public class CustomerServiceAdapter extends RecyclerView.Adapter<CustomerServiceAdapter.ViewHolder> {
    /**
     * Kept as the caller's own list, so rows always read the caller's current entries.
     */
    private List<ServiceBean> list;// 客服列表数据
    private Context context;// 上下文对象
    /**
     * Fetched again on every bind and shared by the copy listeners of all rows.
     */
    private ClipboardManager cm;// 实现复制功能，并和系统剪切板联系
    private ClipData mClipData;// 复制的文字内容
    public CustomerServiceAdapter(Context context, List<ServiceBean> mApp) {
        this.context = context;
        this.list = mApp;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, ProxyUtils.getLayout(context, "itemservice"), null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //获取系统剪切板
        cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String type = list.get(position).getChat_service_type();
        // Turns the type text into an int; a null or non-numeric value throws
        // NumberFormatException here.
        int i = new Integer(type);
        // Codes 1 to 4 each pick their own label; any other number, such as 0 or 7, gets the phone
        // service label.
        switch (i){
            case 1:{
                holder.type.setText(ProxyUtils.getString(context,"qq_content_service"));
                break;
            }
            case 2:{
                holder.type.setText(ProxyUtils.getString(context,"qq_group"));
                break;
            }
            case 3:{
                holder.type.setText(ProxyUtils.getString(context,"wx_content_service"));
                break;
            }
            case 4:{
                holder.type.setText(ProxyUtils.getString(context,"wx_official_account"));
                break;
            }
            default:{
                holder.type.setText(ProxyUtils.getString(context,"phone_service"));
                break;
            }
        }
        holder.number.setText(list.get(position).getChat_service_number()+"");
        holder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time, so the number read here is whatever
                // entry sits at that index when the click happens.
                mClipData = ClipData.newPlainText("copy", list.get(position).getChat_service_number());
                // 使用ClipboardManager的setPrimaryClip方法
                cm.setPrimaryClip(mClipData);
                // The toast text is a string resource found by name, like the labels above.
                GMToastUtils.show(ProxyUtils.getString(context,"copy_success"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView type,number,copy;

        public ViewHolder(View itemView) {
            super(itemView);
            // IDs are resolved by name with the adapter's context, which is why this holder is an
            // inner class rather than a static one.
            type = itemView.findViewById(ProxyUtils.getControl(context,"type"));
            number = itemView.findViewById(ProxyUtils.getControl(context,"number"));
            copy = itemView.findViewById(ProxyUtils.getControl(context,"copy"));
        }
    }
}

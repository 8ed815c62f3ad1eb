/*
 * Lists saved password-login accounts so the user can pick or delete one. Each row shows an
 * account, marked selected when it equals the one given to setCurAccount. Tapping a row passes its
 * account and password to the OnClickListener. Tapping the clear icon deletes that account from
 * the Room table through DBManager, removes it from the list and reports how many remain. Because
 * the constructor keeps the caller's list, those removals also show up in the caller's list.
 */
package com.galravex.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.lib.util.ProxyUtils;
import com.galravex.login.db.DBManager;
import com.galravex.login.db.entity.PasswordLoginAccountEntity;

import java.util.List;

/**
 * @Desc 普通登陆账号记录适配器
 */
public class LoginAccountAdapter extends RecyclerView.Adapter<LoginAccountAdapter.LoginAccountViewHolder> {
    /**
     * Same list object the caller passed in; deleteLoginAccount shrinks it in place.
     */
    private final List<PasswordLoginAccountEntity> mLoginAccountList;
    private Context mContext;
    /**
     * Compared against each row's account; while null or empty, no row's selected state is
     * changed.
     */
    private String mCurAccount;
    private OnClickListener mOnClickListener;

    public LoginAccountAdapter(List<PasswordLoginAccountEntity> mLoginAccountList, Context context) {
        this.mLoginAccountList = mLoginAccountList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public LoginAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(ProxyUtils.getLayout(parent.getContext(), "item_psw_login_account"), parent, false);
        return new LoginAccountViewHolder(inflate);
    }

    /**
     * 绑定单条item数据
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull LoginAccountViewHolder holder, int position) {
        //获取单条账号数据
        final String account = mLoginAccountList.get(position).getAccount();
        //设置账号
        holder.loginAccount.setText(account);
        // Selection is only set when a current account is known; otherwise the view's selected
        // flag is left untouched.
        if (!TextUtils.isEmpty(mCurAccount)) {
            //判断是否是当前登录账号
            holder.loginAccount.setSelected(mCurAccount.equals(account));
        }
        //点击清除图标删除当前登录账号
        holder.clear.setOnClickListener(v -> deleteLoginAccount(account, holder.getAdapterPosition()));
        //条目点击事件
        holder.loginAccount.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                // Both the account and the password come from the entry at the holder's position
                // at click time.
                mOnClickListener.onItemClick(mLoginAccountList.get(holder.getAdapterPosition()).getAccount(), mLoginAccountList.get(holder.getAdapterPosition()).getPassword());
            }
        });
    }


    /**
     * 账户数量
     *
     * @return 返回账户数量
     */
    @Override
    public int getItemCount() {
        return mLoginAccountList.size();
    }

    /**
     * 删除当前登录账号
     *
     * @param account  登录的账号
     * @param position 位置
     */
    private void deleteLoginAccount(String account, int position) {
        // Deletes by account text. The list is changed only when the DAO reports at least one
        // deleted row, so a delete that removes nothing leaves the row on screen.
        int deleteCount = DBManager.getInstance(mContext).passwordLoginAccountDao().deleteOne(account);
        if (deleteCount > 0) {
            mLoginAccountList.remove(position);
            // Rebinds every row, so each row's listeners pick up its new position after the
            // removal.
            notifyDataSetChanged();
            // 通知外部删除当前登录账号成功
            if (mOnClickListener != null) {
                // Passes the count after removal: for example, deleting one of 3 accounts reports
                // 2, and deleting the last one reports 0.
                mOnClickListener.onDeleteAccount(mLoginAccountList.size());
            }
        }
    }

    public void setCurAccount(String curAccount) {
        this.mCurAccount = curAccount;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Looks up its row and clear-icon views by name through ProxyUtils when it is created.
     */
    class LoginAccountViewHolder extends RecyclerView.ViewHolder {
        TextView loginAccount;
        ImageView clear;

        public LoginAccountViewHolder(View itemView) {
            super(itemView);
            loginAccount = itemView.findViewById(ProxyUtils.getControl(itemView.getContext(), "tv_psw_login_account"));
            clear = itemView.findViewById(ProxyUtils.getControl(itemView.getContext(), "iv_psw_login_clear"));
        }
    }

    /**
     * 普通登录账号列表点击事件
     */
    public interface OnClickListener {
        /**
         * 列表条目被点击
         *
         * @param account  被点击的账号
         * @param password 被点击的账号的密码
         */
        void onItemClick(String account, String password);

        /**
         * 删除当前登录账号
         *
         * @param size 删除后剩余的账户数量
         */
        void onDeleteAccount(int size);
    }
}

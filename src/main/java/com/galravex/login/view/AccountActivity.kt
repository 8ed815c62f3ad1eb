/*
 * Builds the account center screen by inflating a layout looked up by name through ProxyUtils,
 * binding its views by id name, then attaching click handlers that open other account screens or
 * log out. The phone number stored in LoginSp decides whether the bind-phone or the
 * change-bound-phone entry is shown. initListener makes this choice once and onStart repeats it
 * each time the screen becomes visible. initview must run before initListener, because the
 * lateinit fields are read there.
 */
package com.galravex.login.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.setOnFastClickListener

/**
 * 账号中心界面，实名认证、绑定手机、注销、选项设置
 */
internal class AccountActivity : BaseActivity() {
    private lateinit var tvBindPhone: TextView//绑定手机
    private lateinit var tvChangePwd: TextView//修改密码
    private lateinit var tvBindQuestion: TextView//绑定安全问题
    private lateinit var tvChangeBindPhone: TextView//修改绑定手机
    private lateinit var tvLogout: TextView//注销
    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvContactService: TextView//实名认证
    private lateinit var tvMore: TextView
    /**
     * 需要重写希望展现界面，此回调方法中必须调用{@code @setContentView}
     * @param savedInstanceState {@link Bundle}类型
     * @see BaseActivity.onCreate()
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is resolved by name at runtime and must be set before initview, since
        // findViewById searches the content view.
        setContentView(ProxyUtils.getLayout(this, "activity_account_center"))
        initview()
        initListener()
    }

    private fun initview() {
        tvBindPhone =
            findViewById(ProxyUtils.getControl(this,"tv_bind_phone"))
        tvChangePwd =
            findViewById(ProxyUtils.getControl(this,"tv_change_pwd"))
        tvBindQuestion =
            findViewById(ProxyUtils.getControl(this,"tv_bind_question"))
        tvChangeBindPhone =
            findViewById(ProxyUtils.getControl(this,"tv_change_bind_phone"))
        tvLogout =
            findViewById(ProxyUtils.getControl(this,"tv_logout"))
        tvTitle =
            findViewById(ProxyUtils.getControl(this,"title"))
        ivBack =
            findViewById(ProxyUtils.getControl(this,"iv_back"))
        tvContactService =
            findViewById(ProxyUtils.getControl(this,"tv_contact_service"))
        tvTitle.text = getString(ProxyUtils.getString(this, "user_center"))
        tvMore=findViewById(ProxyUtils.getControl(this,"tv_more"))
    }

    private fun initListener() {
        ivBack.setOnFastClickListener() {
            finish()
        }
        // An empty stored phone means no phone is bound, so only the bind entry is shown.
        // Otherwise only the change entry is shown, and both branches attach the same handlers
        // through onClick.
        if (LoginSp.getphone().isEmpty()) {
            tvBindPhone.visibility = View.VISIBLE
            tvChangeBindPhone.visibility = View.GONE
            onClick()
        } else {
            tvBindPhone.visibility = View.GONE
            tvChangeBindPhone.visibility = View.VISIBLE
            onClick()
        }
        tvContactService.setOnFastClickListener() {
            // An age status of 0 opens real-name verification; any other value only shows a toast
            // saying the user is already verified.
            if(LoginSp.getAgeStatus()==0){
                this.startActivity(Intent(this,RealNameActivity::class.java))
            }else{
                GMToastUtils.show("您已实名认证")
            }
        }
        tvChangePwd.setOnFastClickListener() {
            // Without a stored phone the password change opens ChangePassWordActivity directly;
            // with one it goes through ChangePasswordVerificationPhone first.
            if (LoginSp.getphone() == ""){
                this.startActivity(Intent(this,ChangePassWordActivity::class.java))
            }else{
                this.startActivity(Intent(this,ChangePasswordVerificationPhone::class.java))
            }
        }
        tvBindQuestion.setOnFastClickListener() {
            this.startActivity(Intent(this,BindQuestionActivity::class.java))
        }
        tvLogout.setOnFastClickListener() {
            // Logout runs through SDKLoginManager before this screen is closed.
            SDKLoginManager.logout()
            finish()
        }
        tvMore.setOnFastClickListener(){
            this.startActivity(Intent(this,MoreActivity::class.java))
        }
    }
    /**
     * 切换绑定手机
     * **/
    private fun onClick() {
        // Handlers are attached to both views whatever their visibility; the hidden one cannot be
        // tapped.
        tvChangeBindPhone.setOnFastClickListener() {

            this.startActivity(Intent(this, ChangephoneVerifitionActivity::class.java))
        }
        tvBindPhone.setOnFastClickListener {
            this.startActivity(Intent(this, BindPhoneActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-reading the stored phone here means that after returning from BindPhoneActivity or
        // ChangephoneVerifitionActivity, the visible entry matches the new binding state.
        if (LoginSp.getphone().length == 0) {
            tvBindPhone.visibility = View.VISIBLE
            tvChangeBindPhone.visibility = View.GONE
            onClick()
        } else {
            tvBindPhone.visibility = View.GONE
            tvChangeBindPhone.visibility = View.VISIBLE
            onClick()
        }
    }
}

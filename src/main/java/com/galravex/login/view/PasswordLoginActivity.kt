/*
 * Login screen that switches between an account-and-password form and a phone-and-code form. It
 * also offers registration, one-key registration, guest login, password recovery and one-key phone
 * login. The password form goes through mPresenter and the code form through a second presenter,
 * mCodeLoginPresenter, attached to this same activity. Guest login goes through LoginModel, whose
 * success is routed into loginSuccess. loginSuccess either stops at the log-off dialog, or saves
 * the login, reports it to SDKLoginManager and closes the screen. One-key login stays unavailable
 * until initYiDun has stored a QuickLogin instance.
 */
package com.galravex.login.view

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.galravex.lib.base.view.BaseMvpActivity
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.QuickLoginUiConfig
import com.galravex.login.SDKLoginManager
import com.galravex.login.adapter.LoginAccountAdapter
import com.galravex.login.bean.LoginBean
import com.galravex.login.interfaces.ICodeLoginContract
import com.galravex.login.interfaces.IPasswordLoginContract
import com.galravex.login.model.LoginModel
import com.galravex.login.presenter.BoxTokenPresenter
import com.galravex.login.presenter.CodeLoginPresenter
import com.galravex.login.presenter.PasswordLoginPresenter
import com.galravex.login.request.InitYiDunRequest
import com.galravex.login.sp.AccountSp
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.sendSms
import com.galravex.login.widget.dialog.BaseDialogHolder

/**
 * 登录界面：账号密码登录（已登录账号下拉）、手机验证码登录、注册、一键注册、游客登录、忘记密码、本机号码一键登录
 */
class PasswordLoginActivity : BaseMvpActivity<IPasswordLoginContract.IPresenter>(),
    IPasswordLoginContract.IView, ICodeLoginContract.IView {

    val TAG = "PasswordLoginActivity"

    /**
     * Every lateinit view below is assigned in setView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLlPasswordLogin: LinearLayout   //账号密码登录
    private lateinit var mEtAccount: EditText
    private lateinit var mEtPassword: EditText
    private lateinit var mIvDropDown: ImageView            //展开登录过的账号
    private lateinit var mRvAccount: RecyclerView          //登录过的账号
    private lateinit var mLlCodeLogin: LinearLayout       //验证码登录
    private lateinit var mEtPhone: EditText
    private lateinit var mEtCode: EditText
    private lateinit var mTvSendCode: TextView
    private lateinit var mTvSwitchLogin: TextView          //切换账号密码/验证码登录
    private lateinit var mBtnLogin: Button
    private lateinit var mTvRegister: TextView
    private lateinit var mTvKeyRegister: TextView          //一键注册
    private lateinit var mTvGuestLogin: TextView           //游客登录
    private lateinit var mTvForgetPassword: TextView
    lateinit var tvQuestion: TextView                      //本机号码一键登录

    /**
     * Second presenter, serving the ICodeLoginContract side of this activity; init attaches it by
     * hand.
     */
    private val mCodeLoginPresenter = CodeLoginPresenter()
    private val mTouristLoginModel = LoginModel()
    /**
     * false shows the password form. mTvSwitchLogin flips it, and login and loginSuccess read it.
     */
    private var mIsCodeLogin = false

    override fun setView() {
        // The layout and each view id are resolved from name strings through ProxyUtils.
        setContentView(ProxyUtils.getLayout(this, "activity_password_login"))
        mLlPasswordLogin = findViewById(ProxyUtils.getControl(this, "ll_password_login"))
        mEtAccount = findViewById(ProxyUtils.getControl(this, "et_account"))
        mEtPassword = findViewById(ProxyUtils.getControl(this, "et_password"))
        mIvDropDown = findViewById(ProxyUtils.getControl(this, "iv_account_drop_down"))
        mRvAccount = findViewById(ProxyUtils.getControl(this, "rv_login_account"))
        mLlCodeLogin = findViewById(ProxyUtils.getControl(this, "ll_code_login"))
        mEtPhone = findViewById(ProxyUtils.getControl(this, "et_phone"))
        mEtCode = findViewById(ProxyUtils.getControl(this, "et_code"))
        mTvSendCode = findViewById(ProxyUtils.getControl(this, "tv_send_code"))
        mTvSwitchLogin = findViewById(ProxyUtils.getControl(this, "tv_switch_login"))
        mBtnLogin = findViewById(ProxyUtils.getControl(this, "btn_login"))
        mTvRegister = findViewById(ProxyUtils.getControl(this, "tv_register"))
        mTvKeyRegister = findViewById(ProxyUtils.getControl(this, "tv_key_register"))
        mTvGuestLogin = findViewById(ProxyUtils.getControl(this, "tv_guest_login"))
        mTvForgetPassword = findViewById(ProxyUtils.getControl(this, "tv_forget_password"))
        tvQuestion = findViewById(ProxyUtils.getControl(this, "tv_question"))
    }

    override fun createPresenter(): IPasswordLoginContract.IPresenter {
        return PasswordLoginPresenter()
    }

    override fun init() {
        // attachView comes before initAfterView, so the presenter already holds this view when it
        // sets itself up.
        mCodeLoginPresenter.attachView(this)
        mCodeLoginPresenter.initAfterView()

        //上次登录的账号
        mEtAccount.setText(AccountSp.account)
        mEtPassword.setText(AccountSp.password)
        mRvAccount.layoutManager = LinearLayoutManager(this)

        mIvDropDown.setOnClickListener {
            // The arrow toggles the list. Each opening builds a fresh adapter from
            // mPresenter.getLoginAccount(), so accounts deleted earlier no longer appear.
            if (mRvAccount.visibility == View.VISIBLE) {
                mRvAccount.visibility = View.GONE
            } else {
                val adapter = LoginAccountAdapter(mPresenter.getLoginAccount(), this)
                adapter.setCurAccount(mEtAccount.text.toString())
                adapter.setOnClickListener(object : LoginAccountAdapter.OnClickListener {
                    override fun onItemClick(account: String?, password: String?) {
                        mEtAccount.setText(account)
                        mEtPassword.setText(password)
                        mRvAccount.visibility = View.GONE
                    }

                    override fun onDeleteAccount(size: Int) {
                        // When the last saved account is deleted, both the arrow and the list are
                        // hidden.
                        if (size == 0) showAccountDropDownList(false)
                    }
                })
                mRvAccount.adapter = adapter
                mRvAccount.visibility = View.VISIBLE
            }
        }
        mTvSwitchLogin.setOnClickListener {
            // Only one form is visible at a time; the hidden form keeps whatever was typed into
            // it.
            mIsCodeLogin = !mIsCodeLogin
            mLlCodeLogin.visibility = if (mIsCodeLogin) View.VISIBLE else View.GONE
            mLlPasswordLogin.visibility = if (mIsCodeLogin) View.GONE else View.VISIBLE
        }
        mTvSendCode.setOnClickListener {
            val phone = mEtPhone.text.toString()
            // An empty number is caught here; any other text goes to sendSms as typed.
            if (phone.isEmpty()) {
                GMToastUtils.show(getString(ProxyUtils.getString(this, "please_input_phone")))
            } else {
                mTvSendCode.sendSms(phone)
            }
        }
        // isCancel 0 means a normal login, not a confirmed login of an account that is being
        // logged off.
        mBtnLogin.setOnClickListener { login(0) }
        mTvRegister.setOnClickListener { startActivity(Intent(this, PasswordRegisterActivity::class.java)) }
        mTvKeyRegister.setOnClickListener { mPresenter.keyRegister() }
        // This is set before the guest button can be tapped. A guest success reuses loginSuccess,
        // and a failure only shows the server's msg.
        mTouristLoginModel.setCallback(object : LoginModel.ICallback {
            override fun loginSuccess(data: ResponseBean<LoginBean>) {
                this@PasswordLoginActivity.loginSuccess(data)
            }

            override fun loginDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }
        })
        mTvGuestLogin.setOnClickListener { mTouristLoginModel.sendTouristLoginRequest() }
        mTvForgetPassword.setOnClickListener { startActivity(Intent(this, ForGetPasswordActivity::class.java)) }
        findViewById<TextView>(ProxyUtils.getControl(this, "tv_question_change_pwd")).setOnClickListener { startActivity(Intent(this, QuestionChangePwdActivity::class.java)) }
        findViewById<TextView>(ProxyUtils.getControl(this, "tv_find_username")).setOnClickListener { startActivity(Intent(this, FindUserNamePhoneChangePwdActivity::class.java)) }
        findViewById<TextView>(ProxyUtils.getControl(this, "tv_contact_service")).setOnClickListener { startActivity(Intent(this, ContactServiceActivity::class.java)) }
        // The tap calls yiDunLogin(0); this view becomes visible only in initYiDun.
        tvQuestion.setOnClickListener { yiDunLogin(0) }

        //一键登录是否开启
        val request = InitYiDunRequest()
        // Sent last, after every listener is in place; InitYiDunCallback receives this activity.
        request.setCallback(InitYiDunCallback(this))
        request.sendPostRequest()
    }

    /**
     * 初始化易盾一键登录
     */
    fun initYiDun(activity: Activity, key: String, gameId: String, appId: String) {
        Log.d(TAG, "初始化易盾一键登录 gameId:$gameId appId:$appId")
        // The key is stored both in HttpConstant and in SDKLoginManager. The QuickLogin instance
        // built with this activity is kept in SDKLoginManager.quickLogin, which yiDunLogin checks
        // before anything else.
        HttpConstant.YIDUN_KEY = key
        SDKLoginManager.yidunkey = key
        SDKLoginManager.quickLogin = QuickLogin.getInstance(activity, key)
        SDKLoginManager.quickLogin?.setUnifyUiConfig(QuickLoginUiConfig.getDialogUiConfig(activity))
        tvQuestion.visibility = View.VISIBLE
    }

    /**
     * 本机号码一键登录：预取号成功后拉起授权，拿到 token 去登录
     * @param isCancel 0未注销，1已申请注销（确认继续登录）
     */
    fun yiDunLogin(isCancel: Int) {
        val quickLogin = SDKLoginManager.quickLogin
        // Without a QuickLogin instance, a toast replaces the login attempt.
        if (quickLogin == null) {
            GMToastUtils.show(getString(ProxyUtils.getString(this, "one_key_login_unavailable")))
            return
        }
        quickLogin.prefetchMobileNumber(object : QuickLoginPreMobileListener() {
            override fun onGetMobileNumberSuccess(processId: String?, mobileNumber: String?) {
                // A successful prefetch is needed before onePass asks for the token.
                // OneClickLoginTokenListener carries this activity and isCancel into that token
                // step.
                quickLogin.onePass(OneClickLoginTokenListener(this@PasswordLoginActivity, isCancel))
            }

            override fun onGetMobileNumberError(processId: String?, msg: String?) {
                Log.d(TAG, "获取易盾手机号码失败：$msg")
                GMToastUtils.show(getString(ProxyUtils.getString(this@PasswordLoginActivity, "one_key_login_unavailable")))
            }
        })
    }

    /**
     * 登录：账号密码或手机验证码
     * @param isCancel 0未注销，1已申请注销（确认继续登录）
     */
    fun login(isCancel: Int) {
        // The form being shown decides the path. The code form checks the phone, then the code;
        // the password form checks the account, then the password. The first empty field gets a
        // toast and nothing is sent. Example: phone "" with code "1234" shows only the
        // please_input_phone toast.
        if (mIsCodeLogin) {
            val phone = mEtPhone.text.toString()
            val code = mEtCode.text.toString()
            if (phone.isEmpty()) {
                GMToastUtils.show(getString(ProxyUtils.getString(this, "please_input_phone")))
            } else if (code.isEmpty()) {
                GMToastUtils.show(getString(ProxyUtils.getString(this, "input_code")))
            } else {
                mCodeLoginPresenter.gotoLogin(phone, code, isCancel)
            }
            return
        }
        val account = mEtAccount.text.toString()
        val password = mEtPassword.text.toString()
        if (account.isEmpty()) {
            GMToastUtils.show(getString(ProxyUtils.getString(this, "please_input_account")))
        } else if (password.isEmpty()) {
            GMToastUtils.show(getString(ProxyUtils.getString(this, "input_password")))
        } else {
            // The ANDROID_ID from DeviceInfoConstant is sent along with the credentials.
            mPresenter.gotoLogin(account, password, DeviceInfoConstant.ANDROID_ID, isCancel)
        }
    }

    /**
     * 账号正在注销中：确认后带 is_cancel=1 继续登录
     */
    fun showLogOffDialog(isYiDun: Boolean, msg: String) {
        // The dialog's buttons are handled by LogOffDialogCallback, which is given isYiDun and
        // this activity.
        val holder = BaseDialogHolder(this)
        holder.setDialogHolderCallback(LogOffDialogCallback(isYiDun, this))
        holder.show(msg)
    }

    override fun loginSuccess(data: ResponseBean<LoginBean>) {
        val bean = data.data
        // This is stored before the check, so SDKLoginManager holds the log-off state on both
        // paths.
        SDKLoginManager.accountLogOffing = bean.user_cancel
        // user_cancel 1 stops here: nothing is saved, no success is reported and the screen stays
        // open. This call always passes isYiDun false.
        if (bean.user_cancel == 1) {
            showLogOffDialog(false, getString(ProxyUtils.getString(this, "str_account_logOffIng_desc")))
            return
        }
        // A guest login while the password form is shown also gets this toast, because only
        // mIsCodeLogin is checked.
        if (!mIsCodeLogin) GMToastUtils.show("登录成功")  //验证码登录由 CodeLoginPresenter 提示
        // The login is saved before SDKLoginManager reports success and before the screen
        // finishes.
        LoginSp.saveLoginInfo(bean.uid, bean.token, bean.userName, bean.mobile, bean.ageStatus, bean.open_chat_service, bean.chat_service)
        SDKLoginManager.callbackLoginSuccess(bean)
        // A new BoxTokenPresenter is created for each login and given the user name as a string.
        BoxTokenPresenter().onHandleBoxToken(bean.userName.toString())
        finish()
    }

    override fun getAccountDefeat() {
        // On failure this screen only logs; the user sees no message from it.
        Log.d(TAG, "一键注册获取账号失败")
    }

    override fun getAccountSuccess(account: String, password: String) {
        // The generated account and password go to KeyRegisterActivity as the extras account and
        // password.
        val intent = Intent(this, KeyRegisterActivity::class.java)
        intent.putExtra("account", account)
        intent.putExtra("password", password)
        startActivity(intent)
    }

    override fun showAccountDropDownList(isShow: Boolean) {
        // Hiding also collapses an open list; showing reveals only the arrow, and the list opens
        // on tap.
        mIvDropDown.visibility = if (isShow) View.VISIBLE else View.GONE
        if (!isShow) mRvAccount.visibility = View.GONE
    }
}

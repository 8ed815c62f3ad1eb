/*
 * Runs a four-step account-deletion flow on one screen: confirm the prefilled account, enter an
 * 18-character ID number and a name, confirm the deletion, then show the completion date. The
 * integer currentStep is the single source of truth. Button handlers change it, and updateStepUi
 * redraws the layouts, step markers and buttons from it. Requests go through
 * AccountLogOffPresenter, whose callbacks either advance the display or roll currentStep back by
 * one. While a request is pending the loading icon is visible, and that visibility is also what
 * blocks further "next" clicks.
 */
package com.galravex.login.view

import android.os.Handler
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.galravex.lib.base.view.BaseMvpActivity
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMSoftKeyboardUtil
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.lib.util.timer.GMStringUtils
import com.galravex.login.R
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.AccountLogOffBean
import com.galravex.login.interfaces.IAccountLogOffView
import com.galravex.login.presenter.AccountLogOffPresenter
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.setOnFastClickListener

/**
 * 账号注销确认
 */
class AccountLogOffConfirmActivity : BaseMvpActivity<AccountLogOffPresenter>(),
    IAccountLogOffView {


    private lateinit var mainView: ConstraintLayout
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var step1Tv: TextView
    private lateinit var confirmAccountTv: TextView
    private lateinit var step2Tv: TextView
    private lateinit var confirmInfoTv: TextView
    private lateinit var step3Tv: TextView
    private lateinit var confirmLogOffTv: TextView
    /**
     * Step indicator group; only the step 4 branch hides it.
     */
    private lateinit var stepGroup: Group
    private lateinit var step1Layout: ConstraintLayout
    private lateinit var accountInputEt: EditText
    private lateinit var step2Layout: ConstraintLayout
    private lateinit var IDCardNumEt: EditText
    private lateinit var nameEt: EditText
    private lateinit var step3Layout: ConstraintLayout
    private lateinit var confirmLogOffDesc1Tv: TextView
    private lateinit var confirmLogOffDesc2Tv: TextView
    private lateinit var confirmLogOffDesc3Tv: TextView
    private lateinit var step4Layout: ConstraintLayout
    private lateinit var logOffSuccessTv: TextView
    private lateinit var nextStepTv: TextView
    private lateinit var cancelTv: TextView

    /**
     * Ranges from 1 to 4 while the screen is in use. It is incremented before a request is sent,
     * so during a pending identity check it already reads 3 while the step 2 layout is still on
     * screen; error callbacks decrement it back.
     */
    private var currentStep = 1                              // 当前第几步

    /**
     * 当前身份验证是否成功
     * null：未提交过
     * true：成功
     * false：失败
     */
    private var currentCheckIdSuccess: Boolean? = null

    /**
     * Filled from the deletion response and used only inside the success message; starts as an
     * empty string.
     */
    private var accountLogOffCompletDate: String? = ""  // 账号注销完成时间

    //Loading图标
    private lateinit var mIvLoading: ImageView
    private lateinit var mLoadAnim: Animation     // loading动画

    override fun setView() {
        // The layout is resolved by name through ProxyUtils rather than by a generated R id.
        setContentView(ProxyUtils.getLayout(this,"activity_account_logoff_confirm"))
    }

    /**
     * Order matters here: the two text watchers registered below write to nextStepTv, which is
     * only bound further down. This works because nothing sets text on IDCardNumEt or nameEt
     * before nextStepTv is looked up.
     */
    override fun init() {
        // loading
        mIvLoading = findViewById(ProxyUtils.getControl(this, "iv_auto_login_progressbar"))
        mLoadAnim = AnimationUtils.loadAnimation(this, ProxyUtils.getAnim(this, "xqhy_loading"))
        // LinearInterpolator makes the loading animation run at a constant rate over its whole
        // duration.
        mLoadAnim.interpolator = LinearInterpolator()

        // 控件初始化
        mainView = findViewById(ProxyUtils.getControl(this, "mainView"))
        back = findViewById(ProxyUtils.getControl(this, "back"))
        title = findViewById(ProxyUtils.getControl(this, "title"))
        title.text = "账号注销"
        step1Tv = findViewById(ProxyUtils.getControl(this, "step1Tv"))
        confirmAccountTv = findViewById(ProxyUtils.getControl(this, "confirmAccountTv"))
        step2Tv = findViewById(ProxyUtils.getControl(this, "step2Tv"))
        confirmInfoTv = findViewById(ProxyUtils.getControl(this, "confirmInfoTv"))
        step3Tv = findViewById(ProxyUtils.getControl(this, "step3Tv"))
        confirmLogOffTv = findViewById(ProxyUtils.getControl(this, "confirmLogOffTv"))
        stepGroup = findViewById(ProxyUtils.getControl(this, "stepGroup"))
        step1Layout = findViewById(ProxyUtils.getControl(this, "step1Layout"))
        //账号输入框
        accountInputEt = findViewById(ProxyUtils.getControl(this, "accountInputEt"))
        step2Layout = findViewById(ProxyUtils.getControl(this, "step2Layout"))
        IDCardNumEt = findViewById(ProxyUtils.getControl(this, "IDCardNumEt"))

        //实名认证姓名，只能输入汉字
        nameEt = findViewById(ProxyUtils.getControl(this, "nameEt"))
            // The ID-number watcher and the name watcher apply the same rule from both sides.
            // Whichever field changes, next is enabled only when the ID text is exactly 18
            // characters and the name is non-empty. For example, a 17-character ID keeps the
            // button disabled whatever the name is.
            IDCardNumEt.addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                override fun afterTextChanged(s: Editable) {
                    val cardNumText = s.toString()
                    val nameTxet = nameEt.text.toString()
                    nextStepTv.isEnabled =
                        !TextUtils.isEmpty(cardNumText) && cardNumText.length == 18 && !TextUtils.isEmpty(
                            nameTxet
                        )
                }

            })
            nameEt.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Filtering happens in onTextChanged. The setText call re-enters this watcher,
                    // but on that pass the text already equals its filtered form, so the branch is
                    // skipped and no loop occurs.
                    val inputStr = nameEt.text.toString()
                    val realInputStr = GMStringUtils.checkChinese(inputStr)
                    if (inputStr != realInputStr) { //初始字符串和过滤后的字符串不相等，则说明有非法字符输入
                        nameEt.setText(realInputStr) //替换为过滤后的字符串
                        nameEt.setSelection(realInputStr.length) //设置新光标所在的位置
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val nameTxet = s?.toString()
                    val cardNumText = IDCardNumEt.text.toString()
                    nextStepTv.isEnabled =
                        !TextUtils.isEmpty(cardNumText) && cardNumText.length == 18 && !TextUtils.isEmpty(
                            nameTxet
                        )
                }
            })

        step3Layout = findViewById(ProxyUtils.getControl(this, "step3Layout"))
        // Prefills step 1 with the stored user name. Step 1 never validates this field, and its
        // next button is always enabled.
        accountInputEt.setText(LoginSp.getUserName())

        //确认注销描述1
        confirmLogOffDesc1Tv = findViewById(ProxyUtils.getControl(this, "confirmLogOffDesc1Tv"))
        //拼接字符串
        val spannableStringBuilder = SpannableString("为防止误操作，请再次确认是否注销账号并确认注销后的影响，该影响包括但不限于(具体详见")

        val spannableStringBuilder1 = SpannableString("游戏账号注销协议")
        val spannableStringBuilder2 = SpannableString(") :")
        // The colour span and the click span both cover only this middle segment, so only the
        // agreement title is highlighted and responds to taps.
        spannableStringBuilder1.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this,
                ProxyUtils.getColor(this, "xqhy_color"))), 0,
            spannableStringBuilder1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@AccountLogOffConfirmActivity, WebViewActivity::class.java)
                // Opens the in-app web view and passes the agreement address under the "url"
                // extra.
                intent.putExtra("url", "" + HttpConstant.user_resign_privacy)
                startActivity(intent)
            }

            //去下划线
            override fun updateDrawState(ds: TextPaint) {
                // Removes the default ClickableSpan underline; the colour still comes from the
                // ForegroundColorSpan set above.
                ds.isUnderlineText = false
            }
        }, 0, spannableStringBuilder1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The three segments are appended in order, so the link sits between the lead-in sentence
        // and the closing ") :".
        confirmLogOffDesc1Tv.append(spannableStringBuilder)
        confirmLogOffDesc1Tv.append(spannableStringBuilder1)
        confirmLogOffDesc1Tv.append(spannableStringBuilder2)

        //确认注销描述2
        confirmLogOffDesc2Tv = findViewById(ProxyUtils.getControl(this, "confirmLogOffDesc2Tv"))

        //需要变化的拼接字符串
        val spannableStringBuilder3 = SpannableString(
            "该账号一旦注销，您将无法登录、使用该游戏账号，且无法恢复。除法律法规和游戏账号注销协议另有规定外，"
        )
        val spannableStringBuilder4 = SpannableString(
            "您该游戏账号下的个人信息将会被删除或匿名化处理，您无法再找回您的个人信息，也无权要求我们找回。"
        )


        // In the second description only this second sentence is coloured and bolded; the first
        // sentence keeps the default style.
        spannableStringBuilder4.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this,
                ProxyUtils.getColor(this, "xqhy_color"))), 0,
            spannableStringBuilder4.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder4.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableStringBuilder4.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        confirmLogOffDesc2Tv.append(spannableStringBuilder3)
        confirmLogOffDesc2Tv.append(spannableStringBuilder4)

        //确认注销描述3
        confirmLogOffDesc3Tv = findViewById(ProxyUtils.getControl(this, "confirmLogOffDesc3Tv"))

        //需要变化的拼接字符串
        val spannableStringBuilder5 = SpannableString(
            "该账号在本游戏使用期间已产生及未来可能产生的所有收益或权益将会清除。"
        )
        val spannableStringBuilder6 = SpannableString(
            "据此，也特别提示您，在您注销本游戏账号前请您确保已妥善处理您的游戏收益或权益。否则，账号注销后，我们有权利对该账号下的全部收益或权益做清除处理，因此产生的后果由您自行承担，前述游戏收益或权益包括但不限于账号内剩余的所有游戏虚拟货币、虚拟道具及其他虚拟物品及增值服务。"
        )

        // In the third description the emphasis goes on the first sentence, and the long follow-up
        // text stays plain.
        spannableStringBuilder5.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this,
                ProxyUtils.getColor(this, "xqhy_color"))), 0,
            spannableStringBuilder5.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder5.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableStringBuilder5.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        confirmLogOffDesc3Tv.append(spannableStringBuilder5)
        confirmLogOffDesc3Tv.append(spannableStringBuilder6)

        step4Layout = findViewById(ProxyUtils.getControl(this, "step4Layout"))
        logOffSuccessTv = findViewById(ProxyUtils.getControl(this, "logOffSuccessTv"))
        nextStepTv = findViewById(ProxyUtils.getControl(this, "nextStepTv"))
        cancelTv = findViewById(ProxyUtils.getControl(this, "cancelTv"))
        // 设置监听器
        initListener()

        // 更新ui显示
        updateStepUi()
    }

    private fun initListener() {
        // 返回按钮点击事件
        back.setOnFastClickListener {
            // Back moves one step earlier. From 1 it reaches 0 and closes the screen. From 4 it
            // reaches 3, which means deletion already happened, so the screen closes and the user
            // is logged out. From 2 or 3 it redraws the earlier step; going from 3 to 2 keeps
            // currentCheckIdSuccess true, so next stays enabled.
            currentStep--
            if (currentStep < 1) {
                finish()
            } else if (currentStep >= 3) {
                // 注销已完成，退出登录
                finish()
                onHandleLogOffSuccess()
            } else {
                updateStepUi()
            }
        }

        mainView.setOnFastClickListener {
            // Tapping the background dismisses the soft keyboard.
            GMSoftKeyboardUtil.hideKeyboard(this)
        }

        // 下一步按钮点击事件
        nextStepTv.setOnFastClickListener {
            // 请求未返回时不进入下一步
            if (mIvLoading.visibility == View.VISIBLE) return@setOnFastClickListener
            // Incremented before branching, so the value names the step being entered. Entering 2
            // only redraws. Entering 3 sends the identity check, and entering 4 sends the
            // deletion. The step 3 and step 4 screens are drawn only by the success callbacks.
            currentStep++
            when (currentStep) {
                2 -> {
                    GMSoftKeyboardUtil.hideKeyboard(this)
                    // 下一步（实名认证）
                    updateStepUi()
                }
                3 -> {
                    // 提交实名认证
                    startProgressAnimation()
                    val realName = nameEt.text.toString() //真实姓名
                    val idCardNum = IDCardNumEt.text.toString() //身份证号码
                    // The ID number is passed first, then the name.
                    mPresenter.checkIdentity(idCardNum, realName)
                    // 隐藏键盘
                    GMSoftKeyboardUtil.hideKeyboard(this)
                }

                4 -> {
                    // 执行账号注销
                    startProgressAnimation()
                    mPresenter.accountLogOff()
                }
            }
        }

        // 取消按钮点击事件
        cancelTv.setOnFastClickListener {
            // On step 3 this is the give-up button and only closes the screen. On step 4 it is the
            // confirm button, and because currentStep is then 4 it also logs the user out.
            finish()
            // 注销已完成，退出登录
            if(currentStep > 3) {
                onHandleLogOffSuccess()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 注销完成后按返回键，退出登录
        if (keyCode == KeyEvent.KEYCODE_BACK && currentStep > 3) {
            onHandleLogOffSuccess()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 更新界面ui
     */
    private fun updateStepUi() {
        // Each branch sets the visibility of all four step layouts, so the previous step's layout
        // never stays on screen.
        when (currentStep) {
            1 -> {
                step1Layout.visibility = View.VISIBLE
                step2Layout.visibility = View.GONE
                step3Layout.visibility = View.GONE
                step4Layout.visibility = View.GONE
                stepGroup.visibility = View.VISIBLE
                confirmAccountTv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                confirmInfoTv.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
                confirmLogOffTv.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
                step1Tv.text = "1"
                step1Tv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                step1Tv.setBackgroundResource(R.drawable.shape_circle_stroke_cda059)
                step2Tv.text = "2"
                step2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
                step2Tv.setBackgroundResource(R.drawable.shape_circle_f7f7f7)
                step3Tv.text = "3"
                step3Tv.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
                step3Tv.setBackgroundResource(R.drawable.shape_circle_f7f7f7)
                nextStepTv.visibility = View.VISIBLE
                // Step 1 enables next unconditionally; the account field is not checked.
                nextStepTv.isEnabled = true
                nextStepTv.text = "下一步"
                cancelTv.visibility = View.GONE
            }
            2 -> {
                step1Layout.visibility = View.GONE
                step2Layout.visibility = View.VISIBLE
                step3Layout.visibility = View.GONE
                step4Layout.visibility = View.GONE
                stepGroup.visibility = View.VISIBLE
                confirmAccountTv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                confirmInfoTv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                confirmLogOffTv.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
                step1Tv.text = ""
                step1Tv.setBackgroundResource(R.drawable.logoff_step_complete)
                step2Tv.text = "2"
                step2Tv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                step2Tv.setBackgroundResource(R.drawable.shape_circle_stroke_cda059)
                step3Tv.text = "3"
                step3Tv.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
                step3Tv.setBackgroundResource(R.drawable.shape_circle_f7f7f7)
                nextStepTv.visibility = View.VISIBLE
                nextStepTv.text = "下一步"
                cancelTv.visibility = View.GONE
                //下一步是否可点击
                if (currentCheckIdSuccess == true) {
                    nextStepTv.isEnabled = true
                } else if (currentCheckIdSuccess == false) {
                    nextStepTv.isEnabled = false
                } else {
                    val idCardNumStr = IDCardNumEt.text.toString()
                    val nameStr = nameEt.text.toString()
                    nextStepTv.isEnabled =
                        !TextUtils.isEmpty(idCardNumStr) && idCardNumStr.length == 18 && !TextUtils.isEmpty(
                            nameStr
                        )
                }
            }
            3 -> {
                step1Layout.visibility = View.GONE
                step2Layout.visibility = View.GONE
                step4Layout.visibility = View.GONE
                step3Layout.visibility = View.VISIBLE
                stepGroup.visibility = View.VISIBLE
                confirmInfoTv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                confirmAccountTv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                confirmLogOffTv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                step1Tv.text = ""
                step1Tv.setBackgroundResource(R.drawable.logoff_step_complete)
                step2Tv.text = ""
                step2Tv.setBackgroundResource(R.drawable.logoff_step_complete)
                step3Tv.text = "3"
                step3Tv.setTextColor(ContextCompat.getColor(this, R.color.xqhy_color))
                step3Tv.setBackgroundResource(R.drawable.shape_circle_stroke_cda059)
                // The enabled state of next is not set here. It carries over from step 2, where a
                // successful check left it enabled.
                nextStepTv.visibility = View.VISIBLE
                nextStepTv.text = "确认游戏账号注销"
                cancelTv.text = "放弃"
                cancelTv.visibility = View.VISIBLE
            }
            4 -> {
                stepGroup.visibility = View.GONE
                step4Layout.visibility = View.VISIBLE
                step1Layout.visibility = View.GONE
                step2Layout.visibility = View.GONE
                step3Layout.visibility = View.GONE
                // Step 4 relies on cancelTv having been made visible in step 3. It is relabelled
                // as the confirm button and is the only button left.
                cancelTv.text = "确定"
                nextStepTv.visibility = View.GONE
            }
        }
    }

    override fun createPresenter(): AccountLogOffPresenter {
        return AccountLogOffPresenter()
    }

    /**
     * 账号注销成功后的操作
     */
    private fun onHandleLogOffSuccess() {
        // Logs out immediately, then opens the password login screen 500 ms later. Handler() with
        // no argument posts to the current thread's looper, here the main thread.
        SDKLoginManager.logout()

        Handler().postDelayed({
            val intent = Intent(this@AccountLogOffConfirmActivity, PasswordLoginActivity::class.java)
            startActivity(intent)
        }, 500)
    }

    // 身份证验证回调
    override fun identityCheckSuccess(data: ResponseBean<*>) {
        Log.e(SDKConstant.SDK_TAG, "账号注销，身份认证成功")
        // The flag is set before redrawing so that a later return to step 2 keeps next enabled.
        // currentStep is already 3 from the click, so this call draws step 3.
        currentCheckIdSuccess = true
        stopProgressAnimation()
        updateStepUi()
    }

    override fun identityCheckError(data: ResponseBean<*>) {
        Log.e(SDKConstant.SDK_TAG, "账号注销，身份认证失败")
        // Nothing is redrawn. currentStep goes from 3 back to 2 while the step 2 layout stays
        // shown, and next stays disabled until either field is edited.
        currentCheckIdSuccess = false
        GMToastUtils.show(data.msg)
        stopProgressAnimation()
        nextStepTv.isEnabled = false
        currentStep--
    }

    /**
     * 账号注销成功回调
     */
    override fun accountLogOffSuccess(accountLogOffBean: ResponseBean<AccountLogOffBean>) {
        Log.e(SDKConstant.SDK_TAG, "账号已成功注销")
        // The response body may be null, so the date is read with a safe call.
        accountLogOffCompletDate = accountLogOffBean.data?.logOffDate
        // The message is set before updateStepUi switches to step 4 (currentStep is already 4), so
        // the date is in place when the layout appears.
        logOffSuccessTv.text = "您的角色将于${accountLogOffCompletDate}完成注销"
        stopProgressAnimation()
        updateStepUi()
    }

    /**
     * 账号注销失败回调
     */
    override fun accountLogOffError(data: ResponseBean<*>) {
        Log.e(SDKConstant.SDK_TAG, "账号注销失败")
        GMToastUtils.show(data.msg)
        stopProgressAnimation()
        // Rolls back from 4 to 3 while the step 3 layout is still shown, so tapping confirm again
        // retries the deletion.
        currentStep--
    }

    /**
     * 打开加载动画
     */
    private fun startProgressAnimation() {
        // This visibility is the in-flight flag that the next-button handler checks.
        mIvLoading.visibility = View.VISIBLE
        mIvLoading.startAnimation(mLoadAnim)
    }

    /**
     * 关闭加载动画
     */
    private fun stopProgressAnimation() {
        // Every presenter callback calls this on both success and error, which releases the
        // next-button guard either way.
        mIvLoading.clearAnimation()
        mIvLoading.visibility = View.GONE
    }

}

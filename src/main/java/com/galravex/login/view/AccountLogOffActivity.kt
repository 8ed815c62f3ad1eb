/*
 * Runs a two-step account log-off screen inside one activity. A condition layout and an agreement
 * layout share one checkbox, its description text and a next button, and the agreement layout's
 * visibility acts as the step flag that the back and next listeners read. onCreate inflates the
 * layout, initview binds the views and builds the styled text, and initListener wires the clicks;
 * this order matters because the listeners touch the lateinit views. The checkbox state gates the
 * next button, and each step switch resets both the checkbox and its text.
 */
package com.galravex.login.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.util.setOnFastClickListener

class AccountLogOffActivity : BaseActivity() {

    private lateinit var logOffDesc1Tv: TextView
    private lateinit var logOffDesc3Tv: TextView
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var nextStepTv: TextView
    private lateinit var checkBox: CheckBox
    /**
     * The listeners always switch these two containers as a pair, setting one VISIBLE and the
     * other GONE.
     */
    private lateinit var logOffAgreementLayout: LinearLayout
    private lateinit var logOffConditionLayout: LinearLayout
    private lateinit var logOffConditionDescTv: TextView
    private lateinit var checkBoxDescTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Layouts, view ids, strings and colors are all resolved by name string through
        // ProxyUtils, so each name here must match an existing resource.
        setContentView(ProxyUtils.getLayout(this, "activity_account_logoff"))
        initview()
        initListener()
    }

    private fun initview() {
        logOffDesc1Tv = findViewById(ProxyUtils.getControl(this, "logOffDesc1Tv"))
        logOffDesc3Tv = findViewById(ProxyUtils.getControl(this, "logOffDesc3Tv"))
        back = findViewById(ProxyUtils.getControl(this, "back"))
        title = findViewById(ProxyUtils.getControl(this, "title"))
        title.text = "账号注销"
        nextStepTv = findViewById(ProxyUtils.getControl(this, "nextStepTv"))
        checkBox = findViewById(ProxyUtils.getControl(this, "checkbox"))
        logOffAgreementLayout = findViewById(ProxyUtils.getControl(this, "logOffAgreementLayout"))
        logOffConditionLayout = findViewById(ProxyUtils.getControl(this, "logOffConditionLayout"))
        logOffConditionDescTv = findViewById(ProxyUtils.getControl(this, "logOffConditionDescTv"))
        checkBoxDescTv = findViewById(ProxyUtils.getControl(this, "checkBoxDescTv"))
        // The text is built from three appended pieces: a plain lead-in, a middle piece in
        // xqhy_color and bold, and a literal tail. The spans travel with the SpannableString when
        // it is appended.
        var startStr = SpannableString(resources.getString(ProxyUtils.getString(this, "str_logOff_desc1")))
        var colorStr = SpannableString(resources.getString(ProxyUtils.getString(this, "str_logOff_desc1_color")))
        var endStr = SpannableString("我们再次特别提示您：")
        // The span covers 0 to length with SPAN_EXCLUSIVE_EXCLUSIVE, so the text appended after it
        // does not pick up the color.
        colorStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,ProxyUtils.getColor(this,"xqhy_color"))),0,colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        colorStr.setSpan(StyleSpan(Typeface.BOLD),0,colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        logOffDesc1Tv.append(startStr)
        logOffDesc1Tv.append(colorStr)
        logOffDesc1Tv.append(endStr)
        // The part starting at "《" links to the log-off agreement page
        var logOffDesc3Str = resources.getString(ProxyUtils.getString(this,"str_logOff_desc3"))
        // The resource must contain "《". If it does not, indexOf returns -1 and substring(0, -1)
        // throws. For "abc《x》" the plain part is "abc" and the linked part is "《x》".
        startStr = SpannableString(logOffDesc3Str.substring(0,logOffDesc3Str.indexOf("《")))
        colorStr = SpannableString(logOffDesc3Str.substring(logOffDesc3Str.indexOf("《"),logOffDesc3Str.length))
        colorStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    this@AccountLogOffActivity,
                    WebViewActivity::class.java
                )
                // The concatenation with "" turns the constant into a String before it is put
                // under the "url" key.
                intent.putExtra("url", "" + HttpConstant.user_resign_privacy)
                startActivity(intent)
            }

            // This turns off the default link underline, and the color comes from the
            // ForegroundColorSpan added next.
            override fun updateDrawState(tp: TextPaint) {
                tp.isUnderlineText = false
            }
        },0,colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        colorStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,ProxyUtils.getColor(this,"xqhy_color"))),0,colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        logOffDesc3Tv.append(startStr)
        logOffDesc3Tv.append(colorStr)
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        logOffDesc3Tv.movementMethod = LinkMovementMethod.getInstance()

        startStr = SpannableString(resources.getString(ProxyUtils.getString(this,"str_logOff_condition_desc1")))
        colorStr = SpannableString(resources.getString(ProxyUtils.getString(this,"str_logOff_condition_desc2")))
        endStr = SpannableString(resources.getString(ProxyUtils.getString(this,"str_logOff_condition_desc3")))
        colorStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,ProxyUtils.getColor(this,"xqhy_color"))),0,colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        colorStr.setSpan(StyleSpan(Typeface.BOLD),0,colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        logOffConditionDescTv.append(startStr)
        logOffConditionDescTv.append(colorStr)
        logOffConditionDescTv.append(endStr)
        // This is the checkbox text for the condition step. setCheckBoxDescForAgreement replaces
        // it on the agreement step.
        checkBoxDescTv.text = "我已详细阅读并满足账号注销条件"


    }

    private fun initListener() {
        // The button follows the checkbox only on changes, so its starting enabled state comes
        // from the layout.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            nextStepTv.isEnabled = isChecked
        }
        // From the agreement step go back to the condition step, otherwise leave
        back.setOnFastClickListener {
            if (logOffAgreementLayout.visibility == View.VISIBLE) {
                logOffAgreementLayout.visibility = View.GONE
                logOffConditionLayout.visibility = View.VISIBLE
                checkBoxDescTv.text = "我已详细阅读并满足账号注销条件"
                // Checking the box fires the change listener when the value changes, which
                // re-enables the next button on the condition step.
                checkBox.isChecked = true
            } else {
                finish()
            }

        }
        // From the condition step show the agreement step, otherwise go on to confirmation
        nextStepTv.setOnFastClickListener {
            if (logOffAgreementLayout.visibility == View.GONE) {
                logOffAgreementLayout.visibility = View.VISIBLE
                logOffConditionLayout.visibility = View.GONE
                setCheckBoxDescForAgreement()
                // Unchecking the box disables next until the user ticks agreement again.
                checkBox.isChecked = false
            } else {
                // This activity is not finished, so backing out of confirmation returns to the
                // agreement step.
                startActivity(
                    Intent(
                        this@AccountLogOffActivity,
                    AccountLogOffConfirmActivity::class.java
                )
                )
            }
        }


    }

    private fun setCheckBoxDescForAgreement(){
        // The text is cleared first because the pieces are appended, and each visit to the
        // agreement step rebuilds them.
        checkBoxDescTv.text = ""
        var logOffCheckDesc = resources.getString(ProxyUtils.getString(this,"str_logOff_check_desc"))
        // This has the same "《" precondition and split as the description-3 text above.
        var startStr = SpannableString(logOffCheckDesc.substring(0,logOffCheckDesc.indexOf("《")))
        var colorStr = SpannableString(logOffCheckDesc.substring(logOffCheckDesc.indexOf("《"),logOffCheckDesc.length))
        colorStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,ProxyUtils.getColor(this,"xqhy_color"))),0,colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        colorStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The visibility check limits the link to the agreement step, since this view's
                // movement method stays set after back restores the plain condition text.
                if (logOffAgreementLayout.visibility == View.VISIBLE) {
                    val intent = Intent(
                        this@AccountLogOffActivity,
                        WebViewActivity::class.java
                    )
                    intent.putExtra("url", "" + HttpConstant.user_resign_privacy)
                    startActivity(intent)
                }
            }

            override fun updateDrawState(tp: TextPaint) {
                tp.isUnderlineText = false
            }
        },0,colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        checkBoxDescTv.append(startStr)
        checkBoxDescTv.append(colorStr)
        // This is needed so that taps on the agreement link inside the checkbox description reach
        // the span.
        checkBoxDescTv.movementMethod = LinkMovementMethod.getInstance()
    }

}

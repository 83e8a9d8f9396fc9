/*
 * Screen where the user types an invite code. A text watcher enables the done button only while
 * the trimmed input is not empty, and a tap on that button sends the trimmed code to the view
 * model's bindInviteCode. The result comes back on LiveBus under INVITE_CODE_BIND. A true value,
 * or a tap on the right-hand title-bar text, opens MyLabelEditActivity with the call id taken from
 * the extras and then finishes the screen.
 */
package com.normemex.voice.user.ui.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.callback.SimpleTextWatcher
import com.normemex.voice.user.R
import com.normemex.voice.user.manager.EventKeys
import com.normemex.voice.user.ui.activity.MyLabelEditActivity
import com.normemex.voice.user.ui.mine.MineViewModel

class InviteCodeFragment : AbsLifecycleFragment<MineViewModel>() {


    /**
     * Starts as an empty string, but getIntentData sets it to null when the extras are missing or
     * lack the key. It is passed on as it is.
     */
    private var callId: String? = ""

    override fun getLayoutResId(): Int = R.layout.activity_inivite_code

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_fqbar_title).text = "填写邀请码"
        requireView().findViewById<TextView>(R.id.iv_fqbar_right_text).visibility = View.VISIBLE

        // This path goes to label editing without binding any code.
        requireView().findViewById<TextView>(R.id.iv_fqbar_right_text).setOnClickListener {
            startLabelEdit()
        }
        requireView().findViewById<EditText>(R.id.editText)
            .addTextChangedListener(object :
                SimpleTextWatcher() {
                // The button state is worked out again after each edit. Input of only spaces, such
                // as "  ", trims to empty and keeps the button disabled.
                override fun afterTextChanged(editable: Editable?) {
                    requireView().findViewById<TextView>(R.id.fillDone).isEnabled =
                        editable.toString().trim().isNotEmpty()
                }
            })
        requireView().findViewById<TextView>(R.id.fillDone).setOnClickListener {
            // Nothing comes back here. The bind result arrives through the LiveBus observer
            // registered in dataObserver.
            mViewModel.bindInviteCode(requireView().findViewById<EditText>(R.id.editText).text.toString().trim())
        }
    }

    override fun dataObserver() {
        super.dataObserver()
        LiveBus.getDefault()
            .subscribe(
                EventKeys.INVITE_CODE_BIND,
                Boolean::class.java
            ).observe(this, Observer {
                // A false value is ignored, and the user stays on this screen to try another code.
                if (it) {
                    startLabelEdit()
                }
            })
    }


    override fun getIntentData(extras: Bundle?) {
        super.getIntentData(extras)
        callId = extras?.getString(KEY_TAG_CALL_ID)
    }

    override fun initImmersionBar() {
        // White status bar with dark icons, and the content is laid out to fit inside the system
        // windows.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init()
    }

    private fun startLabelEdit() {
        val intent = Intent(context, MyLabelEditActivity::class.java)
        intent.putExtra(KEY_TAG_CALL_ID, callId)
        startActivity(intent)
        // The new screen is started before this one finishes, and the call id goes along in the
        // new intent.
        finishActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The same key reads the incoming extras and also forwards the call id to
         * MyLabelEditActivity.
         */
        const val KEY_TAG_CALL_ID = "callid"
    }
}

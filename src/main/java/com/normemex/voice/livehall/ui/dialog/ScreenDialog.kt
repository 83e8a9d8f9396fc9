/*
 * Lets the user choose a sex filter for the friend list from three mutually exclusive options, and
 * posts the choice on the "screen" LiveBus event. The starting option comes from the "sex"
 * argument set by newInstance. Each tap on an option updates the three views' selected flags and
 * saves the value to AppCnfSpHelper at once. OK reads those flags back into sex, posts it and
 * closes the dialog.
 */
package com.normemex.voice.livehall.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.utils.sp.AppCnfSpHelper
import com.normemex.voice.livehall.R

/**
 * 筛选
 */
class ScreenDialog : DialogFragment(), View.OnClickListener {
    /**
     * This is the value posted on OK. If no option is selected at that point, it keeps its
     * previous value, which is 0 on a fresh instance.
     */
    var sex: Int = 0

    companion object {
        /**
         * The filter is passed in the arguments Bundle under "sex" and read back in onViewCreated,
         * not through the field. 0 is the unlimited option, 1 the man option and 2 the woman
         * option.
         */
        fun newInstance(sex: Int): ScreenDialog {
            val args = Bundle()
            args.putInt("sex", sex)
            val fragment = ScreenDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_friend_screen, container)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Preselects the option that matches the argument. A missing argument or a value outside
        // 0..2 leaves all three options unselected until one is tapped.
        when (arguments?.get("sex")) {
            0 -> {
                requireView().findViewById<TextView>(R.id.unlimited).isSelected = true
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.man).isSelected = true
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.woman).isSelected = true
            }
        }
        requireView().findViewById<TextView>(R.id.man).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.woman).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.unlimited).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.ok).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each option branch clears the other two before selecting its own, so at most one is ever
        // selected. It also saves the value right away, so the saved filter changes even if the
        // dialog is closed without OK.
        when (v!!.id) {
            R.id.man -> {
                requireView().findViewById<TextView>(R.id.man).isSelected = true
                requireView().findViewById<TextView>(R.id.woman).isSelected = false
                requireView().findViewById<TextView>(R.id.unlimited).isSelected = false

                AppCnfSpHelper.getInstance().setScreenSex(1)
            }
            R.id.woman -> {
                requireView().findViewById<TextView>(R.id.man).isSelected = false
                requireView().findViewById<TextView>(R.id.woman).isSelected = true
                requireView().findViewById<TextView>(R.id.unlimited).isSelected = false

                AppCnfSpHelper.getInstance().setScreenSex(2)
            }
            R.id.unlimited -> {
                requireView().findViewById<TextView>(R.id.man).isSelected = false
                requireView().findViewById<TextView>(R.id.woman).isSelected = false
                requireView().findViewById<TextView>(R.id.unlimited).isSelected = true

                AppCnfSpHelper.getInstance().setScreenSex(0)
            }
            R.id.ok -> {
                // Checked in the order unlimited, man, woman. Because only one option can be
                // selected, the first match is the only one.
                when {
                    requireView().findViewById<TextView>(R.id.unlimited).isSelected -> {
                        sex = 0;
                    }
                    requireView().findViewById<TextView>(R.id.man).isSelected -> {
                        sex = 1;
                    }
                    requireView().findViewById<TextView>(R.id.woman).isSelected -> {
                        sex = 2;
                    }
                }
                LiveBus.getDefault().postEvent("screen", sex)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Static helpers with no shared state: one builds a ColorStateList from up to four colors, two
 * test strings for being all digits or all ASCII letters, one converts dp to pixels from the
 * context's screen density, and one formats an amount with the Chinese units 万 (10^4) and 亿
 * (10^8).
 */
package com.normemex.voice.common.utils

import android.content.Context
import android.content.res.ColorStateList
import java.util.regex.Pattern

class Utils {

    companion object {
        /**
         * return ColorStateList
         *
         * @param normalColor  走正常流程的颜色
         * @param pressedColor 被点击时的颜色
         * @param focusedColor 获取焦点时的颜色
         * @param unableColor  不可用的颜色
         * @return ColorStateList
         */
        fun toColorStateList(
            normalColor: Int,
            pressedColor: Int,
            focusedColor: Int,
            unableColor: Int,
        ): ColorStateList {
            // Each color is matched by index to the state set at the same index in states, so both
            // arrays must keep the same order and length.
            val colors = intArrayOf(
                pressedColor,
                focusedColor,
                normalColor,
                focusedColor,
                unableColor,
                normalColor
            )
            // ColorStateList uses the first state set that the view's current state satisfies, so
            // narrower sets must come first; the empty set at index 5 matches everything and acts
            // as the fallback to normalColor.
            val states = arrayOfNulls<IntArray>(6)
            states[0] = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
            states[1] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)
            states[2] = intArrayOf(android.R.attr.state_enabled)
            states[3] = intArrayOf(android.R.attr.state_focused)
            // A view that is not enabled matches none of the sets above unless it is focused; if
            // its window is focused it gets unableColor, otherwise it falls through to
            // normalColor.
            states[4] = intArrayOf(android.R.attr.state_window_focused)
            states[5] = intArrayOf()
            return ColorStateList(states, colors)
        }

        /**
         * return ColorStateList
         *
         * @param normalColor  走正常流程的颜色
         * @param pressedColor 被点击时的颜色
         * @return ColorStateList
         */
        fun toColorStateList(normalColor: Int, pressedColor: Int): ColorStateList {
            // The focused state reuses pressedColor and the disabled state reuses normalColor.
            return toColorStateList(normalColor, pressedColor, pressedColor, normalColor)
        }

        fun isNumeric(str: String): Boolean {
            // matches() requires the whole string to be digits, and because of the star an empty
            // string also returns true.
            val pattern = Pattern.compile("[0-9]*")
            val isNum = pattern.matcher(str)
            return isNum.matches()
        }

        fun isPhonticName(str: String): Boolean {
            val cs = str.toCharArray()
            val length = cs.size
            var i = 0
            // Returns false at the first character outside a–z or A–Z, so digits, spaces and
            // non-ASCII letters fail; an empty string returns true.
            while (i < length) {
                if (!((cs[i] in 'a'..'z') || (cs[i] in 'A'..'Z'))) {
                    return false
                }
                i++
            }
            return true
        }

        /**
         * 根据手机的分辨率dp转成px(像素)
         */
        fun dip2px(
            context: Context?,
            dpValue: Float,
        ): Int {
            if (context == null) {
                return 0
            }
            if (context.getResources() == null) {
                return 0
            }
            val scale = context.getResources().getDisplayMetrics().density
            // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.75, 10dp
            // gives 27.5 + 0.5 = 28.0, so 28.
            return (dpValue * scale + 0.5f).toInt()
        }

        // 转换余额
        fun balanceConversion(much: Double): String {
            // Negative amounts also pass this branch and come back unchanged, for example "-3.0";
            // 0.0 and NaN match no branch and give "0".
            if (much != 0.0 && much < 10000) {
                return much.toString()
            } else if (much == 10000.0) {
                return "1万"
            } else if (much > 10000 && much < 100000000) {
                // 12345.0 is divided by 10000 through DecimalUtils.divide with scale 2 and gets
                // the suffix 万.
                return DecimalUtils.divide(much, 10000.0, 2).toString() + "万"
            } else if (much == 100000000.0) {
                return "1亿"
            } else if (much > 100000000) {
                return DecimalUtils.divide(much, 100000000.0, 2).toString() + "亿"
            }
            return "0"
        }
    }
}

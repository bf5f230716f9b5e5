/*
 * Holds nineteen instance string fields and six static ones, none of which the constructor shown
 * assigns. The constructor runs a loop. Each pass turns the current state string into a number
 * with StringDecodeUtil.stateOf, XORs it with a constant, and switches on the result. A case
 * either moves to another state, parses and prints a double, or returns.
 */
package com.lordavel.ui;

import androidx.base._u6dfu6e0u6dfu6e1u6e1;
import androidx.base._u6dfu6e3u6e3u6e7u6e8;
import androidx.base._u6e3u6dfu6e1u6e7;

import com.lordavel.upgrade.bean.StringDecoder;
import com.lordavel.upgrade.view.StringDecodeUtil;

final class AppStrings {
    String text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18, summaryText;
    static String staticText1, staticText2, staticText3, staticText4, titleText, subtitleText;

    /**
     * The constructor loops until the state reaches the returning case. A state that matches no
     * case goes through default and loops again unchanged.
     */
    AppStrings() {
        Double value = null;
        String state = "\u06e2\u06e0\u06e3";
        while (true) {
            switch (StringDecodeUtil.stateOf(state) ^ 1751625) {
                case 2092:
                    if (StringDecoder.flagValue() >= 0) {
                        if (_u6dfu6e0u6dfu6e1u6e1._ۧۦۣۤ() >= 0) {
                            StringDecodeUtil.checkValue();
                            continue;
                        }
                        state = "\u06e1\u06e8\u06df";
                        continue;
                    }
                    break;
                case 4397:
                    state = "\u06e2\u06e0\u06e3";
                    continue;
                case 5585:
                    // Double.valueOf throws NumberFormatException if the decoded string is not
                    // numeric, and that exception leaves the constructor.
                    value = Double.valueOf(_u6e3u6dfu6e1u6e7._۟۠۠ۨۡ("EZVlLtNp5fQU923hbHiCp4dK"));
                    if (StringDecodeUtil.checkValue() >= 0) {
                        StringDecodeUtil.checkValue();
                        continue;
                    }
                    state = "\u06e7\u06e1\u06df";
                    continue;
                case 31502:
                    return;
                case 31695:
                    break;
                case 32524:
                    System.out.println(value);
                    state = _u6dfu6e3u6e3u6e7u6e8._۟ۧ۟۠ۧ() >= 0 ? "\u06e5\u06e6\u06e2" : "\u06e6\u06df\u06e0";
                    continue;
                default:
                    continue;
            }
            // Only cases that break reach this point. From here the loop either runs again with
            // the same state or moves to a fixed one, depending on StringDecoder.flagValue.
            if (StringDecoder.flagValue() >= 0) {
                StringDecoder.flagValue();
                continue;
            }
            state = "\u06e6\u06df\u06e0";
        }
    }
}

/*
 * A dialog click listener that copies one stored piece of text to the system clipboard. The
 * constructor stores the owner and the text first, then runs a state loop that may parse and print
 * an integer before it returns. onClick runs a similar loop, and one of its cases fetches the
 * clipboard service through the static Owner.context and sets the stored text. Both loops pick
 * each step by passing the state string through StringDecodeUtil.stateOf and XOR-ing a constant.
 * Each loop returns only when it reaches its returning case.
 */
package com.lordavel.ui;

import android.content.ClipboardManager;
import android.content.DialogInterface;

import androidx.base._u6dfu6e0u6dfu6e1u6e1;
import androidx.base._u6dfu6e3u6e3u6e7u6e8;
import androidx.base._u6e3u6dfu6e1u6e7;

import com.lordavel.upgrade.bean.StringDecoder;
import com.lordavel.upgrade.view.StringDecodeUtil;

final class CopyClickListener implements DialogInterface.OnClickListener {
    /**
     * onClick decodes these values, with offset 0, length 9 and key 2796, into the system service
     * name.
     */
    private static final short[] encodedValues = {2703, 2688, 2693, 2716, 2702, 2691, 2701, 2718, 2696};
    final Owner owner;
    /**
     * This text is what goes on the clipboard. The button index passed to onClick does not change
     * it.
     */
    final String text;

    CopyClickListener(Owner owner, String str) {
        this.owner = owner;
        this.text = str;
        int parseInt = 0;
        String state = "\u06e0\u06e6\u06e6";
        while (true) {
            switch (StringDecodeUtil.stateOf(state) ^ 1752670) {
                case 3131:
                    System.out.println(parseInt);
                    state = "\u06e8\u06e5\u06e8";
                    continue;
                case 5630:
                    if (_u6dfu6e3u6e3u6e7u6e8._۟ۧ۟۠ۧ() >= 0) {
                        if (_u6dfu6e3u6e3u6e7u6e8._۟ۧ۟۠ۧ() >= 0) {
                            _u6dfu6e0u6dfu6e1u6e1._ۧۦۣۤ();
                            continue;
                        }
                        state = "\u06e8\u06e6\u06e4";
                        continue;
                    }
                    break;
                case 30587:
                    if (_u6e3u6dfu6e1u6e7._ۣۡۨۥ() > 0) {
                        state = "\u06e0\u06e6\u06e6";
                    }
                    continue;
                case 30677:
                    return;
                case 30712:
                    // Integer.parseInt throws NumberFormatException if the decoded string is not a
                    // whole number, which ends construction after both fields are already set.
                    parseInt = Integer.parseInt(_u6dfu6e3u6e3u6e7u6e8.ۦۣۦۧ("5WGEfrpQakmF1MLfFsVBcNiGOUV"));
                    state = "\u06e2\u06e0\u06e3";
                    continue;
                case 1729976:
                    break;
                default:
                    continue;
            }
            state = "\u06e8\u06e5\u06e8";
        }
    }

    /**
     * Both the dialog and the button index are ignored, so every button this listener is attached
     * to copies the same text.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Integer num = null;
        String state = "\u06e1\u06e5\u06e6";
        while (true) {
            switch (StringDecodeUtil.stateOf(state) ^ 1755494) {
                case 43:
                    break;
                case 224:
                    return;
                case 2917:
                    num = Integer.valueOf(_u6dfu6e0u6dfu6e1u6e1._ۣ۟۟۟("J06n3kEgsJHMINy"));
                    if (StringDecodeUtil.checkValue() < 0) {
                        state = "\u06df\u06e4\u06e8";
                    }
                    continue;
                case 26139:
                    if (_u6dfu6e0u6dfu6e1u6e1._ۧۦۣۤ() < 0) {
                        state = "\u06e1\u06e5\u06e6";
                    }
                    continue;
                // Owner.context must be non-null here. The service is cast to ClipboardManager, so
                // the decoded name must refer to the clipboard service or the cast throws.
                case 26148:
                    ((ClipboardManager) Owner.context.getSystemService(_u6e3u6dfu6e1u6e7._۟ۧۡۢۥ(encodedValues, 0, 9, 2796)))
                            .setText(this.text);
                    if (_u6dfu6e0u6dfu6e1u6e1._ۧۦۣۤ() >= 0) {
                        _u6dfu6e0u6dfu6e1u6e1._ۧۦۣۤ();
                        continue;
                    }
                    state = "\u06e4\u06e2\u06e8";
                    continue;
                case 28357:
                    System.out.println(num);
                    if (_u6dfu6e3u6e3u6e7u6e8._۟ۧ۟۠ۧ() >= 0) {
                        StringDecodeUtil.checkValue();
                        continue;
                    }
                    state = "\u06e8\u06e5\u06e3";
                    continue;
                case 29516:
                    if (_u6e3u6dfu6e1u6e7._ۣۡۨۥ() <= 0) {
                        if (_u6dfu6e3u6e3u6e7u6e8._۟ۧ۟۠ۧ() >= 0) {
                            _u6dfu6e3u6e3u6e7u6e8._۟ۧ۟۠ۧ();
                            continue;
                        }
                        state = "\u06e6\u06e5\u06e2";
                        continue;
                    }
                    break;
                default:
                    continue;
            }
            // Cases that break land here and jump to one of two states, chosen by the sign of
            // StringDecoder.flagValue.
            state = StringDecoder.flagValue() >= 0 ? "\u06e8\u06e8\u06e2" : "\u06e8\u06e5\u06e3";
        }
    }
}

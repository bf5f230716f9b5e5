/*
 * Adds no behaviour of its own. Every constructor passes straight to TVVideoView, and the
 * two-argument form supplies a default style attribute of 0.
 */
package com.lordavel.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class FFPlayer extends TVVideoView {
    public FFPlayer(Context context) {
        super(context);
    }

    public FFPlayer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FFPlayer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}

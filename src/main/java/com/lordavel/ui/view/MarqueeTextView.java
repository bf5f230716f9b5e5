/*
 * A single-line text view that scrolls overflowing text as a marquee and keeps scrolling even when
 * it loses focus.
 */
package com.lordavel.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.base.x6;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * Always passes focused=true to TextView, because a marquee only runs while the view counts as
     * focused. The real focus value is only logged.
     */
    @Override // android.widget.TextView, android.view.View
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        x6.d("Marquee focused:" + focused);
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }
}

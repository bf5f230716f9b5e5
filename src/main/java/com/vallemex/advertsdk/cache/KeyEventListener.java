/*
 * Receives a key code and its KeyEvent and returns a boolean.
 */
package com.vallemex.advertsdk.cache;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyEvent(int keyCode, KeyEvent keyEvent);
}

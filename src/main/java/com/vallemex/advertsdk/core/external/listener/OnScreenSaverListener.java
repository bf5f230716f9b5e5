/*
 * Told the item and its index whenever the screen saver page changes.
 */
package com.vallemex.advertsdk.core.external.listener;

import com.vallemex.advertsdk.core.external.ScreenSaverModel;

public interface OnScreenSaverListener {
    void onPageChanged(ScreenSaverModel.ItemModel item, int index);
}

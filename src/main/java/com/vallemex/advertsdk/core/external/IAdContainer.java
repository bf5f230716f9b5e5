/*
 * Fluent ad container: each setter returns the container so configuration calls chain, and show()
 * and close() return it too.
 */
package com.vallemex.advertsdk.core.external;

import android.view.ViewGroup;

import com.vallemex.advertsdk.core.external.listener.OnAdStatusListener;

public interface IAdContainer {
    IAdContainer setParentView(ViewGroup parentView);

    IAdContainer setAdPosition(AdPosition adPosition);

    IAdContainer setSpace(String space);

    IAdContainer setTimeOut(Long timeOut);

    IAdContainer setAutoClose(boolean autoClose);

    IAdContainer setAdStatusListener(OnAdStatusListener adStatusListener);

    IAdContainer show();

    IAdContainer close();
}

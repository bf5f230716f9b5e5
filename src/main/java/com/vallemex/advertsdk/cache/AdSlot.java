package com.vallemex.advertsdk.cache;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.vallemex.advertsdk.core.external.AdPosition;

import java.lang.ref.WeakReference;

public abstract class AdSlot {
    public AdPosition position = AdPosition.DEFAULT;
    public WeakReference<ViewGroup> containerRef;

    public abstract int getAdType();

    public abstract void render(View mainView, int sec, ViewGroup container, AdData ad);

    public ViewGroup getContainer() {
        return null == containerRef ? null : containerRef.get();
    }

    public Point getContainerSize() {
        if (getContainer() != null) {
            return new Point(getContainer().getWidth(), getContainer().getHeight());
        }
        return null;
    }
}

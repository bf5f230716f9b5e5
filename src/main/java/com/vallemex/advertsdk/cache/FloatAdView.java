package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.view.ViewGroup;

import com.vallemex.advertsdk.core.external.IAdContainer;

public class FloatAdView extends BaseFloatView {

    @Override
    public IAdContainer setParentView(ViewGroup parentView) {
        return super.setParentView(parentView);
    }

    public FloatAdView(Context context, AdType adOptions, int slot) {
        super(context, adOptions, slot);
    }

    @Override
    public void initContainer() {
        if (this.slot == 2) {
            setTimeOut(5000L);
        }

        registerTarget(MediaType.IMAGE, new AdTarget<>(new FloatAdLayout(), new ImageRequest(), new ImageAdViewHolder()));
        registerTarget(MediaType.VIDEO, new AdTarget<>(new FloatAdLayout(), new VideoLoader(), new VideoAdViewFactory()));
    }

}

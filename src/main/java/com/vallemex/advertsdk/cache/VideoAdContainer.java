package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.view.ViewGroup;

import com.vallemex.advertsdk.core.external.IAdContainer;

public class VideoAdContainer extends BaseFloatView {

    public VideoAdContainer(Context context, AdType ad) {
        super(context, ad, 2);
    }

    @Override
    public void initContainer() {
        setTimeOut(5000L); //默认超时时间5秒
        registerTarget(MediaType.VIDEO, new AdTarget(new BaseAdView(), new VideoLoader(), new VideoAdViewFactory()));
        registerTarget(MediaType.IMAGE, new AdTarget(new BaseAdView(), new ImageRequest(), new ImageAdViewHolder()));
    }

    @Override
    public IAdContainer setParentView(ViewGroup parent) {
        super.setParentView(parent);
        return this;
    }


}

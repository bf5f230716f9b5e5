/*
 * Binds an image ad: builds the slot's inflated ad view, drives it with a countdown presenter,
 * sets the bitmap and then calls show().
 */
package com.vallemex.advertsdk.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vallemex.advertsdk.ui.XmlBaseAdView;

public class ImageAdViewHolder extends AdViewHolder<XmlBaseAdView, ImageHolder> {

    @Override
    public XmlBaseAdView createView(@NonNull Context context, AdSlot adSlot) {
        return new XmlBaseAdView(context, adSlot);
    }

    @Override
    public AdViewBinder<XmlBaseAdView, ImageHolder> createPresenter() {
        return new CountdownAdPresenter<>();
    }

    @Override
    public void bindData(XmlBaseAdView view, ImageHolder adData) {
        view.imageView.setImageBitmap(adData.bitmap);
        show();
    }

    @Override
    public void unbindView(XmlBaseAdView view) {
        // Clearing the bitmap lets the view drop its reference to the image once unbound.
        view.imageView.setImageBitmap(null);
    }
}

/*
 * Holder for one ConvenientBanner page. createView makes a centre-cropped ImageView and keeps it
 * in the field. UpdateUI loads the ad's pic URL into that view through the globally configured
 * ImageLoader.
 */
package com.minotra.yrpiao.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.minotra.yrpiao.entity.AdBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One home banner page: the ad's picture loaded from the network.
 */
public class NetworkImageHolderView implements Holder<AdBanner> {

    /**
     * Each holder owns one view, so UpdateUI works only after createView has run on the same
     * holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdBanner data) {
        // Loading is asynchronous; the image appears when ImageLoader delivers it.
        ImageLoader.getInstance().displayImage(data.getPic(), imageView);
    }
}

/*
 * Loads an image from a URL into an ImageView with Glide. The image is either cropped to a circle
 * with a cross-fade or center-cropped. A placeholder shows while the image loads. If building or
 * starting the request throws, the stack trace is printed and the default image is set directly.
 */
package com.vallaria.babystory.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Utility functions to load images
 */
public final class ImageLoader {

    /**
     * The same resource id serves as the Glide placeholder and as the fallback in the catch block.
     */
    public static void loadCircleImage(Context context, String imageUrl, ImageView imageView, int defaultImageId){
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(defaultImageId))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        } catch (Exception e) {
            // Only exceptions thrown while setting up the request arrive here, for example when
            // Glide is given an unusable context.
            e.printStackTrace();
            imageView.setImageResource(defaultImageId);
        }

    }

    /**
     * Same as loadCircleImage but fills the view with a center crop and no cross-fade.
     */
    public static void loadCenterCropImage(Context context, String imageUrl, ImageView imageView, int defaultImageId){
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(defaultImageId)
                            .centerCrop())
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
            imageView.setImageResource(defaultImageId);
        }

    }
}

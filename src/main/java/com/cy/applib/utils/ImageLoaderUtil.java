/*
 * Loads images into ImageViews through Glide. A local path is preferred when it is non-blank and
 * names an existing file; otherwise the URL is loaded. The variants add rounded-corner or circle
 * transformations, with the library's ic_default drawable as placeholder and error image. Most of
 * them also ask for a thumbnail at a tenth of full size.
 */
package com.cy.applib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cy.applib.R;

import java.io.File;

public class ImageLoaderUtil {


    public static void loadImage(Context context, ImageView imageView, String url, String file){
        // AppUtils.isEmpty treats the literal "null" as no path, and the file's existence is
        // checked on the calling thread at each call.
        if (!AppUtils.isEmpty(file) && new File(file).exists()) {
            Glide.with(context).load(file).thumbnail(0.1f).into(imageView);
        }else{
            Glide.with(context).load(url).thumbnail(0.1f).into(imageView);
        }
    }

    public static void loadRoundImage(Context context, ImageView imageView, String url, String file,int roundWidth){
        if (!AppUtils.isEmpty(file) && new File(file).exists()) {
            Glide.with(context).load(file)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundWidth))
                            .placeholder(R.mipmap.ic_default)
                            .error(R.mipmap.ic_default)
                            .dontAnimate()
                            .centerCrop()).thumbnail(0.1f).into(imageView);
        }else{
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(roundWidth))
                            .placeholder(R.mipmap.ic_default)
                            .error(R.mipmap.ic_default)
                            .dontAnimate()
                            .centerCrop()).thumbnail(0.1f).into(imageView);
        }
    }

    /**
     * width and height are used only when file is blank or missing, to fix the decoded size; that
     * branch also goes without the placeholder, error image and thumbnail.
     */
    public static void loadRoundImage(Context context, ImageView imageView,int width,int height, String file,int roundWidth){
        
        if ( !AppUtils.isEmpty(file) && new File(file).exists()) {
            Glide.with(context).load(file)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundWidth))
                            .placeholder(R.mipmap.ic_default)
                            .error(R.mipmap.ic_default)
                            .dontAnimate()
                            .centerCrop()).thumbnail(0.1f).into(imageView);
        }else{
            RoundedCorners rs = new RoundedCorners(roundWidth);
            // CenterCrop runs before RoundedCorners, so the corners are cut from the already
            // cropped bitmap.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), rs);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestOptions dontAnimate = RequestOptions.bitmapTransform(multiTransformation).override(width, height);
            Glide.with(context).load(file).apply(dontAnimate).into(imageView);
        }
    }

    /**
     * Both branches apply the same circle crop; only the source differs.
     */
    public static void loadCircleImage(Context context, ImageView imageView, String url, String file){
        if (!AppUtils.isEmpty(file) && new File(file).exists()) {
            Glide.with(context).load(file)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .dontAnimate()).thumbnail(0.1f).into(imageView);
        }else{
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .dontAnimate()).thumbnail(0.1f).into(imageView);
        }
    }


}

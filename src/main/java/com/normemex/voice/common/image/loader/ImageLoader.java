/*
 * Every public method ends in into(), which hands Glide the model, the options and the target
 * view; the methods differ only in the RequestOptions they pass, and the alias methods forward to
 * one of the base ones without change. PLAIN and CIRCLE are shared option objects, while sized and
 * rounded loads build fresh options on each call.
 */
package com.normemex.voice.common.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.normemex.voice.common.utils.DensityUtils;

/**
 * Loads images into views (Glide): a URL or file path, or a drawable resource; plain, with a size, rounded or
 * circular. The screens call it under several names, listed with each kind.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();
    private static final RequestOptions PLAIN = new RequestOptions();
    private static final RequestOptions CIRCLE = RequestOptions.circleCropTransform();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageLoader get() {
        return INSTANCE;
    }

    /**
     * Glide.with(context) ties the request to that context's lifecycle, and into(view) replaces
     * any load still pending on the same view.
     */
    private void into(Context context, Object model, ImageView view, RequestOptions options) {
        Glide.with(context).load(model).apply(options).into(view);
    }

    // A URL or path as it is.
    public void loadImage(Context context, String url, ImageView view) {
        into(context, url, view, PLAIN);
    }

    /**
     * Same as loadImage(context, url, view); the other names in this group forward there too.
     */
    public void display(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public void displayImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public void load(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    public void loadCoverImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public void loadFileImage(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    public void loadUrlImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    /**
     * Takes any model Glide accepts, such as a URL string, a file or a resource id, with no
     * transformation.
     */
    public void loadRoomBackground(Context context, Object image, ImageView view) {
        into(context, image, view, PLAIN);
    }

    // Decoded at size x size px at most.
    public void loadImage(Context context, String url, ImageView view, int size) {
        // override(size) sets both width and height to size, so 300 targets a bitmap of at most
        // 300x300 px.
        into(context, url, view, new RequestOptions().override(size));
    }

    public void loadImageWithSize(Context context, String url, ImageView view, int size) {
        loadImage(context, url, view, size);
    }

    public void displayWithSize(Context context, String url, ImageView view, int size) {
        loadImage(context, url, view, size);
    }

    /**
     * The placeholder resource shows until the load finishes; the transformation is applied to the
     * loaded bitmap.
     */
    public void loadImage(Context context, String url, ImageView view, Transformation<Bitmap> transformation, int placeholder) {
        into(context, url, view, RequestOptions.bitmapTransform(transformation).placeholder(placeholder));
    }

    // Rounded corners.
    public void loadRoundedImage(Context context, String url, ImageView view, int radiusPx) {
        // CenterCrop runs first so the corners are rounded on the cropped frame; rounding first
        // would let the crop cut the rounded corners off.
        into(context, url, view, new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx)));
    }

    /**
     * The radius is fixed at 8 dp turned into pixels; size here is the decode size passed to
     * override, not the radius.
     */
    public void displayRoundImage(Context context, String url, ImageView view, int size) {
        into(context, url, view, new RequestOptions().transform(new CenterCrop(),
                new RoundedCorners(DensityUtils.dp2px(context, 8))).override(size));
    }

    // Circular: heads.
    public void loadAvatar(Context context, String url, ImageView view) {
        // circleCropTransform crops the image to a circle that fits its shorter side.
        into(context, url, view, CIRCLE);
    }

    public void displayHead(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public void loadHeadImage(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public void loadCircleUrl(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public void displayCircleImage(Context context, String url, ImageView view, int size) {
        // Adds the size limit to the shared circle options, as loadImage does with a size.
        into(context, url, view, CIRCLE.override(size));
    }

    // Drawable resources.
    public void loadRes(Context context, int resId, ImageView view) {
        // Passes the resource id as the model, with the plain options.
        into(context, resId, view, PLAIN);
    }

    public void loadImageRes(Context context, int resId, ImageView view) {
        loadRes(context, resId, view);
    }

    public void loadResource(Context context, int resId, ImageView view) {
        loadRes(context, resId, view);
    }

    public void loadAvatarRes(Context context, int resId, ImageView view) {
        // Same circle crop as loadAvatar, applied to a drawable resource.
        into(context, resId, view, CIRCLE);
    }

    public void loadCircleRes(Context context, int resId, ImageView view) {
        loadAvatarRes(context, resId, view);
    }
}

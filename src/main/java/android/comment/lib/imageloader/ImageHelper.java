/*
 * Loads images into ImageViews through Glide behind the ILoader interface. net and file each build
 * a Glide request for their own source and hand it to load, which turns the optional Options into
 * placeholder, error and fallback pictures before binding the request to the view. The shared
 * loader keeps no state, so any caller can reuse it.
 */
package android.comment.lib.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The app's image loader, on Glide. Reached as ImageHelper.loader or ImageHelper.getLoader().
 */
public final class ImageHelper {
    public static final ILoader loader = new ILoader() {
        @Override
        public void net(ImageView view, String url, ILoader.Options options) {
            load(Glide.with(view).load(url), view, options);
        }

        @Override
        public void file(ImageView view, String path, ILoader.Options options) {
            load(Glide.with(view).load(new File(path)), view, options);
        }
    };

    public static ILoader getLoader() {
        return loader;
    }

    private ImageHelper() {
    }

    /**
     * A null options, or a resource id of zero or less, leaves that picture unset; for example,
     * loadingRes 0 with a positive errorRes sets only error and fallback.
     */
    private static void load(RequestBuilder<?> request, ImageView view, ILoader.Options options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options != null && options.getLoadingRes() > 0)
            requestOptions = requestOptions.placeholder(options.getLoadingRes());
        // The error picture also stands in for a null url (fallback).
        if (options != null && options.getErrorRes() > 0)
            requestOptions = requestOptions.error(options.getErrorRes()).fallback(options.getErrorRes());
        request.apply(requestOptions).into(view);
    }
}

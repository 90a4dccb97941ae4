// Stand-in for com.bumptech.glide.RequestManager: starts RequestBuilders.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class RequestManager {
    RequestManager() {
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>();
    }

    /**
     * Unlike Glide, asBitmap and asGif set no decode type here.
     */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>();
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>();
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }
}

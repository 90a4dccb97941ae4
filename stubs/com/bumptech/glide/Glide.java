// Stand-in for com.bumptech.glide.Glide: with(Context) gives a RequestManager that loads local images only.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}

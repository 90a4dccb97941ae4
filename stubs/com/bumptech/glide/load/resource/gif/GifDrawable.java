// Stand-in for com.bumptech.glide.load.resource.gif.GifDrawable: only a type argument (asGif()).
package com.bumptech.glide.load.resource.gif;

import android.graphics.drawable.Drawable;

public abstract class GifDrawable extends Drawable {
}

// Stand-in for com.bumptech.glide.RequestBuilder: into(ImageView) first shows the placeholder (or no image), then
// a resource id or a local image file at once, or an http(s) address read and decoded off the main thread and
// shown on it; what can't be had shows the error drawable if set.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    private Object model;

    RequestBuilder() {
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        copyFrom(options);
        return this;
    }

    public void into(ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (model instanceof String && ((String) model).matches("(?i)https?://.*")) {
            String address = (String) model;
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap bitmap = null;
                try (InputStream in = new URL(address).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // shown as the error drawable
                }
                Bitmap loaded = bitmap;
                main.post(() -> show(view, loaded));
            }).start();
            return;
        }
        File file = model instanceof File ? (File) model : model instanceof String ? new File((String) model) : null;
        show(view, file != null && file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (errorId != 0) {
            view.setImageResource(errorId);
        }
    }
}

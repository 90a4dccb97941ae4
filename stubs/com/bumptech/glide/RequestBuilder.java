// Stand-in for com.bumptech.glide.RequestBuilder: into(ImageView) runs at once and never uses the network:
// the placeholder, then a resource id or a local image file; anything else shows the error drawable if set.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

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
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        File file = model instanceof File ? (File) model : model instanceof String ? new File((String) model) : null;
        Bitmap bitmap = file != null && file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (errorId != 0) {
            view.setImageResource(errorId);
        }
    }
}

// Stand-in for com.bumptech.glide.request.BaseRequestOptions: the options the RequestBuilder stand-in reads
// (placeholder, error); the cache settings are accepted and have no effect, as there is no cache.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    protected int placeholderId;
    protected int errorId;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return self();
    }

    public T error(int resourceId) {
        errorId = resourceId;
        return self();
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        return self();
    }

    protected void copyFrom(BaseRequestOptions<?> other) {
        if (other.placeholderId != 0) {
            placeholderId = other.placeholderId;
        }
        if (other.errorId != 0) {
            errorId = other.errorId;
        }
    }
}

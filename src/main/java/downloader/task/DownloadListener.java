/*
 * Base class for download callbacks, whose four methods do nothing until a subclass overrides
 * them. A listener built with a lifecycle owner gets an observer on that lifecycle, and
 * listenerId, when set, decides its identity in maps and sets.
 */
package downloader.task;

import android.text.TextUtils;

import com.downloader.android.DownloadListenerObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import downloader.ServiceRegistry;
import downloader.task.service.ListenerRegistry;
import downloader.util.Logger;

import app.util.TextBuilder;

public class DownloadListener {

    public String listenerId;

    public boolean registered;

    public DownloadResult task;

    public DownloadListener(LifecycleOwner lifecycleOwner) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // DESTROYED is the only state below INITIALIZED, so a destroyed owner gets no observer and
        // the listener is removed from the ListenerRegistry instead.
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            Logger.log(lifecycle + " is " + lifecycle.getCurrentState() + ", so disable " + this);
            ServiceRegistry.getService(ListenerRegistry.class).removeListener(this);
        } else {
            lifecycle.addObserver(new DownloadListenerObserver(this, null));
        }
    }

    /**
     * Builds a listener with no lifecycle observer.
     */
    public DownloadListener() {
    }

    public void onStart() {
    }

    public void onProgress(int percent) {
    }

    public void onFinish() {
    }

    public void onFailure() {
    }


    /**
     * Hashing and equality follow a non-empty listenerId, so two instances with the same id match.
     * When this listener or the other has no id, equality falls back to object identity.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(this.listenerId)) {
            return super.hashCode();
        }
        return this.listenerId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        final Class<?> cls = obj.getClass();
        if (DownloadListener.class.isAssignableFrom(cls)) {
            final DownloadListener listener = (DownloadListener) obj;
            final String listenerId = listener.listenerId;
            if (!TextUtils.isEmpty(listenerId) && listenerId.equals(this.listenerId)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return TextBuilder.start("DownloadListener{id='").append(this.listenerId).append('\'').append('}').toString();
    }
}

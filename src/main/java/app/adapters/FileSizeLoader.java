/*
 * Fetches a stream's size off the main thread by reading the Content-Length of its URL, then posts
 * the text to the row's size view on the UI thread.
 */
package app.adapters;

import app.model2.VideoInfo;

import e.f.b.b.h.a.sg2;

import java.net.HttpURLConnection;
import java.net.URL;

public class FileSizeLoader implements Runnable {
    public final QualityAdapter.QualityViewHolder holder;
    public final VideoInfo.Stream option;

    public void run() {
        int contentLength;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.option.url).openConnection();
            // getContentLength returns -1 when the header is missing or the length exceeds
            // Integer.MAX_VALUE, which shows "Undefined" below.
            contentLength = connection.getContentLength();
            connection.disconnect();
            // Views may only be touched on the main thread, hence runOnUiThread for both outcomes;
            // any failure to connect also ends in "Undefined".
            this.holder.adapter.activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (contentLength <= 0) {
                        holder.sizeText.setText("Undefined");
                    } else {
                        holder.sizeText.setText(sg2.P(contentLength));
                    }
                }
            });
        } catch (Exception e) {
            this.holder.adapter.activity.runOnUiThread(new Runnable() {
                public void run() {
                    holder.sizeText.setText("Undefined");
                }
            });
        }
    }

    public FileSizeLoader(QualityAdapter.QualityViewHolder holder, VideoInfo.Stream option) {
        this.holder = holder;
        this.option = option;
    }
}

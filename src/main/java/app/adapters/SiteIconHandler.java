/*
 * Receives the icon-service response started by BookmarkAdapter.getView and puts a site icon into
 * that row's ImageView. The body is decoded as UTF-8 and parsed as JSON. Only when it has a
 * non-empty "icons" array is the first entry's url handed to Glide, with a placeholder shown until
 * it loads and disk caching turned off. A malformed body is logged and ignored. Failures, retries
 * and the request start do nothing, so in those cases the image view keeps what it had.
 */
package app.adapters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.raldelia.tubevideodownloader.R;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteIconHandler extends AsyncHttpResponseHandler {
    /**
     * Supplies the Context that Glide ties the image load to.
     */
    public final BookmarkAdapter adapter;
    public final ImageView imageView;

    @Override
    public void onStart() {
    }


    public SiteIconHandler(BookmarkAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] response) {
        // Loads the first icon listed by the icon service into the row's image
        try {

            String data = new String(response, "UTF-8");
            JSONObject jObject = new JSONObject(data);
            if (jObject.has("icons")) {
                JSONArray jObjArray = jObject.getJSONArray("icons");
                if (jObjArray.length() != 0) {
                    JSONObject Icon = jObjArray.getJSONObject(0);
                    // getString throws JSONException when the first icon has no url, and the catch
                    // below logs it.
                    String url = Icon.getString("url");
                    RequestBuilder requestBuilder = Glide.with(adapter.context).asBitmap();
                    requestBuilder.load(url);
                    ((RequestBuilder) ((RequestBuilder) requestBuilder.placeholder(R.drawable.icon_place_holder)).diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(imageView);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRetry(int retryNo) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] errorResponse, Throwable e) {
    }
}

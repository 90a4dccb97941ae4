/*
 * Feeds an AdapterView with bookmark rows, each a map holding "title" and "link" strings. getView
 * inflates a row when no recycled view is given and sets the title text. It then starts an HTTP
 * request for the site's icons and hands the row's ImageView to a SiteIconHandler, which fills it
 * in once the response arrives. The adapter keeps the caller's list itself, so later changes to
 * that list show after a refresh.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.raldelia.tubevideodownloader.R;

import e.f.b.b.h.a.sg2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookmarkAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public BookmarkAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.bookmark_list_row, parent, false);

        // Entries that are not maps, such as null, are left unbound, and the row keeps whatever it
        // showed before.
        Object item = items.get(position);
        if (item instanceof Map) {
            Map<String, String> data = (Map) item;
            String link = data.get("link");
            String title = data.get("title");
            TextView textView = view.findViewById(R.id.title);
            ImageView imageView = view.findViewById(R.id.image);
            textView.setText(title);
            AsyncHttpClient client = new AsyncHttpClient();
            // The request URL is the string sg2.R returns for the icon_service_url key and
            // fallback, followed by the URL-encoded link; each bind creates a new client.
            client.get(sg2.R("icon_service_url", "https://besticon-demo.herokuapp.com/allicons.json?url=") + Uri.encode(link), new SiteIconHandler(this, imageView));



        }
        return view;
    }

}

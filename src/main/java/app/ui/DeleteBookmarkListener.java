/*
 * Removes one bookmark once the delete prompt is confirmed, then runs a new load task so the open
 * bookmark dialog shows the change.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import e.f.b.b.h.a.sg2;

import java.util.ArrayList;

public class DeleteBookmarkListener implements DialogInterface.OnClickListener {

    public final String link, title;
    public final Activity activity;

    public DeleteBookmarkListener(String link, String title, Activity activity) {
        this.link = link;
        this.title = title;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // These locals hold the stored JSON strings; the field this.link is the bookmark being
        // removed.
        String link = sg2.R("web_link", null);
        String title = sg2.R("web_title", null);

        if (link != null && title != null) {

            Gson gson = new Gson();
            ArrayList<String> links_array = gson.fromJson(link, new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList<String> titles_array = gson.fromJson(title, new TypeToken<ArrayList<String>>() {
            }.getType());

            // links and titles are parallel lists, so remove both at the link's index
            int index = links_array.indexOf(this.link);
            // Only the first match goes. Example: links ["a","b","c"] and titles ["A","B","C"],
            // deleting "b" finds index 1 and leaves ["a","c"] and ["A","C"].
            if (index >= 0) {
                links_array.remove(index);
                if (index < titles_array.size()) {
                    titles_array.remove(index);
                }
            }

            // Both arrays are saved again even when nothing matched, which leaves their content
            // unchanged.
            String link1 = new Gson().toJson(links_array);
            sg2.w0("web_link", link1);
            String title1 = new Gson().toJson(titles_array);
            sg2.w0("web_title", title1);

            new BookmarkDialogs.LoadBookmarksTask(activity).execute();
        }

        // If either key is missing, nothing is saved or reloaded, but the prompt still closes.
        dialog.dismiss();
    }
}

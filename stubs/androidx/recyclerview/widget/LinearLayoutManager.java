// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: a vertical list, the RecyclerView stand-in's default.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}

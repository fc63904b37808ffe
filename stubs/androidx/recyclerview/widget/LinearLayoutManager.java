// Stand-in for androidx.recyclerview's LinearLayoutManager (not served by any registry here): it
// reads the rows of the RecyclerView it is set on.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    /** Rows on screen. */
    public int getChildCount() {
        return recyclerView.getChildCount();
    }

    /** Rows in the adapter. */
    public int getItemCount() {
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getCount();
    }

    /** Position of the first row on screen, or -1 with none. */
    public int findFirstVisibleItemPosition() {
        return recyclerView.getChildCount() == 0 ? -1 : recyclerView.getFirstVisiblePosition();
    }
}

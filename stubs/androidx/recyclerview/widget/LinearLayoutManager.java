// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: holds the list's orientation.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    private int orientation = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Unlike the library, any int is accepted.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}

// Stand-in for the support library's LinearLayoutManager (not served): rows laid out vertically.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    int getOrientation() {
        return LinearLayout.VERTICAL;
    }
}

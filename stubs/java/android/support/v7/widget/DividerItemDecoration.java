// Stand-in for the support library's DividerItemDecoration (not served): the platform's list
// divider drawn between the rows.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final Context mContext;

    /**
     * The orientation argument is ignored here, unlike the library's class.
     */
    public DividerItemDecoration(Context context, int orientation) {
        mContext = context;
    }

    @Override
    void decorate(RecyclerView recyclerView) {
        TypedArray attributes = mContext.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        recyclerView.setDividerDrawable(attributes.getDrawable(0));
        attributes.recycle();
        recyclerView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }
}

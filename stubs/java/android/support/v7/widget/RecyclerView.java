// Stand-in for the support library's RecyclerView (not served): a vertical list that shows one row
// per adapter item, built by onCreateViewHolder and bound by onBindViewHolder, and builds them
// anew whenever the adapter reports a change. It recycles nothing.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;

    private Adapter mAdapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // A null adapter throws here; the library's RecyclerView accepts null.
        adapter.mRecyclerView = this;
        rebuildRows();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setOrientation(layoutManager.getOrientation());
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decoration.decorate(this);
    }

    @SuppressWarnings("unchecked")
    private void rebuildRows() {
        removeAllViews();
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(position));
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.rebuildRows();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return itemView.getParent() == null ? NO_POSITION : mPosition;
        }
    }

    public abstract static class LayoutManager {
        abstract int getOrientation();
    }

    public abstract static class ItemDecoration {
        abstract void decorate(RecyclerView recyclerView);
    }
}

/*
 * Shows a separate empty view in place of the list whenever the adapter has no items. An inner
 * observer picks which of the two views is visible after each data change. setAdapter moves that
 * observer from the old adapter to the new one and then runs a check at once.
 */
package video.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    /**
     * One observer is reused across adapters, so setAdapter must unregister it from the previous
     * adapter before registering it with the new one.
     */
    public EmptyViewObserver emptyObserver = new EmptyViewObserver();

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }

        // Forces a check at once, so visibility matches the new adapter without waiting for a data
        // notification.
        emptyObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // The same immediate check makes an empty view set after the adapter take effect straight
        // away.
        emptyObserver.onChanged();
    }

    /**
     * Range notifications such as notifyItemInserted toggle the empty view as onChanged does.
     */
    public final class EmptyViewObserver extends AdapterDataObserver {

        @Override
        public final void onChanged() {
            Adapter adapter = getAdapter();
            // With no adapter or no empty view, the visibility of both views is left unchanged.
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }
}

/*
 * Default footer inflated from a layout with separate loading, end and failure child views, of
 * which showStatus makes exactly one visible. Calls made before onCreateView are ignored while
 * rootView is null. Later calls update the most recently inflated view.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albevo.sdk.app.R;

class SimpleLoadMoreView implements LoadMoreView {
    private static final String TAG = "SimpleLoadMoreView";

    private View rootView;

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        // A null listener leaves any earlier click listener on the failure view in place.
        if (rootView != null && listener != null) {
            rootView.findViewById(R.id.load_more_load_fail_view).setOnClickListener(listener);
        }
    }

    @Override
    public void showStatus(LoadMoreStatus status) {
        if (rootView == null) {
            return;
        }
        // Hiding all three first means only the chosen view stays visible after a status change.
        rootView.findViewById(R.id.load_more_loading_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.load_more_load_end_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.load_more_load_fail_view).setVisibility(View.GONE);
        switch (status) {
            case End:
                rootView.findViewById(R.id.load_more_load_end_view).setVisibility(View.VISIBLE);
                break;
            case ERROR:
                rootView.findViewById(R.id.load_more_load_fail_view).setVisibility(View.VISIBLE);
                break;
            // Loading and IDLE both land here and show the loading view.
            default:
                rootView.findViewById(R.id.load_more_loading_view).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_load_more_view_sdk, parent, false);
        return rootView;
    }
}

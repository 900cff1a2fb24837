/*
 * Inflates a horizontal footer layout and ignores both showStatus and setRetryListener. The footer
 * therefore looks the same in every status, and no retry click listener is ever attached through
 * this class.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albevo.sdk.app.R;

public class HorizontalLoadMoreView implements LoadMoreView {

    private View view;

    @Override
    public void setRetryListener(View.OnClickListener listener) {

    }

    @Override
    public void showStatus(LoadMoreStatus status) {

    }

    @Override
    public View onCreateView(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_load_more_view_sdk, parent, false);
        return view;
    }

}

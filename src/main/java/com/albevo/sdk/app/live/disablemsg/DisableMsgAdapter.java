/*
 * Turns a row's remove click into a confirmed unmute request. dispatchItemEvent opens a
 * confirmation dialog, and its DisableMsgRemoveListener calls onRemoveConfirmed on confirm.
 * notifyListener then hands the row's title and position to the OnRemoveListener given at
 * construction.
 */
package com.albevo.sdk.app.live.disablemsg;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.dialog.NormalDialog;
import com.albevo.sdk.business.business.live.model.LiveItemPage;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;

class DisableMsgAdapter extends MultiAdapter {

    private final OnRemoveListener listener;

    DisableMsgAdapter(Context context, OnRemoveListener listener,
                      DisableMsgViewFactory factory) {
        super(context, factory);
        this.listener = listener;
    }

    /**
     * Only TimedItem rows are acted on; their title is passed as the userId.
     */
    private void notifyListener(MultiData data, int position) {
        if (data instanceof LiveItemPage.TimedItem) {
            LiveItemPage.TimedItem item = (LiveItemPage.TimedItem) data;
            if (listener != null) {
                listener.onRemove(item.getTitle(), position);
            }
        }
    }

    @Override
    protected void dispatchItemEvent(View view, MultiData data, int position) {
        // The base dispatch runs first, then the dialog is shown for any row type; the TimedItem
        // check happens only after the user confirms.
        super.dispatchItemEvent(view, data, position);
        Context context = getContext();
        new NormalDialog(context, R.string.remove_disable_msg_title, R.string.confirm, R.string.cancel,
                new DisableMsgRemoveListener(this, data, position))
                .show();
    }

    public void onRemoveConfirmed(MultiData data, int position) {
        notifyListener(data, position);
    }

    /**
     * Implemented by the fragment's removeDisableMsg, which forwards the user ID and position to
     * the presenter.
     */
    interface OnRemoveListener {

        void onRemove(String userId, int position);
    }
}

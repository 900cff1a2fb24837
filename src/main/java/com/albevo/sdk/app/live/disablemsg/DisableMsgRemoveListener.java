/*
 * Carries the adapter, row data and position from the remove dialog to onRemoveConfirmed when the
 * user confirms.
 */
package com.albevo.sdk.app.live.disablemsg;

import com.albevo.sdk.app.dialog.NormalDialog;
import com.albevo.sdk.widgets.recycler.item.MultiData;

public final class DisableMsgRemoveListener implements NormalDialog.ConfirmListener {

    public final DisableMsgAdapter adapter;
    public final MultiData item;
    public final int position;

    public DisableMsgRemoveListener(DisableMsgAdapter adapter, MultiData item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        adapter.onRemoveConfirmed(item, position);
    }

    /**
     * Cancel sends nothing, so the row stays as it is.
     */
    @Override
    public final void onCancel() {
    }
}

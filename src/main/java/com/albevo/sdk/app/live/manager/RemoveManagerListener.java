/*
 * Connects the remove-manager confirmation dialog to a row. Confirming calls confirmRemove on the
 * holder with the stored UserCard, which starts the presenter's removal; cancelling is handed to
 * DialogHelper.ignoreCancel.
 */
package com.albevo.sdk.app.live.manager;

import com.albevo.sdk.app.dialog.DialogHelper;
import com.albevo.sdk.app.dialog.NormalDialog;
import com.albevo.sdk.business.business.live.model.UserCard;

public final class RemoveManagerListener implements NormalDialog.ConfirmListener {
    public final LiveManagerFragment.ManagerViewHolder adapterHolder;
    public final UserCard item;

    public RemoveManagerListener(LiveManagerFragment.ManagerViewHolder managerViewHolder, UserCard userCard) {
        this.adapterHolder = managerViewHolder;
        this.item = userCard;
    }

    @Override
    public final void onConfirm() {
        this.adapterHolder.confirmRemove(this.item);
    }

    @Override
    public void onCancel() {
        DialogHelper.ignoreCancel(this);
    }
}

/*
 * Shows a room's user list as a bottom dialog. show records the room id, and onViewCreated swaps a
 * KyLiveUserContentFragment for that room into the content container. Two LiveMirrorBus observers
 * registered in onCreate react to the child's posts: a selected user dismisses the dialog, and a
 * new user count rewrites the title. The dialog has no presenter of its own; loading happens in
 * the child.
 */
package com.albevo.live.trtc.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.live.R;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.lanrenex.base.livemirror.LiveMirrorBus;

public class KyLiveUsersFragment extends BottomDialogMVPFragment {
    private TextView titleView;
    private int roomId;

    public void show(Context context, int roomId) {
        super.showDialog(context);
        // roomId lives only in this field, not in the arguments, and onViewCreated reads it when
        // building the child.
        this.roomId = roomId;
    }

    @Override
    protected boolean useDefaultStyle() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveMirrorBus.getInstance().observe(this, "showBottomDetail", ProtocolUserModel.class, this::onUserSelected);
        LiveMirrorBus.getInstance().observe(this, "onKyLiveUserCountChanged", Integer.class, this::updateTitle);
    }

    private void onUserSelected(ProtocolUserModel userModel) {
        KyLiveUsersFragment.this.dismissDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by super is unused; the inflated layout must contain R.id.title and
        // R.id.content.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.ky_live_users_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.title);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content, KyLiveUserContentFragment.newInstance(roomId));
        // Commits at once, even after state is saved, so the child exists as soon as this view
        // does.
        transaction.commitNowAllowingStateLoss();
    }

    private void updateTitle(int count){
        // Counts that arrive while no title view is bound are dropped.
        if (titleView != null){
            titleView.setText(getString(R.string.room_live_users_num, count));
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{};
    }
}

/*
 * Bottom dialog that hosts one of three room lists in its content container, chosen by type: the
 * live user list, the muted list, or the manager list. showWithType stores roomId, roomType and
 * type, and onViewCreated reads them to pick and configure the child fragment and the title.
 * LiveMirror observers tie the dialog to its children. A user tap dismisses it, a user count
 * change rewrites the title, and in manager mode the manager count shows or hides the add button.
 */
package com.albevo.sdk.app.live.userlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.disablemsg.DisableMsgFragment;
import com.albevo.sdk.app.live.manager.LiveManagerAddFragment;
import com.albevo.sdk.app.live.manager.LiveManagerFragment;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.lanrenex.base.livemirror.LiveMirror;

public class KyLiveUsersFragment extends BottomDialogMVPFragment {
    private int roomId;
    private int roomType;
    /**
     * Holds one of the TYPE_ values; it stays 0, which equals TYPE_USER_LIST, when show is used.
     */
    private int type;
    private TextView title;

    /**
     * Has no initializer, so it holds the int default 0.
     */
    public static int TYPE_USER_LIST;
    public static int TYPE_DISABLE_MSG = 1;
    public static int TYPE_MANAGER = 2;

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Any user tap in the hosted list closes the dialog; the posted user is not read here.
     */
    private void onUserDetailSelected(ProtocolUserModel item) {
        dismiss();
    }

    private void onAddManagerClicked(View v) {
        LiveManagerAddFragment fragment = new LiveManagerAddFragment();
        // Opens the add-manager screen for the same room ID and room type this dialog was shown
        // with.
        fragment.showWithRooms(getContext(), roomId, roomType);
    }

    public void show(Context context, int roomId, int roomType) {
        this.showWithType(context,roomId,roomType,TYPE_USER_LIST);
    }

    public void showWithType(Context context, int roomId, int roomType,int type) {
        // The fields are set after showDialog is called, and onViewCreated later reads them to
        // choose the child list.
        super.showDialog(context);
        this.roomId = roomId;
        this.roomType = roomType;
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveMirror.get().observe(this, "showBottomDetail", ProtocolUserModel.class, item -> onUserDetailSelected(item));
        LiveMirror.get().observe(this, "onKyLiveUserCountChanged", Integer.class, total->{
            updateUserCount(total);
        });
    }

    private void updateUserCount( int total){
        if (title != null) {
            // The user list uses the video count string and the other types use the plain one;
            // counts posted before the view exists are dropped because title is still null.
            title.setText(type == TYPE_USER_LIST? getString(R.string.room_live_users_num_video, total) : getString(R.string.room_live_users_num, total));
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.ky_live_users_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the user list dialog removes the background dim and stops the window from resizing
        // when the soft keyboard appears.
        if (type == TYPE_USER_LIST){
            Dialog dialog = getDialog();
            if(dialog != null && getActivity() != null && dialog.getWindow() != null){
                Window window = dialog.getWindow();
                window.setDimAmount(0F);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.title);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (type == TYPE_USER_LIST) {
            transaction.replace(R.id.content, KyLiveUserContentFragment.newInstance(roomId,roomType));
        }else  if (type == TYPE_DISABLE_MSG) {//禁言列表
            transaction.replace(R.id.content, DisableMsgFragment.newInstance(roomId,roomType));
            title.setText(R.string.bottom_disable_msg);

        }else  if (type == TYPE_MANAGER) {//管理员列表
            // The manager list gets a fixed 3 as its room type, not the stored roomType.
            transaction.replace(R.id.content, LiveManagerFragment.newInstance(roomId,3));
            title.setText(R.string.bottom_manager);
            View add = view.findViewById(R.id.add);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(this::onAddManagerClicked);
            // The sticky observer gets the last posted count at once. With 10 or more managers the
            // add button is hidden, and below that it is shown: 9 shows it, 10 hides it.
            LiveMirror.get().observeSticky(this, "managerCountChanged", Integer.class, managerCount -> {
                if (managerCount >= 10){
                    add.setVisibility(View.GONE);
                }else {
                    add.setVisibility(View.VISIBLE);
                }
            });
        }
        // Runs the transaction at once, so the child list is attached before this method returns,
        // and it does not throw if the state was already saved.
        transaction.commitNowAllowingStateLoss();

        if (type == TYPE_USER_LIST){
            // Only the user list gets this background, a larger white title and a visible divider
            // line.
            view.findViewById(R.id.rootView).setBackgroundResource(R.drawable.bg_ky_live_video_user);
            title.setTextSize(16F);
            title.setTextColor(Color.WHITE);
            view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }

    }
}

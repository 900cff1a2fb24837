/*
 * A full-screen bottom dialog where the user types a key to search within one room, with results
 * shown in a child SearchInRoomFragment. showForRoom opens the dialog and stores the room id and
 * type. Both the keyboard search action and the search button go through search(). It hides the
 * keyboard, rejects an empty key with a tip, creates and adds the child fragment on the first
 * search, and passes later keys to that same child.
 */
package com.albevo.live.trtc.ui.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.trtc.ui.manager.search.SearchInRoomFragment;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.app.base.ui.arch.presenter.BasePresenter;
import common.support.view.input.KeyboardUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

/**
 * Add manager to room fragment
 *
 */
public class LiveManagerAddFragment extends BottomDialogMVPFragment {

    private EditText searchInput;

    /**
     * Read only when the first search builds the child fragment, so a later change does not reach
     * an existing child.
     */
    private int roomId;

    private int roomType;

    private SearchInRoomFragment searchFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.live_manager_add_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null dialog or window, or a detached fragment, skips the window setup.
        Dialog dialog = getDialog();
        // 禁止背景变暗
        if (dialog != null && getActivity() != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setDimAmount(0.0f);
            // With ADJUST_NOTHING the dialog is neither resized nor panned when the soft keyboard
            // opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ivBack).setOnClickListener(v -> onBackClicked(v));

        searchInput = view.findViewById(R.id.etSearch);
        searchInput.setOnEditorActionListener(this::onEditorAction);

        view.findViewById(R.id.tvSearch).setOnClickListener(v -> onSearchClicked(v));
    }

    @Override
    public BasePresenter[] createPresenters() {
        // The dialog has no presenters.
        return null;
    }

    public void showForRoom(Context context, int roomId, int roomType) {
        super.showDialog(context);
        // The room values are used only at the first search, which follows user input, so setting
        // them after the dialog is shown is enough.
        this.roomId = roomId;
        this.roomType = roomType;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSearchClicked(View v) {
        //search
        String searchKey = searchInput.getText().toString();
        search(searchKey);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returning true consumes the search action; any other action returns false and keeps the
     * editor's default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //search
            String searchKey = searchInput.getText().toString();
            search(searchKey);
            return true;
        }
        return false;
    }

    private void search(String searchKey) {
        // The keyboard is hidden before validation, so it also closes when the key is empty.
        KeyboardUtils.hideSoftInput(getActivity(), searchInput);
        if (StringUtils.isEmpty(searchKey)) {
            ToastUtils.showTip(getContext(), R.string.search_empty_tip);
            return;
        }
        // Only the first search creates the child; every later search reuses it through
        // search(searchKey).
        if (searchFragment == null) {
            searchFragment = SearchInRoomFragment.newInstance(roomId, searchKey, roomType);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.searchContainer, searchFragment)
                    .commitAllowingStateLoss();
        } else {
            searchFragment.search(searchKey);
        }
    }
}

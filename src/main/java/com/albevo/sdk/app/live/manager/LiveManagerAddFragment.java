/*
 * Shows a bottom dialog with a search field that looks up users in a room through a child
 * SearchInRoomFragment. showWithRooms stores the room key and type that search later passes to
 * that fragment. The IME search action and the search button both send the field's text to search,
 * and the back button dismisses the dialog.
 */
package com.albevo.sdk.app.live.manager;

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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.manager.search.SearchInRoomFragment;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetworkUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import com.albevo.sdk.basic.utils.StringUtils;

public class LiveManagerAddFragment extends BottomDialogMVPFragment {
    /**
     * Set only by showWithRooms; if the dialog is shown any other way, both fields stay 0.
     */
    private int roomKey;
    private int roomType;
    private EditText searchEditText;
    private SearchInRoomFragment searchFragment;

    /**
     * Stores the room key and type after requesting the dialog. The search method reads them from
     * these fields.
     */
    public void showWithRooms(Context context, int roomKey, int roomType) {
        super.showDialog(context);
        this.roomKey = roomKey;
        this.roomType = roomType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.live_manager_add_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // The window changes apply only when both the dialog and its activity exist. They remove
        // the dim behind the dialog and stop resizing when the keyboard opens.
        if (dialog != null && getActivity() != null) {

            if (dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                window.setDimAmount(0F);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivBack).setOnClickListener(this::onBackClicked);
        searchEditText = view.findViewById(R.id.etSearch);
        searchEditText.setOnEditorActionListener(this::onEditorAction);
        view.findViewById(R.id.tvSearch).setOnClickListener(this::onSearchClicked);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    /**
     * Hides the keyboard even when the keyword is empty. The first non-empty search creates the
     * child fragment with the stored roomKey and roomType; later searches reuse it, so it does not
     * pick up later changes to those fields.
     */
    private void search(String keyword) {
        NetworkUtils.hideKeyboard(getActivity(), searchEditText);
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showToast(getContext(), R.string.search_empty_tip);
            return;
        }
        if (searchFragment == null) {
            searchFragment = SearchInRoomFragment.newInstance(roomKey, keyword, roomType);
            // The child fragment manager places the results inside this dialog's own
            // searchContainer.
            getChildFragmentManager().beginTransaction().add(R.id.searchContainer, searchFragment).commitAllowingStateLoss();
        } else {
            searchFragment.search(keyword);
        }
    }

    private void onBackClicked(View v) {
        dismiss();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other IME actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(searchEditText.getText().toString());
            return true;
        }
        return false;
    }

    private void onSearchClicked(View v) {
        search(searchEditText.getText().toString());
    }
}

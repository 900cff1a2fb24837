/*
 * Search screen reached through the "/live/search" route: a search bar above a container that
 * first holds the history fragment and, after a search, the result fragment. The search button,
 * the keyboard's search action and history tags all call actionSearch. It rejects blank text,
 * records the search through SearchActionPresenter, then either shows results or follows the
 * entry's route.
 */
package com.albevo.sdk.app.live.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.live.manager.ManagerSearchView;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetworkUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.base.compass.annotation.Angle;

import com.albevo.sdk.basic.utils.StringUtils;

@Angle(locations = "/live/search")
public class LiveSearchActivity extends MVPActivity implements LiveSearchActions {

    private ManagerSearchView searchView;

    /**
     * When results are on the back stack, back returns to the history instead of leaving the
     * screen.
     */
    private void goBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    private void onSearchClick(View view) {
        // An empty action means show the result list rather than navigate.
        actionSearch(searchView.getContent(), "");
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false lets the text field handle
        // other actions as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            NetworkUtils.hideSoftInput(this);
            actionSearch(searchView.getContent(), "");
            return true;
        }
        return false;
    }

    private void initializeViews() {
        searchView = findViewById(R.id.searchView);
        searchView.setBackListener(this::goBack);
        searchView.setSearchClicker(this::onSearchClick);
        searchView.setOnEditorActionListener(this::onEditorAction);
        LiveInputFragment inputFragment = new LiveInputFragment();
        // Committed at once, so the history fragment exists before onResume focuses the text
        // field.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.searchContainer, inputFragment)
                .commitNowAllowingStateLoss();
    }

    private void showResult(String content) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // An existing result page is updated in place, so repeated searches do not stack several
        // result pages.
        Fragment fragment = fragmentManager.findFragmentByTag("liveResultTag");
        if (fragment != null) {
            ((LiveResultFragment) fragment).updateKeyword(content);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added to the back stack so that going back restores the history fragment.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.searchContainer, LiveResultFragment.newInstance(content), "liveResultTag");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new SearchActionPresenter()};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_search_activity);
        initializeViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus and keyboard are requested on every resume, so the user can type straight away
        // after returning.
        searchView.getEditText().requestFocus();
        NetworkUtils.showSoftInput(this, searchView.getEditText());
    }

    @Override
    public void actionSearch(String content, String action) {
        // Text that is null, empty or only spaces, such as "   ", produces a toast and nothing
        // else.
        if (StringUtils.isEmpty(content) || StringUtils.isEmpty(content.trim())) {
            ToastUtils.show(this, R.string.search_empty_tip);
        } else if (!isWorkViewDestroyed()) {
            // Copies the keyword into the bar, so a history tap shows what is being searched.
            searchView.setText(content);
            findPresenter(SearchActionPresenter.class).actionSearch(content, action);
            // History entries that carry an action open that route instead of the result list.
            if (StringUtils.isEmpty(action)) {
                showResult(content);
                return;
            }
            RouteNavigator.navigate(this, action);
        }
    }
}

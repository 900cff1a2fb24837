/*
 * Shows a screen made only of a toolbar frame layout, with no inflated body and no loading, empty
 * or error views. onCreate sets a white background, then the content layout, and then configures
 * the toolbar, which needs the inflated layout. The toolbar is sized as in ToolbarActivity, but it
 * is always enabled and its home/up button is always shown. The title goes to a custom
 * toolbar_title view when the layout has one, and both setTitle overrides keep that view in step.
 */
package com.albevo.player.v2.ui.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.player.R;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ToolbarOnlyActivity extends MVPActivity {

    /**
     * This is null when the layout has no toolbar_title view or no toolbar at all; every use
     * checks for that.
     */
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_toolbar_only_frame);
        setupToolbar();
    }

    protected void setupToolbar() {
        View v = findViewById(R.id.toolbar);
        // If the layout has no toolbar view, no action bar is installed and titleView stays null.
        if (v == null) {
            return;
        }
        Toolbar toolbar = (Toolbar) v;

        // Total height is the status bar height plus 44dp, and the status bar part becomes top
        // padding so that the 44dp bar sits below it.
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        int toolbarHeight = DensityUtils.dpToPx(44f);
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        toolbar.getLayoutParams().height = statusBarHeight + toolbarHeight;
        toolbar.setMinimumHeight(toolbarHeight);

        // The getSupportActionBar() calls below depend on this call coming first.
        setSupportActionBar(toolbar);

        titleView = v.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // This line runs only when titleView is present, like the built-in title setting made
        // conditional above.
        if (titleView != null) {
            titleView.setText(getToolbarTitle());
        }
        Drawable icon = getDrawable(R.drawable.ic_toolbar_back);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        // Unlike ToolbarActivity, there is no hook here: the home/up button is always enabled.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 0 means no menu. Otherwise the first item is tinted main_red at its unchanged size, so
        // the menu needs at least one item.
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
            MenuItem item = menu.getItem(0);
            SpannableString styledString = new SpannableString(item.getTitle());
            styledString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_red)), 0, styledString.length(), 0);
            styledString.setSpan(new RelativeSizeSpan(1f), 0, styledString.length(), 0);
            item.setTitle(styledString);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void setBodyColor(int color) {
        getWindow().getDecorView().setBackgroundColor(color);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home acts as back and is consumed. Other items are tracked after super handles them.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{null};
    }

    /**
     * Hook defaults: no menu resource and an empty toolbar title.
     */
    protected int getMenuResId() {
        return 0;
    }

    protected String getToolbarTitle() {
        return "";
    }
}

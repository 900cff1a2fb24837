/*
 * Shows the room list for one live category, driven by the "type" and "title" extras of the
 * launching intent. The title fills the header, the back and search buttons are wired up, and for
 * types 1 and 3 a create-room button is shown. The list is a KyLiveFragment that is added only on
 * first creation. Creating a room goes through ClassifyPresenter; a logged-out user is first sent
 * to the "/login" route, and request code 100 ties that login result back to the pending create.
 */
package com.albevo.live.trtc.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lanrenex.base.compass.Compass;
import com.lanrenex.base.compass.annotation.Angle;

import shared.app.live.business.model.LiveConfig;
import shared.app.live.core.view.home.classify.ClassifyPresenter;
import shared.app.live.core.view.home.classify.ClassifyView;
import shared.app.player.common.mvp.presenter.BasePresenter;
import shared.app.player.common.router.RouteInterceptor;
import shared.app.player.common.track.live.LiveTracker;
import shared.base.common.lang.Strings;
import shared.base.core.router.RouteBuilder;

@Angle(interceptors = RouteInterceptor.class, locations = "/live/roomClassifyList")
public class KyLiveClassifyActivity extends MVPActivity implements ClassifyView {

	/**
	 * Intent extra keys; both values arrive as strings.
	 */
	private static final String TYPE_KEY = "type";
	private static final String TITLE_KEY = "title";


	@Override
	public BasePresenter[] createPresenters() {
		return new BasePresenter[]{
				new ClassifyPresenter(this)
		};
	}

	/**
	 * The presenter's config callbacks are accepted but ignored on this screen.
	 */
	@Override
	public void configLoaded(LiveConfig config, boolean refresh) {

	}

	@Override
	public void configLoadedError() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The type arrives as a string extra and is parsed to an int, with 0 passed as the
		// fallback.
		int type = Strings.parseInt(getIntent().getStringExtra(TYPE_KEY), 0);

		// Kept final so the create-room lambda below can capture it.
		final String title = getIntent().getStringExtra(TITLE_KEY);

		setContentView(R.layout.activity_ky_live_classify);

		findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));

		TextView tvTitle = findViewById(R.id.tvTitle);
		tvTitle.setText(getIntent().getStringExtra(TITLE_KEY));
		findViewById(R.id.navSearch).setOnClickListener(v -> onSearchClick(v));
		// Only types 1 and 3 offer room creation; for any other type the button keeps the
		// visibility the layout gives it.
		if (type == 1 || type == 3) {
			View navCreateHome = findViewById(R.id.navCreateHome);
			navCreateHome.setVisibility(View.VISIBLE);
			// The title becomes the selected tab and the numeric type becomes the selected
			// position passed to createRoom.
			navCreateHome.setOnClickListener(v -> onStartLiveClick(title, type, v));
		}

		// After recreation the fragment manager restores the existing list fragment, so adding it
		// again would stack a second list in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.roomListContainer, KyLiveFragment.newInstance(false, type))
					.commit();
		}
	}

	@SensorsDataInstrumented
	private void onBackClick(View v) {
		finish();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@SensorsDataInstrumented
	private void onSearchClick(View v) {
		Compass.navigate(this, "/live/search");
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@SensorsDataInstrumented
	private void onStartLiveClick(String selectedTab, int selectedPosition, View v) {
		// The click is tracked before the login check, so it is logged whether or not a room ends
		// up being created.
		LiveTracker.trackClick(getString(R.string.track_element_start_live), selectedTab, "");
		if (AccountManager.getInstance().isLogin()) {
			findPresenter(ClassifyPresenter.class).createRoom(this, selectedTab, selectedPosition);
		} else {
			// log in first, then create the room from the login result
			new RouteBuilder(this,
					"/login")
					.requestCode(100)
					.onResult((rq, rs, data) -> {
						onLoginResult(selectedTab, selectedPosition, rq, rs, data);
					})
					.navigate();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Creates the room only when login succeeded and the request code matches the 100 set in
	 * onStartLiveClick; a cancelled login does nothing.
	 */
	private void onLoginResult(String selectedTab, int selectedPosition, int requestCode, int resultCode, @Nullable Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				findPresenter(ClassifyPresenter.class).createRoom(this, selectedTab, selectedPosition);
			}
		}
	}
}

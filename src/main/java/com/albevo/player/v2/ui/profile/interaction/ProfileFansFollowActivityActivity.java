/*
 * Hosts a FansFollowFragment over the whole screen. start packs the list type and the profile into
 * the intent, and onCreate reads them back and adds the fragment into the content view.
 */
package com.albevo.player.v2.ui.profile.interaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.albevo.player.v2.ui.profile.interaction.fragment.FansFollowFragment;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.user.model.ProfileModel;

/**
 * The fans (type 0) or follows (type 1) list of a profile on its own screen.
 */
public class ProfileFansFollowActivityActivity extends MVPActivity {

    /**
     * Keys written by start and read by onCreate; the two must match.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_PROFILE_MODEL = "profileModel";

    public static void start(Context context, int type, ProfileModel profileModel) {
        Intent intent = new Intent(context, ProfileFansFollowActivityActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_PROFILE_MODEL, profileModel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh create: after a recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ProfileModel profileModel = getIntent().getParcelableExtra(EXTRA_PROFILE_MODEL);
            // A missing type falls back to the fans list.
            int type = getIntent().getIntExtra(EXTRA_TYPE, FansFollowFragment.TYPE_FANS);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FansFollowFragment.newInstance(profileModel, type))
                    .commit();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The activity has no presenters of its own.
        return new MvpPresenter[0];
    }
}

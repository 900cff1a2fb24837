/*
 * Shows the profile detail fragment as a screen of its own. start() puts the user id into the
 * launch intent. onCreate copies that id into a new argument bundle, sets the return flag to true
 * and adds the fragment over the window's content view. The activity registers no presenters of
 * its own.
 */
package com.albevo.player.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

/**
 * A user's profile detail on its own screen; the close button ends it.
 */
public class ProfileDetailActivity extends MVPActivity {

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, ProfileDetailActivity.class);
        intent.putExtra(ProfileDetailFragment.ARG_UID, uid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding only on a first creation matters because after a recreation the fragment manager
        // restores the fragment it already holds, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString(ProfileDetailFragment.ARG_UID, getIntent().getStringExtra(ProfileDetailFragment.ARG_UID));
            // This host is the only code shown that sets the flag, and it always sets it to true.
            bundle.putBoolean(ProfileDetailFragment.ARG_NEED_RETURN, true);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ProfileDetailFragment.newInstance(bundle))
                    .commit();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }
}

/*
 * Hosts ProfileFragment at the "/personal" route, guarded by LoginGuard, inside a full-screen
 * container built in code, with no presenters of its own.
 */
package com.albevo.player.v2.ui.profile;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.player.R;
import com.albevo.sdk.app.compass.interceptor.LoginGuard;
import com.albevo.sdk.app.ui.profile.ProfileFragment;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.lanrenex.base.compass.annotation.Angle;

@Angle(locations = "/personal", interceptors = LoginGuard.class)
public class PersonalActivity extends MVPActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container needs a fixed resource id so that fragments restored after recreation can
        // find it again.
        ConstraintLayout constraintLayout = new ConstraintLayout(this);
        final int id = R.id.personal_fragment_container;
        constraintLayout.setId(id);
        constraintLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        setContentView(constraintLayout);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(id, ProfileFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }
}

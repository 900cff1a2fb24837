/*
 * Opens UserRechargeDialogFragment on a bare FragmentActivity with two recharge packages. It
 * checks that the price text and the gift list follow the selected tab, and that the charge button
 * sends one userRechargeDialogDismiss event over LiveMirror. The main looper is idled after show
 * and after the charge click, so fragment transactions and posted work complete before the
 * assertions.
 */
package com.albevo.sdk.app.live.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.ListItemModel;
import com.albevo.sdk.business.business.live.model.LiveDetail;
import com.lanrenex.base.livemirror.LiveMirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveHomeRulesTest {

    @Test
    public void theFirstRechargeDialogShowsThePackageOfTheChosenTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> dismissed = new ArrayList<>();
        // The observer collects every dismiss event; exactly one is expected after the charge
        // button.
        LiveMirror.getInstance().observeForever("userRechargeDialogDismiss", String.class, dismissed::add);
        // Each entry's desc is the price put into the tip, and its values are the gift rows: one
        // for the first package, three for the second.
        LiveDetail.Entry small = new LiveDetail.Entry();
        small.setUrl("6元档");
        small.setDesc("6");
        small.setValues(Arrays.asList(new ListItemModel()));
        LiveDetail.Entry large = new LiveDetail.Entry();
        large.setUrl("30元档");
        large.setDesc("30");
        large.setValues(Arrays.asList(new ListItemModel(), new ListItemModel(), new ListItemModel()));

        UserRechargeDialogFragment.show(activity, Arrays.asList(small, large), 2);
        shadowOf(Looper.getMainLooper()).idle();
        UserRechargeDialogFragment dialog = (UserRechargeDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserRechargeDialogFragment.class.getSimpleName());
        TextView price = dialog.requireView().findViewById(R.id.tvChargeTipPrice);
        // The first tab is selected on opening, so the tip formats the first package's desc.
        assertEquals(activity.getString(R.string.user_first_charge_price, "6"), price.getText().toString());

        ((ViewGroup) dialog.requireView().findViewById(R.id.viewTabView)).getChildAt(1).performClick();
        RecyclerView gifts = dialog.requireView().findViewById(R.id.rvResult);
        // After the second tab is clicked, the price and the gift list both follow the second
        // package.
        assertEquals(activity.getString(R.string.user_first_charge_price, "30"), price.getText().toString());
        assertEquals(3, gifts.getAdapter().getItemCount());

        dialog.requireView().findViewById(R.id.btnUserCharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed.size());
    }
}

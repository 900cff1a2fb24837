/*
 * Builds a chain of three dialogs on one activity and starts it. It checks that each dialog opens
 * only after the one before is showing and, for b, only after b has its data.
 */
package com.albevo.sdk.app.uicore.chain.simple;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.albevo.sdk.app.uicore.chain.dialog.DialogChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogChainTest {

    @Test
    public void eachDialogOpensOnceTheOneBeforeIsShowingAndWaitsForItsData() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ADialog a = new ADialog();
        BDialog b = new BDialog();
        CDialog c = new CDialog();
        // The builder is given 3, the same number of interceptors added below.
        DialogChain chain = DialogChain.newBuilder(3)
                .setActivity(activity)
                .addInterceptor(a)
                .addInterceptor(b)
                .addInterceptor(c)
                .build();

        chain.proceed();
        // Dialog fragments are added through posted transactions, so the main looper is drained
        // before checking which dialogs are added.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isAdded());
        assertFalse(b.isAdded());
        // a is showing but b is not added yet, because b is still waiting for its data. c stays
        // behind b.
        assertFalse(c.isAdded());

        b.setData("b");
        ShadowLooper.idleMainLooper();
        assertTrue(b.isAdded());
        // Once b has its data, b and then c open in the same drain, and c needs no data set here.
        assertTrue(c.isAdded());
    }
}

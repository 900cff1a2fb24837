/*
 * Attaches the PK fragment to a bare activity and parses a score and rank model from JSON with
 * Gson. It then checks that each score and each contributor list goes to the side whose live
 * number matches the pair. setPair decides which room is left and which is right, so the order of
 * entries in the JSON has no effect on the sides.
 */
package com.albevo.sdk.app.ui.room.pk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.user.model.PkScoreRankModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PkFragmentTest {

    @Test
    public void scoresAndTopContributorsGoToTheSideOfTheirRoom() {
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PkFragment fragment = PkFragment.createFragment();
        // commitNow creates the fragment's view at once, so requireView and the score setter below
        // find views to fill.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Room "200" scores 100 with one contributor (c), and room "100" scores 300 with two (a
        // and b). Both lists give the rooms in the opposite order to the pair.
        PkScoreRankModel model = new Gson().fromJson("{"
                + "\"score_info\":[{\"live_num\":\"200\",\"score_total\":100},{\"live_num\":\"100\",\"score_total\":300}],"
                + "\"live_num_rank\":[{\"live_num\":\"200\",\"list\":[{\"uid\":\"9\",\"nickname\":\"c\"}]},"
                + "{\"live_num\":\"100\",\"list\":[{\"uid\":\"1\",\"nickname\":\"a\"},{\"uid\":\"2\",\"nickname\":\"b\"}]}]}",
                PkScoreRankModel.class);
        // With the pair ("100", "200"), room 100 is on the left. Left score is 300 and right is
        // 100; the left list holds a and b, and the right list holds c.
        fragment.setPair("100", "200").setScoreRank(model, 0);

        View view = fragment.requireView();
        assertEquals("300", ((TextView) view.findViewById(R.id.tv_left_score)).getText().toString());
        assertEquals("100", ((TextView) view.findViewById(R.id.tv_right_score)).getText().toString());
        ViewGroup left = view.findViewById(R.id.view_rank_left);
        ViewGroup right = view.findViewById(R.id.view_rank_right);
        assertEquals(2, left.getChildCount());
        // Each contributor view carries that contributor's nickname as its content description, in
        // list order, so the first child on the left is a.
        assertEquals("a", left.getChildAt(0).getContentDescription());
        assertEquals(1, right.getChildCount());
    }
}

/*
 * Checks that the rank adapter, placed in a real RecyclerView and laid out under Robolectric,
 * numbers the rows below the top three, shortens long nicknames and shows each member's signature
 * in the cost column. The helper builds the members and the adapter receives them as one list. The
 * list is then measured and laid out so that view holders exist, and the test reads the text views
 * of the second row.
 */
package com.albevo.sdk.app.ui.rank1;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RankAdapterTest {

    /**
     * Builds a member with the same fixed user id every time and an empty grade icon list, so
     * binding has no icons to draw. The signature passed in is the text the row later shows as its
     * cost.
     */
    private static LiveRoomDetail.LiveRoomMember member(String name, String signature) {
        LiveRoomDetail.LiveRoomMember member = new LiveRoomDetail.LiveRoomMember();
        member.setUserId("7");
        member.setNickname(name);
        member.setSignature(signature);
        member.setGradeIcons(new ArrayList<>());
        return member;
    }

    @Test
    public void rowsBelowTheTopThreeShowRankFromFourNameAndCost() {
        Context context = RuntimeEnvironment.getApplication();
        // The shared application context is set before the adapter is created, so any row binding
        // that reads it finds it ready.
        AppContext.init(RuntimeEnvironment.getApplication());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        RankAdapter adapter = new RankAdapter(context, Color.WHITE);
        list.setAdapter(adapter);
        adapter.setItems(Arrays.asList(member("ann", "100"), member("abcdefgh", "90")));
        // RecyclerView creates and binds view holders only during layout, so
        // findViewHolderForAdapterPosition would return null without this measure and layout pass.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // The rank is padded to two digits and counts on past the top three. Adapter position 0
        // shows "04" and position 1 shows "05".
        assertEquals("05", ((TextView) row.itemView.findViewById(R.id.tvIndex)).getText().toString());
        // The eight-letter "abcdefgh" keeps its first five letters and gains two dots, giving
        // "abcde..".
        assertEquals("abcde..", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals("90", ((TextView) row.itemView.findViewById(R.id.tvCost)).getText().toString());
    }
}

/*
 * Checks how KaraokeVoiceMicView renders a list of seats and reports clicks on them. The seat
 * helper builds a SeatModel with its user, singing flag, status and mic status. The name helper
 * reads the seat-name label of a child of the mic parent. The test sets three seats: a plain taken
 * one, a singing one and one with no user. It reads the labels, the mute icon and the singing
 * seat, then clicks the singer's child.
 */
package com.albevo.sdk.app.karaok.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KaraokeVoiceMicViewTest {

    private static SeatModel seat(int index, String uid, String name, boolean singing, int status, int micStatus) {
        SeatModel seat = new SeatModel();
        seat.setIndex(index);
        ProtocolUserModel user = new ProtocolUserModel();
        user.setUserID(uid);
        user.setUserName(name);
        seat.setProtocolUserModel(user);
        seat.setSinging(singing);
        seat.setStatus(status);
        seat.setMicStatus(micStatus);
        return seat;
    }

    /**
     * Reads by child position, so child positions of the mic parent must line up with seat
     * indexes.
     */
    private static TextView name(KaraokeVoiceMicView view, int position) {
        return view.getMicParentView().getChildAt(position).findViewById(R.id.seatName);
    }

    @Test
    public void seatsShowSingerTakenAndLockedStatesAndClicksReportTheirSeat() {
        AppContext.init(RuntimeEnvironment.getApplication());
        KaraokeVoiceMicView view = new KaraokeVoiceMicView(RuntimeEnvironment.getApplication());
        view.addMicItems(2);
        // Kept in a variable so the later checks can compare by identity, not only by content.
        SeatModel singer = seat(1, "7", "小红", true, 1, 1);
        view.setData(Arrays.asList(seat(0, "5", "小明", false, 1, 2), singer, seat(2, "", "", false, 2, 1)));

        assertEquals("小明", name(view, 0).getText().toString());
        // A singing seat shows the singing string in place of its user's name.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.live_str_singing), name(view, 1).getText().toString());
        assertEquals("", name(view, 2).getText().toString());
        // The seat with status 2 and no user shows an empty name and hides its mute icon.
        assertEquals(View.GONE, view.getMicParentView().getChildAt(2).findViewById(R.id.seatMute).getVisibility());
        assertSame(singer, view.getSingingSeat());

        List<SeatModel> clicked = new ArrayList<>();
        // The listener records the model it is handed, so the click below proves that child 1
        // reports the singer's own SeatModel.
        view.setOnSeatItemClick((v, model, index) -> clicked.add(model));
        view.getMicParentView().getChildAt(1).performClick();
        assertEquals(Arrays.asList(singer), clicked);
    }
}

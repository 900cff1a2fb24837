/*
 * PermissionGroup turns a member's permission list and a seat's allowed signs into one clickable
 * text child per match, and reports each tap through its listener. The allowed-signs array works
 * as a filter and also sets the order: signs with no matching model add nothing, and the children
 * follow the array rather than the permission list. A return value of true or false tells whether
 * anything matched.
 */
package com.albevo.sdk.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.albevo.sdk.business.business.live.model.PermissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionGroupTest {

    /**
     * These are listed in a different order from the allowed-signs arrays below, so the order of
     * the children shows which of the two sets it.
     */
    private final List<PermissionModel> memberPermissions = Arrays.asList(
            new PermissionModel("闭麦", "disable_mic"),
            new PermissionModel("踢出", "kick_out"),
            new PermissionModel("上麦", "in_mic"));

    @Test
    public void seatMenuShowsTheAllowedEntriesInMenuOrderAndReportsTheTappedOne() {
        PermissionGroup group = new PermissionGroup(RuntimeEnvironment.getApplication());
        List<String> clicked = new ArrayList<>();
        // The first listener argument records the sign of each tapped model, and the second
        // argument is left null.
        group.setListener((seat, model) -> clicked.add(model.getSign()), null);

        // Only in_mic and disable_mic match, so in_mic becomes child 0 and disable_mic child 1.
        // kick_out is never asked for, and lock_seat has no model.
        assertTrue(group.addPermissions(memberPermissions, new String[]{"in_mic", "lock_seat", "disable_mic"}));
        assertEquals(2, group.getChildCount());
        assertEquals("上麦", ((TextView) group.getChildAt(0)).getText().toString());
        group.getChildAt(1).performClick();
        assertEquals("[disable_mic]", clicked.toString());

        PermissionGroup none = new PermissionGroup(RuntimeEnvironment.getApplication());
        // When no sign matches, the call returns false and the group stays empty.
        assertFalse(none.addPermissions(memberPermissions, new String[]{"lock_seat"}));
        assertEquals(0, none.getChildCount());
    }
}

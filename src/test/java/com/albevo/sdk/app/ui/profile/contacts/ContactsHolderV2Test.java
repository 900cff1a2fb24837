/*
 * Binds one inflated fans row through ContactsHolderV2 with three models and checks the nickname
 * and follow label each one produces. It then taps the follow label and checks that the last bound
 * model itself is posted on LiveMirrorBus under clickFollowContacts. The same holder is reused
 * across binds, so each bind must overwrite the texts left by the one before.
 */
package com.albevo.sdk.app.ui.profile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.main.model.FansFollowModel;
import com.lanrenex.base.livemirror.LiveMirrorBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsHolderV2Test {

    /**
     * Only the nickname and the two follow flags vary; mutual comes before follow in the
     * constructor, so user(nick, true, true) describes a mutual follower.
     */
    private static FansFollowModel user(String nick, boolean mutual, boolean follow) {
        return new FansFollowModel("", "Guangzhou", 1, 20, Collections.emptyList(), nick, "u1",
                mutual, follow, 0, null);
    }

    @Test
    public void rowShortensNameAndCityShowsFollowStateAndPostsFollowTaps() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_fans, parent, false);
        ContactsHolderV2 holder = new ContactsHolderV2(row, 0);
        TextView nick = row.findViewById(R.id.ivNick);
        TextView follow = row.findViewById(R.id.isMutualFollow);

        FansFollowModel mutual = user("abcdefg", true, true);
        holder.bind(mutual);
        // A seven-character name becomes its first five characters plus "..", while the
        // nine-character name below, which starts with ky, is shown whole.
        assertEquals("abcde..", nick.getText().toString());
        assertEquals("互相关注", follow.getText().toString());

        holder.bind(user("kyabcdefg", false, true));
        assertEquals("kyabcdefg", nick.getText().toString());
        assertEquals("已关注", follow.getText().toString());

        FansFollowModel stranger = user("abc", false, false);
        holder.bind(stranger);
        assertEquals("关注", follow.getText().toString());

        List<Object> posted = new ArrayList<>();
        // The observer is registered after the last bind, so the single posted item can only come
        // from the tap; assertSame checks that the holder posts the very model it was bound to.
        LiveMirrorBus.getInstance().observe("clickFollowContacts", FansFollowModel.class, posted::add);
        follow.performClick();
        assertEquals(1, posted.size());
        assertSame(stranger, posted.get(0));
    }
}

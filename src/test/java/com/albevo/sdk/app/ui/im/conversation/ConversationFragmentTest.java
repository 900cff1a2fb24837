/*
 * Hosts ConversationFragment in a Robolectric FragmentActivity and checks two set-ups. Alone with
 * no conversations, it shows an empty adapter and a visible empty label. Inside
 * BottomConversationFragment, it receives the room id and dark mode through its arguments. Each
 * test initialises AppContext before any fragment is created.
 */
package com.albevo.sdk.app.ui.im.conversation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {

    @Test
    public void withNoConversationsTheListIsEmptyAndSaysSo() {
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationFragment fragment = ConversationFragment.newInstance(false, -1, "test");
        // commitNow attaches the fragment at once, so requireView below has a view to return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View view = fragment.requireView();
        RecyclerView list = view.findViewById(R.id.rvConversation);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void theRoomSheetHostsTheListForItsRoom() {
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomConversationFragment sheet = BottomConversationFragment.newInstance(88);
        sheet.show(host.getSupportFragmentManager());
        // Runs the sheet's show transaction now, so its child fragment is in place before it is
        // looked up by container id.
        host.getSupportFragmentManager().executePendingTransactions();

        ConversationFragment list = (ConversationFragment) sheet.getChildFragmentManager()
                .findFragmentById(R.id.flConversationContainer);
        assertEquals(88, list.requireArguments().getInt("ownerRoomId"));
        // The sheet passes dark mode true on its own; only the room id was given to newInstance.
        assertEquals(true, list.requireArguments().getBoolean("darkMode"));
    }
}

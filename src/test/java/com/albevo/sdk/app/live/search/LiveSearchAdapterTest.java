/*
 * Binds two found rooms in LiveSearchAdapter and clicks them. A room of type 2 starts the room
 * activity with a search_room source and the room in its dataList extra. Type 7 starts nothing and
 * only shows the live_room_default toast.
 */
package com.albevo.sdk.app.live.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.follow.LiveRoomNavigatorTest;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.OptionPage;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveSearchAdapterTest {

    /**
     * Builds a found room as an OptionItem: roomNum goes into both end and start, roomType into
     * count, and every item gets the same code and multi type 0.
     */
    private static MultiModel room(int roomNum, int roomType) {
        OptionPage.OptionItem item = new OptionPage.OptionItem();
        item.setEnd(roomNum);
        item.setCount(roomType);
        item.setCode("1001");
        item.setStart(roomNum);
        return new MultiModel().setData(item).setMultiType(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingAFoundRoomOpensItAndAnUnknownRoomTypeOnlySaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ActivityInfo info = new ActivityInfo();
        // LiveRoomNavigatorTest.RoomActivity is registered with the package manager so the room
        // screen started by a click resolves in this application.
        info.name = LiveRoomNavigatorTest.RoomActivity.class.getName();
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        LiveSearchAdapter adapter = new LiveSearchAdapter(app, new LiveSearchHolderFactory());
        adapter.setItems(Arrays.asList(room(5201, 2), room(5202, 7)));
        FrameLayout parent = new FrameLayout(app);

        RecyclerView.ViewHolder karaoke = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(karaoke, 0);
        // The ID text uses a full-width colon.
        assertEquals("ID：5201", ((TextView) karaoke.itemView.findViewById(R.id.roomShowID)).getText().toString());
        karaoke.itemView.performClick();
        // The click's work is posted, so the main looper is idled before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity consumes the intent, so the later null check only sees starts
        // made after the second click.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("search_room", started.getStringExtra("source"));
        // The dataList extra holds the room list; its first entry carries the clicked row's room
        // number and type.
        LiveFeedItemModel opened = ((ArrayList<LiveFeedItemModel>) started.getSerializableExtra("dataList")).get(0);
        assertEquals(5201, opened.getOwnerRoomID());
        assertEquals(2, opened.getRoomType());

        RecyclerView.ViewHolder unknown = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(unknown, 1);
        unknown.itemView.performClick();
        ShadowLooper.idleMainLooper();
        // No activity starts for the unknown type; the latest toast carries the default room
        // message instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.live_room_default), ShadowToast.getTextOfLatestToast());
    }
}

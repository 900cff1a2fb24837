/*
 * Binds one muted-user row in DisableMsgAdapter and checks that its remove button goes through a
 * confirm dialog before the removal callback runs. The row's data is a TimedItem parsed from JSON:
 * title carries the id handed to the callback, and subtitle carries the shown name. After each
 * click the main looper is idled, so posted work runs before the checks.
 */
package com.albevo.sdk.app.live.disablemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.sdk.GlideImageLoader;
import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy;
import com.albevo.sdk.business.business.live.model.LiveItemPage;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisableMsgAdapterTest {

    @Test
    public void aMutedUserIsUnmutedOnlyAfterTheConfirmDialog() {
        // The activity is set up first so that AppContext can take its application; the adapter is
        // also built on this activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppContext.init(activity.getApplication());
        // An image loader is installed before any row is bound.
        ImageLoaderProxy.setLoader(new GlideImageLoader());
        List<String> removed = new ArrayList<>();
        DisableMsgAdapter adapter = new DisableMsgAdapter(activity, (msgId, position) -> removed.add(msgId),
                new DisableMsgViewFactory());
        LiveItemPage.TimedItem item = new Gson().fromJson(
                "{\"title\":\"m9\",\"subtitle\":\"小红\",\"timestamp\":1700000000}", LiveItemPage.TimedItem.class);
        adapter.setItems(Collections.singletonList(new MultiModel().setMultiType(DisableMsgViewFactory.TYPE_MSG).setData(item)));

        // The view type is asked from the adapter, which gets it from the TYPE_MSG set on the
        // model.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("小红", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
        row.itemView.findViewById(R.id.remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is removed yet, because the click only opens the confirm dialog.
        assertTrue(removed.isEmpty());

        // The latest dialog Robolectric has seen is the one the remove click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The callback receives the title, m9, not the shown name.
        assertEquals(List.of("m9"), removed);
    }
}

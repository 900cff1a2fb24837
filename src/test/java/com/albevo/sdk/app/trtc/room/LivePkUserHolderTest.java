/*
 * Binds PK user rows into one inflated list item and checks its status button. A user with
 * pkStatus 0 shows an invite button that passes their uid to the callback. A user with pkStatus 1,
 * bound into the same holder, shows a busy label and only raises a toast. The rows are parsed with
 * Gson, the same JSON form the model is read from.
 */
package com.albevo.sdk.app.trtc.room;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.live.sdk.GlideImageLoader;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy;
import com.albevo.sdk.business.business.live.model.LivePkUserListModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePkUserHolderTest {

    @Test
    public void onlyAFreeAnchorCanBeInvitedABusyOneGetsATip() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ImageLoaderProxy.setLoader(new GlideImageLoader());
        List<Integer> invited = new ArrayList<>();
        // Inflating with a parent but attach false gives the row layout params without adding it
        // to the frame.
        View row = LayoutInflater.from(app).inflate(R.layout.live_friend_apply_item, new FrameLayout(app), false);
        // The callback records each invited uid, so the list shows exactly which clicks reached
        // it.
        LivePkUserHolder holder = new LivePkUserHolder(row, (view, uid) -> invited.add(uid));
        TextView status = row.findViewById(R.id.tvPkStatus);

        holder.bind(new Gson().fromJson("{\"uid\":7,\"nickName\":\"a\",\"pkStatus\":0}", LivePkUserListModel.PkUser.class));
        assertEquals("邀请", status.getText().toString());
        status.performClick();
        assertEquals("[7]", invited.toString());

        // The same holder is rebound, so the same status view must switch from invite to busy.
        holder.bind(new Gson().fromJson("{\"uid\":8,\"nickName\":\"b\",\"pkStatus\":1}", LivePkUserListModel.PkUser.class));
        assertEquals("PK中", status.getText().toString());
        status.performClick();
        // The list still holds only 7: the busy user's click never reached the callback.
        assertEquals("[7]", invited.toString());
        assertEquals("对方正在PK中", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Builds ManagerSearchAdapter directly and binds two rows by hand, one user who is not an admin
 * and one who is. It checks the add button's text, the admin row's time line, and that only the
 * non-admin row passes its model to the listener.
 */
package com.albevo.sdk.app.live.manager.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.sdk.GlideImageLoader;
import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy;
import com.albevo.sdk.business.business.live.model.ChatListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerSearchAdapterTest {

    private static ChatListModel.ChatMessageModel row(String uid, boolean admin) {
        ChatListModel.ChatMessageModel model = new ChatListModel.ChatMessageModel();
        model.setUid(uid);
        model.setNickname("用户" + uid);
        model.setManageTime("2026-12-14");
        model.setAdmin(admin);
        return model;
    }

    @Test
    public void onlyAUserWhoIsNotYetAdminCanBeAdded() {
        Application app = RuntimeEnvironment.getApplication();
        // The app context and a Glide image loader are set before any row is created or bound.
        AppContext.init(app);
        ImageLoaderProxy.setLoader(new GlideImageLoader());
        List<String> added = new ArrayList<>();
        // The listener records each added uid; at the end the list must hold only 7.
        ManagerSearchAdapter adapter = new ManagerSearchAdapter(app, model -> added.add(model.getUid()), 1);
        adapter.setItems(Arrays.asList(row("7", false), row("8", true)));
        FrameLayout parent = new FrameLayout(app);

        // Each row is created for its own item view type and then bound at its position, as a
        // RecyclerView would do.
        RecyclerView.ViewHolder user = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(user, 0);
        TextView addButton = user.itemView.findViewById(R.id.remove);
        assertEquals("添加", addButton.getText().toString());
        addButton.performClick();

        RecyclerView.ViewHolder admin = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(admin, 1);
        TextView addedButton = admin.itemView.findViewById(R.id.remove);
        assertEquals("已添加", addedButton.getText().toString());
        // The admin row's time line is the row's manage time followed by a space and the admin
        // suffix.
        assertEquals("2026-12-14 成为管理员",
                ((TextView) admin.itemView.findViewById(R.id.time)).getText().toString());
        // Clicking an already added row must not call the listener.
        addedButton.performClick();

        assertEquals(List.of("7"), added);
    }
}

package com.albevo.sdk.app.ui.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.UserSession;
import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.login.model.UserProfile;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentDetailModel;
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyItemModel;
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyListModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import dynamic.mapper.DynamicDataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The comment screen: a reply to the comment goes out with the post and comment ids, is counted,
 * and the reply list takes the reloaded page on top.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicReplyActivityTest {

    @Test
    public void aReplyIsSentCountedAndTheListStaysConsistent() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        DynamicDataSource posts = (DynamicDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DynamicDataSource.class}, (p, m, a) -> {
                    asked.add(m.getName() + Arrays.toString(a));
                    if (m.getName().equals("getCommentDetail")) {
                        return new UserDynamicCommentDetailModel();
                    }
                    if (m.getName().equals("getUserReplies")) {
                        // One reply on the first page, none after it.
                        if ((int) a[1] != 0) {
                            return new UserDynamicReplyListModel(3, new ArrayList<>(), false);
                        }
                        MultiModel row = new MultiModel();
                        row.setData(new UserDynamicReplyItemModel(7, 9, "小绿", "", "嗯", "", "", 0, false, 0, null));
                        return new UserDynamicReplyListModel(3, new ArrayList<>(List.of(row)), true);
                    }
                    return null;
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ServiceRegistry.class}, (p, m, a) -> m.getName().equals("getDynamicDataSource") ? posts : null);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppComponent.class}, (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
        UserProfile profile = new UserProfile();
        profile.setUid("1001");
        profile.setLoggedIn(true);
        UserSession.AppConfig.setProfile(profile);

        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDynamicReplyActivity.class)
                .putExtra(UserDynamicReplyActivity.DYNAMIC_ACTION_ID, 5)
                .putExtra(UserDynamicReplyActivity.DYNAMIC_COMMENT_ID, 3);
        UserDynamicReplyActivity screen = Robolectric.buildActivity(UserDynamicReplyActivity.class, intent).setup().get();
        RecyclerView replies = screen.findViewById(R.id.recyclerView);
        waitFor(() -> replies.getChildCount() > 0 && asked.contains("getUserReplies[3, 3]"));

        ((EditText) screen.findViewById(R.id.etMsgContent)).setText("好");
        screen.findViewById(R.id.btnSendMessage).performClick();
        TextView count = screen.findViewById(R.id.tvUserDynamicReply);
        waitFor(() -> count.getText().toString().equals("1")
                && asked.stream().filter(s -> s.equals("getUserReplies[3, 3]")).count() == 2);

        // Post 5, comment 3, no answered reply, kind 1 (a reply to the comment).
        assertTrue(asked.contains("saveComment[5, 3, 0, 1, 好]"));
        assertEquals("1", count.getText().toString());
        // A layout pass after the page went on top finds the list and its adapter in step.
        replies.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        replies.layout(0, 0, 320, 400);
        assertEquals("小绿", ((TextView) replies.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package com.albevo.sdk.app.ui.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import com.albevo.sdk.business.business.dynamic.model.DynamicActionInfo;
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentItemModel;
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentListModel;
import com.albevo.sdk.business.business.dynamic.model.UserDynamicDetailModel;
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
 * The post screen: it shows the post and its comments, and a sent comment goes to the post, is
 * counted on the screen and reloads the comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicDetailActivityTest {

    @Test
    public void aSentCommentIsCountedAndTheCommentsReload() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        DynamicDataSource posts = (DynamicDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DynamicDataSource.class}, (p, m, a) -> {
                    asked.add(m.getName() + Arrays.toString(a));
                    switch (m.getName()) {
                        case "getDynamicDetail": {
                            UserDynamicDetailModel detail = new UserDynamicDetailModel();
                            DynamicActionInfo info = new DynamicActionInfo();
                            info.setContent("早安");
                            info.setCommentNum("1");
                            info.setImg(null);
                            detail.setActionInfo(info);
                            return detail;
                        }
                        case "getCommentList": {
                            // One comment on the first page, none after it.
                            if ((int) a[2] != 0) {
                                return new DynamicCommentListModel(3, new ArrayList<>(), false);
                            }
                            DynamicCommentItemModel comment = new DynamicCommentItemModel();
                            comment.setId(3);
                            comment.setNickname("小蓝");
                            MultiModel row = new MultiModel();
                            row.setData(comment);
                            return new DynamicCommentListModel(3, new ArrayList<>(List.of(row)), true);
                        }
                        default:
                            return null;
                    }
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDynamicDetailActivity.class)
                .putExtra(UserDynamicDetailActivity.DYNAMIC_ID, 5);
        UserDynamicDetailActivity screen = Robolectric.buildActivity(UserDynamicDetailActivity.class, intent).setup().get();
        TextView content = screen.findViewById(R.id.tvDynamicContent);
        RecyclerView comments = screen.findViewById(R.id.recyclerView);
        waitFor(() -> content.getText().toString().equals("早安") && comments.getChildCount() == 1);
        assertEquals("小蓝", ((TextView) comments.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());

        ((EditText) screen.findViewById(R.id.etMsgContent)).setText("好看");
        screen.findViewById(R.id.btnSendMessage).performClick();
        TextView count = screen.findViewById(R.id.tvUserDynamicComment);
        waitFor(() -> count.getText().toString().equals("2")
                && asked.stream().filter(s -> s.startsWith("getCommentList[1001, 5, 0]")).count() == 2);

        assertTrue(asked.contains("saveDraft[5, 好看]"));
        assertEquals("2", count.getText().toString());
        assertEquals(2, asked.stream().filter(s -> s.equals("getCommentList[1001, 5, 0]")).count());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

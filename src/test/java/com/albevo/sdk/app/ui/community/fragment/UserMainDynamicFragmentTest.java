package com.albevo.sdk.app.ui.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserSession;
import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.login.model.UserProfile;

import com.albevo.live.KYApplication;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity;
import com.albevo.sdk.app.ui.community.adapter.main.UserMainDynamicAdapter;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadManager;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask;
import com.albevo.sdk.app.ui.main.LiveIndexActivity;
import com.albevo.sdk.business.business.dynamic.model.DynamicListItemModel;
import com.albevo.sdk.business.business.dynamic.model.DynamicListModel;
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.livemirror.LiveMirror;

import dynamic.mapper.DynamicDataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The posts tab of the main screen: its list page loads the posts through its presenter and the
 * posts' data source, a tap on a post's heart likes it and counts the like on the row, and its
 * comment button opens the post's screen; updates reach the rows below an upload's top row.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMainDynamicFragmentTest {

    private static MultiModel post(int id, String nickname, String likes) {
        DynamicListItemModel item = new DynamicListItemModel();
        item.setId(id);
        item.setNickname(nickname);
        item.setLikeNum(likes);
        item.setImgList(null);
        MultiModel model = new MultiModel();
        model.setData(item);
        return model;
    }

    @Test
    public void theTabLoadsThePostsAndAHeartTapLikesOne() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        DynamicDataSource posts = (DynamicDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DynamicDataSource.class}, (p, m, a) -> {
                    asked.add(m.getName() + Arrays.toString(a));
                    if (m.getName().equals("getDynamicList")) {
                        // The first page holds two posts, the next one none.
                        ArrayList<MultiModel> page = (int) a[1] == 0
                                ? new ArrayList<>(List.of(post(11, "小红", "3"), post(12, "小蓝", "0"))) : new ArrayList<>();
                        return new DynamicListModel(2, 100L, page, false);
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
        MainLiveActivity main = Robolectric.buildActivity(MainLiveActivity.class).setup().get();
        main.selectTab(LiveIndexActivity.TAB_DYNAMIC);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(LiveIndexActivity.TAB_DYNAMIC);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("getDynamicList[1001, 0, 0]", asked.get(0));
        TextView name = list.getChildAt(0).findViewById(R.id.tvUserName);
        assertEquals("小红", name.getText().toString());

        list.getChildAt(0).findViewById(R.id.llUserDynamicHeart).performClick();
        TextView likes = list.getChildAt(0).findViewById(R.id.tvUserDynamicHeart);
        waitFor(() -> likes.getText().toString().equals("4"));
        // The like goes out as user, post, new status and kind 1 (a post, not a comment).
        assertEquals("setCommentLike[1001, 11, 1, 1]", asked.get(asked.size() - 1));
        assertEquals("4", likes.getText().toString());

        // A post's comment button opens its screen by route, with the post's id.
        list.getChildAt(0).findViewById(R.id.llUserDynamicComment).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra(UserDynamicDetailActivity.DYNAMIC_ID, 0));

        // While a post being published holds the top row, a post's new comment count from its
        // screen still reaches its row.
        DynamicUploadTask upload = new DynamicUploadTask("晚安", new HashMap<>());
        DynamicUploadManager.INSTANCE.enqueue(upload);
        LiveMirror.getInstance().post("dynamicUploadTaskUpdated", upload.getTaskId());
        shadowOf(Looper.getMainLooper()).idle();
        LiveMirror.getInstance().post("liveDynamicMainTaskList", new UserDynamicOperatorModel(12, 2, "0", 0, "5"));
        shadowOf(Looper.getMainLooper()).idle();
        List<MultiModel> rows = ((UserMainDynamicAdapter) list.getAdapter()).getItems();
        assertEquals(3, rows.size());
        assertEquals("5", ((DynamicListItemModel) rows.get(2).getData()).getCommentNum());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

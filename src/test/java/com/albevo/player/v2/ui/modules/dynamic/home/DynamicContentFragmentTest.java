package com.albevo.player.v2.ui.modules.dynamic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.login.model.UserProfile;

import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.player.v2.ui.modules.dynamic.home.adapter.DynamicAdapter;
import com.albevo.sdk.business.business.dynamic.model.DynamicListItemModel;
import com.albevo.sdk.business.business.dynamic.model.DynamicListModel;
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

/**
 * The older post list loads its posts through its presenter and the posts' data source once it is
 * shown, and a tap on a row's like likes the post and counts it on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicContentFragmentTest {

    private static MultiModel post(int id, String nickname, String likes) {
        DynamicListItemModel item = new DynamicListItemModel();
        item.setId(id);
        item.setUid("2002");
        item.setNickname(nickname);
        item.setContent("今天天气不错");
        item.setLikeNum(likes);
        item.setImgList(null);
        return new MultiModel().setData(item);
    }

    @Test
    public void theListLoadsItsPostsAndALikeTapCountsOnTheRow() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        DynamicDataSource posts = (DynamicDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DynamicDataSource.class}, (p, m, a) -> {
                    asked.add(m.getName() + Arrays.toString(a));
                    if (m.getName().equals("getDynamicList")) {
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
        AccountManager.getInstance().setSession(profile);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicContentFragment fragment = DynamicContentFragment.newInstance("recommend");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("getDynamicList[1001, 0, 0]", asked.get(0));
        List<MultiModel> rows = ((DynamicAdapter) list.getAdapter()).getItems();
        DynamicDetail.DetailData first = (DynamicDetail.DetailData) rows.get(0).getData();
        assertEquals("11", first.getDynamicId());
        assertEquals("小红", first.getUser().getNickname());

        list.getChildAt(0).findViewById(R.id.tvCollection).performClick();
        waitFor(() -> first.isLike());
        // The like goes out as user, post, new status and kind 1 (a post, not a comment).
        assertTrue(asked.toString(), asked.contains("setCommentLike[1001, 11, 1, 1]"));
        assertEquals("4", first.getShowLikes());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

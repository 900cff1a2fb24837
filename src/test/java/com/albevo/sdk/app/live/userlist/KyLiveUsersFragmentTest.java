package com.albevo.sdk.app.live.userlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.LiveRankPage;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.lanrenex.base.livemirror.LiveMirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.repository.RepositoryProvider;

@RunWith(RobolectricTestRunner.class)
public class KyLiveUsersFragmentTest {

    @Test
    public void theUserListSheetLoadsTheRoomsUsersAndShowsTheirCount() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    LiveRankPage page = new LiveRankPage();
                    page.setScore(3);
                    return page;
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (proxy, method, args) -> rooms);
        AppContext.getInstance().init(new AppComponent() {
            @Override
            public ServiceRegistry getServiceRegistry() {
                return registry;
            }

            @Override
            public RepositoryProvider getRepositoryProvider() {
                return null;
            }
        });
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        room.setTheme(androidx.appcompat.R.style.Theme_AppCompat);

        KyLiveUsersFragment sheet = new KyLiveUsersFragment();
        sheet.show(room, 21, 3);
        TextView title = null;
        for (int i = 0; i < 200 && (title == null || title.getText().length() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (sheet.getView() != null) {
                title = sheet.getView().findViewById(R.id.title);
            }
        }
        assertEquals("getLiveUserList[21, 0, 20, null]", calls.get(0));
        assertEquals("在线观众（3）", title.getText().toString());

        // Choosing a user in the list closes the sheet.
        LiveMirror.get().post("showBottomDetail", new ProtocolUserModel());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, sheet.getDialog());
    }
}

package com.albevo.sdk.app.ui.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.NoticeModel;
import com.albevo.sdk.business.business.live.model.SwitchStateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

/**
 * The stealth switches show the stored settings; tapping one asks for the opposite value under its
 * key, and the switch follows the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingsActivityTest {

    @Test
    public void entryRoomSwitchAsksForTheOppositeAndFollowsTheAnswer() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getSpecialSetting")) {
                        SwitchStateModel state = new SwitchStateModel();
                        state.setVisible(true);
                        return state;
                    }
                    requests.add(method.getName() + " " + args[0] + " " + args[1]);
                    NoticeModel answer = new NoticeModel();
                    answer.setText((String) args[0]);
                    answer.setDismissed((Integer) args[1] == 1);
                    return answer;
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (proxy, method, args) -> rooms);
        AppContext.getInstance().init(new AppComponent() {
            @Override
            public ServiceRegistry getServiceRegistry() {
                return registry;
            }

            @Override
            public app.repository.RepositoryProvider getRepositoryProvider() {
                return null;
            }
        });
        // a fresh start, not a restore after the process was killed
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        LiveSettingsActivity activity = Robolectric.buildActivity(LiveSettingsActivity.class).setup().get();
        CompoundButton entryRoom = activity.findViewById(R.id.sbStealthEntryRoom);
        CompoundButton contribution = activity.findViewById(R.id.sbStealthRoomContribution);
        idleUntil(() -> entryRoom.isChecked());
        assertFalse(contribution.isChecked());

        activity.findViewById(R.id.sbStealthEntryRoomView).performClick();
        idleUntil(() -> !entryRoom.isChecked());
        assertEquals("[getUserSpecialSetting invisible 0]", requests.toString());
        assertFalse(contribution.isChecked());
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

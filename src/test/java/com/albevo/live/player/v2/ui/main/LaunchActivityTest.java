package com.albevo.live.player.v2.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.main.repository.MainRepository;
import app.repository.RepositoryProvider;

import com.albevo.live.R;
import com.albevo.live.player.data.store.FirstStartSp;
import com.albevo.live.player.dialog.AgreementDialog;
import com.albevo.live.ui.login.LoginPresenterActivity;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.main.model.NewVersionModel;
import com.lanrenex.toolkits.android.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** Room config and upgrade check answer at once, as a server with nothing to announce. */
    private static void fakeServices() {
        Object liveRoom = Proxy.newProxyInstance(LiveRoomDataSource.class.getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (p, m, a) -> RoomConfigModel.getInstance());
        Object main = Proxy.newProxyInstance(MainRepository.class.getClassLoader(),
                new Class<?>[]{MainRepository.class}, (p, m, a) -> new NewVersionModel());
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(
                ServiceRegistry.class.getClassLoader(), new Class<?>[]{ServiceRegistry.class},
                (p, m, a) -> m.getName().equals("getMainRepository") ? main : liveRoom);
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
    }

    @Test
    public void firstRunAsksAgreementThenSignedOutGoesToLogin() throws Exception {
        fakeServices();
        // A first run: nothing agreed, no earlier version (the store outlives a test's app).
        FirstStartSp sp = ModuleManager.getInstance().get(FirstStartSp.class);
        sp.setAgree(false);
        sp.setLastVersionCode(0);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Dialog dialog = null;
        for (int i = 0; i < 250 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            dialog = shown != null && shown.isShowing() ? shown : null;
        }
        assertTrue(dialog instanceof AgreementDialog);

        dialog.findViewById(R.id.agreement_button).performClick();
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoginPresenterActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.albevo.live.player.v2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.user.repository.UserService;

import com.albevo.live.KYApplication;
import com.albevo.live.R;
import com.albevo.live.player.v2.ui.login.channel.MobileLoginSolution;
import com.albevo.sdk.business.business.user.model.TextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VerCodeLoginActivity1Test {

    @Test
    public void aValidPhoneGetsACodeAndOpensTheCodeStepWhoseLoginEndsThePhoneStep() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        UserService users = (UserService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{UserService.class}, (p, m, a) -> {
                    asked.add(m.getName() + " " + a[0]);
                    return new TextHolder();
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ServiceRegistry.class}, (p, m, a) -> users);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppComponent.class}, (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        VerCodeLoginActivity1 screen = Robolectric.buildActivity(VerCodeLoginActivity1.class,
                VerCodeLoginActivity1.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        EditText phone = screen.findViewById(R.id.et_phone);

        phone.setText("1380000");
        screen.findViewById(R.id.sendCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked.isEmpty());
        assertNull(shadow.getNextStartedActivity());

        phone.setText("13800001111");
        // Taps closer than 1.5 s apart are dropped.
        Thread.sleep(1600);
        screen.findViewById(R.id.sendCode).performClick();
        ShadowActivity.IntentForResult opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadow.getNextStartedActivityForResult();
        }
        assertEquals(List.of("getSinger 13800001111"), asked);
        assertEquals(VerCodeLoginActivity2.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("13800001111", opened.intent.getStringExtra("phone"));

        shadow.receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("albevo_mobile", shadow.getResultIntent().getStringExtra(MobileLoginSolution.EXTRA_TYPE));
    }
}

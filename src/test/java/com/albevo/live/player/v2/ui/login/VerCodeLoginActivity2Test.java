package com.albevo.live.player.v2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.user.repository.UserService;

import com.albevo.live.KYApplication;
import com.albevo.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VerCodeLoginActivity2Test {

    @Test
    public void aShortCodeIsRefusedAndASixDigitCodeLogsInWithCodeAndPhone() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        UserService users = (UserService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{UserService.class}, (p, m, a) -> {
                    asked.add(m.getName() + " " + a[0] + " " + a[1]);
                    throw new IllegalStateException("offline");
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ServiceRegistry.class}, (p, m, a) -> users);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppComponent.class}, (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        VerCodeLoginActivity2 screen = Robolectric.buildActivity(VerCodeLoginActivity2.class,
                VerCodeLoginActivity2.newIntent(RuntimeEnvironment.getApplication(), "13800001111")).setup().get();
        EditText input = screen.findViewById(R.id.et_code);
        TextView error = screen.findViewById(R.id.errorText);

        input.setText("12");
        screen.findViewById(R.id.login).performClick();
        assertEquals(screen.getString(R.string.code_error), error.getText().toString());
        assertTrue(asked.isEmpty());

        input.setText("3456");
        // Taps closer than 1.5 s apart are dropped.
        Thread.sleep(1600);
        screen.findViewById(R.id.login).performClick();
        for (int i = 0; i < 200 && asked.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("follow albevo_mobile {\"code\":\"123456\",\"mobile\":\"13800001111\"}"), asked);
    }
}

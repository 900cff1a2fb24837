package com.albevo.live.ui.login.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.login.model.UserProfile;
import app.repository.RepositoryProvider;
import app.user.repository.UserService;

import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.business.business.user.model.TextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private final List<String> heard = new ArrayList<>();
    private final List<String> asked = new ArrayList<>();
    /** What the bind call answers next: a UserProfile or a Throwable to throw. */
    private Object answer;

    @Before
    public void setUp() {
        UserService users = (UserService) Proxy.newProxyInstance(
                UserService.class.getClassLoader(), new Class<?>[]{UserService.class},
                (proxy, method, args) -> {
                    asked.add(method.getName() + " " + args[0]);
                    if (method.getName().equals("getSinger")) {
                        if ("bad".equals(args[0])) {
                            throw new BusinessException(1, "频繁");
                        }
                        return new TextHolder();
                    }
                    if (answer instanceof Throwable) {
                        throw (Throwable) answer;
                    }
                    return answer;
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(
                ServiceRegistry.class.getClassLoader(), new Class<?>[]{ServiceRegistry.class},
                (proxy, method, args) -> users);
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

    private void settle(int calls) throws InterruptedException {
        for (int i = 0; i < 100 && heard.size() < calls; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private LoginPresenter presenter() {
        return new LoginPresenter(new LoginView() {
            @Override
            public void onRequestAccountSuccess(UserProfile account) {
                heard.add("success " + account.getUid());
            }

            @Override
            public void onRequestAccountError() {
                heard.add("error");
            }

            @Override
            public void sendSmsSuccess(String phone) {
                heard.add("sms " + phone);
            }

            @Override
            public void sendSmsFail() {
                heard.add("sms failed");
            }

            @Override
            public void onUserHaveAccountAction() {
                heard.add("has account");
            }

            @Override
            public void onRequestAccountErrorToast(String message) {
                heard.add("toast " + message);
            }
        });
    }

    @Test
    public void smsCodeReportsThePhoneOrTheFailure() throws Exception {
        LoginPresenter presenter = presenter();
        presenter.sendSms("13800000000");
        settle(1);
        presenter.sendSms("bad");
        settle(2);
        assertEquals(List.of("sms 13800000000", "sms failed"), heard);
        assertEquals("getSinger 13800000000", asked.get(0));
    }

    @Test
    public void bindingAPhoneTellsBoundAccountsAndBlockingErrorsApart() throws Exception {
        LoginPresenter presenter = presenter();
        UserProfile bound = new UserProfile();
        bound.setBlocked(true);
        answer = bound;
        presenter.requestAccount("13800000000", "1234", "u1");
        settle(1);
        UserProfile fresh = new UserProfile();
        fresh.setUid("u2");
        answer = fresh;
        presenter.requestAccount("13800000000", "1234", "u1");
        settle(2);
        answer = new BusinessException(10200, "该手机号已被封禁");
        presenter.requestAccount("13800000000", "1234", "u1");
        settle(3);
        answer = new BusinessException(500, "busy");
        presenter.requestAccount("13800000000", "1234", "u1");
        settle(4);
        assertEquals(List.of("has account", "success u2", "toast 该手机号已被封禁", "error"), heard);
        assertEquals("createCollection 13800000000", asked.get(0));
    }
}

package com.albevo.sdk.app.ui.profile.giftwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.KYApplication;
import com.albevo.live.sdk.GlideImageLoader;
import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy;
import com.albevo.sdk.business.business.main.model.GiftWallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.main.repository.MainRepository;

@RunWith(RobolectricTestRunner.class)
public class GiftWallActivityTest {

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, String method, Object result, List<Object> args) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, m, a) -> {
            if (m.getName().equals(method)) {
                if (a != null) args.addAll(List.of(a));
                return result;
            }
            return null;
        });
    }

    @Test
    public void theScreenAsksForTheUsersGiftsAndShowsThem() throws Exception {
        ImageLoaderProxy.setLoader(new GlideImageLoader());
        List<Object> asked = new ArrayList<>();
        List<GiftWallModel> gifts = new ArrayList<>(List.of(new GiftWallModel(1, "玫瑰", 3, ""), new GiftWallModel(2, "跑车", 1, "")));
        MainRepository repository = fake(MainRepository.class, "getGiftWall", gifts, asked);
        ServiceRegistry registry = fake(ServiceRegistry.class, "getMainRepository", repository, new ArrayList<>());
        AppContext.getInstance().init(fake(AppComponent.class, "getServiceRegistry", registry, new ArrayList<>()));

        // Opened inside the running app (a fresh process would reopen the launch screen instead).
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftWallActivity.class).putExtra("uid", "u42");
        GiftWallActivity activity = Robolectric.buildActivity(GiftWallActivity.class, intent).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.rvList);
        }
        assertEquals(List.of("u42"), asked);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}

/*
 * Exercises the Compass router end to end under Robolectric. Test activities are bound to route
 * paths with the Angle annotation, which also names the interceptors that run first. setUp
 * registers PageActivity with the shadow package manager and adds a scheme handler for albevo
 * links. start builds a request, runs it and idles the main looper so queued work finishes before
 * the checks. Outcomes collect in one StringBuilder, and started intents are read from the shadow
 * application or the host activity.
 */
package com.lanrenex.base.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrenex.base.compass.annotation.Angle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    /**
     * Route /live/page, guarded by Gate, which decides whether the page opens.
     */
    @Angle(locations = "/live/page", interceptors = Gate.class)
    public static class PageActivity extends Activity {
    }

    /** Lets the request through or stops it with 500, and remembers the room id it saw. */
    public static class Gate implements Interceptor2 {
        /**
         * Static because the test never holds the Gate instance the router runs; it only names the
         * class in the annotation.
         */
        static boolean allow;
        static String seenRid;

        @Override
        public void intercept(CompassRequest request, InterceptorCallback callback) {
            // Reads rid before deciding, so even a refused request records the room id, as the
            // denied test checks.
            seenRid = request.getUri().getQueryParameter("rid");
            if (allow) {
                callback.onProceed();
            } else {
                // The code 500 reaches NavigationCallback.onFailure unchanged, and the denied test
                // reads it back as the outcome text.
                callback.onError(500);
            }
        }
    }

    @Angle(locations = "/live/held", interceptors = Hold.class)
    public static class HeldPageActivity extends Activity {
    }

    /** Keeps the request waiting until the test lets it through. */
    public static class Hold implements Interceptor2 {
        /**
         * Keeps the callback so the test can resume the request later, after it has changed the
         * fragment state.
         */
        static InterceptorCallback held;

        @Override
        public void intercept(CompassRequest request, InterceptorCallback callback) {
            // Calls neither onProceed nor onError, so the request stays pending until the test
            // calls held.onProceed().
            held = callback;
        }
    }

    /**
     * Shared by all callbacks. Success appends ok, failure appends its numeric code, and results
     * append requestCode:resultCode:uid. The denied test clears it between steps.
     */
    private final StringBuilder outcome = new StringBuilder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = PageActivity.class.getName();
        info.packageName = app.getPackageName();
        // Registers PageActivity with the shadow package manager, as the app manifest would.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        // Lets links with the albevo scheme be routed by their path. Other schemes get 404, as the
        // denied test shows.
        Compass.registerHandlers(new SchemeRouteHandler("albevo"));
        // Resets the static gate state, which would otherwise carry over from the previous test.
        Gate.allow = true;
        Gate.seenRid = null;
    }

    private void start(String link) {
        // Every request carries source=feed, which must come out as an extra on the started intent
        // next to the link's own query parameters.
        new CompassRequestBuilder(app, link)
                .putString("source", "feed")
                .setCallback(new NavigationCallback() {
                    @Override
                    public void onSuccess(@NonNull CompassRequest request) {
                        outcome.append("ok");
                    }

                    @Override
                    public void onFailure(@NonNull CompassRequest request, int code) {
                        outcome.append(code);
                    }
                })
                .start();
        // Runs what is queued on the main looper, so routing has finished before the test reads
        // its results.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void schemeLinkPassesTheInterceptorAndOpensTheAngleActivityWithItsParameters() {
        start("albevo://live/page?rid=7");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());
        // rid=7 from the link query and source=feed from the builder both arrive as string extras.
        assertEquals("7", started.getStringExtra("rid"));
        assertEquals("feed", started.getStringExtra("source"));
        assertEquals("7", Gate.seenRid);
        assertEquals("ok", outcome.toString());
    }

    @Test
    public void deniedOrUnknownRoutesOpenNothingAndReportTheirCode() {
        Gate.allow = false;
        // A plain path with no scheme is still routed. The gate sees rid 8 and refuses, so the
        // outcome is just the code 500.
        start("/live/page?rid=8");
        assertEquals("8", Gate.seenRid);
        assertEquals("500", outcome.toString());

        outcome.setLength(0);
        // A path that no Angle declares fails with 404.
        start("/live/nowhere");
        assertEquals("404", outcome.toString());

        outcome.setLength(0);
        // A scheme other than the registered albevo one also fails with 404, even though its path
        // exists.
        start("other://live/page");
        assertEquals("404", outcome.toString());
        // None of the three requests started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resultOfThePageOpenedForResultReachesTheResultCallback() {
        // A real FragmentActivity host, brought through its lifecycle, so the page can be started
        // for a result from it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The request code 100 makes the router open the page for a result instead of with a plain
        // start.
        new CompassRequestBuilder(host, "/live/page")
                .withRequestCode(100)
                .setResultCallback((requestCode, resultCode, data) ->
                        outcome.append(requestCode).append(':').append(resultCode).append(':')
                                .append(data.getStringExtra("uid")))
                .start();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PageActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Delivers RESULT_OK, which is -1, with uid 42 to the host. The router must pass it to the
        // result callback, which gives 100:-1:42.
        shadowOf(host).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "42"));
        ShadowLooper.idleMainLooper();
        assertEquals("100:-1:42", outcome.toString());
    }

    @Test
    public void aResultRequestFromAFragmentRemovedWhileItWaitedOpensFromItsActivity() {
        // HeldPageActivity is registered here rather than in setUp, since only this test routes to
        // it.
        ActivityInfo info = new ActivityInfo();
        info.name = HeldPageActivity.class.getName();
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        // The request starts from the fragment, but Hold keeps it waiting until after the fragment
        // is removed.
        new CompassRequestBuilder(fragment, "/live/held")
                .setResultCallback((requestCode, resultCode, data) -> outcome.append(resultCode))
                .start();
        ShadowLooper.idleMainLooper();

        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Resuming must not need the removed fragment: the page is expected to open for a result
        // from the host activity instead.
        Hold.held.onProceed();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(HeldPageActivity.class.getName(), opened.intent.getComponent().getClassName());
    }
}

package com.albevo.live.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Runs the app as a user does, for the job tests: the backend stand-in started in the test and
 * reached through the JVM's proxy setting, the test environment stored as the developer screen
 * stores it, the launcher's intent started, and each screen that the app starts built in turn.
 */
public final class AppDriver implements AutoCloseable {

    public final BackendServer backend = new BackendServer();
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Each screen the app started: the screen that started it and the intent. */
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();

    public AppDriver() throws IOException {
        // Each test is a new start of the app, but Robolectric keeps the process's singletons from
        // the test before: no one is signed in at a new start.
        com.albevo.live.player.v2.common.manager.account.AccountManager.getInstance().setSession(null);
        com.albevo.live.player.v2.common.manager.account.AccountManager.getInstance().setToken(null);
        app().getSharedPreferences("env", Context.MODE_PRIVATE).edit().putBoolean("env", true).commit();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (console) {
                    console.write(b);
                }
                stdout.write(b);
            }
        }, true));
        installProviders();
        backend.start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Override
    public void close() {
        closeScreens();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backend.stop();
        System.setOut(stdout);
    }

    /** Starts the launcher's intent, as tapping the app's icon does. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent);
        step();
        return top();
    }

    /** Builds the screen an intent names, as the system would. */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
            screens.add(screen);
            screen.setup();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One turn: the main loop runs, screens that the app started are built, finished ones destroyed. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                Activity caller = screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
                callers.put(start(next), new Object[]{caller, next});
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                deliverResult(screen.get());
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app work for a while (background tasks and replies). */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds; fails after ten seconds with what the screen shows. */
    public void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + what + "; the screen: " + top().getClass().getSimpleName()
                        + " " + screenText() + "; toast: " + toast());
            }
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The screen on top. */
    public Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        throw new AssertionError("no screen is open");
    }

    /** Runs until the screen on top is of the class, and answers it. */
    public <T extends Activity> T waitFor(Class<T> cls) {
        until(cls.getSimpleName(), () -> cls.isInstance(top()));
        return cls.cast(top());
    }

    /** The dialog in front, if one shows. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The window in front: a showing dialog, else the top screen. */
    public View window() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A shown view of the window in front (else of the top screen). */
    public <T extends View> T view(int id) {
        View found = window().findViewById(id);
        if (found == null) {
            found = top().findViewById(id);
        }
        if (found == null) {
            throw new AssertionError("no view " + app().getResources().getResourceEntryName(id) + " on " + top().getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked")
        T view = (T) found;
        return view;
    }

    /** Taps a view, then lets the app answer. */
    public void click(int id) {
        click(view(id));
    }

    public void click(View view) {
        // a check box toggles on a tap even where no listener hears it
        if (!view.performClick() && !(view instanceof android.widget.CompoundButton)) {
            throw new AssertionError("nothing listens to " + view);
        }
        step();
    }

    /** Taps the shown view whose text is exactly this. */
    public void clickText(String text) {
        View view = findText(window(), text);
        if (view == null) {
            view = findText(top().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + top().getClass().getSimpleName() + ": " + screenText());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void type(int id, String text) {
        EditText field = view(id);
        field.setText(text);
    }

    /** The texts that the window in front shows, one after the other. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        texts(window(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The latest toast's text, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the stand-ins printed so far. */
    public String console() {
        synchronized (console) {
            return console.toString();
        }
    }

    /** The SMS code that the backend stand-in printed last for the number. */
    public String smsCode(String phone) {
        List<String> codes = smsCodes(phone);
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    private List<String> smsCodes(String phone) {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(console());
        List<String> codes = new ArrayList<>();
        while (m.find()) {
            codes.add(m.group(1));
        }
        return codes;
    }

    /**
     * A user signs in with the phone number from the start (or from the sign-in chooser that
     * signOut left): the agreement if it is asked, the chooser's code sign-in, the code the
     * stand-in printed; answers the main screen. A second user signs in after signOut().
     */
    public Activity signIn(String phone) {
        if (screens.isEmpty() || !(top() instanceof com.albevo.live.ui.login.LoginPresenterActivity)) {
            launch();
        }
        until("the sign-in chooser", () -> dialog() != null
                || top() instanceof com.albevo.live.ui.login.LoginPresenterActivity);
        if (dialog() instanceof com.albevo.live.player.dialog.AgreementDialog) {
            click(com.albevo.live.R.id.agreement_button);
        }
        waitFor(com.albevo.live.ui.login.LoginPresenterActivity.class);
        click(com.albevo.live.R.id.protocolCheck);
        click(com.albevo.live.R.id.llVerLogin);
        waitFor(com.albevo.live.ui.login.LoginActivity.class);
        type(com.albevo.live.R.id.inputPhone, phone);
        click(com.albevo.live.R.id.protocolCheck);
        int sent = smsCodes(phone).size();
        click(com.albevo.live.R.id.getCode);
        until("the SMS code", () -> smsCodes(phone).size() > sent);
        type(com.albevo.live.R.id.inputCode, smsCode(phone));
        click(com.albevo.live.R.id.login);
        return waitFor(com.albevo.live.ui.MainLiveActivity.class);
    }

    /** Closes every screen, as leaving the app does. */
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
        step();
    }

    /** The user leaves the app and opens it again: the launcher's intent once more. */
    public Activity reopen() {
        closeScreens();
        return launch();
    }

    /** Settings' 退出登录 from the mine tab; answers the sign-in screen that follows. */
    public Activity signOut() {
        waitFor(com.albevo.live.ui.MainLiveActivity.class);
        clickText(app().getString(com.albevo.live.R.string.main_tab_mine));
        until("the settings row", () -> top().findViewById(com.albevo.live.R.id.llSettings) != null
                && top().findViewById(com.albevo.live.R.id.llSettings).isShown());
        click(com.albevo.live.R.id.llSettings);
        waitFor(com.albevo.sdk.app.ui.profile.setting.LiveSettingsActivity.class);
        click(com.albevo.live.R.id.tvLogout);
        return waitFor(com.albevo.live.ui.login.LoginPresenterActivity.class);
    }

    /** The address that the image loader was asked to show in the view, or null. */
    public static String imageUrl(android.widget.ImageView view) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Matcher m = Pattern.compile("\\[model=(.*?), transcodeClass=").matcher(String.valueOf(request));
        return m.find() ? m.group(1) : null;
    }

    private static void forget(Class<?> cls, Object owner, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, null);
    }

    /**
     * Creates the content providers that the manifest declares, as the system does when the app's
     * process starts (Robolectric creates none). What the process held from the test before is
     * dropped first, as a new process has none: the startup and WorkManager instances, the open
     * local database, the post uploads.
     */
    private static void installProviders() {
        try {
            forget(androidx.work.impl.WorkManagerImpl.class, null, "sDelegatedInstance");
            forget(androidx.work.impl.WorkManagerImpl.class, null, "sDefaultInstance");
            forget(androidx.startup.AppInitializer.class, null, "sInstance");
            forget(com.albevo.sdk.basic.db.source.LiveDBDataSource.class,
                    com.albevo.sdk.basic.db.source.LiveDBDataSource.Companion.getInstance(), "database");
            java.lang.reflect.Field uploads = com.albevo.sdk.app.ui.community.upload.DynamicUploadManager.class
                    .getDeclaredField("dynamicUploadTaskMap");
            uploads.setAccessible(true);
            ((java.util.Map<?, ?>) uploads.get(com.albevo.sdk.app.ui.community.upload.DynamicUploadManager.INSTANCE)).clear();
            android.content.pm.PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA);
            for (android.content.pm.ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                        .create(provider);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's clock runs on by the time, so that work the app delayed (postDelayed) comes due. */
    public void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        step();
    }

    /** A finished screen's result goes to the screen that started it for one, as the system hands it back. */
    private void deliverResult(Activity finished) {
        Object[] started = callers.remove(finished);
        if (started == null || started[0] == null || ((Activity) started[0]).isDestroyed()) {
            return;
        }
        try {
            shadowOf((Activity) started[0]).receiveResult((Intent) started[1],
                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException e) {
            // started without asking for a result ("No intent matches ...")
            if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
                throw e;
            }
        }
    }
}

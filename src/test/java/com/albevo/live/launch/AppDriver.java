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
    /** The screens that another covers: paused, as the system pauses them. */
    private final java.util.Set<Activity> paused = new java.util.HashSet<>();

    public AppDriver() throws IOException {
        // Each test is a new start of the app, but Robolectric keeps the process's singletons from
        // the test before: no one is signed in at a new start.
        com.albevo.live.player.v2.common.manager.account.AccountManager.getInstance().setSession(null);
        com.albevo.live.player.v2.common.manager.account.AccountManager.getInstance().setToken(null);
        app.visitor.model.VisitorState.setLoaded(false);
        renew(com.albevo.sdk.app.live.home.LiveInvitationManager.getInstance(), new com.albevo.sdk.app.live.home.LiveInvitationManager());
        app.login.room.RoomEntryHelper.handled = false;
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
        startServices();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                Activity caller = screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
                int open = screens.size();
                deliver(next);
                if (screens.size() > open) {
                    callers.put(screens.get(screens.size() - 1).get(), new Object[]{caller, next});
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                deliverResult(screen.get());
                screen.close();
                screens.remove(screen);
            }
        }
        // a screen that another covers pauses, and resumes once it is on top again
        for (ActivityController<? extends Activity> screen : screens) {
            boolean covered = screen != screens.get(screens.size() - 1);
            if (covered && paused.add(screen.get())) {
                screen.pause();
            } else if (!covered && paused.remove(screen.get())) {
                screen.resume();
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

    /** Ten milliseconds pass, for the background work and on the main loop's clock (its timers). */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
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
        // between a screen that finished and the next one's start no screen is open
        until(cls.getSimpleName(), () -> screens.stream().anyMatch(s -> !s.get().isFinishing()) && cls.isInstance(top()));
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

    /** The shown text view under the view that reads this text, or null. */
    public static View findText(View view, String text) {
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
        return text(window());
    }

    /** The texts that the view and what it holds show, one after the other. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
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
        Activity main = waitFor(com.albevo.live.ui.MainLiveActivity.class);
        // The live home asks about teenager mode once a day: 我知道了.
        if (dialog() instanceof com.albevo.sdk.app.live.home.TeenagerProtectDialog) {
            click(com.albevo.live.R.id.ok);
        }
        return main;
    }

    /** Closes every screen, as leaving the app does. */
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.close();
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

    /** The user answers the system's permission request of the top screen with 允许. */
    public void allow() {
        until("a permission request", () -> shadowOf(top()).getLastRequestedPermission() != null);
        grant();
    }

    /**
     * A service that screens bind: built as the system builds it (once while it runs), its binder
     * handed to each binding.
     */
    public <T extends android.app.Service> T bindable(Class<T> cls) {
        android.app.Service running = services.get(cls.getName());
        if (running != null) {
            return cls.cast(running);
        }
        T service = Robolectric.buildService(cls).create().get();
        services.put(cls.getName(), service);
        shadowOf(app()).setComponentNameAndServiceForBindService(new android.content.ComponentName(app(), cls), service.onBind(new Intent(app(), cls)));
        return service;
    }

    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private int startId;

    /**
     * Hands each started service its intent, as the system would (built at its first start); one
     * that stopped itself is destroyed, and a new one answers the next binding or start.
     */
    public void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            android.app.Service service = bindable(cls);
            service.onStartCommand(intent, 0, ++startId);
            if (shadowOf(service).isStoppedBySelf()) {
                services.remove(cls.getName());
                service.onDestroy();
                bindable(cls);
            }
        }
    }

    /** The device turns: the top screen is re-created from its saved state, as the system does. */
    public void rotate() {
        screens.get(screens.size() - 1).recreate();
        step();
    }

    /** The system's back key on the top screen. */
    public void back() {
        step();
        top().onBackPressed();
        step();
    }

    /** Taps the text in the pop-up window that shows last (a drop-down menu). */
    public void clickInPopup(String text) {
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        View view = popup == null || !popup.isShowing() ? null : findText(popup.getContentView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in a pop-up on " + top().getClass().getSimpleName());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Measures and lays out the window in front at its size, as a frame does (lists show their rows). */
    public void layout() {
        View root = window();
        android.util.DisplayMetrics size = app().getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, size.widthPixels, size.heightPixels);
        step();
    }

    /** Long-presses the shown view whose text is exactly this, then lets the app answer. */
    public void longClickText(String text) {
        View view = findText(window(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + top().getClass().getSimpleName() + ": " + screenText());
        }
        view.performLongClick();
        step();
    }

    /** The content of the popup window that shows last. */
    public View popup() {
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup shows");
        }
        return popup.getContentView();
    }

    /** Taps the view {@code id} of the list row that shows the text. */
    public void clickInRow(String text, int id) {
        View view = findText(window(), text);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                || view.getParent() instanceof android.widget.AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows \"" + text + "\" on " + top().getClass().getSimpleName() + ": " + screenText());
        }
        click(view.findViewById(id));
    }

    /**
     * Another phone: signs the number in at the stand-in with its SMS code, as that phone's app
     * would, and answers the access token for {@link #request}. (One app runs in the test.)
     */
    public String signInElsewhere(String phone) {
        int sent = smsCodes(phone).size();
        request(null, "/passport/SmsRegisterCode", "mobile", phone);
        until("the SMS code", () -> smsCodes(phone).size() > sent);
        String reply = request(null, "/passport/UnionLogin", "site_name", "albevo_mobile",
                "ext_info", "{\"mobile\":\"" + phone + "\",\"code\":\"" + smsCode(phone) + "\"}");
        Matcher token = Pattern.compile("\"access_token\":\"([^\"]+)\"").matcher(reply);
        if (!token.find()) {
            throw new AssertionError("sign-in refused: " + reply);
        }
        return token.group(1);
    }

    /** A request of another phone (its access token, or null) to the stand-in: the path with form fields; answers the reply. */
    public String request(String token, String path, String... form) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                    "http://localhost:" + backend.port() + path).openConnection(java.net.Proxy.NO_PROXY);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            if (token != null) {
                http.setRequestProperty("access-token", token);
            }
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(java.net.URLEncoder.encode(form[i + 1], java.nio.charset.StandardCharsets.UTF_8));
            }
            http.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user allows what the system's permission dialog asks, if the top screen asks. */
    public void grant() {
        Activity asking = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        if (request == null) {
            return; // nothing is asked (allowed before)
        }
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        step();
    }

    /** Time passes on the main loop (timers, countdowns, animations), then the app answers. */
    public void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        step();
    }

    /**
     * Taps the row of a list, grid or recycler view under root that shows this text, as a finger
     * on the row does: an AdapterView's item click, or the click of a RecyclerView's row (the
     * list measured and laid out first, as on a screen).
     */
    public void clickRow(View root, String text) {
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no row \"" + text + "\" on " + top().getClass().getSimpleName());
        }
        while (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                step();
                return;
            }
            if (parent instanceof androidx.recyclerview.widget.RecyclerView) {
                click(view);
                return;
            }
            view = parent;
        }
        throw new AssertionError("\"" + text + "\" is in no list");
    }

    /**
     * Starts an intent as the system would: with CLEAR_TOP an open screen of its class comes to
     * the top (the screens above it close) and, with SINGLE_TOP, takes the intent in onNewIntent.
     */
    public void deliver(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = screens.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> screen = screens.get(i);
                if (screen.get().getClass().getName().equals(intent.getComponent().getClassName()) && !screen.get().isFinishing()) {
                    for (ActivityController<? extends Activity> above : screens.subList(i + 1, screens.size())) {
                        above.get().finish();
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        screen.newIntent(intent);
                        return;
                    }
                    screen.get().finish();
                    break;
                }
            }
        }
        start(intent);
    }

    /** How many open screens are of the class. */
    public int screens(Class<? extends Activity> cls) {
        int count = 0;
        for (ActivityController<? extends Activity> screen : screens) {
            if (cls.isInstance(screen.get()) && !screen.get().isFinishing() && !screen.get().isDestroyed()) {
                count++;
            }
        }
        return count;
    }

    /** Puts a small photo of the name in the phone's gallery. */
    public static void galleryPhoto(String name) throws IOException {
        java.io.File gallery = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        gallery.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(gallery, name))) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** In the gallery picker that the app opened, picks the first photo, which must be the one of the name. */
    public void pickGalleryPhoto(String name) {
        waitFor(com.bilibili.boxing_impl.ui.BoxingActivity.class);
        org.junit.Assert.assertTrue(screenText().contains(name));
        android.widget.ListView pictures = (android.widget.ListView)
                ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
        pictures.performItemClick(null, 0, 0);
        step();
    }

    /** The first view of the class in a view tree, or null. */
    public static <T extends View> T findView(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** The user pulls the view down (a pull-to-refresh gesture) and lets go. */
    public void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float[] ys = {10, 200, 400, 600};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, t + i * 50L, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        step();
    }

    /** The host's media player can play the url (Robolectric's player knows no media of its own). */
    public void playable(String url) {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(86_400_000, 0));
    }

    /** Gives a process singleton the state of a new one, as a new process starts with a new one. */
    private static <T> void renew(T singleton, T fresh) {
        try {
            for (java.lang.reflect.Field f : singleton.getClass().getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(singleton, f.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

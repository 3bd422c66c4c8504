/*
 * Drives an app under Robolectric as a person on a phone would. start prepares process-wide state
 * (key store provider, trust store, content providers, wiped preferences of earlier runs, a secure
 * keyguard, a Wi-Fi network) and launches the first activity; launch and idle then keep a stack of
 * ActivityControllers in step with what the app starts, finishes and asks results for, answering
 * permission requests, lock-screen confirmations, picture pickers and browser redirects along the
 * way. Lookups walk the shown window roots top first and scroll lists; the input methods dispatch
 * to those views and call idle afterwards, and waitFor advances the looper's clock beside real
 * time.
 */
package com.calvodex.remoteaccessplus.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity;

/**
 * The phone's part, as Robolectric plays it: launches an activity, follows every activity that is started,
 * and finds, taps and prints the views of the top window. No app logic lives here.
 */
public final class Host {
    /**
     * Activities in start order, top last; launch adds, idle and end remove. Controllers in
     * stopped stay in this list.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request last answered, compared by identity, so a request still reported on a later idle
     * round is not answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /** The phone's screen lock is this PIN, so an app may ask the person to confirm it. */
    public static final String PIN = "1234";
    /**
     * The pending credential-confirmation intent, non-null while the lock screen shows;
     * lockScreenFor is the activity that receives its result.
     */
    private Intent lockScreen;
    /**
     * Reused between frames and only reallocated when the root's size changes.
     */
    private Bitmap frame;
    /** the screenshot the person took last, which the phone's picture picker offers */
    private File lastShot;
    private Activity lockScreenFor;
    /** an activity started for a result, and the one that asked for it */
    private final Map<Activity, Activity> requesters = new HashMap<>();
    /**
     * Intents the app started for a result and not yet launched; launch matches the next intent
     * against them with filterEquals to record who asked.
     */
    private final List<Intent> forResult = new ArrayList<>();
    /**
     * Activities paused and stopped because another covers them or the home key was pressed; they
     * remain on the stack and their windows count as hidden.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /**
     * The Application whose providers were already created, so a second start in the same
     * Application skips creating them again.
     */
    private static Application providersOf;
    /**
     * Static so it survives across tests of one JVM: the Application of the previous start, with
     * earlierInstalls holding the data directories of all earlier ones.
     */
    private static Application previousInstall;
    private static final Set<String> earlierInstalls = new HashSet<>();

    /**
     * Starts the given activity, or the manifest's launcher when the name is null; installed as an update over the
     * app's older version where the run asks for it (host.update, see OlderVersion).
     */
    public static Host start(String activityClass) {
        // Must precede any app code so that key generation finds a provider named
        // "AndroidKeyStore".
        DeviceKeyStore.install();
        // the phone trusts the stand-ins' certificate (stubs/server makes it), as a test phone has its CA installed
        File stubCa = new File(System.getenv().getOrDefault("STUB_SERVER_STATE", "/tmp/stub-server"), "truststore.p12");
        // Only when that file exists; otherwise the JVM's default trust store applies.
        if (stubCa.isFile()) {
            System.setProperty("javax.net.ssl.trustStore", stubCa.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        // as Android does, a service of the app that an activity binds is created and hands its binder (an unbind reports no disconnect)
        System.setProperty("robolectric.bindRealServices", "true");
        Host host = new Host();
        Application app = RuntimeEnvironment.getApplication();
        installProviders(app);
        wipePreviousInstall(app);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // a finger works the phone: its windows are in touch mode, so a dialog gives no focus to a view that a finger doesn't focus
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        String olderVersion = System.getProperty("host.update");
        if (olderVersion != null) {
            try {
                // An empty property value selects a built-in default argument; any failure aborts
                // the start as an IllegalStateException.
                OlderVersion.installUpdateOver(app, olderVersion.isEmpty() ? "localhost:8383:admin:admin" : olderVersion);
            } catch (Exception e) {
                throw new IllegalStateException("the older version's login", e);
            }
        }
        // the phone has a screen lock (a PIN) and no fingerprint
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // The per-user form is set too, with the user id taken from the process's user handle hash
        // code, so both kinds of query answer true.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(android.os.Process.myUserHandle().hashCode(), true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        // the phone's network, its Wi-Fi, reaches the internet
        android.net.ConnectivityManager network = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        // Attached to the active network, so a capability query on getActiveNetwork reports
        // internet over Wi-Fi.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // A null class name uses the manifest's launcher intent; a named class becomes an explicit
        // intent in this app.
        Intent intent = activityClass == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app, activityClass));
        host.launch(intent);
        return host;
    }

    /**
     * Each run is a fresh install: the preferences that the runs before wrote are wiped. (The tests of one JVM share
     * the app's loaded classes, so a singleton may still hold the first install's preferences and write to them.)
     */
    @SuppressWarnings("unchecked")
    private static void wipePreviousInstall(Application app) {
        // Runs only when a different Application replaces the previous one; the first start, or a
        // repeat with the same Application, wipes nothing but still records app below.
        if (previousInstall != null && previousInstall != app) {
            earlierInstalls.add(previousInstall.getApplicationInfo().dataDir);
            try {
                // sSharedPrefsCache is the platform's static map from package to opened preference
                // files, reached by reflection because classes loaded for an earlier test may
                // still hold those objects.
                Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
                cache.setAccessible(true);
                Map<String, Map<File, SharedPreferences>> all = (Map<String, Map<File, SharedPreferences>>) cache.get(null);
                Map<File, SharedPreferences> ours = all == null ? null : all.get(app.getPackageName());
                if (ours != null) {
                    for (Map.Entry<File, SharedPreferences> prefs : ours.entrySet()) {
                        // Only files under an earlier install's data directory are cleared,
                        // matched by path prefix; commit writes the clearing synchronously before
                        // the app starts. Files of the new install are left alone.
                        if (earlierInstalls.stream().anyMatch(prefs.getKey().getPath()::startsWith)) prefs.getValue().edit().clear().commit();
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A reflection failure aborts the start rather than letting stale preferences leak
                // into this run.
                throw new IllegalStateException(e);
            }
        }
        // Recorded last, so the next start compares against this Application.
        previousInstall = app;
    }

    /** As Android does when the app's process starts, the content providers that the manifest declares are created. */
    private static void installProviders(Application app) {
        // Providers are created once per Application, as one process start would.
        if (app == providersOf) return;
        providersOf = app;
        try {
            int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), flags).providers) {
                // Each provider class the manifest names is loaded and created with its manifest
                // entry, before any activity can query it.
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A provider class that cannot be loaded, or a missing package, aborts the start.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void launch(Intent intent) {
        try {
            // The intent must name a component; a class that cannot be loaded surfaces as
            // IllegalArgumentException.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // the activity manager clears the task: the activities below it end
                for (ActivityController<? extends Activity> below : stack) below.get().finish();
                idle();
            }
            // as on a phone, the activity below pauses, the new one comes up, then the one below stops
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            // An activity that is already stopped or finishing is treated as absent: it is not
            // paused again, not stopped later and cannot become a requester.
            if (below != null && (stopped.contains(below) || below.get().isFinishing())) below = null;
            if (below != null) below.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
            // When this intent matches one started for a result, the new activity is recorded with
            // the one below as its requester, and every equal pending intent is dropped; idle
            // hands the result back when the new activity finishes.
            if (below != null && forResult.removeIf(intent::filterEquals)) requesters.put(controller.get(), below.get());
            // an activity that finishes in onCreate is destroyed without being shown
            if (controller.get().isFinishing()) {
                // Destroyed without start or resume; the activity below was paused for it, so it
                // is resumed again.
                controller.destroy();
                if (below != null) below.resume();
            } else {
                // Brought through start, post-create, resume and visible up to top-resumed before
                // it joins the stack.
                stack.add(controller.start().postCreate(null).resume().visible().topActivityResumed(true));
                // stopped.add is false when already present, so the activity below is stopped at
                // most once.
                if (below != null && stopped.add(below)) below.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        // Lets whatever the new activity started or posted run and be followed in turn.
        idle();
    }

    /** Runs the main looper, starts what the app asked to start and drops finished activities. */
    public void idle() {
        // At most 20 rounds, each launching at most one activity, so an app that keeps starting
        // activities cannot loop forever; a round with nothing to start returns early.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Placed between two looper runs so callbacks triggered by the answer run in the same
            // round.
            answerPermissionRequest();
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult asked;
            while (current() != null && (asked = shadowOf(current()).getNextStartedActivityForResult()) != null) forResult.add(asked.intent);
            // The application's queue of started activities is read first; the top activity's own
            // queue is read only when the application's is empty, one intent per round.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Activity current = current();
                if (current != null) {
                    Intent own = shadowOf(current).getNextStartedActivity();
                    if (own != null) next = own;
                }
            }
            // Walks top to bottom so removing by index leaves the unvisited entries in place.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity a = c.get();
                if (!a.isFinishing() && !a.isDestroyed()) continue;
                stack.remove(i);
                // An activity already destroyed is only dropped from the stack.
                if (a.isDestroyed()) continue;
                // An activity that was in the background was already paused and stopped, so it is
                // neither paused nor stopped again and the top is not resumed for it.
                boolean away = stopped.remove(c);
                if (!away) c.pause();
                // a finished activity hands its result back to the one that asked for it, which comes back
                Activity requester = requesters.remove(a);
                // The result is delivered before the new top resumes, so the requester sees
                // onActivityResult ahead of onResume.
                if (requester != null) shadowOf(requester).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                if (!away) resumeTop();
                if (!away) c.stop();
                c.destroy();
            }
            // A credential confirmation is never launched: it is kept as the pending lock screen
            // for the current activity and removed from the pending results; unlock later delivers
            // its answer.
            if (next != null && String.valueOf(next.getAction()).startsWith("android.app.action.CONFIRM_DEVICE_CREDENTIAL")) {
                forResult.removeIf(next::filterEquals);
                lockScreen = next;  // the phone's lock screen asks for the PIN (see unlock)
                lockScreenFor = current();
                next = null;
            }
            // A chooser that pickPicture answers is consumed here and not launched.
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) && pickPicture(next)) next = null;
            // An intent without a component goes to browse, which returns an explicit intent for
            // the app's handler or null.
            if (next != null && next.getComponent() == null) next = browse(next);
            if (next == null) {
                // a web page that the app shows loads as in a browser; its redirect may start an activity
                boolean loaded = false;
                for (View r : roots()) loaded |= WebViewPage.update(r);
                // A changed web page may have started an activity, so another round runs;
                // otherwise nothing is left to start and idle ends.
                if (loaded) continue;
                return;
            }
            launch(next);
        }
    }

    /** The phone's user answers a permission request: what the manifest declares is granted, the rest denied. */
    private void answerPermissionRequest() {
        Activity a = current();
        ShadowActivity.PermissionsRequest request = a == null ? null : shadowOf(a).getLastRequestedPermission();
        // No request, or the same object as last time, means nothing new to answer.
        if (request == null || request == answered) return;
        answered = request;
        Application app = RuntimeEnvironment.getApplication();
        List<String> declared = new ArrayList<>();
        try {
            String[] listed = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest declares no permissions.
            if (listed != null) declared.addAll(Arrays.asList(listed));
        } catch (PackageManager.NameNotFoundException ignored) {
            // nothing declared
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Example: declared [CAMERA], request [CAMERA, RECORD_AUDIO] gives results [GRANTED,
            // DENIED], and only CAMERA is granted to the application.
            boolean granted = declared.contains(request.requestedPermissions[i]);
            if (granted) shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The result goes straight to the activity with the request's own code and permission
        // order.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The phone's picture picker, asked for an image: the person picks the screenshot they took last (shot). */
    private boolean pickPicture(Intent chooser) {
        Intent wanted = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Answers only when a screenshot exists, the chooser wraps a GET_CONTENT for an image
        // type, and the chooser was started for a result; otherwise false leaves the intent to the
        // next checks. removeIf also consumes the pending result entry.
        if (lastShot == null || wanted == null || !Intent.ACTION_GET_CONTENT.equals(wanted.getAction())
                || !String.valueOf(wanted.getType()).startsWith("image/") || !forResult.removeIf(chooser::filterEquals)) return false;
        // The picked image is returned as a file URI of the last screenshot, with RESULT_OK.
        shadowOf(current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(lastShot)));
        return true;
    }

    /**
     * The phone's browser, for a page the app opens (a sign-in page): it follows the page's redirects and
     * hands a redirect to an app's own scheme to the activity that the manifest registers for it.
     */
    private Intent browse(Intent intent) {
        Uri uri = intent.getData();
        // Only a VIEW intent with data is browsed; anything else is dropped by returning null.
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || uri == null) return null;
        try {
            // Up to five hops while the scheme is http or https; redirects are not followed by the
            // connection, so each Location header is seen and logged. A reply without Location
            // ends with null: the page just shows and nothing is launched.
            for (int hop = 0; hop < 5 && uri.getScheme() != null && uri.getScheme().startsWith("http"); hop++) {
                HttpURLConnection page = (HttpURLConnection) new URL(uri.toString()).openConnection();
                page.setInstanceFollowRedirects(false);
                String location = page.getHeaderField("Location");
                System.out.println("browser: " + uri + " -> " + page.getResponseCode());
                page.disconnect();
                if (location == null) return null;
                uri = Uri.parse(location);
            }
        } catch (IOException e) {
            System.out.println("browser: " + uri + " -> " + e);
            return null;
        }
        // After the loop uri is the first non-web target or the fifth hop's location; the app's
        // package manager decides which activity handles it, and none means null.
        Intent back = new Intent(Intent.ACTION_VIEW, uri);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
        return handler == null ? null : back.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
    }

    /** The app is closed (its process ends): every activity is destroyed and its windows go. */
    public void end() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Marked finishing first, so the teardown callbacks see isFinishing true.
            a.finish();
            // Activities already destroyed are skipped; the rest go through pause, stop and
            // destroy.
            if (!a.isDestroyed()) stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        // Only the looper runs, not idle, since the stack is now empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The person types the phone's PIN on its lock screen: the right one confirms, null (back) cancels. */
    public boolean unlock(String pin) {
        // false means no lock screen is showing, which unlockWhenAsked and back rely on.
        if (lockScreen == null) return false;
        if (pin != null && !pin.equals(PIN)) {
            System.out.println("lock screen: wrong PIN");
            // A wrong PIN still returns true because the lock screen took the input; it stays up
            // and can be tried again.
            return true;
        }
        // null stands for the back key and answers RESULT_CANCELED; the right PIN answers
        // RESULT_OK.
        shadowOf(lockScreenFor).receiveResult(lockScreen, pin == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
        lockScreen = null;
        idle();
        return true;
    }

    /** The phone's PIN, typed once its lock screen shows (up to twenty seconds); false when it never showed. */
    public boolean unlockWhenAsked(String pin) throws InterruptedException {
        // 200 tries 0.1 s apart give twenty seconds; the wait runs only after a try that found no
        // lock screen.
        for (int i = 0; i < 200; i++, waitFor(0.1)) if (unlock(pin)) return true;
        return false;
    }

    /** The home key: the app's activities stop and it is in the background. */
    public void home() throws InterruptedException {
        // Walks top to bottom; stopped.add skips activities already in the background.
        for (int i = stack.size() - 1; i >= 0; i--) if (stopped.add(stack.get(i))) stack.get(i).pause().stop();
        waitFor(1);
    }

    /** The app's icon, tapped while it is in the background: its top activity comes back. */
    public void open() {
        resumeTop();
        idle();
    }

    private void resumeTop() {
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Only a top that is stopped and not finishing is restarted and resumed; a top already in
        // front is left alone.
        if (top != null && !top.get().isFinishing() && stopped.remove(top)) top.restart().resume();
    }

    /**
     * Lets time pass: background work and network replies arrive, delayed posts run. The app's clock moves the whole
     * time however slow the machine is; real time passes beside it for the network.
     */
    public void waitFor(double seconds) throws InterruptedException {
        // Example: waitFor(1) runs 10 steps; each sleeps the remaining real time divided by the
        // remaining steps, at most 100 ms and never below zero, then advances the looper clock by
        // exactly 100 ms, so one second of app time passes even when the machine lags. Under 0.05
        // s rounds to no steps.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        for (long steps = Math.round(seconds * 10); steps > 0; steps--) {
            Thread.sleep(Math.max(0, Math.min(100, (end - System.currentTimeMillis()) / steps)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            idle();
            // Each step also draws a frame so animations that advance while drawing make progress.
            drawFrame();
        }
    }

    /**
     * The view of that id or text once the screen shows it (answers come over the network, a slower machine takes
     * longer), or null after twenty seconds.
     */
    public View await(String key) throws InterruptedException {
        // Polls until the key is found or twenty seconds of real time have passed, each poll
        // letting 0.1 s of app time go by.
        for (long end = System.currentTimeMillis() + 20_000; find(key) == null && System.currentTimeMillis() < end; ) {
            waitFor(0.1);
        }
        View v = find(key);
        // On timeout the whole screen is printed to help see what showed instead.
        if (v == null) System.out.println("not shown: " + key + "\n" + screen());
        return v;
    }

    /** As the phone's screen does each frame, the top window is drawn (a drawer slides open as it draws). */
    private void drawFrame() {
        View root = root();
        // A root not laid out yet is skipped, since a bitmap cannot have zero width or height.
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The back key goes to the top window: a dialog or sheet while one shows, else the activity. */
    public void back() {
        // A showing lock screen takes the back key first and is cancelled.
        if (unlock(null)) return;
        Activity a = current();
        View top = root();
        // A dialog or sheet above the activity gets the key whether or not it handles it.
        if (a != null && top != null && top != a.getWindow().getDecorView()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (a != null && top != null && top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                && top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
            // the window took the key (an expanded search box collapses; else the activity goes back)
        } else if (a != null) {
            // Reached when the activity's window consumed neither the down nor the up event.
            a.onBackPressed();
        }
        idle();
    }

    /** The fragment shown last, descending into child fragments (navigation hosts). */
    public Fragment topFragment() {
        if (!(current() instanceof FragmentActivity)) return null;
        List<Fragment> fragments = ((FragmentActivity) current()).getSupportFragmentManager().getFragments();
        Fragment top = null;
        // Descends into the last visible fragment of each level and stops where no child is
        // visible, returning the deepest one found.
        while (fragments != null) {
            Fragment found = null;
            for (Fragment f : fragments) if (f.isVisible()) found = f;
            if (found == null) break;
            top = found;
            fragments = found.getChildFragmentManager().getFragments();
        }
        return top;
    }

    /** The top window's root: a dialog, sheet or popup while one shows, else the activity's window. */
    public View root() {
        List<View> roots = roots();
        // With no shown root, as when reflection failed, the activity's decor view stands in.
        if (!roots.isEmpty()) return roots.get(0);
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /**
     * The shown windows' roots, the top one first; as on a phone, a stopped activity's window is hidden, and an
     * activity's own window lies below the dialogs, sheets and popups it shows (also those shown as it starts),
     * a later activity above an earlier one with its windows.
     */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        List<View> shown = new ArrayList<>();
        Set<View> hidden = new HashSet<>();
        Map<View, Activity> decors = new HashMap<>();
        // Windows of background activities are excluded from the shown roots.
        for (ActivityController<? extends Activity> c : stopped) hidden.add(c.get().getWindow().getDecorView());
        for (ActivityController<? extends Activity> c : stack) decors.put(c.get().getWindow().getDecorView(), c.get());
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // WindowManagerGlobal's private mViews list holds every attached window root in attach
            // order; it is copied before sorting.
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            // each window's place: its activity's window's place (its own where it has no activity), the activity's window first
            Map<View, Integer> place = new HashMap<>();
            for (int i = 0; i < roots.size(); i++) {
                Activity owner = owner(roots.get(i), decors);
                // Example: roots [dialogA, decorA, decorB] with the dialog owned by A give places
                // dialogA 3, decorA 2, decorB 4, so the order is decorA, dialogA, decorB even
                // though the dialog attached first.
                int at = owner == null ? -1 : roots.indexOf(owner.getWindow().getDecorView());
                // A window without an owning activity, or whose owner's window is not attached,
                // keeps its own index.
                if (at < 0) at = i;
                place.put(roots.get(i), 2 * at + (decors.containsKey(roots.get(i)) ? 0 : 1));
            }
            roots.sort((a, b) -> Integer.compare(place.get(a), place.get(b)));
            // Read backwards so the topmost window comes first; only roots that are shown, have
            // width and are not hidden are kept.
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i);
                if (v.isShown() && v.getWidth() > 0 && !hidden.contains(v)) shown.add(v);
            }
        } catch (ReflectiveOperationException ignored) {
            // no windows known: the activity's window stands alone
        }
        return shown;
    }

    /** The activity a window belongs to: its own window's, else the one its context wraps. */
    private static Activity owner(View root, Map<View, Activity> decors) {
        if (decors.containsKey(root)) return decors.get(root);
        Context c = root.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Every visible view of the shown roots, depth first and top window first, falling back to
     * root() when none is shown.
     */
    private List<View> shownViews() {
        List<View> all = new ArrayList<>();
        for (View r : roots()) collect(r, all);
        if (all.isEmpty()) collect(root(), all);
        return all;
    }

    /**
     * A shown view by its id name or description (name#n: the n-th), else by its shown text (exact, then contained),
     * top window first; lists are scrolled down to it.
     */
    public View find(String key) {
        // A strict search first, then scrolling down step by step, then up, and last a search that
        // also counts text off the screen; lists stay scrolled where the view was found.
        View found = findShown(key, true);
        while (found == null && scroll(1)) found = findShown(key, true);
        while (found == null && scroll(-1)) found = findShown(key, true);
        return found != null ? found : findShown(key, false);
    }

    /** As a person scrolls a list that goes on below (or above) the screen; false when none does. */
    private boolean scroll(int direction) {
        for (View v : shownViews()) {
            if (v instanceof RecyclerView && v.canScrollVertically(direction)) {
                // Scrolls by half the list's height; a RecyclerView that says it can scroll is
                // taken to have moved.
                v.scrollBy(0, direction * v.getHeight() / 2);
                idle();
                return true;
            }
            if (v instanceof AbsListView && v.canScrollVertically(direction) && ((AbsListView) v).getChildCount() > 0) {
                AbsListView list = (AbsListView) v;
                int first = list.getFirstVisiblePosition(), top = list.getChildAt(0).getTop();
                list.scrollListBy(direction * v.getHeight() / 2);
                idle();
                // A ListView counts as scrolled only when its first position or first child's top
                // changed, so a list that reports scrollable but does not move cannot keep find
                // looping.
                if (list.getChildCount() > 0 && (first != list.getFirstVisiblePosition() || top != list.getChildAt(0).getTop())) return true;
            }
        }
        return false;
    }

    /** onScreen: a text only where it shows on the screen (not on a page of a pager beside it, say). */
    private View findShown(String key, boolean onScreen) {
        List<View> all = shownViews();
        // "image#3": the third shown view of that id or description (icons that only a picture tells apart)
        String[] nth = key.split("#(?=\\d+$)");
        int skip = nth.length == 2 ? Integer.parseInt(nth[1]) - 1 : 0;
        List<View> found = new ArrayList<>();
        // skip counts down across matches so only the n-th match is added; without a number skip
        // is 0 and only the first match counts.
        for (View v : all) if ((nth[0].equals(idName(v)) || nth[0].equals(String.valueOf(v.getContentDescription()))) && skip-- == 0) found.add(v);
        // A match by id name, or any numbered match, wins outright; an unnumbered match by
        // description alone stays first among the candidates while texts are still gathered.
        if (!found.isEmpty() && (nth.length == 2 || nth[0].equals(idName(found.get(0))))) return found.get(0);
        // Views with no visible area on the screen, such as a neighbouring page of a pager, are
        // dropped for the strict search.
        if (onScreen) all.removeIf(v -> !v.getGlobalVisibleRect(new android.graphics.Rect()));
        for (View v : all) if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) found.add(v);
        // Exact text matches come before contained ones; an exact match is listed again by the
        // contains pass, which does not change the order of the first hits.
        for (View v : all) if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(key)) found.add(v);
        // where the key shows twice, the one on top (an open drawer's item, not the tab under it)
        if (onScreen) for (View v : found) if (onTop(v)) return v;
        // When no candidate is on top, or for the loose search, the first candidate is returned.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whether a finger on the middle of the view reaches it (or a view inside it), not a view drawn over it. */
    private static boolean onTop(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The middle of the view in window coordinates, where a finger would land.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View hit = v.getRootView();
        for (boolean deeper = true; deeper && hit != v && hit instanceof ViewGroup; ) {
            deeper = false;
            ViewGroup g = (ViewGroup) hit;
            // Children are checked from the last drawn, the topmost, downwards, and the first
            // visible one under the point is descended into.
            for (int i = g.getChildCount() - 1; i >= 0 && !deeper; i--) {
                View c = g.getChildAt(i);
                int[] cAt = new int[2];
                c.getLocationInWindow(cAt);
                if (c.getVisibility() == View.VISIBLE && x >= cAt[0] && x < cAt[0] + c.getWidth() && y >= cAt[1] && y < cAt[1] + c.getHeight()) {
                    hit = c;
                    deeper = true;
                }
            }
        }
        // The view counts as on top when the deepest hit is the view itself or lies inside it.
        for (View p = hit; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == v) return true;
        return false;
    }

    public boolean tap(String key) {
        return tap(find(key));
    }

    /** A finger on that view. */
    public boolean tap(View v) {
        // a row of a list or dropdown: the list picks it, as a finger on the row does (a button in the row takes its own click)
        for (View row = v; row != null && !row.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
            // The climb stops at the first clickable view, so a button inside a row takes its own
            // click instead of the list's item click.
            if (row.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return true;
            }
        }
        View clickable = v;
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
        // Checked after the loops because both tolerate a null start.
        if (v == null) return false;
        // A clickable AdapterView above the view picks the row, as a finger on a ListView row
        // does.
        if (clickable instanceof android.widget.AdapterView && clickable != v) {
            // a row of a list that takes item clicks (ListView)
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) clickable;
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (clickable.isClickable()) {
            if (clickable.isEnabled()) clickable.performClick();  // a disabled view takes the finger and does nothing
        } else touch(v);
        idle();
        return true;
    }

    /**
     * A finger put down on the middle of a view that takes touches but no clicks (a remote screen, a bar that
     * is dragged or tapped), and lifted as quickly as a finger is. The touch goes to the window, which hands it
     * to the view under the finger; a cancel goes first, which also readies the touch path of a fresh JVM.
     */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        long now = SystemClock.uptimeMillis();
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The finger lifts 50 ms after it went down, at the same point.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
        window.dispatchTouchEvent(cancel);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The person swipes a list row (of a RecyclerView or a ListView) to the left, from its right edge across the screen. */
    public boolean swipe(String key) throws InterruptedException {
        View row = find(key);
        while (row != null && !(row.getParent() instanceof RecyclerView || row.getParent() instanceof AbsListView)) row = row.getParent() instanceof View ? (View) row.getParent() : null;
        // No ancestor whose parent is a RecyclerView or ListView means there is no row to swipe.
        if (row == null) return false;
        ViewGroup list = (ViewGroup) row.getParent();
        // Starts one pixel inside the list's right edge, at the row's vertical middle.
        float y = row.getY() + row.getHeight() / 2f, width = list.getWidth() - 1;
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Example: step 0 goes down at x = width, steps 1 to 10 move left to width × (1 −
            // 10/10.5), about 5% of the width, and step 11 lifts there; events are 16 ms apart.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16L, action, width * (1 - Math.min(step, 10) / 10.5f), y, 0));
        }
        // Lets the swipe's animation and any reaction settle.
        waitFor(0.6);
        return true;
    }

    /** Types as a person does: focuses the field, selects what it holds, then presses the keys. */
    public boolean type(String key, String text) {
        View v = find(key);
        if (!(v instanceof TextView)) return false;
        v.requestFocus();
        // Selecting everything first makes the typed text replace the field's content.
        if (v instanceof EditText) ((EditText) v).selectAll();
        // The virtual keyboard's map turns the characters into key down and up events, dispatched
        // to the window, which routes them to the focused field.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            v.getRootView().dispatchKeyEvent(e);
        }
        idle();
        return true;
    }

    /**
     * The person presses a key of the keyboard (enter, del, ...): the keyboard sends it to the text field it types
     * into, the focused one (a list holding a search box in its header keeps a focus of its own), else to the window.
     */
    public boolean key(String name) {
        // Example: "enter" becomes KEYCODE_ENTER; an unknown name yields KEYCODE_UNKNOWN and
        // returns false.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase(java.util.Locale.ROOT));
        View top = root();
        if (code == KeyEvent.KEYCODE_UNKNOWN || top == null) return false;
        List<View> all = new ArrayList<>();
        collect(top, all);
        // The last focused text editor in tree order takes the key; without one the window's root
        // does.
        for (View v : all) if (v.isFocused() && v.onCheckIsTextEditor()) top = v;
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
        return true;
    }

    public boolean menu(String itemIdName) {
        Activity a = current();
        // The item id is resolved by name in the app's package; 0 means no such id.
        int id = a.getResources().getIdentifier(itemIdName, "id", a.getPackageName());
        if (id == 0) return false;
        // the item as the screen's bar holds it: one it hides is not there to pick
        for (View v : shownViews()) {
            if (!(v instanceof androidx.appcompat.widget.Toolbar)) continue;
            android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) v).getMenu();
            android.view.MenuItem item = menu.findItem(id);
            if (item == null || !item.isVisible()) continue;
            menu.performIdentifierAction(id, 0);  // as a finger on it, whatever its handler answers
            idle();
            return true;
        }
        return false;
    }

    /** The phone's push service, as Play services plays it: the app's messaging service gets a new token or a message. */
    @SuppressWarnings("unchecked")
    public void push(Map<String, String> data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The first service of the app that answers the messaging event; none makes get(0) throw.
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        FirebaseMessagingService service = Robolectric.buildService((Class<FirebaseMessagingService>) Class.forName(name)).create().get();
        // A "token" key means a token refresh; any other map becomes the data of an incoming
        // message.
        if (data.containsKey("token")) service.onNewToken(data.get("token"));
        else service.onMessageReceived(new RemoteMessage.Builder("host@fcm.googleapis.com").setData(data).build());
        idle();
    }

    /** Taps the posted notification whose title or text holds this. */
    public boolean notification(String text) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Title and text are joined into one string and searched for the given text.
            if ((String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)) + n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                // Sends the notification's content intent; idle then follows any activity it
                // starts.
                n.contentIntent.send();
                idle();
                return true;
            }
        }
        return false;
    }

    public void shot(String file) throws IOException {
        View root = root();
        // At least one pixel each way, so a root not laid out yet still yields a file.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Remembered as an absolute path so pickPicture can offer it later.
        lastShot = new File(file).getAbsoluteFile();
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        Fragment f = topFragment();
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        sb.append("fragment: ").append(f == null ? "none" : f.getClass().getName()).append('\n');
        if (lockScreen != null) sb.append("lock screen: the phone asks for its PIN (pin <digits>; back cancels)\n");
        print(root(), 0, sb);
        return sb.toString();
    }

    private static void print(View v, int depth, StringBuilder sb) {
        // Invisible views and their whole subtrees are left out of the printout.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) sb.append(" #").append(id);
        // Non-empty text is shown, otherwise the content description if there is one.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        else if (v.getContentDescription() != null) sb.append(" [").append(v.getContentDescription()).append(']');
        if (!v.isEnabled()) sb.append(" (disabled)");
        if (v.isFocused()) sb.append(" (focused)");
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " (checked)" : " (unchecked)");
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1, sb);
        }
    }

    private static void collect(View v, List<View> out) {
        // Skips invisible views together with their children, so hidden content is never found or
        // tapped.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String idName(View v) {
        // Views without an id, or with a negative one, have no entry name; a failed lookup also
        // yields null.
        if (v.getId() == View.NO_ID || v.getId() < 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

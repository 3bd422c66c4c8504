package com.calvodex.remoteaccessplus.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBiometricManager;

/**
 * The phone's part, as Robolectric plays it: launches an activity, follows every activity that is started,
 * and finds, taps and prints the views of the top window. No app logic lives here.
 */
public final class Host {
    private static Application providersOf;
    private static final String CONFIRM_CREDENTIAL = "android.app.action.CONFIRM_DEVICE_CREDENTIAL";
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** an activity started for a result, and the one that asked for it */
    private final Map<Activity, Activity> requesters = new HashMap<>();
    private final List<Intent> forResult = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    /** Starts the given activity, or the manifest's launcher when the name is null. */
    public static Host start(String activityClass) {
        DeviceKeyStore.install();
        // the phone has a screen lock (a PIN) set, and no fingerprint
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        Host host = new Host();
        Application app = RuntimeEnvironment.getApplication();
        installProviders(app);
        Intent intent = activityClass == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app, activityClass));
        host.launch(intent);
        return host;
    }

    /** As Android does when the app's process starts, the content providers that the manifest declares are created. */
    private static void installProviders(Application app) {
        if (app == providersOf) return;
        providersOf = app;
        try {
            int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), flags).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // the activity manager clears the task: the activities below it end
                for (ActivityController<? extends Activity> below : stack) below.get().finish();
                idle();
            }
            // as on a phone, the activity below pauses, the new one comes up, then the one below stops
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null && (stopped.contains(below) || below.get().isFinishing())) below = null;
            if (below != null) below.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
            if (below != null && forResult.removeIf(intent::filterEquals)) requesters.put(controller.get(), below.get());
            // an activity that finishes in onCreate is destroyed without being shown
            if (controller.get().isFinishing()) {
                controller.destroy();
                if (below != null) below.resume();
            } else {
                stack.add(controller.start().postCreate(null).resume().visible().topActivityResumed(true));
                if (below != null && stopped.add(below)) below.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        idle();
    }

    /** Runs the main looper, starts what the app asked to start and drops finished activities. */
    public void idle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult asked;
            while (current() != null && (asked = shadowOf(current()).getNextStartedActivityForResult()) != null) forResult.add(asked.intent);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Activity current = current();
                if (current != null) {
                    Intent own = shadowOf(current).getNextStartedActivity();
                    if (own != null) next = own;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity a = c.get();
                if (!a.isFinishing() && !a.isDestroyed()) continue;
                stack.remove(i);
                if (a.isDestroyed()) continue;
                boolean away = stopped.remove(c);
                if (!away) c.pause();
                // a finished activity hands its result back to the one that asked for it, which comes back
                Activity requester = requesters.remove(a);
                if (requester != null) shadowOf(requester).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                if (!away) resumeTop();
                if (!away) c.stop();
                c.destroy();
            }
            if (next != null && next.getAction() != null && next.getAction().startsWith(CONFIRM_CREDENTIAL) && current() != null) {
                // the phone's own lock screen confirms the person's screen lock and answers the app
                forResult.removeIf(next::filterEquals);
                shadowOf(current()).receiveResult(next, Activity.RESULT_OK, null);
                continue;
            }
            if (next != null && next.getComponent() == null) next = browse(next);
            if (next == null) return;
            launch(next);
        }
    }

    /**
     * The phone's browser, for a page the app opens (a sign-in page): it follows the page's redirects and
     * hands a redirect to an app's own scheme to the activity that the manifest registers for it.
     */
    private Intent browse(Intent intent) {
        Uri uri = intent.getData();
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || uri == null) return null;
        try {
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
        Intent back = new Intent(Intent.ACTION_VIEW, uri);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
        return handler == null ? null : back.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
    }

    /** The home key: the app's activities stop and it is in the background. */
    public void home() throws InterruptedException {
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
        if (top != null && !top.get().isFinishing() && stopped.remove(top)) top.restart().resume();
    }

    /** Lets time pass: background work and network replies arrive, delayed posts run. */
    public void waitFor(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            idle();
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The back key goes to the top window: a dialog or sheet while one shows, else the activity. */
    public void back() {
        Activity a = current();
        View top = root();
        if (a != null && top != null && top != a.getWindow().getDecorView()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (a != null) {
            a.onBackPressed();
        }
        idle();
    }

    /** The fragment shown last, descending into child fragments (navigation hosts). */
    public Fragment topFragment() {
        if (!(current() instanceof FragmentActivity)) return null;
        List<Fragment> fragments = ((FragmentActivity) current()).getSupportFragmentManager().getFragments();
        Fragment top = null;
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
        if (!roots.isEmpty()) return roots.get(0);
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** The shown windows' roots, the top one first. */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        List<View> shown = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(instance);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i);
                if (v.isShown() && v.getWidth() > 0) shown.add(v);
            }
        } catch (ReflectiveOperationException ignored) {
            // no windows known: the activity's window stands alone
        }
        return shown;
    }

    /** A shown view by its id name, else by its shown text (exact, then contained), top window first. */
    public View find(String key) {
        List<View> all = new ArrayList<>();
        for (View r : roots()) collect(r, all);
        if (all.isEmpty()) collect(root(), all);
        for (View v : all) if (key.equals(idName(v))) return v;
        all.removeIf(v -> !v.getGlobalVisibleRect(new android.graphics.Rect())); // a text is found where it shows
        for (View v : all) if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) return v;
        for (View v : all) if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(key)) return v;
        return null;
    }

    public boolean tap(String key) {
        View v = find(key);
        // as a person does, scroll the shown list to find a row below (or above) the fold
        for (int page = 0; v == null && page < 10 && scroll(1); page++) v = find(key);
        for (int page = 0; v == null && page < 10 && scroll(-1); page++) v = find(key);
        if (v == null) return false;
        // a row of a list (a dialog's choices) is tapped as the list's item
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return true;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
        return true;
    }

    private boolean scroll(int direction) {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        for (View v : all) {
            if (v.canScrollVertically(direction)) {
                v.scrollBy(0, direction * v.getHeight() / 2);
                idle();
                return true;
            }
        }
        return false;
    }

    public boolean type(String key, String text) {
        View v = find(key);
        if (!(v instanceof TextView)) return false;
        ((TextView) v).setText(text);
        idle();
        return true;
    }

    public boolean menu(String itemIdName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(itemIdName, "id", a.getPackageName());
        boolean done = id != 0 && shadowOf(a).clickMenuItem(id);
        idle();
        return done;
    }

    public void shot(String file) throws IOException {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        Fragment f = topFragment();
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        sb.append("fragment: ").append(f == null ? "none" : f.getClass().getName()).append('\n');
        print(root(), 0, sb);
        return sb.toString();
    }

    private static void print(View v, int depth, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) sb.append(" #").append(id);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        else if (v.getContentDescription() != null) sb.append(" [").append(v.getContentDescription()).append(']');
        if (!v.isEnabled()) sb.append(" (disabled)");
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " (checked)" : " (unchecked)");
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1, sb);
        }
    }

    private static void collect(View v, List<View> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

package com.normemex.voice.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.webkit.WebView;
import android.widget.TextView;

import com.normemex.voice.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Not a unit test (Surefire ignores the name): StartMain runs it to start the app as a device would. The
 * replacement server runs in-process and the app's server setting points at it. It launches the manifest's
 * launcher through the real Application, follows every activity (and runs every service) the app starts, and performs -Dclicks: a
 * comma-separated list of R.id names to tap, or "name=text" to type text into that view ("name=@sms" types the
 * SMS code the server last sent, as the user would read it); "name#N" taps the list's item N (from 0); "back"
 * presses the device's back button; "relaunch" starts the app again in a new process. Only shown views are
 * tapped: the shown dialog is searched first, shown pop-ups last. After each step it prints the screen's views
 * and saves a PNG to -Dstart.out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    @Rule
    public TestServer server = new TestServer();

    private final File outDir = new File(System.getProperty("start.out", "target/start"));
    private int shot;
    private Activity current;
    /** The activities opened and not yet closed, the current one last. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        ShadowSettings.setCanDrawOverlays(true); // the float window, as the user allows it in the system settings
        outDir.mkdirs();
        System.out.println("Replacement server at " + server.server.url());
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String step : System.getProperty("clicks", "").split(",")) {
            if (step.trim().isEmpty()) continue;
            if (step.trim().equals("back")) {
                System.out.println("Pressed back on " + pressBack());
                settle();
                continue;
            }
            if (step.trim().equals("relaunch")) {
                relaunch();
                continue;
            }
            String[] parts = step.trim().split("=", 2);
            String[] item = parts[0].split("#");
            View view = find(item[0]);
            if (item.length == 2 && view instanceof HorizontalScrollView) view = ((ViewGroup) view).getChildAt(0); // a tab strip: its tabs
            if (item.length == 2) view = ((ViewGroup) view).getChildAt(Integer.parseInt(item[1]));
            if (parts.length == 2) {
                String text = "@sms".equals(parts[1]) ? server.server.store.smsCodes.values().iterator().next() : parts[1];
                ((TextView) view).setText(text);
                System.out.println("Typed \"" + text + "\" into " + parts[0]);
            } else {
                view.performClick();
                System.out.println("Tapped " + parts[0]);
            }
            settle();
        }
    }

    private View find(String idName) throws Exception {
        Activity activity = current;
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> windows = shownWindows();
        View view = dialog != null && windows.contains(dialog.getWindow().getDecorView()) ? shown(dialog.getWindow().getDecorView(), id) : null;
        if (view == null) view = shown(activity.getWindow().getDecorView(), id);
        for (int i = windows.size() - 1; view == null && i >= 0; i--) view = shown(windows.get(i), id);
        if (view == null) throw new AssertionError("no shown view " + idName + " on " + activity.getClass().getSimpleName());
        return view;
    }

    /** The first view with this id under root that is shown on the screen (not hidden, not outside its parents), or null. */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(new Rect())) return root;
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = shown(group.getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** A new process of the app: its screens and services end, the Application restores what the last one stored, the launcher starts. */
    private void relaunch() throws Exception {
        for (ActivityController<? extends Activity> screen : opened) {
            if (screen.get() == current) screen.pause().stop(); // those below stopped when the next opened
            screen.destroy();
        }
        opened.clear();
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        services.clear();
        TestServer.relaunchProcess();
        System.out.println("Relaunched the app");
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The device's back button: to the window on top (a shown dialog or pop-up), else to the activity; what got it. */
    private String pressBack() throws Exception {
        List<View> windows = shownWindows();
        View top = windows.isEmpty() ? current.getWindow().getDecorView() : windows.get(windows.size() - 1);
        if (top == current.getWindow().getDecorView()) {
            current.onBackPressed();
            return current.getClass().getSimpleName();
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return top.getClass().getSimpleName();
    }

    /** The current activity's shown windows (its own, its dialogs and pop-ups), oldest first; those of screens below are hidden. */
    @SuppressWarnings("unchecked")
    private List<View> shownWindows() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        for (View root : (List<View>) views.get(global)) {
            Context owner = root.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (root.isShown() && (root == current.getWindow().getDecorView() || owner == current)) shown.add(root);
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!opened.isEmpty()) opened.get(opened.size() - 1).pause().stop();
        for (ActivityController<? extends Activity> below : new ArrayList<>(opened)) { // a cleared task closes them all
            if (below.get().isFinishing() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) opened.remove(below.destroy());
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
        opened.add(next);
        current = next.get();
        System.out.println("Started " + cls.getName());
        settle();
    }

    /** Lets the app's requests and timers run, shows the screen, and follows a started activity or the one below a closed one. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) TestServer.idle(50); // 2 s, each answer shown as it comes (the splash takes an ad within 800 ms)
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            startService(service);
            TestServer.idle(2000);
        }
        for (String name : new ArrayList<>(services.keySet())) { // a service that stopped itself is destroyed
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) services.remove(name).destroy();
        }
        show();
        Intent next = TestServer.nextStarted();
        if (next != null && next.getComponent() != null) {
            open(next);
        } else if (current.isFinishing() && opened.size() > 1) {
            opened.remove(opened.size() - 1).pause().stop().destroy();
            current = opened.get(opened.size() - 1).restart().resume().get();
            System.out.println("Back to " + current.getClass().getName());
            settle();
        }
    }

    /** Runs a service the app started, as the system would (once created, each start reaches onStartCommand). */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
            services.put(intent.getComponent().getClassName(), service);
        }
        service.withIntent(intent).startCommand(0, ++serviceStarts);
        System.out.println("Started service " + intent.getComponent().getClassName());
    }

    private void show() throws Exception {
        View root = current.getWindow().getDecorView();
        System.out.println("Screen " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : ""));
        dump(root, "  ");
        save(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && shownWindows().contains(dialog.getWindow().getDecorView())) {
            System.out.println("Dialog");
            dump(dialog.getWindow().getDecorView(), "  ");
            save(dialog.getWindow().getDecorView());
        }
    }

    private void save(View root) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(outDir, String.format("%02d-%s.png", ++shot, current.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    /** A web page as the device's web view would show it: its address and its text. */
    private static String page(String url) {
        if (url == null) return "(no page)";
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return url + " \"" + page.body().string().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() + "\"";
        } catch (Exception e) {
            return url + " (" + e.getMessage() + ")";
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // a view id without a resource name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof WebView) text = " " + page(shadowOf((WebView) v).getLastLoadedUrl());
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}

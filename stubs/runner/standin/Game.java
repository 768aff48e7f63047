package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.PDUnitySDK.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Unity game's part, for the runner and for tests: starts the stand-in server and MainActivity,
 * runs one script step at a time, and reports the UnitySendMessage lines and the screen.
 */
public class Game {

    public static final long SETTLE_MAX_MS = Long.getLong("standin.settle", 8000L);
    private static final long QUIET_MS = 400L;

    private static StandinServer server;
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    private static final List<Intent> startIntents = new ArrayList<Intent>();
    private static int messagesSeen;
    private static List<String> stepMessages = new ArrayList<String>();
    private static Toast lastToast;
    private static final List<Intent> outsideIntents = new ArrayList<Intent>();

    private static final List<String> startedActivities = new ArrayList<String>();
    private static final java.util.Set<Activity> paused = new java.util.HashSet<Activity>();

    /** Simple names of the app's activities started so far (also those already closed), oldest first. */
    public static List<String> startedActivities() {
        return startedActivities;
    }

    /** Intents the SDK sent to other apps (share sheets, store pages, QQ...), oldest first. */
    public static List<Intent> outsideIntents() {
        return outsideIntents;
    }

    /** Starts the stand-in server (port: -Dstandin.port, default 18080, the port in common.properties). */
    public static StandinServer startServer() throws Exception {
        if (server == null) {
            int port = Integer.getInteger("standin.port", StandinServer.DEFAULT_PORT);
            server = new StandinServer().start(port);
            StaloneRoute.install(server.baseUrl());
            if (server.port() != StandinServer.DEFAULT_PORT) {
                pointSettingsAt(server.baseUrl());
            }
            routeHostsToServer(server.port());
        }
        return server;
    }

    /**
     * The hosts no setting can point elsewhere (chat monitor, stick face, activity: hard-coded per area)
     * all end in ".example": plain-http requests to them go to the stand-in server as their proxy, the
     * way the device's network would carry them to those servers. Other hosts are left alone.
     */
    private static void routeHostsToServer(final int port) {
        final java.net.ProxySelector fallback = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                boolean example = uri.getHost() != null && uri.getHost().endsWith(".example");
                // MBI reads its upload host from the asset only: the asset's port is this server too.
                boolean assetPort = "127.0.0.1".equals(uri.getHost()) && uri.getPort() == StandinServer.DEFAULT_PORT;
                if ((example || assetPort) && "http".equals(uri.getScheme())) {
                    List<java.net.Proxy> list = new ArrayList<java.net.Proxy>();
                    list.add(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", port)));
                    return list;
                }
                return fallback.select(uri);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException ioe) {
                fallback.connectFailed(uri, sa, ioe);
            }
        });
    }

    public static StandinServer server() {
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        activities.clear();
        startIntents.clear();
        outsideIntents.clear();
        startedActivities.clear();
        paused.clear();
        messagesSeen = 0;
        lastToast = null;
        UnityPlayer.clearMessages();
    }

    /**
     * Another port than the one in common.properties: the debug_* hosts go into the SharedPreferences
     * file PlatformProperty, which PropertiesUtil reads before the asset (MBI reads the asset only).
     */
    private static void pointSettingsAt(String base) {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("PlatformProperty", 0);
        sp.edit().putString("debug_billing_url", base)
                .putString("debug_account_url", base + "/account")
                .putString("debug_center_url", base + "/passport")
                .putString("debug_payment_web_url", base)
                .putString("debug_base_web_url", base + "/web")
                .putString("debug_customer_url", base + "/cs")
                .putString("debug_customer_web_url", base + "/member")
                .putString("debug_bbs_web_url", base + "/community")
                .putString("debug_noticenode_url", base + "/notify")
                .putString("Question_Http_Url", base + "/web/html/dispatch/list.html")
                .commit();
    }

    /** A setting of this run (read before common.properties): call before launch. */
    public static void setting(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PlatformProperty", 0)
                .edit().putString(key, value).commit();
    }

    /** Starts MainActivity as Android starts the launcher activity, then settles. */
    public static MainActivity launch() {
        newProcess();
        setupContentProviders();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activities.add(controller);
        startIntents.add(null);
        settle();
        // The toasts MainActivity.onCreate shows belong to an add-on, not the SDK: not reported.
        lastToast = ShadowToast.getLatestToast();
        return controller.get();
    }

    /**
     * Each launch is a new process on a device: the settings holder that binds itself to the first
     * context it sees starts unbound, so it reads this run's settings, the splash is due again, and
     * the consent dialogs are made anew for this activity (Robolectric keeps statics between tests).
     * Install grants the other permissions the manifest asks for.
     */
    /** Permissions the user grants at run time or in settings, not install: left ungranted. */
    private static final List<String> RUNTIME_OR_SPECIAL = java.util.Arrays.asList(
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES",
            "android.permission.POST_NOTIFICATIONS", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.SCHEDULE_EXACT_ALARM");

    private static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String p : requested == null ? new String[0] : requested) {
                if (!RUNTIME_OR_SPECIAL.contains(p)) {
                    shadowOf(app).grantPermissions(p);
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        try {
            java.lang.reflect.Field f = Class.forName("com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP")
                    .getDeclaredField("preferenceUtils");
            f.setAccessible(true);
            f.set(null, null);
            java.lang.reflect.Field first = MainActivity.class.getDeclaredField("isSDKFirstLogin");
            first.setAccessible(true);
            first.set(null, true);
            // The consent dialogs it keeps belong to the activity of the process that made them.
            Class<?> policy = Class.forName("com.obvanix.sdk.channel.platform.tools.UnionPrivacyPolicyUtil");
            Object util = policy.getMethod("getInstance").invoke(null);
            for (String name : new String[]{"mPolicyDialog", "mPolicyTipDialog"}) {
                java.lang.reflect.Field d = policy.getDeclaredField(name);
                d.setAccessible(true);
                d.set(util, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android creates the manifest's content providers when the process starts, before any activity
     * (Firebase initialises itself in FirebaseInitProvider); Robolectric does not, so this does.
     */
    private static void setupContentProviders() {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ProviderInfo[] providers;
        try {
            providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return;
        }
        if (providers == null) {
            return;
        }
        java.util.Arrays.sort(providers, new java.util.Comparator<android.content.pm.ProviderInfo>() {
            @Override
            public int compare(android.content.pm.ProviderInfo a, android.content.pm.ProviderInfo b) {
                return b.initOrder - a.initOrder;
            }
        });
        for (android.content.pm.ProviderInfo info : providers) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.content.ContentProvider> cls =
                        (Class<? extends android.content.ContentProvider>) Class.forName(info.name);
                Robolectric.buildContentProvider(cls).create(info);
            } catch (Throwable e) {
                System.out.println("(cannot create provider " + info.name + ": " + e + ")");
            }
        }
    }

    public static MainActivity mainActivity() {
        return (MainActivity) activities.get(0).get();
    }

    /** Runs one script line and returns what the game saw: new messages, then the screen. */
    public static List<String> step(String line) throws Exception {
        List<String> out = new ArrayList<String>();
        List<String> words = Script.split(line.trim());
        if (words.isEmpty()) {
            return out;
        }
        String verb = words.get(0);
        if (verb.equals("tap")) {
            View v = findView(words.get(1));
            v.performClick();
        } else if (verb.equals("type")) {
            View v = findView(words.get(1));
            String text = words.size() > 2 ? Script.unquote(words.get(2)) : "";
            if (text.startsWith("@mail:")) {
                // The code the stand-in server mailed to that address, as the player reads it.
                text = server.store().mailbox.get(text.substring("@mail:".length()));
            }
            ((TextView) v).setText(text);
        } else if (verb.equals("back")) {
            back();
        } else if (verb.equals("open")) {
            // A deep link while the game runs: the system hands the game's activity a VIEW intent.
            activities.get(0).newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(Script.unquote(words.get(1)))));
        } else if (verb.equals("js")) {
            Object r = callJs(words.get(1), words.get(2), words.subList(3, words.size()));
            if (r != null) {
                out.add("-> " + r);
            }
        } else if (verb.equals("wait")) {
            long ms = words.size() > 1 ? Long.parseLong(words.get(1)) : 1000L;
            Thread.sleep(ms);
            // The main looper's clock moves with the game's time (delayed posts such as the pay throttle).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        } else {
            Object r = callGame(verb, words.subList(1, words.size()));
            if (r != null) {
                out.add("-> " + r);
            }
        }
        settle();
        stepMessages = newMessages();
        out.addAll(stepMessages);
        out.addAll(screen());
        return out;
    }

    /** Calls a public method of MainActivity with the script's arguments converted to its parameter types. */
    public static Object callGame(String name, List<String> args) throws Exception {
        return Script.invoke(mainActivity(), name, args);
    }

    /** Calls METHOD of the JavaScript interface NAME added to the WebView on screen. */
    public static Object callJs(String name, String method, List<String> args) throws Exception {
        for (View root : roots()) {
            for (View v : allViews(root)) {
                if (v instanceof WebView) {
                    Object bridge = shadowOf((WebView) v).getJavascriptInterface(name);
                    if (bridge != null) {
                        pageLoaded((WebView) v);
                        return Script.invoke(bridge, method, args);
                    }
                }
            }
        }
        throw new IllegalStateException("no WebView on screen with JavaScript interface " + name);
    }

    private static final java.util.Map<WebView, String> pagesLoaded = new java.util.WeakHashMap<WebView, String>();

    /**
     * A page calls its bridge once it has loaded: the WebView's client hears of the page the code
     * loaded (onPageStarted, onPageFinished) as a device's WebView would tell it, once a URL.
     */
    private static void pageLoaded(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        if (url == null || client == null || url.equals(pagesLoaded.get(webView))) {
            return;
        }
        pagesLoaded.put(webView, url);
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until idle, launches activities the SDK started, and waits (bounded) while
     * the stand-in server is answering requests.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + SETTLE_MAX_MS;
        int lastHandled = server == null ? 0 : server.handledCount();
        long quietSince = System.currentTimeMillis();
        long lastTick = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // The main looper's clock follows the real time spent, so delayed posts (postDelayed) run.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - lastTick));
            lastTick = now;
            boolean launched = launchStartedActivities();
            dropFinishedActivities();
            int handled = server == null ? 0 : server.handledCount();
            boolean busy = server != null && server.inFlight() > 0;
            if (launched || busy || handled != lastHandled) {
                lastHandled = handled;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean launchStartedActivities() {
        boolean launched = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                outsideIntents.add(intent);
                System.out.println("(intent to outside the app: " + intent + ")");
                continue;
            }
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                System.out.println("(started " + cls.getSimpleName() + ")");
                // The activity it covers is paused first, and resumed when the new one finishes.
                ActivityController<? extends Activity> top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                if (top != null && !top.get().isFinishing() && paused.add(top.get())) {
                    top.pause();
                }
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
                activities.add(c);
                startIntents.add(intent);
                startedActivities.add(cls.getSimpleName());
                launched = true;
            } catch (Throwable e) {
                System.out.println("(cannot start " + intent.getComponent().getClassName() + ": " + e + ")");
            }
        }
        return launched;
    }

    private static void dropFinishedActivities() {
        for (int i = activities.size() - 1; i > 0; i--) {
            Activity a = activities.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                Intent started = startIntents.get(i);
                Activity below = activities.get(i - 1).get();
                boolean wasTop = i == activities.size() - 1;
                try {
                    (paused.remove(a) ? activities.get(i) : activities.get(i).pause()).stop().destroy();
                } catch (Throwable ignored) {
                }
                activities.remove(i);
                startIntents.remove(i);
                try {
                    shadowOf(below).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                } catch (Throwable ignored) {
                }
                if (wasTop && paused.remove(below)) {
                    activities.get(i - 1).resume();
                }
            }
        }
    }

    public static Activity topActivity() {
        return activities.get(activities.size() - 1).get();
    }

    /** Dialogs now showing, newest first (DialogFragments show theirs as Dialogs too). */
    public static List<Dialog> showingDialogs() {
        List<Dialog> list = new ArrayList<Dialog>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                list.add(shown.get(i));
            }
        }
        return list;
    }

    /** Root views, topmost first: showing dialogs, then the top activity. */
    public static List<View> roots() {
        List<View> roots = new ArrayList<View>();
        for (Dialog d : showingDialogs()) {
            if (d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        roots.add(topActivity().getWindow().getDecorView());
        return roots;
    }

    public static View findView(String idName) {
        Activity top = topActivity();
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        if (id == 0) {
            // The platform's own ids (an AlertDialog's button1, ...).
            id = top.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id resource " + idName);
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("view " + idName + " is not on screen");
    }

    public static void back() {
        List<Dialog> dialogs = showingDialogs();
        if (!dialogs.isEmpty()) {
            Dialog d = dialogs.get(0);
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        Activity a = topActivity();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** UnitySendMessage lines sent since the last call. */
    public static List<String> newMessages() {
        List<String> all = UnityPlayer.getMessages();
        List<String> fresh = new ArrayList<String>(all.subList(Math.min(messagesSeen, all.size()), all.size()));
        messagesSeen = all.size();
        return fresh;
    }

    /** The UnitySendMessage lines of the last step (UnityPlayer printed them as they came). */
    public static List<String> stepMessages() {
        return stepMessages;
    }

    public static List<String> allMessages() {
        return UnityPlayer.getMessages();
    }

    /** The visible texts of the top window (a showing dialog, else the top activity), and a new toast. */
    public static List<String> screen() {
        List<String> out = new ArrayList<String>();
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.add("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = showingDialogs();
        View root;
        String title;
        if (!dialogs.isEmpty()) {
            root = dialogs.get(0).getWindow().getDecorView();
            title = "dialog " + dialogs.get(0).getClass().getSimpleName() + " over " + topActivity().getClass().getSimpleName();
        } else {
            root = topActivity().getWindow().getDecorView();
            title = "activity " + topActivity().getClass().getSimpleName();
        }
        StringBuilder sb = new StringBuilder("  screen: " + title);
        Activity top = topActivity();
        for (View v : allViews(root)) {
            if (!v.isShown()) {
                continue;
            }
            String idName = "";
            if (v.getId() != View.NO_ID) {
                try {
                    idName = top.getResources().getResourceEntryName(v.getId());
                } catch (Exception ignored) {
                }
            }
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String text = t.getText() == null ? "" : t.getText().toString();
                if (text.isEmpty() && v instanceof EditText && t.getHint() != null) {
                    text = "(" + t.getHint() + ")";
                }
                if (!text.isEmpty()) {
                    sb.append("\n    ").append(idName.isEmpty() ? "" : idName + ": ").append(text.replace('\n', ' '));
                }
            } else if (v instanceof WebView) {
                sb.append("\n    ").append(idName.isEmpty() ? "" : idName + ": ").append("web ").append(((WebView) v).getUrl());
            }
        }
        out.add(sb.toString());
        // Windows over the game (the float ball and its message): the ids and texts they show.
        android.view.WindowManager wm = (android.view.WindowManager) top.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View w : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (!w.isShown() || !(w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)
                    || ((android.view.WindowManager.LayoutParams) w.getLayoutParams()).type < android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                continue;
            }
            StringBuilder o = new StringBuilder("  overlay:");
            for (View v : allViews(w)) {
                String name = "";
                try {
                    name = v.getId() == View.NO_ID || v.getId() == android.R.id.content ? "" : top.getResources().getResourceEntryName(v.getId());
                } catch (Exception ignored) {
                }
                CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
                if (v.isShown() && !name.isEmpty()) {
                    o.append(' ').append(name).append(text == null || text.length() == 0 ? "" : ": " + text.toString().replace('\n', ' '));
                }
            }
            if (o.length() > "  overlay:".length()) {
                out.add(o.toString());
            }
        }
        return out;
    }

    private static List<View> allViews(View root) {
        List<View> list = new ArrayList<View>();
        list.add(root);
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int j = 0; j < g.getChildCount(); j++) {
                    list.add(g.getChildAt(j));
                }
            }
        }
        return list;
    }
}

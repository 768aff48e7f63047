package com.obvanix.tools;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.ui.Update.PDPlatFormActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.Game;
import standin.StandinServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The update's APK download (its own JVM: ZlDownloader keeps the first context it is given): the
 * update screen's buttons drive ZlDownloadService and ZlDownloadThread against a file server on
 * 127.0.0.1, through a failure with the server down, a pause, a resume from the stored position, and
 * the install of the whole file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlatformDownloadTest {

    private static final int SIZE = 300000;
    private static final int HOLD = 50000;

    private byte[] apk;
    private FileServer files;

    @After
    public void tearDown() {
        if (files != null) {
            files.stop();
        }
        Game.stopServer();
    }

    /** Answers GET with the APK, 206 for a Range; the first ranged answer stops after HOLD bytes until released. */
    private class FileServer {
        final List<String> requests = new ArrayList<String>();
        final CountDownLatch release = new CountDownLatch(1);
        final ServerSocket socket;
        boolean holdFirstRange;

        FileServer(int port) throws Exception {
            socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        final Socket s;
                        try {
                            s = socket.accept();
                        } catch (Exception e) {
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                answer(s);
                            }
                        }).start();
                    }
                }
            });
            t.setDaemon(true);
            t.start();
        }

        int port() {
            return socket.getLocalPort();
        }

        void answer(Socket s) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                String line = in.readLine();
                String range = null;
                String h;
                while ((h = in.readLine()) != null && !h.isEmpty()) {
                    if (h.toLowerCase().startsWith("range:")) {
                        range = h.substring(6).trim();
                    }
                }
                boolean hold;
                synchronized (requests) {
                    requests.add(line.split(" ")[1] + (range == null ? "" : " " + range));
                    hold = range != null && holdFirstRange;
                    if (hold) {
                        holdFirstRange = false;
                    }
                }
                OutputStream out = s.getOutputStream();
                if (line.contains("/missing/")) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                    return;
                }
                int from = 0;
                int to = apk.length - 1;
                String head;
                if (range == null) {
                    head = "HTTP/1.1 200 OK\r\n";
                } else {
                    String[] r = range.substring("bytes=".length()).split("-");
                    from = Integer.parseInt(r[0]);
                    to = r.length > 1 && !r[1].isEmpty() ? Integer.parseInt(r[1]) : apk.length - 1;
                    head = "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + to + "/" + apk.length + "\r\n";
                }
                out.write((head + "Content-Type: application/vnd.android.package-archive\r\nContent-Length: " + (to - from + 1)
                        + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                if (hold) {
                    out.write(apk, from, HOLD);
                    out.flush();
                    release.await(20, TimeUnit.SECONDS);
                    out.write(apk, from + HOLD, to - from + 1 - HOLD);
                } else {
                    out.write(apk, from, to - from + 1);
                }
                out.flush();
            } catch (Exception ignored) {
                // the client went away (paused download, or init reading only the length)
            } finally {
                try {
                    s.close();
                } catch (Exception ignored) {
                }
            }
        }

        List<String> requests() {
            synchronized (requests) {
                return new ArrayList<String>(requests);
            }
        }

        void stop() {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String text(String id) {
        return ((TextView) Game.findView(id)).getText().toString();
    }

    private static String progress() {
        android.view.View root = Game.roots().get(0);
        int id = root.getResources().getIdentifier("pd_sdk_platform_dialog_update_progress_TextView", "id", root.getContext().getPackageName());
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the download threads run until the update screen shows what is expected (bounded). */
    private static void waitFor(String id, String expected) throws Exception {
        for (int i = 0; i < 100; i++) {
            try {
                if (text(id).equals(expected)) {
                    return;
                }
            } catch (IllegalStateException notShown) {
                // not on screen yet
            }
            Game.step("wait 100");
        }
        assertEquals(Game.screen().toString(), expected, text(id));
    }

    /** The APK the update saved, where the installer's content URI points. */
    private static byte[] saved(String name) throws Exception {
        return Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ZlDownload/" + name).toPath());
    }

    /** Publishes version 2.0 whose APK (size bytes) the file server holds, and starts the game. */
    private int start(int size, String name) throws Exception {
        apk = new byte[size];
        for (int i = 0; i < size; i++) {
            apk[i] = (byte) (i * 31 + i / 251);
        }
        // A phone with its shared storage mounted and 400 MB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
        files = new FileServer(0);
        StandinServer server = Game.startServer();
        server.store().publishedVersion = new JSONObject()
                .put("app_new_version", "2.0")
                .put("update_level", 1)
                .put("download_url", "http://127.0.0.1:" + files.port() + "/dl/" + name)
                .put("update_title", "Version 2.0")
                .put("update_description", "New maps")
                .put("package_size", "1");
        Game.launch();
        if (Game.newMessages().isEmpty()) {
            Game.step("tap pd_platform_sdk_union_policy_other_ok");
        }
        return files.port();
    }

    @Test
    public void updateApkFailsWithTheServerDownResumesFromTheStoredPositionAndInstallsWhole() throws Exception {
        int port = start(SIZE, "game-2.0.apk");
        assertTrue(Game.screen().toString(), Game.topActivity() instanceof PDPlatFormActivity);
        // The dialog asks the file's length first, then offers the optional update, on mobile data with a warning.
        waitFor("pd_sdk_platform_dialog_update_Title", "Version 2.0");
        assertEquals("You are not on Wi-Fi. The download will use mobile data.", text("pd_sdk_platform_dialog_update_Description"));
        assertEquals(Arrays.asList("/dl/game-2.0.apk"), files.requests());

        // The server is down when the player starts the download: the listener's failure shows the error screen.
        files.stop();
        Game.step("tap pd_sdk_platform_dialog_update_upgrade_Button");
        waitFor("pd_sdk_platform_dialog_update_Title", "Update failed");
        assertEquals("No network connection. Check it and try again.", text("pd_sdk_platform_dialog_update_Description"));

        // Back up; the player tries again and starts the download, then pauses it part-way.
        files = new FileServer(port);
        files.holdFirstRange = true;
        Game.step("tap pd_sdk_platform_dialog_update_try_again_Button");
        waitFor("pd_sdk_platform_dialog_update_Title", "Version 2.0");
        Game.step("tap pd_sdk_platform_dialog_update_upgrade_Button");
        waitFor("pd_sdk_platform_dialog_update_upgrade_Button", "Pause");
        // The progress text is set as the bytes come, even while the screen does not show it.
        for (int i = 0; i < 100 && progress().matches("0?%?"); i++) {
            Game.step("wait 100");
        }
        Game.step("tap pd_sdk_platform_dialog_update_upgrade_Button");
        assertEquals("Continue", text("pd_sdk_platform_dialog_update_upgrade_Button"));
        files.release.countDown();
        Game.step("wait 500");

        // Continue: the thread asks the server for the rest from the position stored for it.
        Game.step("tap pd_sdk_platform_dialog_update_upgrade_Button");
        for (int i = 0; i < 100 && Game.outsideIntents().isEmpty(); i++) {
            Game.step("wait 100");
        }
        List<String> requests = files.requests();
        assertEquals(requests.toString(), 2, requests.size());
        assertEquals("/dl/game-2.0.apk bytes=0-" + (SIZE - 1), requests.get(0));
        String resumed = requests.get(1);
        assertTrue(resumed, resumed.startsWith("/dl/game-2.0.apk bytes=") && resumed.endsWith("-" + (SIZE - 1)));
        int from = Integer.parseInt(resumed.substring("/dl/game-2.0.apk bytes=".length(), resumed.lastIndexOf('-')));
        assertTrue(resumed, from >= HOLD && from < SIZE);

        // The finished APK goes to the installer through the ZLfileProvider, whole.
        assertEquals(Game.outsideIntents().toString(), 1, Game.outsideIntents().size());
        Intent install = Game.outsideIntents().get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.obvanix.PDUnitySDK.ZLfileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/ZlDownload/game-2.0.apk"));
        assertArrayEquals(apk, saved("game-2.0.apk"));

        // The next release, 3 x 4096 + 1 bytes, downloaded without a break: the thread reads 4096 at a
        // time, so its last read holds only the last byte, which the APK must still have.
        files.stop();
        Game.stopServer();
        start(3 * 4096 + 1, "game-2.1.apk");
        waitFor("pd_sdk_platform_dialog_update_Title", "Version 2.0");
        Game.step("tap pd_sdk_platform_dialog_update_upgrade_Button");
        for (int i = 0; i < 100 && Game.outsideIntents().isEmpty(); i++) {
            Game.step("wait 100");
        }
        assertEquals(Game.outsideIntents().toString(), 1, Game.outsideIntents().size());
        assertArrayEquals(apk, saved("game-2.1.apk"));

        // A release whose package address answers 404: the screen fails instead of waiting to connect.
        files.stop();
        Game.stopServer();
        start(1, "missing/game-2.2.apk");
        waitFor("pd_sdk_platform_dialog_update_Title", "Update failed");
        assertEquals("The download could not be started. Please try again.", text("pd_sdk_platform_dialog_update_Description"));
    }
}

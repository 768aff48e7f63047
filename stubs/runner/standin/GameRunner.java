package standin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The game runner: starts the stand-in server and MainActivity, then runs the script given with
 * -Dscript=FILE, one step a line (see stubs/init.script). Run with
 * mvn -q test -Dtest=GameRunner -Dscript=stubs/init.script
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GameRunner {

    @Test
    public void run() throws Exception {
        // What the publisher has set up on its servers: stubs/publisher.json, or -Dpublisher=FILE.
        Publisher.load(Game.startServer(), new File(System.getProperty("publisher", "stubs/publisher.json")));
        // The player has let the game display over other apps (the float ball after login).
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        String script = System.getProperty("script");
        List<String> lines = script == null || script.isEmpty() ? new java.util.ArrayList<String>()
                : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        // "set KEY VALUE" lines: settings of this run, put into PlatformProperty before the start.
        for (String line : lines) {
            List<String> words = Script.split(line.trim());
            if (words.size() >= 2 && words.get(0).equals("set")) {
                System.out.println("> " + line.trim());
                Game.setting(words.get(1), words.size() > 2 ? Script.unquote(words.get(2)) : "");
            }
        }
        System.out.println("> start MainActivity");
        Game.launch();
        Game.newMessages();
        for (String line : Game.screen()) {
            System.out.println(line);
        }
        for (String line : lines) {
            String step = line.trim();
            if (step.isEmpty() || step.startsWith("#") || step.startsWith("set ")) {
                continue;
            }
            System.out.println("> " + step);
            try {
                List<String> out = Game.step(step);
                // UnitySendMessage lines were printed by UnityPlayer when they were sent.
                out.removeAll(Game.stepMessages());
                for (String o : out) {
                    System.out.println(o);
                }
            } catch (Exception e) {
                System.out.println("  step failed: " + e);
            }
        }
    }

    @After
    public void tearDown() {
        Game.stopServer();
    }
}

package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The publisher's download host: GET /download/PATH answers the file PATH under the build's target
 * folder, so the app package this build made (aapt/resources.ap_) stands for a published version.
 * A file that is not there is left to the server's 404.
 */
public class DownloadFamily implements Family {

    private final File folder;

    public DownloadFamily(File folder) {
        this.folder = folder;
    }

    @Override
    public String[] prefixes() {
        return new String[]{"/download/"};
    }

    @Override
    public boolean handle(Call call, String rest) throws IOException {
        File file = new File(folder, rest);
        if (!file.isFile()) {
            return false;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        call.exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        call.exchange.sendResponseHeaders(200, call.method.equals("HEAD") ? -1 : bytes.length);
        if (!call.method.equals("HEAD")) {
            OutputStream out = call.exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        call.exchange.close();
        StandinServer.log("  <- 200 " + bytes.length + " bytes of " + file);
        return true;
    }
}

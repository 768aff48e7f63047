package standin;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * The stand-alone service host is written into UrlParser (no debug_* key moves it), like a hosts
 * file entry this sends its https requests to the stand-in server (plain http on 127.0.0.1); every
 * other https URL goes to the JDK's own handler. Installed once a JVM (-Dstandin.base is read at
 * each request).
 */
public class StaloneRoute implements URLStreamHandlerFactory {

    static final String[] HOSTS = {"stalone.echo.example", "stalonetest.echo.example",
            "stalone.sdkhost.example", "stalonetest.sdkhost.example"};

    private final URL jdkHttps;

    private StaloneRoute() throws IOException {
        jdkHttps = new URL("https://localhost/");
    }

    static synchronized void install(String base) throws IOException {
        System.setProperty("standin.base", base);
        if (System.getProperty("standin.route.installed") == null) {
            URL.setURLStreamHandlerFactory(new StaloneRoute());
            System.setProperty("standin.route.installed", "1");
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"https".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                for (String host : HOSTS) {
                    if (host.equalsIgnoreCase(u.getHost())) {
                        return new URL(System.getProperty("standin.base") + u.getFile()).openConnection();
                    }
                }
                return new URL(jdkHttps, u.toString()).openConnection();
            }
        };
    }
}

package standin;

import java.io.IOException;

/**
 * One family of server endpoints (gateway, account, mbi, ...). The server hands it every request
 * whose path starts with one of its prefixes; handle returns false when it does not know the path.
 */
public interface Family {

    String[] prefixes();

    boolean handle(Call call, String rest) throws IOException;
}

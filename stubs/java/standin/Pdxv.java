package standin;

import com.obvanix.sdk.channel.platform.tools.DesUtil;

/**
 * The gateway's pdxv encoding, done by the project's own DesUtil: a reply the client reads with
 * getPdxvReceiveString is written with getPdxvSendString, and a body the client wrote with
 * getPdxvSendString is read with getPdxvReceiveString (the encoding is the same both ways).
 */
public class Pdxv {

    public static String encode(String json) {
        return DesUtil.getPdxvSendString(json);
    }

    public static String decode(String text) {
        return DesUtil.getPdxvReceiveString(text);
    }
}

package com.obvanix.sdk.channel.platform.tools;

import java.nio.charset.StandardCharsets;

/**
 * The platform's DES helper. Instances are the PD layer's DesUtil (hex DES with its key); the
 * static pair is the gateway body encoding announced by the "pdxv: 1" header: the UTF-8 text,
 * DES-encrypted with the same key, written as hex. Client and server both use this pair.
 */
public class DesUtil extends com.obvanix.utils.PDUtils.DesUtil {

    public DesUtil() throws Exception {
        super();
    }

    public DesUtil(String strKey) throws Exception {
        super(strKey);
    }

    public static String getPdxvSendString(String json) {
        if (json == null) {
            return null;
        }
        try {
            return byteArr2HexStr(new DesUtil().encrypt(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            PlatformLog.e(e);
            return null;
        }
    }

    /**
     * Text that is not a pdxv body (a local error message, a plain reply) is returned unchanged.
     */
    public static String getPdxvReceiveString(String pdxv) {
        if (pdxv == null || pdxv.isEmpty() || pdxv.length() % 2 != 0 || !pdxv.matches("[0-9a-fA-F]+")) {
            return pdxv;
        }
        try {
            return new String(new DesUtil().decrypt(hexStr2ByteArr(pdxv)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            PlatformLog.e(e);
            return pdxv;
        }
    }
}

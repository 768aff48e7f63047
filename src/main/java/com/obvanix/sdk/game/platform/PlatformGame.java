/*
 * Static entry point that exposes one shared GameHandleImpl instance through four interface views,
 * plus integer constants for API selectors, debug modes and result codes. The instance is created
 * when the class initializes, and every getter returns that same object, so state held by the
 * handle is shared whichever interface a caller uses. Result codes are grouped in blocks of a
 * hundred per operation, but the offsets within a block are not uniform, so callers must compare
 * against the named constants.
 */
package com.obvanix.sdk.game.platform;

import com.obvanix.sdk.game.platform.impl.GameHandleImpl;
import com.obvanix.sdk.game.platform.interfaces.GameHandleAble;
import com.obvanix.sdk.game.platform.interfaces.GameLifeCycleAble;
import com.obvanix.sdk.game.platform.interfaces.GamePluginVoiceAble;
import com.obvanix.sdk.game.platform.interfaces.GameTestable;

public class PlatformGame {
    /**
     * Created once during class initialization; no getter creates another instance.
     */
    private static final GameHandleAble GAME_HANDLE_ABLE = new GameHandleImpl();
    /**
     * These casts run during class initialization, so if GameHandleImpl lacked one of these
     * interfaces, the first use of PlatformGame would fail with an ExceptionInInitializerError
     * rather than failing inside a getter.
     */
    private static final GameLifeCycleAble GAME_LIFE_CYCLE_ABLE = (GameLifeCycleAble) GAME_HANDLE_ABLE;
    private static final GameTestable GAME_TESTABLE = (GameTestable) GAME_HANDLE_ABLE;
    private static final GamePluginVoiceAble GAME_PI_VOICE_ABLE = (GamePluginVoiceAble) GAME_HANDLE_ABLE;
    /**
     * Returns the same object as the other three getters, typed as GameHandleAble.
     */
    public static GameHandleAble getGameHandle() {
        return GAME_HANDLE_ABLE;
    }

    public static GameLifeCycleAble getGameLifeCycle() {
        return GAME_LIFE_CYCLE_ABLE;
    }

    public static GameTestable getGameTestable() {
        return GAME_TESTABLE;
    }

    public static GamePluginVoiceAble getGameVoiceHandle() {
        return GAME_PI_VOICE_ABLE;
    }

    /**
     * Api 类型
     */
    public static class Api {
        /**
         * Selector values run from 0 to 5, and each is distinct.
         */
        public final static int LOGOUT = 0;
        public final static int EXIT = 1;
        public final static int USER_CENTER = 2;
        public final static int SWITCH_USER = 3;
        public final static int ZDC_CENTER = 4;
        public final static int FLOAT_WINDOW= 5;
    }

    /**
     * 调试类型
     */
    public static class Debug {
        /**
         * Debug mode values run from 0 to 2, and MODE_DEBUG is 1.
         */
        public final static int MODE_ON_LINE = 0;
        public final static int MODE_DEBUG = 1;
        public final static int MODE_ANTENATAL = 2;
    }

    public static class Code {
        /**
         * Most blocks use offset 0 for success, 1 for failure and 2 for cancel; for example, pay
         * is 100, 101 and 102. No two constants in this class share a value.
         */
        public static final int PAY_SUCCESS = 100;
        public static final int PAY_FAILED = 101;
        public static final int PAY_CANCEL = 102;
        /**
         * Logout reverses the usual order: failure is 202 and cancel is 201.
         */
        public static final int LOGOUT_SUCCESS = 200;
        public static final int LOGOUT_FAILED = 202;
        public static final int LOGOUT_CANCEL = 201;
        public static final int SWITCH_USER_SUCCESS = 500;
        public static final int SWITCH_USER_FAILED = 501;
        public static final int SWITCH_USER_CANCEL = 502;
        /**
         * Token verification starts at 901 rather than 900, with failure at 902.
         */
        public static final int VERIFY_TOKEN_SUCCESS = 901;
        public static final int VERIFY_TOKEN_FAILED = 902;
        public static final int PAY_HISTORY_SUCCESS = 600;
        public static final int PAY_HISTORY_FAILED = 601;
        public static final int GOODS_SUCCESS = 800;
        public static final int GOODS_FAILED = 801;
        public static final int INIT_SUCCESS = 400;
        public static final int INIT_FAILED = 401;
        public static final int LOGIN_SUCCESS = 300;
        public static final int LOGIN_FAILED = 301;
        public static final int LOGIN_CANCEL = 302;
        public static final int PRIVACY_PRPTOCOL_SUCCESS = 2500;
        public static final int PRIVACY_PRPTOCOL_FAILED = 2501;
        public static final int DOSAVEIMAGETOPHOTOLIBRARY_SUCCESS = 1500;
        public static final int DOSAVEIMAGETOPHOTOLIBRARY_FAILED = 1501;
        public static final int GETIMAGEPATH_SUCCESS = 1400;
        public static final int GETIMAGEPATH_FAILED = 1401;
        public static final int DOQUESTION_SUCCESS = 1300;
        public static final int DOQUESTION_FAILED = 1301;
        /**
         * SEND_PAGE_TOCHAT is the only code in its 2700 block and has no paired failure value.
         */
        public static final int SEND_PAGE_TOCHAT = 2700;
        public static final int DOSHARE_SUCCESS = 1200;
        public static final int DOSHARE_FAILED = 1201;
        public static final int DOSHARE_CANCEL = 1202;
        public static final int BASEWEBVIEW_SUCCESS = 1600;
        public static final int BASEWEBVIEW_FAILED = 1601;
        public static final int BASEWEBVIEW_CANCEL = 1602;
        /**
         * As with logout, open-BBS failure is 2602 and cancel is 2601.
         */
        public static final int OPENBBS_SUCCESS = 2600;
        public static final int OPENBBS_FAILED = 2602;
        public static final int OPENBBS_CANCEL = 2601;
        /**
         * The 1100 block is shared by three operations: host uses 1101 and 1102, game exit uses
         * 1103 and 1104, and setting extra data uses 1105 and 1106.
         */
        public static final int GAME_EXIT_SUCCESS = 1103;
        public static final int GAME_EXIT_FAILED = 1104;
        public static final int HOST_SUCCESS = 1101;
        public static final int HOST_FAILED = 1102;
        public static final int BIND_GUEST_SUCCESS = 1900;
        public static final int BIND_GUEST_FAILED = 1901;
        public static final int BIND_GUEST_CANCEL = 1902;
        public static final int PGVOICE_SUCCESS = 1700;
        public static final int PGVOICE_FAILED = 1701;
        public static final int QRCODE_LOGIN_SUCCESS = 1800;
        public static final int QRCODE_LOGIN_FAILED = 1801;
        public static final int QRCODE_LOGIN_CANCEL = 1802;
        public static final int DOSETEXTDATA_SUCCESS = 1105;
        public static final int DOSETEXTDATA_FAILED = 1106;

        public static final int UNBIND_GUEST_SUCCESS = 2100;
        public static final int UNBIND_GUEST_FAILED = 2101;
        public static final int UNBIND_GUEST_CANCEL = 2102;
        public static final int CHANGE_LANGUAGE_SUCCESS = 2000;
        public static final int CHANGE_LANGUAGE_FAILED = 2001;
        public static final int REQUEST_PERMISSION_SUCCESS =2200;
        public static final int REQUEST_PERMISSION_FAILED =2201;
        public static final int REQUEST_NOTICENODE_SUCCESS =2300;
        public static final int REQUEST_NOTICENODE_FAILED =2301;
        /**
         * In the 2400 block, 2400 reports a successful gift card info check, while purchase
         * success and failure take 2401 and 2402.
         */
        public static final int PURCHASES_GIFTCARD_ITEM_SUCCESS =2401;
        public static final int PURCHASES_GIFTCARD_ITEM_FAILED =2402;
        public static final int CHECK_GIFTCARD_ITEM_INFO_SUCCESS =2400;
        public static final int REQUEST_SINGALFILEDOWNLOAD_SUCCESS =2900;
        public static final int REQUEST_SINGALFILEDOWNLOAD_FAILED =2901;
        public static final int UPLOADIMAGEPATH_SUCCESS = 2800;
        public static final int UPLOADIMAGEPATH_FAILED = 2801;
        public static final int UPLOAD_SAVE_FILE_SUCCESS = 3100;
        public static final int UPLOAD_SAVE_FILE_FAILED = 3101;
        public static final int DOWNLOAD_SAVE_FILE_SUCCESS = 3200;
        public static final int DOWNLOAD_SAVE_FILE_FAILED = 3201;
        public static final int DELETE_SAVE_FILE_SUCCESS = 3300;
        public static final int DELETE_SAVE_FILE_FAILED = 3301;
        public static final int GET_SAVE_FILE_SUCCESS = 3400;
        public static final int GET_SAVE_FILE_FAILED = 3401;
        /**
         * The chat text check codes have mixed-case names but follow the usual 0 and 1 offsets in
         * the 3000 block.
         */
        public static final int CheckChatText_SUCCESS = 3000;
        public static final int CheckChatText_FAILED = 3001;

        public static final int UNLOCKACHIEVEMENT_SUCCESS = 3600;
        public static final int UNLOCKACHIEVEMENT_FAILED = 3601;
        public static final int CONSUMEPURCHASE_SUCCESS = 3700;
        public static final int CONSUMEPURCHASE_FAILED = 3701;
        public static final int GET_PURCHASERECORD_LIST_SUCCESS = 3500;
        public static final int GET_PURCHASERECORD_LIST_FAILED = 3501;
        public static final int GETDEEPLINKPARAMSCODE_SUCCESS = 3800;
        public static final int GETDEEPLINKPARAMSCODE_FAILED = 3801;

        public static final int CHECKGAMESTATE_SUCCESS = 3900;
        public static final int CHECKGAMESTATE_FAILED = 3901;
    }
}

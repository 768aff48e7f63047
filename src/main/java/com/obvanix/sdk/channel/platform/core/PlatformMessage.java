/*
 * Translates the outcome of SDK operations into integer callback codes, and translates those codes
 * into short Chinese status labels. Each getXxxCode method takes a Result and returns the matching
 * constant from the nested Code class, or -1 when that operation has no code for the given result.
 * getContentByCode turns a code into text and returns an empty string for any code it has no case
 * for. Every member is static and the only data is the constant table, so the methods can be
 * called in any order. Codes are grouped by operation, mostly in blocks of one hundred, with
 * success, failure and cancel usually at offsets 0, 1 and 2.
 */
package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.core.result.Result;

/**
 * Has no instance fields or instance methods, so it is used only through its static members.
 */
public class PlatformMessage {

    /**
     * Returns the label for a code, for example 101 gives 支付失败 (payment failed) and 1202 gives
     * 分享取消 (share cancelled). The mapping only goes from code to text. Codes with no case here
     * fall through to default and return the empty string, never null. These include PAY_HISTORY
     * (600/601), GOODS (800/801), PGVOICE (1700/1701) and the -1 sentinel that the getters return.
     */
    public static String getContentByCode(int code) {
        // Starts as "" so the default branch yields an empty string instead of null; callers can
        // check isEmpty() to spot an unmapped code.
        String content = "";

        // Every case label is a compile-time constant from Code, and Java rejects a switch with
        // two equal labels, so a new constant that repeats a value already listed here will stop
        // this method compiling.
        switch (code) {
            // PAY codes sit in the 100 block: 100 success, 101 failure, 102 cancel.
            case Code.PAY_SUCCESS:

                content = "支付成功";
                break;
            case Code.PAY_FAILED:

                content = "支付失败";
                break;
            case Code.PAY_CANCEL:

                content = "取消支付";
                break;
            // Logout is one of the groups where cancel is 201 and failure is 202, the reverse of
            // the usual order, so match on the named constants rather than on offsets.
            case Code.LOGOUT_SUCCESS:

                content = "登出成功";
                break;
            case Code.LOGOUT_CANCEL:

                content = "取消登出";
                break;
            case Code.LOGOUT_FAILED:

                content = "登出失败";
                break;

            case Code.LOGIN_SUCCESS:

                content = "登录成功";
                break;

            case Code.LOGIN_FAILED:

                content = "登录失败";
                break;

            case Code.LOGIN_CANCEL:

                content = "取消登录";
                break;

            case Code.INIT_SUCCESS:

                content = "初始化成功";
                break;

            case Code.INIT_FAILED:

                content = "初始化失败";
                break;

            case Code.SWITCH_USER_SUCCESS:

                content = "切换账号成功";
                break;

            case Code.SWITCH_USER_FAILED:

                content = "切换账号失败";
                break;

            case Code.SWITCH_USER_CANCEL:

                content = "切换账号取消";
                break;

            case Code.VERIFY_TOKEN_SUCCESS:

                content = "TOKEN校验成功";
                break;

            case Code.VERIFY_TOKEN_FAILED:

                content = "TOKEN校验失败";
                break;

            // Host, game exit and extension-data codes run one after another from 1101 to 1106
            // within a single block, not one block per operation.
            case Code.HOST_SUCCESS:

                content = "网关获取成功";
                break;

            case Code.HOST_FAILED:

                content = "网关获取失败";
                break;

            case Code.GAME_EXIT_SUCCESS:

                content = "退出回调成功";
                break;

            case Code.GAME_EXIT_FAILED:

                content = "退出回调失败";
                break;

            case Code.DOSETEXTDATA_SUCCESS:

                content = "拓展数据处理成功";
                break;

            case Code.DOSETEXTDATA_FAILED:

                content = "拓展数据处理失败";
                break;

            case Code.DOSHARE_SUCCESS:

                content = "分享成功";
                break;

            case Code.DOSHARE_FAILED:

                content = "分享失败";
                break;

            case Code.DOSHARE_CANCEL:

                content = "分享取消";
                break;

            case Code.DOQUESTION_SUCCESS:

                content = "问卷调查成功";
                break;

            case Code.DOQUESTION_FAILED:

                content = "问卷调查失败";
                break;

            case Code.GETIMAGEPATH_SUCCESS:

                content = "获取图片路径成功";
                break;

            case Code.GETIMAGEPATH_FAILED:

                content = "获取图片路径失败";
                break;

            case Code.DOSAVEIMAGETOPHOTOLIBRARY_SUCCESS:

                content = "图片保存图库成功";
                break;

            case Code.DOSAVEIMAGETOPHOTOLIBRARY_FAILED:

                content = "图片保存图库失败";
                break;

            case Code.BASEWEBVIEW_SUCCESS:

                content = "通用webview访问成功";
                break;

            case Code.BASEWEBVIEW_FAILED:

                content = "通用webview访问失败";
                break;

            case Code.BASEWEBVIEW_CANCEL:

                content = "通用webview访问取消";
                break;

            case Code.QRCODE_LOGIN_SUCCESS:

                content = "二维码登录成功";
                break;

            case Code.QRCODE_LOGIN_FAILED:

                content = "二维码登录失败";
                break;

            case Code.QRCODE_LOGIN_CANCEL:

                content = "二维码登录取消";
                break;

            case Code.BIND_GUEST_SUCCESS:

                content = "绑定游客成功";
                break;

            case Code.BIND_GUEST_FAILED:

                content = "绑定游客失败";
                break;

            case Code.BIND_GUEST_CANCEL:

                content = "绑定游客取消";
                break;

            case Code.CHANGE_LANGUAGE_SUCCESS:

                content = "切换语言成功";
                break;

            case Code.CHANGE_LANGUAGE_FAILED:

                content = "切换语言失败";
                break;

            case Code.UNBIND_GUEST_SUCCESS:

                content = "解绑游客成功";
                break;

            case Code.UNBIND_GUEST_FAILED:

                content = "解绑游客失败";
                break;

            case Code.UNBIND_GUEST_CANCEL:

                content = "解绑游客取消";
                break;

            case Code.REQUEST_PERMISSION_SUCCESS:

                content = "申请权限成功";
                break;

            case Code.REQUEST_PERMISSION_FAILED:

                content = "申请权限失败";
                break;

            case Code.REQUEST_NOTICENODE_SUCCESS:

                content = "红点状态查询成功";
                break;

            case Code.REQUEST_NOTICENODE_FAILED:

                content = "红点状态查询失败";
                break;

            // Gift card info has only a success label; 2401 and 2402 below belong to the gift card
            // purchase, not to a failed info lookup.
            case Code.CHECK_GIFTCARD_ITEM_INFO_SUCCESS:

                content = "查询到礼包信息";
                break;

            case Code.PURCHASES_GIFTCARD_ITEM_SUCCESS:

                content = "礼包商品支付成功";
                break;

            case Code.PURCHASES_GIFTCARD_ITEM_FAILED:

                content = "礼包商品支付失败";
                break;

            // For the user agreement, the FAILED code is labelled as the user refusing the
            // agreement, not as an error.
            case Code.PRIVACY_PRPTOCOL_SUCCESS:

                content = "同意用户协议";
                break;

            case Code.PRIVACY_PRPTOCOL_FAILED:

                content = "拒绝用户协议";
                break;

            case Code.OPENBBS_SUCCESS:

                content = "打开BBS成功";
                break;

            // BBS is another group with cancel at 2601 and failure at 2602, the reverse of the
            // usual x01/x02 order.
            case Code.OPENBBS_CANCEL:

                content = "打开BBS取消";
                break;
            case Code.OPENBBS_FAILED:

                content = "打开BBS失败";
                break;

            // This code has no success or failure pair; its label says game-related information
            // was passed back.
            case Code.SEND_PAGE_TOCHAT:

                content = "回调游戏相关信息";
                break;

            case Code.UPLOADIMAGEPATH_SUCCESS:

                content = "获取网络图片路径成功";
                break;

            case Code.UPLOADIMAGEPATH_FAILED:

                content = "获取网络图片路径失败";
                break;

            case Code.REQUEST_SINGALFILEDOWNLOAD_SUCCESS:

                content = "单个文件下载状态查询成功";
                break;

            case Code.REQUEST_SINGALFILEDOWNLOAD_FAILED:

                content = "单个文件下载状态查询失败";
                break;

            // These two labels are English method-style strings, unlike the Chinese text in the
            // other cases.
            case Code.CheckChatText_SUCCESS:

                content = "onCheckChatTextSuccess";
                break;

            case Code.CheckChatText_FAILED:

                content = "onCheckChatTextFailed";
                break;

            // Cloud-save codes use four blocks, 3100 upload, 3200 download, 3300 delete and 3400
            // list, each with 0 for success and 1 for failure.
            case Code.UPLOAD_SAVE_FILE_SUCCESS:

                content = "游戏存档上传成功";
                break;

            case Code.UPLOAD_SAVE_FILE_FAILED:

                content = "游戏存档上传失败";
                break;

            case Code.DOWNLOAD_SAVE_FILE_SUCCESS:

                content = "游戏存档下载成功";
                break;

            case Code.DOWNLOAD_SAVE_FILE_FAILED:

                content = "游戏存档下载失败";
                break;

            case Code.DELETE_SAVE_FILE_SUCCESS:

                content = "游戏存档删除成功";
                break;

            case Code.DELETE_SAVE_FILE_FAILED:

                content = "游戏存档删除失败";
                break;

            case Code.GET_SAVE_FILE_SUCCESS:

                content = "游戏存档列表获取成功";
                break;

            case Code.GET_SAVE_FILE_FAILED:

                content = "游戏存档列表获取失败";
                break;

            case Code.GET_PURCHASERECORD_LIST_SUCCESS:

                content = "购买记录查询成功";
                break;

            case Code.GET_PURCHASERECORD_LIST_FAILED:

                content = "购买记录查询失败";
                break;

            case Code.UNLOCKACHIEVEMENT_SUCCESS:

                content = "解锁成就成功";
                break;

            case Code.UNLOCKACHIEVEMENT_FAILED:

                content = "解锁成就失败";
                break;
            case Code.CONSUMEPURCHASE_SUCCESS:

                content = "消耗商品成功";
                break;
            case Code.CONSUMEPURCHASE_FAILED:

                content = "消耗商品失败";
                break;

            case Code.GETDEEPLINKPARAMSCODE_SUCCESS:

                content = "deeplink参数获取成功";
                break;
            case Code.GETDEEPLINKPARAMSCODE_FAILED:

                content = "deeplink参数获取失败";
                break;
            case Code.CHECKGAMESTATE_SUCCESS:

                content = "检测成功";
                break;
            case Code.CHECKGAMESTATE_FAILED:

                content = "检测失败";
                break;

            // Unmapped codes leave content at its initial empty value.
            default:
                break;
        }
        return content;
    }

    /**
     * Maps SUCCESS to 100, FAILED to 101 and CANCEL to 102. Result is compared by reference with
     * ==, so a null argument matches no branch, throws nothing and returns -1. At most one branch
     * can match, so the order of the checks does not change the result.
     */
    public static int getPayCode(Result result) {
        // -1 is not the value of any Code constant, so passing it to getContentByCode returns "".
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.PAY_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.PAY_FAILED;
        } else if (result == Result.CANCEL) {

            code = Code.PAY_CANCEL;
        }
        return code;
    }

    /**
     * SUCCESS gives 200, FAILED 202 and CANCEL 201; the failure and cancel values are swapped
     * compared with the pay group.
     */
    public static int getLogoutCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.LOGOUT_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.LOGOUT_FAILED;
        } else if (result == Result.CANCEL) {

            code = Code.LOGOUT_CANCEL;
        }
        return code;
    }

    /**
     * SUCCESS gives 300, FAILED 301 and CANCEL 302; any other value, including null, gives -1.
     */
    public static int getLoginCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.LOGIN_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.LOGIN_FAILED;
        } else if (result == Result.CANCEL) {

            code = Code.LOGIN_CANCEL;
        }
        return code;
    }

    /**
     * Initialisation has only success (400) and failure (401) codes. It is the only getter here
     * that throws when it gets CANCEL instead of returning -1.
     */
    public static int getInitCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.INIT_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.INIT_FAILED;
        } else if (result == Result.CANCEL) {

            // IllegalArgumentException is unchecked, so a caller passing CANCEL gets a runtime
            // exception at this point; null and any other value still reach the return and give
            // -1.
            throw new IllegalArgumentException("init result is not support CANCEL");
        }
        return code;
    }

    /**
     * Three outcomes: 500 success, 501 failure, 502 cancel.
     */
    public static int getSwitchUserCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.SWITCH_USER_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.SWITCH_USER_FAILED;
        } else if (result == Result.CANCEL) {

            code = Code.SWITCH_USER_CANCEL;
        }
        return code;
    }

    /**
     * Only success (901) and failure (902) are mapped; CANCEL returns -1 here, while getInitCode
     * throws for it.
     */
    public static int getVerifyTokenCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.VERIFY_TOKEN_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.VERIFY_TOKEN_FAILED;
        }

        return code;
    }

    /**
     * Despite the name, this returns the PAY_HISTORY codes 600 and 601, not the GOODS codes;
     * getGoodsDataCode returns those. getContentByCode has no label for either pair.
     */
    public static int getGoodsCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.PAY_HISTORY_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.PAY_HISTORY_FAILED;
        }

        return code;
    }

    /**
     * Returns GOODS_SUCCESS 800 or GOODS_FAILED 801; CANCEL and null give -1.
     */
    public static int getGoodsDataCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.GOODS_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.GOODS_FAILED;
        }

        return code;
    }

    /**
     * Two outcomes, 1101 and 1102; CANCEL gives -1.
     */
    public static int getHostCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.HOST_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.HOST_FAILED;
        }

        return code;
    }

    /**
     * Returns 1103 or 1104, the next two values after the host codes in the same 1100 block.
     */
    public static int getExitCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.GAME_EXIT_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.GAME_EXIT_FAILED;
        }

        return code;
    }

    /**
     * Returns 1105 or 1106, the last pair in the 1100 block.
     */
    public static int getDoSetextDataCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.DOSETEXTDATA_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.DOSETEXTDATA_FAILED;
        }

        return code;
    }

    /**
     * Three outcomes: 1200 success, 1201 failure, 1202 cancel.
     */
    public static int getShareCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.DOSHARE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.DOSHARE_FAILED;
        } else if (result == Result.CANCEL) {

            code = Code.DOSHARE_CANCEL;
        }

        return code;
    }

    /**
     * Only success 1300 and failure 1301; CANCEL and null give -1.
     */
    public static int getQuestionCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.DOQUESTION_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.DOQUESTION_FAILED;
        }

        return code;
    }

    /**
     * Only success 1400 and failure 1401; CANCEL and null give -1.
     */
    public static int getImagePathCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.GETIMAGEPATH_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.GETIMAGEPATH_FAILED;
        }

        return code;
    }

    /**
     * Only success 1500 and failure 1501; CANCEL and null give -1.
     */
    public static int getDosaveImageToPhotoLibrarycode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.DOSAVEIMAGETOPHOTOLIBRARY_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.DOSAVEIMAGETOPHOTOLIBRARY_FAILED;
        }

        return code;
    }

    /**
     * Three outcomes: 1600, 1601 and 1602, each with a label in getContentByCode.
     */
    public static int getBaseWebviewCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.BASEWEBVIEW_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.BASEWEBVIEW_FAILED;
        } else if (result == Result.CANCEL) {

            code = Code.BASEWEBVIEW_CANCEL;
        }

        return code;
    }

    /**
     * Three outcomes: 1800 success, 1801 failure, 1802 cancel.
     */
    public static int getQrcodeCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.QRCODE_LOGIN_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.QRCODE_LOGIN_FAILED;
        } else if (result == Result.CANCEL) {

            code = Code.QRCODE_LOGIN_CANCEL;
        }

        return code;
    }

    /**
     * CANCEL is checked before FAILED here, but only one branch can match, so CANCEL still gives
     * 1902 and FAILED gives 1901.
     */
    public static int getBindGuestCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.BIND_GUEST_SUCCESS;
        } else if (result == Result.CANCEL) {

            code = Code.BIND_GUEST_CANCEL;
        } else if (result == Result.FAILED) {

            code = Code.BIND_GUEST_FAILED;
        }

        return code;
    }

    /**
     * Returns 2000 or 2001; in Code this pair has no group comment, unlike its neighbours.
     */
    public static int getChangeLangueCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.CHANGE_LANGUAGE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.CHANGE_LANGUAGE_FAILED;
        }

        return code;
    }

    /**
     * Same check order as getBindGuestCode: SUCCESS 2100, CANCEL 2102, FAILED 2101.
     */
    public static int getUnBindGuestCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.UNBIND_GUEST_SUCCESS;
        } else if (result == Result.CANCEL) {

            code = Code.UNBIND_GUEST_CANCEL;
        } else if (result == Result.FAILED) {

            code = Code.UNBIND_GUEST_FAILED;
        }

        return code;
    }

    /**
     * Only success 2200 and failure 2201; CANCEL and null give -1.
     */
    public static int getRequestPermissionCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.REQUEST_PERMISSION_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.REQUEST_PERMISSION_FAILED;
        }

        return code;
    }

    /**
     * Only success 2300 and failure 2301; CANCEL and null give -1.
     */
    public static int getNoticeNodeCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.REQUEST_NOTICENODE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.REQUEST_NOTICENODE_FAILED;
        }

        return code;
    }

    /**
     * Only SUCCESS maps, to 2400; FAILED, CANCEL and null all return -1.
     */
    public static int getGiftCardInfo(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.CHECK_GIFTCARD_ITEM_INFO_SUCCESS;
        }

        return code;
    }

    /**
     * SUCCESS gives 2401 and FAILED 2402, because 2400 is already taken by the info-lookup code in
     * the same block.
     */
    public static int getGiftCardPayCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.PURCHASES_GIFTCARD_ITEM_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.PURCHASES_GIFTCARD_ITEM_FAILED;
        }

        return code;
    }

    /**
     * SUCCESS gives 2500 and FAILED 2501; getContentByCode labels these as accepting or refusing
     * the user agreement.
     */
    public static int getPrivacyProtocolCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.PRIVACY_PRPTOCOL_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.PRIVACY_PRPTOCOL_FAILED;
        }

        return code;
    }

    /**
     * SUCCESS gives 2600, FAILED 2602 and CANCEL 2601, following the swapped order of the BBS
     * constants.
     */
    public static int getOpenBBSCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.OPENBBS_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.OPENBBS_FAILED;
        } else if (result == Result.CANCEL) {

            code = Code.OPENBBS_CANCEL;
        }

        return code;
    }

    /**
     * Only SUCCESS maps, to the single code 2700; every other input returns -1.
     */
    public static int getSendPageToChatCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.SEND_PAGE_TOCHAT;
        }
        return code;
    }

    /**
     * Upload uses the 3100 block: 3100 success, 3101 failure.
     */
    public static int getUploadSaveFileCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.UPLOAD_SAVE_FILE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.UPLOAD_SAVE_FILE_FAILED;
        }

        return code;
    }

    /**
     * Download uses the 3200 block: 3200 success, 3201 failure.
     */
    public static int getDownloadSaveFileCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.DOWNLOAD_SAVE_FILE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.DOWNLOAD_SAVE_FILE_FAILED;
        }

        return code;
    }

    /**
     * Delete uses the 3300 block: 3300 success, 3301 failure.
     */
    public static int getDeleteSaveFileCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.DELETE_SAVE_FILE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.DELETE_SAVE_FILE_FAILED;
        }

        return code;
    }

    /**
     * Fetching the save-file list uses the 3400 block: 3400 success, 3401 failure.
     */
    public static int getGetSaveFileList(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.GET_SAVE_FILE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.GET_SAVE_FILE_FAILED;
        }

        return code;
    }

    /**
     * Returns 3500 or 3501; CANCEL and null give -1.
     */
    public static int getPurchaseRecordListCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.GET_PURCHASERECORD_LIST_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.GET_PURCHASERECORD_LIST_FAILED;
        }

        return code;
    }

    /**
     * Returns 3600 or 3601; CANCEL and null give -1.
     */
    public static int getUnlockAchievementCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.UNLOCKACHIEVEMENT_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.UNLOCKACHIEVEMENT_FAILED;
        }

        return code;
    }


    /**
     * Returns 2900 or 2901; CANCEL and null give -1.
     */
    public static int getSingleFileDownloadCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.REQUEST_SINGALFILEDOWNLOAD_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.REQUEST_SINGALFILEDOWNLOAD_FAILED;
        }

        return code;
    }

    /**
     * Returns 3000 or 3001, whose labels in getContentByCode are English strings.
     */
    public static int getCheckChatTextCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.CheckChatText_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.CheckChatText_FAILED;
        }

        return code;
    }

    /**
     * Returns 2800 or 2801; CANCEL and null give -1.
     */
    public static int getUploadImagePathCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.UPLOADIMAGEPATH_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.UPLOADIMAGEPATH_FAILED;
        }

        return code;
    }

    /**
     * Returns 3700 or 3701; CANCEL and null give -1.
     */
    public static int getConsumePurchaseCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.CONSUMEPURCHASE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.CONSUMEPURCHASE_FAILED;
        }

        return code;
    }

    /**
     * Returns 1700 or 1701; getContentByCode has no case for either, so their label is "".
     */
    public static int getPGVoicecode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.PGVOICE_SUCCESS;
        } else if (result == Result.FAILED) {

            code = Code.PGVOICE_FAILED;
        }

        return code;
    }

    /**
     * Returns 3800 or 3801; CANCEL and null give -1.
     */
    public static int getGetDeepLinkParamsCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.GETDEEPLINKPARAMSCODE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.GETDEEPLINKPARAMSCODE_FAILED;
        }
        return code;
    }

    /**
     * Returns 3900 or 3901; CANCEL and null give -1.
     */
    public static int getCheckGameStateCode(Result result) {
        int code = -1;
        if (result == Result.SUCCESS) {

            code = Code.CHECKGAMESTATE_SUCCESS;
        } else if (result == Result.FAILED) {
            code = Code.CHECKGAMESTATE_FAILED;
        }
        return code;
    }

    /**
     * All fields are public static final int values set from literals, so they are compile-time
     * constants. Java copies their values into any class that uses them, so after a value changes,
     * every class that reads it must be recompiled to see the new number.
     */
    public static class Code {
        //用户注销登录回调
        public static final int LOGOUT_SUCCESS = 200;
        /**
         * Cancel is 201 and failure 202 here, the reverse of the pay and login blocks.
         */
        public static final int LOGOUT_CANCEL = 201;
        public static final int LOGOUT_FAILED = 202;

        //用户登录回调
        public static final int LOGIN_SUCCESS = 300;
        public static final int LOGIN_FAILED = 301;
        public static final int LOGIN_CANCEL = 302;

        //初始化回调
        public static final int INIT_SUCCESS = 400;
        public static final int INIT_FAILED = 401;

        //切换账号回调
        public static final int SWITCH_USER_SUCCESS = 500;
        public static final int SWITCH_USER_FAILED = 501;
        public static final int SWITCH_USER_CANCEL = 502;


        //token校验结果回调
        public static final int VERIFY_TOKEN_SUCCESS = 901;
        /**
         * The token block starts at 901 rather than 900, and 900 is not assigned.
         */
        public static final int VERIFY_TOKEN_FAILED = 902;

        //支付结果回调
        public static final int PAY_SUCCESS = 100;
        /**
         * The pay block is declared after others but holds the lowest values; declaration order
         * has no effect on the values.
         */
        public static final int PAY_FAILED = 101;
        public static final int PAY_CANCEL = 102;

        //商品查询回调
        public static final int GOODS_SUCCESS = 800;
        public static final int GOODS_FAILED = 801;

        //支付历史查询
        public static final int PAY_HISTORY_SUCCESS = 600;
        /**
         * PAY_HISTORY uses 600/601 and GOODS uses 800/801, so getGoodsCode and getGoodsDataCode
         * return values from different blocks.
         */
        public static final int PAY_HISTORY_FAILED = 601;

        //获取网关
        public static final int HOST_SUCCESS = 1101;
        /**
         * Host, exit and extension-data codes share the 1100 block with consecutive values 1101 to
         * 1106.
         */
        public static final int HOST_FAILED = 1102;

        //退出回调
        public static final int GAME_EXIT_SUCCESS = 1103;
        public static final int GAME_EXIT_FAILED = 1104;

        //doSetextData
        public static final int DOSETEXTDATA_SUCCESS = 1105;
        public static final int DOSETEXTDATA_FAILED = 1106;

        //getShare
        public static final int DOSHARE_SUCCESS = 1200;
        public static final int DOSHARE_FAILED = 1201;
        public static final int DOSHARE_CANCEL = 1202;

        //doQuestion
        public static final int DOQUESTION_SUCCESS = 1300;
        public static final int DOQUESTION_FAILED = 1301;

        //getImagePath
        public static final int GETIMAGEPATH_SUCCESS = 1400;
        public static final int GETIMAGEPATH_FAILED = 1401;

        //dosaveImageToPhotoLibrary
        public static final int DOSAVEIMAGETOPHOTOLIBRARY_SUCCESS = 1500;
        public static final int DOSAVEIMAGETOPHOTOLIBRARY_FAILED = 1501;

        //基础WebViewBase
        public static final int BASEWEBVIEW_SUCCESS = 1600;
        public static final int BASEWEBVIEW_FAILED = 1601;
        public static final int BASEWEBVIEW_CANCEL = 1602;


        //二维码登录
        public static final int QRCODE_LOGIN_SUCCESS = 1800;
        public static final int QRCODE_LOGIN_FAILED = 1801;
        public static final int QRCODE_LOGIN_CANCEL = 1802;

        //游客绑定
        public static final int BIND_GUEST_SUCCESS = 1900;
        public static final int BIND_GUEST_FAILED = 1901;
        public static final int BIND_GUEST_CANCEL = 1902;

        /**
         * Language change has no group comment; its block is 2000.
         */
        public static final int CHANGE_LANGUAGE_SUCCESS = 2000;
        public static final int CHANGE_LANGUAGE_FAILED = 2001;

        //解绑游客
        public static final int UNBIND_GUEST_SUCCESS = 2100;
        public static final int UNBIND_GUEST_FAILED = 2101;
        public static final int UNBIND_GUEST_CANCEL = 2102;

        //申请权限
        public static final int REQUEST_PERMISSION_SUCCESS = 2200;
        public static final int REQUEST_PERMISSION_FAILED = 2201;

        //红点状态查询
        public static final int REQUEST_NOTICENODE_SUCCESS = 2300;
        public static final int REQUEST_NOTICENODE_FAILED = 2301;

        // 礼包
        public static final int CHECK_GIFTCARD_ITEM_INFO_SUCCESS = 2400;
        /**
         * 2400 is the info-lookup success and 2401/2402 are the purchase outcomes, so this block
         * has three codes for two operations.
         */
        public static final int PURCHASES_GIFTCARD_ITEM_SUCCESS = 2401;
        public static final int PURCHASES_GIFTCARD_ITEM_FAILED = 2402;

        //用户协议
        public static final int PRIVACY_PRPTOCOL_SUCCESS = 2500;
        public static final int PRIVACY_PRPTOCOL_FAILED = 2501;

        //BBS
        public static final int OPENBBS_SUCCESS = 2600;
        /**
         * Cancel is 2601 and failure 2602, in contrast with the x01 failure used by most groups.
         */
        public static final int OPENBBS_CANCEL = 2601;
        public static final int OPENBBS_FAILED = 2602;

        /**
         * A single code with no failure or cancel pair.
         */
        public static final int SEND_PAGE_TOCHAT = 2700;

        //上传图片
        public static final int UPLOADIMAGEPATH_SUCCESS = 2800;
        public static final int UPLOADIMAGEPATH_FAILED = 2801;
        //单个文件下载
        public static final int REQUEST_SINGALFILEDOWNLOAD_SUCCESS = 2900;
        public static final int REQUEST_SINGALFILEDOWNLOAD_FAILED = 2901;

        //云存档
        public static final int UPLOAD_SAVE_FILE_SUCCESS = 3100;
        public static final int UPLOAD_SAVE_FILE_FAILED = 3101;
        public static final int DOWNLOAD_SAVE_FILE_SUCCESS = 3200;
        public static final int DOWNLOAD_SAVE_FILE_FAILED = 3201;
        public static final int DELETE_SAVE_FILE_SUCCESS = 3300;
        public static final int DELETE_SAVE_FILE_FAILED = 3301;
        public static final int GET_SAVE_FILE_SUCCESS = 3400;
        public static final int GET_SAVE_FILE_FAILED = 3401;

        //购买记录列表
        public static final int GET_PURCHASERECORD_LIST_SUCCESS = 3500;
        public static final int GET_PURCHASERECORD_LIST_FAILED = 3501;

        //解锁成就
        public static final int UNLOCKACHIEVEMENT_SUCCESS = 3600;
        public static final int UNLOCKACHIEVEMENT_FAILED = 3601;
        //消耗商品
        public static final int CONSUMEPURCHASE_SUCCESS = 3700;
        public static final int CONSUMEPURCHASE_FAILED = 3701;

        //deepLink参数
        public static final int GETDEEPLINKPARAMSCODE_SUCCESS = 3800;
        public static final int GETDEEPLINKPARAMSCODE_FAILED = 3801;

        //Check
        public static final int CHECKGAMESTATE_SUCCESS = 3900;
        public static final int CHECKGAMESTATE_FAILED = 3901;

        //聊天
        public static final int CheckChatText_SUCCESS = 3000;
        public static final int CheckChatText_FAILED = 3001;

        //语音
        public static final int PGVOICE_SUCCESS = 1700;
        /**
         * The 1700 block sits between the 1600 webview block and the 1800 QR-code block, and has
         * no label in getContentByCode.
         */
        public static final int PGVOICE_FAILED = 1701;

    }
}

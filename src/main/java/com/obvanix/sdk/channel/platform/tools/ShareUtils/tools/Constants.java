/*
 * Holds share settings in one place: two app keys set at runtime through static setters, the key
 * names used to look config values up, and integer codes for share platforms and content types.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.tools;

public class Constants {
   /**
    * Static and not final, so the value set last by setWechatAppkey is seen everywhere; it is null
    * until set.
    */
   public  static   String WECHAT_APPKEY    ;
   public  static   String SINA_APPID       ;
   public  static   final String WHCHAT_APPKEY_NAME="wx_key";
   public  static   final String SINA_APPID_NAME="sina_key";
   /**
    * PDShareUtils.init reads the channel parameter under this name to choose the chooser path or
    * the channel share path.
    */
   public  static   final String SHAREINTENT_NAME="shareIntent_flag";

   public  static   String getWechatAppkey() {
      return WECHAT_APPKEY;
   }

   public static String getSinaAppid() {
      return SINA_APPID;
   }

   public  static void setWechatAppkey(String WECHAT_APPKEY1) {
       WECHAT_APPKEY = WECHAT_APPKEY1;
   }

   public static void setSinaAppid(String SINA_APPID1) {
       SINA_APPID = SINA_APPID1;
   }


    /***分享平台**/
    public final static int ST_ALL_PLATFORM = 0;
    public final static int ST_WECHAT_PLATFORM = 1;
    public final static int ST_WECHATMOMENTS_PLATFORM = 2;
    public final static int ST_SINA_WEIBO_PLATFORM = 3;

    public final static int ST_FACEBOOK_PLATFORM = 4;



    public final static int THUMB_SIZE = 80;   //缩略图大小


    public static final int AUTO_SHARE = 0;
    /**
     * TEXT_SHARE and PHOTO_SHARE equal the shareType values 1 and 2 that
     * PDShareUtils.doShareIntent handles; any other code reports FAILED there.
     */
    public final static int TEXT_SHARE = 1;
    public final static int PHOTO_SHARE = 2;
    public static final int WEBURL_SHARE = 3;
    public static final int APP_SHARE = 4;
    public static final int MUSIC_SHARE = 5;
    public static final int VIDEO_SHARE = 6;
    public static final int FILE_SHARE = 7;






    /***新浪****/
    public static final String SCOPE =         "all";

    public static final String REDIRECT_URL =  "https://api.weibo.com/oauth2/default.html";


}

/*
 * Holds the fields of one share request: title, links, text, image path, comment, site, and the
 * share type and platform as ints, with plain getters and setters. The nested ShareInfoType
 * gathers String names for these fields, a one-constant enum lists platforms, and three int
 * constants give share results.
 */
package com.obvanix.utils.config;

/**
 * @ClassName: PDShareInfo
 * @Description: 分享信息类
 */
public class PDShareInfo {
    /**
     * This is an inner class, yet its compile-time String constants can be read without an
     * instance, as PDShareInfo.ShareInfoType.SHARE_URL. Each value equals the matching field name,
     * except shareType and sharePlatform, which begin in lower case.
     */
    public class ShareInfoType {
        public static final String SHARE_URL = "Url";
        public static final String SHARE_IMAGEPATH = "ImagePath";
        public static final String SHARE_TEXT = "Text";
        public static final String SHARE_TITLE = "Title";
        public static final String SHARE_SITE = "Site";
        public static final String SHARE_SITEURL = "SiteUrl";
        public static final String SHARE_COMMENT = "Comment";
        public static final String SHARE_TITLEURL = "TitleUrl";
        public static final String SHARE_TYPE = "shareType";
        public static final String SHARE_SHAREPLATFORM = "sharePlatform";
    }

    /**
     * The int field SharePlatform below has the same name as this enum, but it holds an int, not a
     * value of this type.
     */
    public enum SharePlatform {		//分享平台
        TWITTER_WEIBO_PLATFORM			//TWITTER平台
    };

    /**
     * These are three int results, 0, 1 and 2; the class itself never stores or returns them.
     */
    public final static int SHARE_OK 		= 0;
    public final static int SHARE_FAILED 	= 1;
    public final static int SHARE_CANEL 	= 2;

    private String Url;
    private String ImagePath;
    private String Text;
    private String Title;
    private String Site;
    private String SiteUrl;
    private String Comment;
    private String TitleUrl;
    private int ShareType;
    private int SharePlatform;

    /**
     * Leaves every String null and both ints 0, so toString then prints each string as 'null'.
     */
    public PDShareInfo() {
    }

    /**
     * In this seven-argument form, TitleUrl, Site and Comment are not set and stay null.
     */
    public PDShareInfo(String url, String imagePath, String text, String title, int shareType, int sharePlatform, String siteUrl) {
        Url = url;
        ImagePath = imagePath;
        Text = text;
        Title = title;
        ShareType = shareType;
        SharePlatform = sharePlatform;
        SiteUrl = siteUrl;
    }

    /**
     * Sets all ten fields. super() only calls Object's constructor, which would run implicitly
     * anyway.
     */
    public PDShareInfo(String title, String titleUrl,
                       String text, String imagePath,
                       String url, String comment,
                       String site, String siteUrl,
                       int shareType, int sharePlatform) {
        super();
        Title = title;
        TitleUrl = titleUrl;
        Text = text;
        ImagePath = imagePath;
        Url = url;
        Comment = comment;
        Site = site;
        SiteUrl = siteUrl;
        ShareType = shareType;
        SharePlatform = sharePlatform;
    }

    public String getComment() {
        return Comment;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public int getSharePlatform() {
        return SharePlatform;
    }

    public int getShareType() {
        return ShareType;
    }

    public String getSite() {
        return Site;
    }

    public String getSiteUrl() {
        return SiteUrl;
    }

    public String getText() {
        return Text;
    }

    public String getTitle() {
        return Title;
    }

    public String getTitleUrl() {
        return TitleUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    /**
     * Any int is accepted; nothing here ties it to the SharePlatform enum.
     */
    public void setSharePlatform(int sharePlatform) {
        SharePlatform = sharePlatform;
    }

    public void setShareType(int shareType) {
        ShareType = shareType;
    }

    public void setSite(String site) {
        Site = site;
    }

    public void setSiteUrl(String siteUrl) {
        SiteUrl = siteUrl;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTitleUrl(String titleUrl) {
        TitleUrl = titleUrl;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Prints the fields in the argument order of the ten-argument constructor and quotes the
     * strings.
     */
    @Override
    public String toString() {
        return "PDShareInfo{" +
                "Title='" + Title + '\'' +
                ", TitleUrl='" + TitleUrl + '\'' +
                ", Text='" + Text + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", Url='" + Url + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Site='" + Site + '\'' +
                ", SiteUrl='" + SiteUrl + '\'' +
                ", ShareType=" + ShareType +
                ", SharePlatform=" + SharePlatform +
                '}';
    }
}

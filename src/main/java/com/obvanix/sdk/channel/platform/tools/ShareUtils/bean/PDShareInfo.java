/*
 * Mutable holder for the fields of a share request, plus the JSON key names that PDShareUtils
 * reads them by. PDShareUtils.doShareIntent fills a new instance through setters from the parsed
 * JSON, then reads only Text, ImagePath and ShareType to build the intent. toString and
 * toJsonString format the same ten fields as key=value text.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.bean;

public class PDShareInfo {

    private String Title;//标题
    private String TitleUrl;//分享网址
    private String Text;
    private String ImagePath;
    private String Url;//分享网址
    private String Comment;
    private String Site;
    private String SiteUrl;
    private int ShareType; //类型 1:文字分享,2:图片分享
    private int SharePlatform;//分享平台，各个平台都有不同的整形


    public PDShareInfo() {

    }


    public PDShareInfo(String Title, String TitleUrl, String Text,
                       String ImagePath, String Url, String Comment, String Site, String SiteUrl, int ShareType, int SharePlatform) {
        this.Title = Title;
        this.TitleUrl = TitleUrl;
        this.Text = Text;
        this.ImagePath = ImagePath;
        this.Url = Url;
        this.Comment = Comment;
        this.Site = Site;
        this.SiteUrl = SiteUrl;
        this.ShareType = ShareType;
        this.SharePlatform = SharePlatform;
    }

    /**
     * The argument order differs from the field order and from the other constructor, so pass
     * values by position with care; TitleUrl, Comment and Site stay null.
     */
    public PDShareInfo(String Url, String ImagePath, String Text, String Title,
                       int ShareType, int SharePlatform, String SiteUrl) {
        this.Url = Url;
        this.ImagePath = ImagePath;
        this.Text = Text;
        this.Title = Title;
        this.ShareType = ShareType;
        this.SharePlatform = SharePlatform;
        this.SiteUrl = SiteUrl;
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


    public void setComment(String Comment) {

        this.Comment = Comment;
    }

    public void setImagePath(String ImagePath) {

        this.ImagePath = ImagePath;
    }

    public void setSharePlatform(int SharePlatform) {

        this.SharePlatform = SharePlatform;
    }


    public void setShareType(int ShareType) {

        this.ShareType = ShareType;
    }

    public void setSite(String Site) {

        this.Site = Site;
    }

    public void setSiteUrl(String SiteUrl) {

        this.SiteUrl = SiteUrl;
    }

    public void setText(String Text) {

        this.Text = Text;
    }

    public void setTitle(String Title) {

        this.Title = Title;
    }

    public void setTitleUrl(String TitleUrl) {

        this.TitleUrl = TitleUrl;
    }

    public void setUrl(String Url) {

        this.Url = Url;
    }

    /**
     * Returns the same text as toString without the PDShareInfo prefix, with values in single
     * quotes; null fields print as null.
     */
    public String toJsonString() {
        return "{" +
                "Title='" + Title + '\'' +
                ", TitleUrl='" + TitleUrl + '\'' +
                ", Text='" + Text + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", Url='" + Url + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Site='" + Site + '\'' +
                ", SiteUrl='" + SiteUrl + '\'' +
                ", shareType=" + ShareType +
                ", sharePlatform=" + SharePlatform +
                '}';
    }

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
                ", shareType=" + ShareType +
                ", sharePlatform=" + SharePlatform +
                '}';
    }

    public enum SharePlatform {
        SINA_WEIBO_PLATFORM, WECHAT_PLATFORM, wechatmoments_platform
    }

    /**
     * Key names for the share JSON, and case matters: the string fields use capitalized keys such
     * as "Title", while the two ints use "shareType" and "sharePlatform". Because these are
     * compile-time constants, they are read as ShareInfoType.SHARE_TEXT without an outer instance,
     * even though this is an inner class.
     */
    public class ShareInfoType {
        public static final String SHARE_TITLE = "Title";
        public static final String SHARE_TITLEURL = "TitleUrl";
        public static final String SHARE_TEXT = "Text";
        public static final String SHARE_IMAGEPATH = "ImagePath";
        public static final String SHARE_URL = "Url";
        public static final String SHARE_COMMENT = "Comment";
        public static final String SHARE_SITE = "Site";
        public static final String SHARE_SITEURL = "SiteUrl";
        public static final String SHARE_TYPE = "shareType";
        public static final String SHARE_SHAREPLATFORM = "sharePlatform";
    }


}

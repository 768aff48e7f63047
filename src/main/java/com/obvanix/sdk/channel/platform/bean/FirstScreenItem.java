/*
 * Describes one home-screen message entry, such as a maintenance notice, announcement or event,
 * with a title, body, link, order, display type and a start and end window, all kept as strings.
 * Nothing here is parsed or validated, so dates, times, order and type codes stay exactly as
 * supplied. The nested FirstScreen class gathers string constants for HTTP parameter names, status
 * codes, show types, response codes and control types.
 */
package com.obvanix.sdk.channel.platform.bean;

/**
 * <p>说明：首页信息条目</p>
 */
public class FirstScreenItem {
    private String id ;
    private String title;
    private String context;
    private String url;
    private String desc;
    /**
     * The sort order is held as a string, so ordering items by String comparison puts "10" before
     * "9"; convert it to a number first to order numerically.
     */
    private String order ;
    private String showType;
    /**
     * Dates and times are held as separate strings with no fixed format, and this class never
     * combines or parses them.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String nowDateTime;
    private String messageType;
    private String controlType; // 1：维护2:公告3:活动

    public FirstScreenItem() {
    }

    public FirstScreenItem(String id, String title, String context, String url, String desc, String order, String showType, String startDate, String endDate, String startTime, String endTime, String nowDateTime, String messageType, String controlType) {
        // Delegates to the no-argument constructor, whose body is empty, so every field gets its
        // value only from the assignments that follow.
        this();
        this.id = id;
        this.title = title;
        this.context = context;
        this.url = url;
        this.desc = desc;
        this.order = order;
        this.showType = showType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.nowDateTime = nowDateTime;
        this.messageType = messageType;
        this.controlType = controlType;
    }

    public String getContext() {
        return context;
    }

    public String getControlType() {
        return controlType;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getOrder() {
        return order;
    }

    public String getShowType() {
        return showType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A holder for constants with no instance state. Every value is a String, so a field must be
     * compared with equals rather than ==, e.g. JSON_STATUS_PARAM_OK.equals(status).
     */
    public static class FirstScreen {

        // HTTP请求的URL参数
        public static final String HTTP_CLIENT_M = "m";
        public static final String HTTP_CLIENT_P = "p";
        public static final String HTTP_CLIENT_CHANNEL_ID = "channelID";
        public static final String HTTP_CLIENT_SIGN = "sign";
        /**
         * These constants hold the parameter names "key" and "secret", not credential values.
         */
        public static final String HTTP_CLIENT_APP_KEY = "key";
        public static final String HTTP_CLIENT_APP_SECRET = "secret";


        // 状态代码
        public static final String JSON_STATUS_APPKEY_NOT_EXIST = "2";// appKey不存在
        public static final String JSON_STATUS_APPSCRECT_NOT_CORRECT = "3";// appSecret不正确
        public static final String JSON_STATUS_CHANNELID_NOT_EXIST = "4";// 对应的渠道id不存在
        /**
         * Status codes run from "0" to "5"; only "1" (JSON_STATUS_PARAM_OK) means the request may
         * proceed, and each other value marks one particular failure.
         */
        public static final String JSON_STATUS_PARAM_NOT_ENOUGH = "0";// 参数不够
        public static final String JSON_STATUS_PARAM_OK = "1";// 参数正确，可以继续执行操作
        public static final String JSON_STATUS_VERIFY_ERROR = "5";// 验签错误

        // 展示类型代码
        public static final String JSON_SHOWTYPE_N = "1";
        public static final String JSON_SHOWTYPE_E = "2";
        public static final String JSON_SHOWTYPE_A = "3";

        // code分别为0：无数据 1：成功
        public static final String JSON_CODE_NO_DATA = "0";
        /**
         * These codes reuse the strings "0" and "1" from the status codes above, so a value must
         * be checked against the constant group for the field it came from.
         */
        public static final String JSON_CODE_SUCCESS = "1";

        // 1：维护 2：公告 3：活动
        public static final String JSON_CONTROL_TYPE_MAINTENANCE = "1";
        public static final String JSON_CONTROL_TYPE_ANNOUNCEMENT = "2";
        public static final String JSON_CONTROL_TYPE_EVENT = "3";
    }
}

/*
 * Plain holder for one stored notice: title, body text, fire time in epoch milliseconds (compared
 * with System.currentTimeMillis in PDPushService), and an int id that Contents also uses as the
 * notification id. Time is a boxed Long and may be null.
 */
package com.obvanix.sdk.third.push.sqlite;

public class PDPushDAO {
    String Content;
    String Title;
    Long Time;
    int id;

    public PDPushDAO() {

    }

    public PDPushDAO(String title, String content, Long time, int id) {
        this.Title = title;
        this.Content = content;
        this.Time = time;
        this.id = id;
    }

    public String getContent() {
        return Content;
    }

    public int getId() {
        return id;
    }

    public Long getTime() {
        return Time;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(Long time) {
        Time = time;
    }

    public void setTitle(String title) {
        Title = title;
    }
}

/*
 * Holds a key, a URL and a priority, and orders instances by priority, so a sorted collection of
 * them runs from lowest to highest priority.
 */
package com.obvanix.sdk.channel.platform.tools.stickface.bean;

public class StickFaceBean implements Comparable<StickFaceBean> {

    private String uniq_key;
    private String url;
    private int priority;

    public StickFaceBean(String uniq_key, String url, int priority) {
        this.uniq_key = uniq_key;
        this.url = url;
        this.priority = priority;
    }

    @Override
    public int compareTo(StickFaceBean o) {
        // The sign of the difference gives the order: priority 1 against 5 yields -4, so the first
        // sorts ahead, and equal priorities yield 0.
        return this.priority - o.priority;
    }


    public int getPriority() {
        return priority;
    }

    public String getUniq_key() {
        return uniq_key;
    }

    public String getUrl() {
        return url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUniq_key(String uniq_key) {
        this.uniq_key = uniq_key;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Immutable record of one download thread's range and progress: every value is set once in the
 * constructor and only read back.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean;

/**
 * One download thread's byte range and progress, as held in a download_thread_tab row.
 */
public class ZlDownloadThreadInfo
{
    private int threadId;
    private int startPos;
    private int endPos;
    private int compeleteSize;
    private String url;

    /**
     * Four int arguments in a row; swapping startPos, endPos or compeleteSize still compiles, so
     * keep this order.
     */
    public ZlDownloadThreadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url)
    {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId()
    {
        return this.threadId;
    }

    public int getStartPos()
    {
        return this.startPos;
    }

    public int getEndPos()
    {
        return this.endPos;
    }

    public int getCompeleteSize()
    {
        return this.compeleteSize;
    }

    public String getUrl()
    {
        return this.url;
    }

    /**
     * Lists every field, for logs.
     */
    public String toString()
    {
        return "ZlDownloadThreadInfo [threadId=" + this.threadId + ", startPos=" + this.startPos + ", endPos=" + this.endPos + ", compeleteSize=" + this.compeleteSize + ", url=" + this.url + "]";
    }
}

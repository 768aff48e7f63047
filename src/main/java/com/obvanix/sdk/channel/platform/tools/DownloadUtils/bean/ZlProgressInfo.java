/*
 * Holds one progress snapshot for a download: an int progress value plus preformatted percent and
 * speed strings, passed to onDownloading callbacks.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean;

public class ZlProgressInfo
{
    private String percent;
    private int progress;
    private String speed;

    /**
     * The defaults 0, "0%" and "0KB/S" describe an idle download, so a fresh snapshot can be shown
     * before any update arrives.
     */
    public ZlProgressInfo()
    {
        this.progress = 0;
        this.percent = "0%";
        this.speed = "0KB/S";
    }

    public String getPercent()
    {
        return this.percent;
    }

    public int getProgress()
    {
        return this.progress;
    }

    public String getSpeed()
    {
        return this.speed;
    }

    public void setPercent(String percent)
    {
        this.percent = percent;
    }

    /**
     * No range check is made; the value is stored as given.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public void setSpeed(String speed)
    {
        this.speed = speed;
    }

    public String toString()
    {
        return "ZlProgressInfo [progress=" + this.progress + ", percent=" + this.percent + ", speed=" + this.speed + "]";
    }
}

/*
 * Serializable record for one downloadable app. It holds descriptive fields, update-prompt text
 * and level, and mutable progress state (status and completed size). ZlDownloadDBDao copies each
 * field to and from a column of download_tab, and ZlDownloader passes instances on to the manager
 * and the callbacks.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean;

import java.io.Serializable;

public class ZlDownloadAppInfo implements Serializable
{
    /**
     * Filled from the autoincrement _app_id column when read from the database.
     * saveDownloadAppInfos does not write it, so a value set here before saving is not stored.
     */
    private int app_id;
    private String app_name;
    private int app_size;
    private String app_new_version;
    /**
     * The key the DAO uses to find, update and delete rows, and the key
     * ZlDownloader.registListener uses to file listeners.
     */
    private String download_url;

    private String update_title;
    private String update_description;
    private int update_level;

    /**
     * Starts at 0 for a new object. updateDownloadAppInfo stores status 8 as 3, so a status read
     * back from the database can differ from the one set here.
     */
    private int downloadStatus = 0;
    /**
     * Starts at 0. It is written together with downloadStatus by updateDownloadAppInfo.
     */
    private int completeSize = 0;
    private String package_id;

    public int getApp_id()
    {
        return this.app_id;
    }

    public String getApp_name()
    {
        return this.app_name;
    }

    public String getApp_new_version()
    {
        return this.app_new_version;
    }

    public int getApp_size()
    {
        return this.app_size;
    }

    public int getCompleteSize()
    {
        return this.completeSize;
    }

    public int getDownloadStatus()
    {
        return this.downloadStatus;
    }

    public String getDownload_url()
    {
        return this.download_url;
    }

    public String getPackage_id()
    {
        return this.package_id;
    }

    public String getUpdate_description()
    {
        return this.update_description;
    }

    public int getUpdate_level()
    {
        return this.update_level;
    }

    public String getUpdate_title()
    {
        return this.update_title;
    }

    public void setApp_id(int app_id)
    {
        this.app_id = app_id;
    }

    public void setApp_name(String app_name)
    {
        this.app_name = app_name;
    }

    public void setApp_new_version(String app_new_version)
    {
        this.app_new_version = app_new_version;
    }

    public void setApp_size(int app_size)
    {
        this.app_size = app_size;
    }

    public void setCompleteSize(int completeSize)
    {
        this.completeSize = completeSize;
    }

    public void setDownloadStatus(int downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }

    public void setDownload_url(String download_url)
    {
        this.download_url = download_url;
    }

    public void setPackage_id(String package_id)
    {
        this.package_id = package_id;
    }

    public void setUpdate_description(String update_description)
    {
        this.update_description = update_description;
    }

    public void setUpdate_level(int update_level)
    {
        this.update_level = update_level;
    }

    public void setUpdate_title(String update_title)
    {
        this.update_title = update_title;
    }

    /**
     * Lists all eleven fields, including the update title and description text, so the whole
     * record appears wherever it is logged.
     */
    public String toString()
    {
        return "ZlDownloadAppInfo [app_id=" + this.app_id + ", app_name=" + this.app_name + ", app_size=" + this.app_size + ", download_url=" + this.download_url + ", app_new_version=" + this.app_new_version + ", update_title=" + this.update_title + ", update_description=" + this.update_description + ", update_level=" + this.update_level + ", downloadStatus=" + this.downloadStatus + ", completeSize=" + this.completeSize + ", package_id=" + this.package_id + "]";
    }
}

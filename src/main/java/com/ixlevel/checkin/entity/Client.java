/*
 * Plain data holding a download URL, a version name and TelSnNumber, each a public field with a
 * getter and setter that read and write it directly; no format check is done on any of them.
 */
package com.ixlevel.checkin.entity;

public class Client {
    public String DownloadUrl;
    public String VersionName;
    public String TelSnNumber;


    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getTelSnNumber() {
        return TelSnNumber;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public void setTelSnNumber(String telSnNumber) {
        TelSnNumber = telSnNumber;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }
}

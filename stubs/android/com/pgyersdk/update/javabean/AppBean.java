// Stand-in for the Pgyer update SDK (outside service): the latest version, as the update service's replacement reports it.
package com.pgyersdk.update.javabean;

public class AppBean {
    private String versionCode;
    private String versionName;
    private String releaseNote;
    private String downloadURL;

    public String getVersionCode() {
        return versionCode;
    }

    public String getReleaseNote() {
        return releaseNote == null ? "" : releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    @Override
    public String toString() {
        return "AppBean{versionCode=" + versionCode + ", versionName=" + versionName
                + ", releaseNote=" + releaseNote + ", downloadURL=" + downloadURL + "}";
    }
}

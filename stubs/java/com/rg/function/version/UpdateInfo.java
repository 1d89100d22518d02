package com.rg.function.version;

/**
 * Stand-in for the outside UI library com.rg.function (not served by any registry): what
 * UpdateVersionDialog shows and downloads.
 */
public class UpdateInfo {
    private String version;
    private String message;
    private String title;
    private String downloadUrl;
    private boolean mandatory;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}

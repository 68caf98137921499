package com.quavidex.fty.bean;

/**
 * Latest release as the update server reports it.
 */
public class FirVersionBean {
    private String version;
    private String versionShort;
    private String update_url;

    public String getVersion() {
        return version;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public String getUpdate_url() {
        return update_url;
    }
}

/*
 * Describes the app build the server offers, and all four fields are read-only.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponseApkVersion {
    /**
     * Because this is text, versions must be parsed to numbers before comparing them, since plain
     * string order puts "10" before "9".
     */
    private String version_code;//版本号, 数字字符串
    private String url;
    private int need_forced_update;//1强制更新
    private String content;

    public String getVersion_code() {
        return version_code;
    }

    public String getUrl() {
        return url;
    }

    public int getNeed_forced_update() {
        return need_forced_update;
    }

    public String getContent() {
        return content;
    }
}

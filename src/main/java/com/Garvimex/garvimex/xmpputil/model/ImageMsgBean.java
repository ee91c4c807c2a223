package com.Garvimex.garvimex.xmpputil.model;

/**
 * Content of an image chat message (json).
 */
public class ImageMsgBean {
    private String url;

    public String getUrl() {
        return url;
    }
}

/*
 * Carries a single img string for one ad, read-only because it has no setter.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponseAds {
    private String img;

    public String getImg() {
        return img;
    }
}

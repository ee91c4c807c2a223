/*
 * Wraps a single content string, read-only because it has no setter.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponseAppDict {
    private String content;

    public String getContent() {
        return content;
    }
}

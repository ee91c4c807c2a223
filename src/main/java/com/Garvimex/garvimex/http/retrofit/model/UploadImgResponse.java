/*
 * Holds the path of an uploaded image as returned by the server.
 */
package com.Garvimex.garvimex.http.retrofit.model;

public class UploadImgResponse {
    private String imgPath;//上传后的图片路径

    public String getImgPath() {
        return imgPath;
    }
}

// Part of the shop backend's stand-in (see ShopServer): one answer.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The envelope the app reads everywhere: {respcode, respmessage, respbody}; 200 is success.
 * Raw answers (pictures, files) bypass it.
 */
public class Reply {

    public int status = 200;
    public String contentType = "application/json;charset=UTF-8";
    public JsonObject envelope;
    private byte[] mRaw;

    public static Reply ok(JsonElement body) {
        return envelope(200, "操作成功", body);
    }

    public static Reply fail(int respcode, String message) {
        return envelope(respcode, message, null);
    }

    public static Reply envelope(int respcode, String message, JsonElement body) {
        Reply r = new Reply();
        r.envelope = new JsonObject();
        r.envelope.addProperty("respcode", respcode);
        r.envelope.addProperty("respmessage", message);
        if (body != null) {
            r.envelope.add("respbody", body);
        }
        return r;
    }

    public static Reply raw(int status, String contentType, byte[] data) {
        Reply r = new Reply();
        r.status = status;
        r.contentType = contentType;
        r.mRaw = data;
        return r;
    }

    byte[] bytes() {
        return mRaw != null ? mRaw : ShopServer.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }
}

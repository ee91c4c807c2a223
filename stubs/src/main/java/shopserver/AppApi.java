// Part of the shop backend's stand-in (see ShopServer): app version and the update file.
package shopserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** G1 version check (updates.example), G2 the update file its url names. */
public class AppApi implements ShopServer.Api {

    private final Store mStore;

    public AppApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("/app/control/version/appVersionController/get_version.do", this, "version");
        server.route("/app/update/*", this, "file");
    }

    @Override
    public Reply handle(String op, Req req) {
        if ("version".equals(op)) {
            return version(req.num("category", 1));
        }
        for (JsonObject v : mStore.all("versions")) {
            if (Store.s(v, "url").endsWith(req.path)) {
                // placeholder for the package: the service only saves the bytes
                byte[] data = ("Garvimex update placeholder, version " + Store.s(v, "version_code") + "\n")
                        .getBytes(StandardCharsets.UTF_8);
                return Reply.raw(200, "application/vnd.android.package-archive", data);
            }
        }
        Reply r = Reply.fail(404, "no such file");
        r.status = 404;
        return r;
    }

    /** ResponseApkVersion of the newest record for the category: version_code, url, content, need_forced_update. */
    private Reply version(int category) {
        JsonObject newest = null;
        for (JsonObject v : mStore.where("versions", "category", category)) {
            if (newest == null || Store.d(v, "version_code") > Store.d(newest, "version_code")) {
                newest = v;
            }
        }
        if (newest == null) {
            return Reply.fail(300, "暂无版本信息");
        }
        JsonObject body = new JsonObject();
        body.addProperty("version_code", Store.s(newest, "version_code"));
        body.addProperty("url", Store.s(newest, "url"));
        body.addProperty("content", Store.s(newest, "content"));
        body.addProperty("need_forced_update", Store.i(newest, "need_forced_update"));
        return Reply.ok(body);
    }
}

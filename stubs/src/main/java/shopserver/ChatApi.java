// Part of the shop backend's stand-in (see ShopServer): the message centre over the chat messages
// the chat server (ChatServer) hands to the store.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Tables: chat_sessions {session_id, user_name, seller_name, order_sn ("" for a consultation),
 * deleted} and chat_messages {msg_id, session_id, from_user, to_user, body (the app's XML),
 * type, msg, time, read}. Session list, mark read, delete, history
 * (Retrofit paths, base https://api.shop.example:8041/shop/, matched on their tails). Deleting a
 * session hides it (its messages count as read) until a new message comes.
 */
public class ChatApi implements ShopServer.Api {

    static final int SESSION_PAGE = 10;
    static final int HISTORY_PAGE = 10;

    private final Store mStore;

    public ChatApi(Store store) {
        mStore = store;
    }

    @Override
    public void routes(ShopServer server) {
        server.route("*/app-message/control/website/message/list.do", this, "list");
        server.route("*/app-message/control/website/message/view_msg.do", this, "read");
        server.route("*/app-order/userOrder/deleteMsg.do", this, "delete");
        server.route("*/app-order/order/getOrderMsgRecords.do", this, "history");
    }

    @Override
    public Reply handle(String op, Req req) {
        JsonObject user = mStore.find("users", "user_id", req.num("user_id", 0));
        if (user == null) {
            return Reply.fail(300, "请先登录");
        }
        String name = Store.s(user, "user_name");
        if ("list".equals(op)) {
            return Reply.ok(sessions(name, "order_msg".equals(req.str("msg_type", "")), req.num("page", 1)));
        }
        if ("read".equals(op)) {
            int count = 0;
            for (JsonObject session : chosen(name, req)) {
                for (JsonObject m : mStore.where("chat_messages", "session_id", Store.i(session, "session_id"))) {
                    if (Store.s(m, "to_user").equals(name) && Store.i(m, "read") == 0) {
                        m.addProperty("read", 1);
                        count++;
                    }
                }
            }
            return Reply.ok(new JsonPrimitive(String.valueOf(count)));
        }
        if ("delete".equals(op)) {
            boolean order = "order".equals(req.str("table_type", ""));
            JsonObject session = mStore.find("chat_sessions", "session_id", req.num("sessionId", 0));
            if (session == null || !Store.s(session, "user_name").equals(name)
                    || Store.s(session, "order_sn").isEmpty() == order) {
                return Reply.fail(300, "会话不存在");
            }
            session.addProperty("deleted", 1);
            for (JsonObject m : mStore.where("chat_messages", "session_id", Store.i(session, "session_id"))) {
                m.addProperty("read", 1);
            }
            return Reply.ok(sessions(name, order, req.num("page", 1)));
        }
        // history: the page-th ten messages counted from the newest, oldest first
        List<JsonObject> msgs = new ArrayList<JsonObject>();
        for (JsonObject session : chosen(name, req)) {
            msgs.addAll(mStore.where("chat_messages", "session_id", Store.i(session, "session_id")));
        }
        msgs = MarketApi.sorted(msgs, "msg_id", false);
        int end = msgs.size() - (Math.max(req.num("page", 1), 1) - 1) * HISTORY_PAGE;
        JsonArray out = new JsonArray();
        for (int k = Math.max(0, end - HISTORY_PAGE); k < end; k++) {
            JsonObject o = new JsonObject();
            o.addProperty("body", Store.s(msgs.get(k), "body"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** The user's sessions a request names: by order_sn, else by seller name, else by coversationId. */
    private List<JsonObject> chosen(String name, Req req) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String orderSn = req.str("order_sn", "");
        String seller = req.str("sellername", "");
        for (JsonObject s : mStore.where("chat_sessions", "user_name", name)) {
            boolean hit = req.has("order_sn") ? !orderSn.isEmpty() && orderSn.equals(Store.s(s, "order_sn"))
                    : !seller.isEmpty() ? seller.equals(Store.s(s, "seller_name")) && Store.s(s, "order_sn").isEmpty()
                    : Store.i(s, "session_id") == req.num("coversationId", 0);
            if (hit) {
                out.add(s);
            }
        }
        return out;
    }

    /** ChatSessionResponse rows: the user's sessions of one kind that have messages, newest first. */
    private JsonArray sessions(String name, boolean order, int page) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : mStore.where("chat_sessions", "user_name", name)) {
            List<JsonObject> msgs = mStore.where("chat_messages", "session_id", Store.i(s, "session_id"));
            if (Store.i(s, "deleted") == 1 || msgs.isEmpty() || Store.s(s, "order_sn").isEmpty() == order) {
                continue;
            }
            JsonObject last = msgs.get(msgs.size() - 1);
            int unread = 0;
            for (JsonObject m : msgs) {
                unread += Store.s(m, "to_user").equals(name) && Store.i(m, "read") == 0 ? 1 : 0;
            }
            JsonObject seller = mStore.find("sellers", "seller_name", Store.s(s, "seller_name"));
            JsonObject o = new JsonObject();
            o.addProperty("sessionId", Store.i(s, "session_id"));
            o.addProperty("order_sn", Store.s(s, "order_sn"));
            o.addProperty("seller_name", Store.s(s, "seller_name"));
            o.addProperty("user_name", name);
            o.addProperty("nick_name", Store.s(seller, "shop_name"));
            o.addProperty("header_img", Store.img(Store.s(seller, "shop_logo")));
            o.addProperty("content", "msg_type_img".equals(Store.s(last, "type")) ? "[图片]" : Store.s(last, "msg"));
            o.addProperty("time_fmt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) Store.d(last, "time"))));
            o.addProperty("user_unread_num", unread);
            o.addProperty("last", Store.i(last, "msg_id"));
            rows.add(o);
        }
        JsonArray out = new JsonArray();
        rows = MarketApi.sorted(rows, "last", true);
        for (int k = (Math.max(page, 1) - 1) * SESSION_PAGE; k < Math.min(rows.size(), page * SESSION_PAGE); k++) {
            rows.get(k).remove("last");
            out.add(rows.get(k));
        }
        return out;
    }

    /**
     * A message the chat server routes (sender and receiver are XMPP account names, body the app's
     * XML): kept in the session of its user and seller (and order, the body's "order"). Messages
     * that are not between a user and a seller are not kept. A new message brings a deleted
     * session back.
     */
    static void record(Store store, String from, String to, String body) {
        // a user's name may also be a seller's (the user's own shop): the sender tells which side it is
        boolean toSeller = store.find("sellers", "seller_name", to) != null && store.find("users", "user_name", from) != null;
        String user = toSeller ? from : to;
        String seller = toSeller ? to : from;
        if (store.find("users", "user_name", user) == null || store.find("sellers", "seller_name", seller) == null) {
            return;
        }
        String msg = "", type = "", orderSn = "";
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            msg = text(doc, "msg");
            type = text(doc, "type");
            orderSn = text(doc, "order");
        } catch (Exception e) {
            msg = body;
        }
        JsonObject session = null;
        for (JsonObject s : store.where("chat_sessions", "user_name", user)) {
            if (Store.s(s, "seller_name").equals(seller) && Store.s(s, "order_sn").equals(orderSn)) {
                session = s;
            }
        }
        if (session == null) {
            session = new JsonObject();
            session.addProperty("user_name", user);
            session.addProperty("seller_name", seller);
            session.addProperty("order_sn", orderSn);
            store.insert("chat_sessions", "session_id", session);
        }
        session.addProperty("deleted", 0);
        JsonObject m = new JsonObject();
        m.addProperty("session_id", Store.i(session, "session_id"));
        m.addProperty("from_user", from);
        m.addProperty("to_user", to);
        m.addProperty("body", body);
        m.addProperty("type", type);
        m.addProperty("msg", msg);
        m.addProperty("time", System.currentTimeMillis());
        m.addProperty("read", 0);
        store.insert("chat_messages", "msg_id", m);
    }

    private static String text(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}

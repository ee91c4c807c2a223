/*
 * Runs the app against the chat server that the shop server hosts. loginAndConnect logs in, finds
 * the MessageService intent the login queued, and runs that service until its static connection is
 * authenticated. A Seller opens a second XMPP connection as a seller account; it sends bodies
 * encoded with XmppUtil as a merchant and queues whatever the app sends it. Tests compare what the
 * app shows (chat rows, session badges, notifications, its local chat databases) with what the
 * seller received and what the server's store holds in chat_messages and chat_sessions. Helpers
 * poll through waitFor, since messages cross real sockets and listener threads.
 */
package com.Garvimex.garvimex.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.order.MyOrderActivity;
import com.Garvimex.garvimex.xmpputil.DB.ChatDBManager;
import com.Garvimex.garvimex.xmpputil.DB.SessionDBManger;
import com.Garvimex.garvimex.xmpputil.background.Property;
import com.Garvimex.garvimex.xmpputil.model.BodyBean;
import com.Garvimex.garvimex.xmpputil.model.Msg;
import com.Garvimex.garvimex.xmpputil.model.Session;
import com.Garvimex.garvimex.xmpputil.service.MessageService;
import com.Garvimex.garvimex.xmpputil.ui.chat.ChatActivity;
import com.Garvimex.garvimex.xmpputil.ui.chat.ChatHistoryActivity;
import com.Garvimex.garvimex.xmpputil.ui.chat.ChatImageActivity;
import com.Garvimex.garvimex.xmpputil.ui.list.ActivityMessageList;
import com.Garvimex.garvimex.xmpputil.ui.util.XmppUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jauker.widget.BadgeView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopserver.ShopServer;
import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with a seller, the message centre, chat history, messages in the background.
 * The app logs in to the chat server the shop server runs; a seller is a second XMPP client.
 */
public class ChatTest extends ShopTestCase {

    /**
     * Controller of the service loginAndConnect builds; it stays null in tests that never log in,
     * which stopService checks.
     */
    private ServiceController<MessageService> mService;

    /** A seller's side of the chat: sends bodies the way the app builds them, queues what arrives. */
    static class Seller {
        final XMPPConnection conn;
        final String name;
        /**
         * The queue lets the test thread poll with a timeout while Smack's listener thread adds
         * messages.
         */
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();

        /**
         * Connects without TLS on port 5222 and logs in. The listener attaches to each chat as it
         * is created, local or remote, so replies from the app reach the inbox whoever opened the
         * chat.
         */
        Seller(String name, String password) throws XMPPException {
            this.name = name;
            ConnectionConfiguration config = new ConnectionConfiguration("www.shop.example", 5222, "xunlongopenfire");
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            conn = new XMPPConnection(config);
            conn.connect();
            conn.login(name, password);
            conn.getChatManager().addChatListener(new ChatManagerListener() {
                @Override
                public void chatCreated(Chat chat, boolean local) {
                    chat.addMessageListener(new MessageListener() {
                        @Override
                        public void processMessage(Chat c, Message m) {
                            inbox.add(m);
                        }
                    });
                }
            });
        }

        /** Smack's disconnect can wait on its reader thread: it gets two seconds, then the test goes on. */
        void close() throws InterruptedException {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    conn.disconnect();
                }
            });
            // As a daemon, the disconnect thread cannot keep the JVM alive if it hangs.
            t.setDaemon(true);
            t.start();
            t.join(2000);
        }

        /**
         * Builds a body with the seller as sender and merchant and the user as recipient and
         * purchaser. It encodes the body as the merchant side and sends it to the user's JID as a
         * chat-type message. An empty orderSn makes a plain chat; a non-empty one ties the message
         * to an order session, as the message-centre test shows.
         */
        void send(String user, String type, String text, String orderSn) {
            BodyBean b = new BodyBean();
            b.setMsg(text);
            b.setMsgType(type);
            b.setContentFrom(name);
            b.setContentTo(user);
            b.setMsgTime("2026-12-17 10:00:00");
            b.setOrderSN(orderSn);
            b.setAvatar("");
            b.setPurchaser(user);
            b.setMerchant(name);
            Message m = new Message(user + "@xunlongopenfire", Message.Type.chat);
            m.setBody(XmppUtil.getXmlFromBody(b, Property.SENDER_TYPE_MERCHANT));
            conn.sendPacket(m);
        }
    }

    @After
    public void stopService() {
        if (mService != null) {
            // Destroys the service so it does not carry over into the next test.
            mService.destroy();
        }
    }

    /** Logs in through the login screen and runs the MessageService the login starts. */
    private void loginAndConnect() throws Exception {
        login();
        Intent service;
        // Drains started-service intents until the MessageService one appears; if none does,
        // service ends null and the assertion fails.
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(MessageService.class.getName())) {
                break;
            }
        }
        assertNotNull(service);
        // Creates the service with the intent the app queued, then delivers its first start
        // command with flags 0 and startId 1; the reconnect test later sends startId 2 to the same
        // controller.
        mService = Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageService.getConnection() != null && MessageService.getConnection().isAuthenticated();
            }
        });
        // Drains the activity intents left by login, so later nextStarted and waitStarted calls
        // see only intents from the test's own taps.
        while (nextStarted() != null) {
            // the login screen went home
        }
    }

    private static Store store() {
        return ShopServer.get().getStore();
    }

    /**
     * Turns a server goods row into the app's GoodsVo through the store's JSON and Gson, so
     * screens can be started with a goods_vo extra.
     */
    private static GoodsVo goods(int id) {
        Store s = store();
        return new Gson().fromJson(s.goodsVo(s.find("goods", "goods_id", id), 0, true), GoodsVo.class);
    }

    /** Waits until the chat server has handed n messages to the store. */
    private static void recorded(final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads under the store's lock, because server threads write chat_messages. The
                // count must equal n exactly, so extra messages make the wait fail rather than
                // pass early.
                synchronized (store()) {
                    return store().all("chat_messages").size() == n;
                }
            }
        });
    }

    /** Waits until the app has announced n new messages (MgsListener's broadcast). */
    private static void received(final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int got = 0;
                // Counts all ACTION_MSG_RECV broadcasts the shadow application has recorded since
                // the test began.
                for (Intent i : shadowOf(app()).getBroadcastIntents()) {
                    got += Property.ACTION_MSG_RECV.equals(i.getAction()) ? 1 : 0;
                }
                return got == n;
            }
        });
    }

    private static Intent waitStarted() throws Exception {
        // A one-element array carries the intent out of the callback, since the anonymous class
        // can only capture final locals.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = nextStarted()) != null;
            }
        });
        return next[0];
    }

    /** The rows of a list (without its header), once there are at least min. */
    private static ListAdapter rows(final ListView list, final int min) throws Exception {
        final ListAdapter[] rows = new ListAdapter[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unwraps HeaderViewListAdapter so counts and item positions exclude header rows.
                rows[0] = list.getAdapter() instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
                return rows[0] != null && rows[0].getCount() >= min;
            }
        });
        return rows[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int unreadOf(String user, String seller) {
        int n = 0;
        for (JsonObject m : store().where("chat_messages", "to_user", user)) {
            // Counts, on the server, messages to the user from that seller whose read flag is 0.
            n += Store.s(m, "from_user").equals(seller) && Store.i(m, "read") == 0 ? 1 : 0;
        }
        return n;
    }

    // ------------------------------------------------------------------ chat with a seller

    @Test
    public void chatWithTheSellerOfAGoods() throws Exception {
        loginAndConnect();
        Seller seller = new Seller("shumazhijia", "shuma123");
        Activity detail = start(new Intent("com.xxh.activity.GOODSDETAIL").putExtra("goods_vo", goods(1)));
        detail.findViewById(R.id.goods_detail_chat_layout).performClick();
        Intent intent = waitStarted();
        assertEquals("com.xxh.xmpp.msgchat", intent.getAction());
        ChatActivity chat = (ChatActivity) start(intent);
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        EditText input = (EditText) chat.findViewById(R.id.chat_input_et);

        // Text of spaces only is refused with a toast, and nothing reaches the seller.
        input.setText("   ");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertTrue(seller.inbox.isEmpty());

        input.setText("有现货吗");
        // The cursor is put at the end so the face picked next is appended after the typed text;
        // face 0 adds its code, as the expected body shows.
        input.setSelection(input.length());
        chat.findViewById(R.id.chat_face_btn).performClick();
        GridView faces = (GridView) chat.findViewById(R.id.chat_face_gv);
        assertEquals(View.VISIBLE, faces.getVisibility());
        assertEquals(8, faces.getAdapter().getCount());
        faces.performItemClick(null, 0, 0);
        chat.findViewById(R.id.chat_send_btn).performClick();
        // The input is cleared once the message is sent.
        assertEquals("", input.getText().toString());

        // Waits up to ten seconds; a null result here would throw on getBody.
        Message got = seller.inbox.poll(10, TimeUnit.SECONDS);
        BodyBean body = XmppUtil.getBodyFromXml(got.getBody());
        assertEquals("有现货吗[p/f01.png]", body.getMsg());
        assertEquals("zhangsan", body.getContentFrom());
        assertEquals(Property.MSG_TYPE_TEXT, body.getMsgType());

        // Angle brackets and an ampersand check that the XML body round trip keeps the text
        // unchanged.
        seller.send("zhangsan", Property.MSG_TYPE_TEXT, "有货 <今天> 发 & 包邮", "");
        // Row 0 is the message the user sent and row 1 is the seller's reply, which carries
        // isDespatch 0.
        Msg reply = (Msg) rows(list, 2).getItem(1);
        assertEquals("有货 <今天> 发 & 包邮", reply.getContent());
        assertEquals(0, reply.getIsDespatch());
        assertEquals(2, store().all("chat_messages").size());

        // a burst of messages: every one is shown, once and in order
        for (int i = 1; i <= 12; i++) {
            seller.send("zhangsan", Property.MSG_TYPE_TEXT, "第" + i + "条", "");
        }
        // Waits for the server to hold all 14 (2 earlier plus the 12 sent), then for the list to
        // reach 14. It then runs the scheduler further and checks the count is still 14, which
        // catches duplicate rows.
        recorded(14);
        ListAdapter all = rows(list, 14);
        advance(500);
        assertEquals(14, all.getCount());
        assertEquals("第12条", ((Msg) all.getItem(13)).getContent());
        seller.close();
    }

    @Test
    public void aPickedPictureIsUploadedAndSentToTheSeller() throws Exception {
        loginAndConnect();
        final Seller fruit = new Seller("guoyuan", "guoyuan123");
        ChatActivity chat = (ChatActivity) start(new Intent("com.xxh.xmpp.msgchat")
                .putExtra(Property.CHAT_INTENT_FROM, Property.CHAT_INTENT_GOODS).putExtra(Property.GOODS_VO, goods(3)));
        File f = new File(app().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(f);
        // Writes a small PNG into the cache so the upload can be compared byte for byte.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        chat.findViewById(R.id.chat_img_btn).performClick();
        // The image button starts a picker; receiveResult answers that started intent with the
        // file's Uri, as if it had been picked.
        shadowOf(chat).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !fruit.inbox.isEmpty();
            }
        });
        BodyBean body = XmppUtil.getBodyFromXml(fruit.inbox.poll().getBody());
        assertEquals(Property.MSG_TYPE_IMG, body.getMsgType());
        // The picture body is JSON with a url path; joined to the image host, it downloads the
        // uploaded bytes for comparison with the file.
        String url = "http://images.example/img" + new JSONObject(body.getMsg()).getString("url");
        assertArrayEquals(Files.readAllBytes(f.toPath()),
                new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        // the seller sends it back: the chat row loads it under the address the app builds for incoming pictures
        fruit.send("zhangsan", Property.MSG_TYPE_IMG, body.getMsg(), "");
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        // An incoming picture row holds the full address the app built in its content, and that
        // address must serve the same bytes.
        Msg back = (Msg) rows(list, 2).getItem(1);
        assertArrayEquals(Files.readAllBytes(f.toPath()),
                new OkHttpClient().newCall(new Request.Builder().url(back.getContent()).build()).execute().body().bytes());
        // a text in braces that is no picture's JSON stays a text row
        fruit.send("zhangsan", Property.MSG_TYPE_TEXT, "{好的}", "");
        assertEquals("{好的}", text(rows(list, 3).getView(2, null, list), R.id.chatfrom_content));
        fruit.close();
    }

    @Test
    public void chatWithTheSellerOfAnOrderFromItsDetail() throws Exception {
        loginAndConnect();
        Seller digital = new Seller("shumazhijia", "shuma123");
        // The ID extra 0 opens the all-orders tab; its fragment is attached asynchronously, hence
        // the wait before reading its list.
        final MyOrderActivity orders = (MyOrderActivity) start(new Intent("com.xxh.activity.MY_ORDER").putExtra("ID", 0));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders.getSupportFragmentManager().findFragmentByTag("order_all") != null;
            }
        });
        ListView list = (ListView) orders.getSupportFragmentManager().findFragmentByTag("order_all").getView()
                .findViewById(R.id.order_list_lv);
        View row = rows(list, 2).getView(1, null, list); // 2026050100002 of 数码之家, newest but one
        // The click position adds the header count, because performItemClick takes positions that
        // include headers.
        list.performItemClick(row, list.getHeaderViewsCount() + 1, 1);
        Activity detail = start(waitStarted());
        detail.findViewById(R.id.session_entry_right).performClick();
        ChatActivity chat = (ChatActivity) start(waitStarted());
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("什么时候发货");
        chat.findViewById(R.id.chat_send_btn).performClick();
        BodyBean body = XmppUtil.getBodyFromXml(digital.inbox.poll(10, TimeUnit.SECONDS).getBody());
        assertEquals("什么时候发货", body.getMsg());
        // A chat opened from an order detail carries that order's number in each message body.
        assertEquals("2026050100002", body.getOrderSN());
        digital.close();
    }

    // ------------------------------------------------------------------ the message centre

    /** The count badge over a session row's time ("" when hidden). */
    private static String badge(View row) {
        // The badge is the last child of the time view's parent; it counts only when it is a
        // visible BadgeView, and "" stands for hidden.
        ViewGroup box = (ViewGroup) row.findViewById(R.id.tv_time).getParent();
        View b = box.getChildAt(box.getChildCount() - 1);
        return b instanceof BadgeView && b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : "";
    }

    /** The session list on show once it holds the given number of rows. */
    private static ListView sessions(final Activity centre, final int count) throws Exception {
        final ListView[] list = new ListView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = (ListView) centre.findViewById(R.id.sideslipListView);
                ListAdapter a = list[0].getAdapter();
                // Waits for an exact row count, not a minimum, so callers see the list after it
                // shrinks as well as after it grows.
                return a != null && ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() == count;
            }
        });
        return list[0];
    }

    private static View row(ListView list, int index) {
        // Builds a fresh row view through the wrapped adapter, with no view to reuse, so the row
        // reflects the current data.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index, null, list);
    }

    @Test
    public void messageCentreShowsSessionsWithUnreadCountsMarksReadDeletesAndRefreshes() throws Exception {
        loginAndConnect();
        Seller fruit = new Seller("guoyuan", "guoyuan123");
        Seller digital = new Seller("shumazhijia", "shuma123");
        fruit.send("zhangsan", Property.MSG_TYPE_TEXT, "新到的芒果", "");
        fruit.send("zhangsan", Property.MSG_TYPE_TEXT, "要来点吗", "");
        // The fruit seller's messages are recorded before the digital seller sends, so the digital
        // session is the newer one and is listed first.
        recorded(2);
        digital.send("zhangsan", Property.MSG_TYPE_TEXT, "耳机在促销", "");
        // This message carries an order number, so it goes to the order tab. The chat-tab row for
        // this seller shows the previous text and a count of 1.
        digital.send("zhangsan", Property.MSG_TYPE_TEXT, "已发货", "2016090547490462");
        recorded(4);

        Activity settings = start(new Intent("com.xxh.activity.SETTINGS"));
        assertTrue(settings.findViewById(R.id.session_entry_right).isShown());
        settings.findViewById(R.id.session_entry_right).performClick();
        Activity centre = start(waitStarted());
        assertTrue(centre instanceof ActivityMessageList);
        ListView chats = sessions(centre, 2);
        View first = row(chats, 0);
        assertEquals("数码之家", text(first, R.id.user_name));
        assertEquals("耳机在促销", text(first, R.id.content));
        assertEquals("1", badge(first));
        View second = row(chats, 1);
        assertEquals("果园小铺", text(second, R.id.user_name));
        assertEquals("2", badge(second));

        // Position 2 is the header plus row 1. Opening the chat marks the fruit seller's messages
        // read on the server, which the wait below checks.
        chats.performItemClick(second, 2, 1);
        Intent open = waitStarted();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unreadOf("zhangsan", "guoyuan") == 0;
            }
        });
        ChatActivity chat = (ChatActivity) start(open);
        assertEquals(2, rows((ListView) chat.findViewById(R.id.chat_listview), 2).getCount());

        // Deleting the session shrinks the list to one row and flags the session deleted = 1 on
        // the server.
        row(chats, 0).findViewById(R.id.tv_todelete).performClick();
        sessions(centre, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Store.i(store().find("chat_sessions", "seller_name", "shumazhijia"), "deleted") == 1;
            }
        });
        // A new message from the deleted seller brings the session back, first in the list with a
        // count of 1.
        digital.send("zhangsan", Property.MSG_TYPE_TEXT, "还在吗", "");
        chats = sessions(centre, 2);
        assertEquals("还在吗", text(row(chats, 0), R.id.content));
        assertEquals("1", badge(row(chats, 0)));

        // The order tab lists the order's session apart from the plain chats.
        centre.findViewById(R.id.msg_list_order_tv).performClick();
        ListView orders = sessions(centre, 1);
        View order = row(orders, 0);
        assertEquals("订单编号：2016090547490462", text(order, R.id.msg_order_sn));
        assertEquals("已发货", text(order, R.id.content));
        assertEquals("1", badge(order));
        // Position 1 is the header plus row 0.
        orders.performItemClick(order, 1, 0);
        ChatActivity orderChat = (ChatActivity) start(waitStarted());
        assertEquals("已发货", ((Msg) rows((ListView) orderChat.findViewById(R.id.chat_listview), 1).getItem(0)).getContent());
        ((EditText) orderChat.findViewById(R.id.chat_input_et)).setText("收到了，谢谢");
        orderChat.findViewById(R.id.chat_send_btn).performClick();
        BodyBean answer = XmppUtil.getBodyFromXml(digital.inbox.poll(10, TimeUnit.SECONDS).getBody());
        // A reply from an order chat keeps the order number.
        assertEquals("2016090547490462", answer.getOrderSN());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unreadOf("zhangsan", "shumazhijia") == 1; // the order's message read, "还在吗" not yet
            }
        });
        fruit.close();
        digital.close();
    }

    // ------------------------------------------------------------------ chat history

    @Test
    public void historyPagesBackAndOpensAPictureFullScreen() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a phone's screen starts
        loginAndConnect();
        Seller fruit = new Seller("guoyuan", "guoyuan123");
        // Twelve texts and one picture make thirteen messages, counted through the app's
        // broadcasts rather than the server store.
        for (int k = 1; k <= 12; k++) {
            fruit.send("zhangsan", Property.MSG_TYPE_TEXT, "第" + k + "条", "");
        }
        fruit.send("zhangsan", Property.MSG_TYPE_IMG, "{\"url\":\"/chat/mango.png\"}", "");
        received(13);
        ChatActivity chat = (ChatActivity) start(new Intent("com.xxh.xmpp.msgchat")
                .putExtra(Property.CHAT_INTENT_FROM, Property.CHAT_INTENT_GOODS).putExtra(Property.GOODS_VO, goods(3)));
        // A newly opened chat lists the latest ten of the thirteen.
        assertEquals(10, rows((ListView) chat.findViewById(R.id.chat_listview), 10).getCount());
        chat.findViewById(R.id.title_bar_left_tv).performClick();
        ChatHistoryActivity history = (ChatHistoryActivity) start(waitStarted());
        ListView list = (ListView) history.findViewById(R.id.chat_history_listview);
        assertEquals(10, rows(list, 10).getCount());
        list.setSelection(0);
        advance(20);
        // The header child is the pull-to-refresh header, which has zero height until pulled.
        assertEquals(0, list.getChildAt(0).getHeight()); // at the top, the header takes no room until pulled
        // The first pull loads the three older messages, so the oldest text is now row 0.
        history.onRefresh(); // pulled down at the top
        assertEquals(13, rows(list, 13).getCount());
        assertEquals("第1条", ((Msg) rows(list, 13).getItem(0)).getContent());
        history.onRefresh();
        // A second pull finds nothing older; the pause gives any wrong extra load time to show in
        // the count.
        Thread.sleep(500);
        assertEquals(13, rows(list, 13).getCount());
        assertEquals(View.GONE, history.findViewById(R.id.empty_layout).getVisibility());

        // Row 12 is the picture; tapping it starts the full-screen viewer with the image host
        // joined to the sent path.
        View picture = rows(list, 13).getView(12, null, list);
        picture.findViewById(R.id.chatfrom_img).performClick();
        Intent full = nextStarted();
        assertEquals("https://images.example/img/chat/mango.png", full.getStringExtra("url"));
        assertTrue(start(full) instanceof ChatImageActivity);

        // A history with a user who has no messages shows the empty text.
        ChatHistoryActivity none = (ChatHistoryActivity) start(new Intent(app(), ChatHistoryActivity.class)
                .putExtra("owner", "zhangsan").putExtra("with_user", "jujia"));
        final TextView empty = (TextView) none.findViewById(R.id.empty_tv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.isShown();
            }
        });
        assertEquals("没有历史聊天记录哦", empty.getText().toString());
        fruit.close();
    }

    // ------------------------------------------------------------------ messages in the background

    @Test
    public void messagesArrivingInTheBackgroundAreStoredNotifiedAndBroadcast() throws Exception {
        loginAndConnect();
        Seller fruit = new Seller("guoyuan", "guoyuan123");
        fruit.send("zhangsan", Property.MSG_TYPE_IMG, "{\"url\":\"/chat/pear.png\"}", "");
        fruit.send("zhangsan", Property.MSG_TYPE_TEXT, "订单已发出", "2016090547490999");
        received(2);
        // A message received in the background raises a notification under Property.NOTIFY_ID.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("您有新的消息,请注意查收",
                shadowOf(nm).getNotification(Property.NOTIFY_ID).tickerText.toString());

        // The app's local database keeps the picture under a full address and marks it unread with
        // "0".
        List<Msg> pictures = new ChatDBManager(app()).queryMsg("guoyuan", "zhangsan", 0, "");
        Msg last = pictures.get(pictures.size() - 1);
        assertEquals("https://www.shop.example/xtd/img/chat/pear.png", last.getContent());
        assertEquals("0", last.getIsReaded());
        boolean orderSession = false;
        // Some stored session must carry both the order number and the last text sent for it.
        for (Session session : new SessionDBManger(app()).queryAllSessions("zhangsan", true)) {
            orderSession |= "2016090547490999".equals(session.getOrder_sn()) && "订单已发出".equals(session.getContent());
        }
        assertTrue(orderSession);
        fruit.close();
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aLostChatConnectionIsReportedAndTheServiceLogsInAgain() throws Exception {
        loginAndConnect();
        ChatActivity chat = (ChatActivity) start(new Intent("com.xxh.xmpp.msgchat")
                .putExtra(Property.CHAT_INTENT_FROM, Property.CHAT_INTENT_GOODS).putExtra(Property.GOODS_VO, goods(3)));
        // Stopping the shop server drops the app's chat connection; the test waits until the
        // service reports it unauthenticated.
        ShopServer.stop();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MessageService.getConnection().isAuthenticated();
            }
        });
        ShopServer.start();
        EditText input = (EditText) chat.findViewById(R.id.chat_input_et);
        input.setText("还有橙子吗");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Sending while disconnected shows a toast and leaves the text in the input, so the same
        // tap works again later.
        assertEquals("聊天服务器未连接，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("还有橙子吗", input.getText().toString());

        // The app asked for MessageService to start again; the test delivers that request to the
        // existing controller as startId 2.
        Intent again = shadowOf(app()).getNextStartedService();
        assertEquals(MessageService.class.getName(), again.getComponent().getClassName());
        mService.startCommand(0, 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageService.getConnection().isAuthenticated();
            }
        });
        // The seller connects after the restart, since the server must be running to accept it.
        Seller fruit = new Seller("guoyuan", "guoyuan123");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // The kept text is sent unchanged once the connection is back.
        assertEquals("还有橙子吗", XmppUtil.getBodyFromXml(fruit.inbox.poll(10, TimeUnit.SECONDS).getBody()).getMsg());
        fruit.close();
    }
}

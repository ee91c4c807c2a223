// Part of the shop backend's stand-in (see ShopServer): the chat server the app's MessageService
// reaches (www.shop.example:5222, XMPP domain "xunlongopenfire"). Apache Vysper 0.7, embedded.
package shopserver;

import com.google.gson.JsonObject;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.DefaultWriteRequest;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.charset.CharsetUtil;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.delivery.StanzaRelay;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.DeliveryFailureStrategy;
import org.apache.vysper.xmpp.delivery.inbound.DeliveringInternalInboundStanzaRelay;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.ProtocolWorker;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.Stanza;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The accounts are the store's: users log in with user_name and password, sellers with seller_name
 * and password (looked up at each login, so they follow the store). Every chat message the server
 * routes between a user and a seller is handed to the store ({@link ChatApi#record}) before it is
 * delivered, so the message lists and history come from it.
 *
 * Where Vysper 0.7 falls short of what the app needs, the endpoint below makes up for it:
 * SASL over plain TCP (the app turns TLS off), one connection's stanzas handled and delivered in
 * the order they came, and text holding escaped characters read right (see AMP_MARK).
 */
public class ChatServer {

    public static final String DOMAIN = "xunlongopenfire";
    /**
     * Vysper 0.7 unescapes text one entity after another ("&amp;lt;" comes out as "<", not "&lt;"),
     * which breaks the app's bodies (XML inside the message text) whenever they hold an escaped
     * character. Each "&amp;" read is turned into this mark, and the mark back into "&amp;" when
     * written; the store gets it as "&".
     */
    static final String AMP_MARK = "\uE026";
    private static final byte[] AMP = "&amp;".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] MARK = AMP_MARK.getBytes(StandardCharsets.UTF_8);

    private final XMPPServer mServer;
    private final ExecutorService mDelivery;

    private ChatServer(XMPPServer server, ExecutorService delivery) {
        mServer = server;
        mDelivery = delivery;
    }

    public static ChatServer start(final Store store, int port) throws Exception {
        OpenStorageProviderRegistry registry = new OpenStorageProviderRegistry();
        registry.add(new Accounts(store));
        registry.add(new MemoryRosterManager());
        XMPPServer server = new XMPPServer(DOMAIN);
        server.setStorageProviderRegistry(registry);
        // StartTLS is offered with the shop server's key pair (Vysper needs one) but not required
        server.setTLSCertificateInfo(ShopServer.class.getResourceAsStream("/shopserver/server.p12"),
                ShopServer.STORE_PASSWORD);
        server.addEndpoint(new PlainEndpoint(port));
        server.start();
        ServerRuntimeContext context = server.getServerRuntimeContext();
        context.getServerFeatures().setStartTLSRequired(false);
        final ExecutorService delivery = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "chat-delivery");
                t.setDaemon(true);
                return t;
            }
        });
        final DeliveringInternalInboundStanzaRelay local = new DeliveringInternalInboundStanzaRelay(
                context.getServerEnitity(), context.getResourceRegistry(), registry) {
            {
                executor = delivery;
            }
        };
        local.setServerRuntimeContext(context);
        ((StanzaRelayBroker) context.getStanzaRelay()).setInternalRelay(new StanzaRelay() {
            @Override
            public void relay(Entity to, Stanza stanza, DeliveryFailureStrategy failure) throws DeliveryException {
                List<XMLElement> body = stanza.getInnerElementsNamed("body");
                if ("message".equals(stanza.getName()) && stanza.getFrom() != null && !body.isEmpty()
                        && body.get(0).getInnerText() != null) {
                    synchronized (store) {
                        ChatApi.record(store, stanza.getFrom().getNode(), to.getNode(),
                                body.get(0).getInnerText().getText().replace(AMP_MARK, "&"));
                    }
                }
                local.relay(to, stanza, failure);
            }
        });
        System.out.println("[shopserver] chat (XMPP, domain " + DOMAIN + ") on port " + port);
        return new ChatServer(server, delivery);
    }

    public void stop() {
        mServer.stop();
        mDelivery.shutdownNow();
    }

    /** Vysper's TCP endpoint (on 127.0.0.1) with the changes the class comment names. */
    static class PlainEndpoint implements Endpoint {
        private final int mPort;
        private ServerRuntimeContext mContext;
        private NioSocketAcceptor mAcceptor;

        PlainEndpoint(int port) {
            mPort = port;
        }

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            mContext = context;
        }

        @Override
        public void start() throws IOException {
            mAcceptor = new NioSocketAcceptor();
            mAcceptor.getFilterChain().addLast("amp", new IoFilterAdapter() {
                @Override
                public void messageReceived(IoFilter.NextFilter next, IoSession session, Object message) {
                    IoBuffer in = (IoBuffer) message;
                    byte[] held = (byte[]) session.removeAttribute("amp");
                    byte[] data = new byte[(held == null ? 0 : held.length) + in.remaining()];
                    if (held != null) {
                        System.arraycopy(held, 0, data, 0, held.length);
                    }
                    in.get(data, data.length - in.remaining(), in.remaining());
                    // an "&amp;" cut at the end waits for the rest
                    int cut = data.length;
                    for (int k = Math.max(0, data.length - AMP.length + 1); k < data.length && cut == data.length; k++) {
                        if (startsWith(AMP, data, k, data.length - k)) {
                            cut = k;
                        }
                    }
                    if (cut < data.length) {
                        byte[] rest = new byte[data.length - cut];
                        System.arraycopy(data, cut, rest, 0, rest.length);
                        session.setAttribute("amp", rest);
                    }
                    next.messageReceived(session, IoBuffer.wrap(swap(data, cut, AMP, MARK)));
                }

                @Override
                public void filterWrite(IoFilter.NextFilter next, IoSession session, WriteRequest request) {
                    IoBuffer out = (IoBuffer) request.getMessage();
                    byte[] data = new byte[out.remaining()];
                    out.duplicate().get(data);
                    byte[] swapped = swap(data, data.length, MARK, AMP);
                    next.filterWrite(session, swapped.length == data.length ? request
                            : new DefaultWriteRequest(IoBuffer.wrap(swapped), request.getFuture(), request.getDestination()));
                }
            });
            // Vysper's codecs share one UTF-8 decoder and one encoder (CharsetUtil) among all
            // connections, which are read and written on several threads: one at a time
            mAcceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory() {
                @Override
                public ProtocolEncoder getEncoder(IoSession session) throws Exception {
                    final ProtocolEncoder encoder = super.getEncoder(session);
                    return new ProtocolEncoderAdapter() {
                        @Override
                        public void encode(IoSession s, Object message, ProtocolEncoderOutput out) throws Exception {
                            synchronized (CharsetUtil.class) {
                                encoder.encode(s, message, out);
                            }
                        }
                    };
                }

                @Override
                public ProtocolDecoder getDecoder(IoSession session) throws Exception {
                    final ProtocolDecoder decoder = super.getDecoder(session);
                    return new ProtocolDecoderAdapter() {
                        @Override
                        public void decode(IoSession s, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                            synchronized (CharsetUtil.class) {
                                decoder.decode(s, in, out);
                            }
                        }
                    };
                }
            }));
            mAcceptor.getFilterChain().addLast("plain", new IoFilterAdapter() {
                @Override
                public void sessionOpened(IoFilter.NextFilter next, IoSession session) throws Exception {
                    // Vysper offers SASL only on an encrypted stream: a new one counts as such
                    ((SessionStateHolder) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER))
                            .setState(SessionState.ENCRYPTED);
                    super.sessionOpened(next, session);
                }
            });
            final ProtocolWorker inOrder = new ProtocolWorker();
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
                @Override
                public void messageReceived(IoSession session, Object message) throws Exception {
                    // handled here, in the connection's order (Vysper's own queue runs them in a pool)
                    if (message instanceof Stanza) {
                        inOrder.processStanza(mContext, (SessionContext) session.getAttribute(ATTRIBUTE_VYSPER_SESSION),
                                (Stanza) message, (SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER));
                    } else {
                        super.messageReceived(session, message);
                    }
                }
            };
            handler.setServerRuntimeContext(mContext);
            mAcceptor.setHandler(handler);
            mAcceptor.setReuseAddress(true);
            mAcceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort));
        }

        @Override
        public void stop() {
            mAcceptor.unbind();
            mAcceptor.dispose();
        }
    }

    /** Whether data from at (len bytes, or fewer) starts like what. */
    private static boolean startsWith(byte[] what, byte[] data, int at, int len) {
        for (int k = 0; k < len && k < what.length; k++) {
            if (data[at + k] != what[k]) {
                return false;
            }
        }
        return true;
    }

    /** The first len bytes of data with each "from" replaced by "to". */
    private static byte[] swap(byte[] data, int len, byte[] from, byte[] to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(len + 16);
        for (int k = 0; k < len; k++) {
            if (k + from.length <= len && startsWith(from, data, k, from.length)) {
                out.write(to, 0, to.length);
                k += from.length - 1;
            } else {
                out.write(data[k]);
            }
        }
        return out.toByteArray();
    }

    /** Users and sellers of the store, with their passwords. */
    static class Accounts implements UserAuthorization, AccountManagement {
        private final Store mStore;

        Accounts(Store store) {
            mStore = store;
        }

        private JsonObject account(String node) {
            synchronized (mStore) {
                JsonObject u = mStore.find("users", "user_name", node);
                return u != null ? u : mStore.find("sellers", "seller_name", node);
            }
        }

        @Override
        public boolean verifyCredentials(Entity jid, String password, Object credentials) {
            return verifyCredentials(jid.getNode(), password, credentials);
        }

        @Override
        public boolean verifyCredentials(String username, String password, Object credentials) {
            JsonObject a = account(username.contains("@") ? username.substring(0, username.indexOf('@')) : username);
            return a != null && !Store.s(a, "password").isEmpty() && Store.s(a, "password").equals(password);
        }

        @Override
        public boolean verifyAccountExists(Entity jid) {
            return account(jid.getNode()) != null;
        }

        @Override
        public void addUser(Entity jid, String password) throws AccountCreationException {
            throw new AccountCreationException("accounts are the shop's users and sellers");
        }

        @Override
        public void changePassword(Entity jid, String password) throws AccountCreationException {
            throw new AccountCreationException("accounts are the shop's users and sellers");
        }
    }
}

package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the content server the app logs in to (not available): the same framing and codec
 * as NetworkManager (DefaultCommand frames of ValueMap/ListValue values) on 127.0.0.1, with its
 * content held in memory, seeded from JSON. Session side here: handshake with session ids and
 * resume, login (zone, user and password checked against the seed, or a session bound to an MSISDN
 * by the WAP check), logout, extension commands answered by handlers that feature code registers
 * with {@link #on} (replies built with {@link #error}, {@link #page}, {@link #toValueMap}), pushes,
 * disconnect with a reason. The HTTP side is {@link StandInHttp}. Purchases answer unpaid until a
 * test calls {@link #grant}.
 *
 * In tests: {@code StandInServer s = StandInServer.start(seedJson); s.useFromApp();} ...
 * {@code s.close()}. On its own: {@code main --seed <file>} prints the two ports.
 */
public final class StandInServer {

    /** Answers one extension command; the reply goes back under the name that was sent. */
    public interface Extension {
        ValueMap answer(Session session, String name, ValueMap params);
    }

    /** One client session; it outlives its socket for a minute so that the client can resume it. */
    public static final class Session {
        public final String token = UUID.randomUUID().toString();
        /** The logged-in user's seed entry, null before login. */
        public volatile JSONObject user;
        /** The MSISDN that the WAP check bound to this session. */
        volatile String wapMsisdn;
        volatile Connection connection;
        volatile long closedAt;

        public String msisdn() {
            return user == null ? null : user.optString("msisdn");
        }
    }

    private static final long RESUME_WINDOW = 60000;

    public final JSONObject seed;
    final StandInHttp http;
    private final ServerSocket serverSocket;
    private final Map<String, Session> sessions = Collections.synchronizedMap(new HashMap<String, Session>());
    private final Map<String, Extension> extensions = Collections.synchronizedMap(new HashMap<String, Extension>());
    private final Set<String> grants = Collections.synchronizedSet(new HashSet<String>());
    /** The MSISDNs whose sub.reg went through: only these pass the subscription (a seed can't say so). */
    private final Set<String> subscribed = Collections.synchronizedSet(new HashSet<String>());
    private final List<DefaultCommand> received = Collections.synchronizedList(new ArrayList<DefaultCommand>());

    private StandInServer(JSONObject seed) throws IOException {
        this.seed = seed;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        http = new StandInHttp(this);
        // Each feature's commands, computed from the seed (one StandIn<Feature> class each).
        StandInChat.install(this);
        StandInOperator.install(this);
        StandInFootball.install(this);
        StandInAccount.install(this);
        StandInRbt.install(this);
        StandInLottery.install(this);
        StandInFilm.install(this);
        StandInGames.install(this);
        StandInNews.install(this);
        StandInEbook.install(this);
        StandInVideo.install(this);
        StandInDormant.install(this);
        StandInAudio.install(this);
        Thread accept = new Thread(this::acceptLoop, "StandInServer");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts both sides on free loopback ports with the content of the JSON text. */
    public static StandInServer start(String seedJson) throws IOException {
        try {
            return new StandInServer(new JSONObject(seedJson));
        } catch (JSONException e) {
            throw new IOException("Bad seed: " + e.getMessage(), e);
        }
    }

    public static StandInServer start(File seed) throws IOException {
        return start(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
    }

    public int socketPort() {
        return serverSocket.getLocalPort();
    }

    public int httpPort() {
        return http.port();
    }

    /** Points the app's settings (AppConfig) at this server. */
    public void useFromApp() {
        System.setProperty("vinabox.host", "127.0.0.1");
        System.setProperty("vinabox.port", String.valueOf(socketPort()));
        System.setProperty("vinabox.baseUrl", "http://127.0.0.1:" + httpPort() + "/");
    }

    /** Registers the answer to a command name; a received name uses the longest registered prefix. */
    public void on(String name, Extension extension) {
        extensions.put(name, extension);
    }

    /** Lets the user buy or subscribe with the command (and item id, if given); only tests call it. */
    public void grant(String msisdn, String command, String id) {
        grants.add(msisdn + " " + command + " " + id);
    }

    /** Whether a purchase is paid: only what {@link #grant} allowed. */
    public boolean granted(Session session, String command, String id) {
        return grants.contains(session.msisdn() + " " + command + " " + id) || grants.contains(session.msisdn() + " " + command + " null");
    }

    /** Records a subscription that sub.reg took after a test's grant. */
    void subscribe(String msisdn) {
        subscribed.add(msisdn);
    }

    /** Whether the user is past the subscription. */
    public boolean subscribed(String msisdn) {
        return subscribed.contains(msisdn);
    }

    /** Every message the clients sent, in order. */
    public List<DefaultCommand> received() {
        synchronized (received) {
            return new ArrayList<DefaultCommand>(received);
        }
    }

    /** Sends an unsolicited extension message to every logged-in session. */
    public void push(String name, ValueMap params) {
        for (Session session : sessions()) {
            Connection c = session.connection;
            if (c != null && session.user != null)
                c.send(new DefaultCommand(CommandType.EXTENSION, name, params));
        }
    }

    /** Sends DISCONNECT with the reason to every client and closes their sockets. */
    public void kick(DisconnectionReason reason) {
        for (Session session : sessions()) {
            Connection c = session.connection;
            if (c != null) {
                c.send(new DefaultCommand(CommandType.DISCONNECT, ValueMap.newBuilder(1).putInt("dr", reason.ordinal() /* the codes follow the declaration order */).build()));
                sessions.remove(session.token);
                c.close();
            }
        }
    }

    /** Closes every socket without a message; the sessions stay open for resuming. */
    public void dropAll() {
        for (Session session : sessions()) {
            Connection c = session.connection;
            if (c != null)
                c.close();
        }
    }

    public void close() {
        dropAll();
        http.stop();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    /** The reply for an error: ec, and em when given. */
    public static ValueMap error(int ec, String em) {
        ValueMapBuilder b = ValueMap.newBuilder(2).putInt("ec", ec);
        return em == null ? b.build() : b.putString("em", em).build();
    }

    /**
     * A list reply (protocol.md 1.8): rs = page pi of ps rows, pages counted from firstPage (0, or 1
     * for the commands that start at 1), tp = the page count, 0 when there are no rows.
     */
    public static ValueMap page(JSONArray rows, ValueMap params, int firstPage) {
        int n = rows == null ? 0 : rows.length();
        int ps = params.getInt("ps") > 0 ? params.getInt("ps") : Math.max(n, 1);
        int from = Math.max(params.getInt("pi") - firstPage, 0) * ps;
        ListValueBuilder rs = ListValue.newBuilder(Math.max(Math.min(ps, n - from), 0));
        for (int i = from; i < Math.min(n, from + ps); i++)
            rs.addValue(8, toValueMap(rows.optJSONObject(i)));
        return ValueMap.newBuilder(2).put("rs", 9, rs.build()).putInt("tp", (n + ps - 1) / ps).build();
    }

    /** A seed value as a typed value: whole numbers as Integer (Long when too big), text, maps, lists. */
    public static ValueMap toValueMap(JSONObject json) {
        ValueMapBuilder b = ValueMap.newBuilder();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value != null && value != JSONObject.NULL)
                b.put(key, typeOf(value), toValue(value));
        }
        return b.build();
    }

    private static int typeOf(Object value) {
        if (value instanceof Boolean) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Number) return 6;
        if (value instanceof JSONObject) return 8;
        if (value instanceof JSONArray) return 9;
        return 7;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) return toValueMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ListValueBuilder b = ListValue.newBuilder(array.length());
            for (int i = 0; i < array.length(); i++)
                b.addValue(typeOf(array.opt(i)), toValue(array.opt(i)));
            return b.build();
        }
        if (value instanceof Number && !(value instanceof Integer) && !(value instanceof Long))
            return ((Number) value).doubleValue();
        return value instanceof Boolean || value instanceof Number ? value : value.toString();
    }

    JSONObject user(String msisdn) {
        JSONArray users = seed.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++)
            if (users.optJSONObject(i).optString("msisdn").equals(msisdn))
                return users.optJSONObject(i);
        return null;
    }

    /** The seed's list under the key in its section, empty when either is missing. */
    JSONArray section(String section, String key) {
        JSONObject part = seed.optJSONObject(section);
        JSONArray rows = part == null ? null : part.optJSONArray(key);
        return rows == null ? new JSONArray() : rows;
    }

    /** The row of the list with the id, or null. */
    static JSONObject byId(JSONArray rows, long id) {
        for (int i = 0; i < rows.length(); i++)
            if (rows.optJSONObject(i).optLong("id") == id)
                return rows.optJSONObject(i);
        return null;
    }

    /** The text with "{http}" replaced by this server's HTTP host and port. */
    String http(String text) {
        return text.replace("{http}", "127.0.0.1:" + httpPort());
    }

    Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    private List<Session> sessions() {
        synchronized (sessions) {
            return new ArrayList<Session>(sessions.values());
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // A connection that slips in while close() runs is not served.
                if (serverSocket.isClosed()) {
                    socket.close();
                    return;
                }
                Thread t = new Thread(new Connection(socket), "StandInServer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private ValueMap handshake(Connection c, ValueMap params) {
        if (!NetworkManager.API_VERSION.equals(params.getString("api"))) {
            ListValue args = ListValue.newBuilder(2).addValue(7, String.valueOf(params.getString("api"))).addValue(7, NetworkManager.API_VERSION).build();
            return ValueMap.newBuilder(2).putInt("ec", 2).put("ea", 9, args).build();
        }
        Session old = session(params.getString("tk"));
        boolean resumed = old != null && old.connection == null && System.currentTimeMillis() - old.closedAt < RESUME_WINDOW;
        Session session = resumed ? old : new Session();
        session.connection = c;
        c.session = session;
        sessions.put(session.token, session);
        return ValueMap.newBuilder(2).putString("tk", session.token).put("rs", 1, resumed).build();
    }

    private ValueMap login(Session session, ValueMap params) {
        String zone = params.getString("z"), user = params.getString("u"), password = params.getString("s");
        if (!seed.optString("zone", "vinabox2").equals(zone))
            return ValueMap.newBuilder(2).putInt("ec", 19).put("ea", 9, ListValue.newBuilder(1).addValue(7, String.valueOf(zone)).build()).build();
        JSONObject entry;
        if ("".equals(password) && session.wapMsisdn != null && ("".equals(user) || session.wapMsisdn.equals(user))) {
            entry = user(session.wapMsisdn);
        } else {
            entry = user(user);
            if (entry == null)
                return error(10, null);
            // The app sends PasswordEncoder's form of what the user typed.
            String otp = http.otp(user);
            if (!PasswordEncoder.encode(entry.optString("password")).equals(password) && (otp == null || !PasswordEncoder.encode(otp).equals(password)))
                return error(11, null);
        }
        if (entry == null)
            return error(10, null);
        session.user = entry;
        ValueMapBuilder p = ValueMap.newBuilder().put("sub.reg", 1, subscribed(entry.optString("msisdn")));
        if (entry.has("subMsg")) p.putString("sub.msg", entry.optString("subMsg"));
        if (seed.has("version")) p.putString("ver", seed.optString("version"));
        return ValueMap.newBuilder(4).putInt("uid", entry.optInt("uid")).putString("un", entry.optString("name"))
                .putString("ms", entry.optString("msisdn")).put("p", 8, p.build()).build();
    }

    private ValueMap extension(Session session, String name, ValueMap params) {
        JSONObject user = session.user;
        if (user == null)
            return error(1, "not logged in");
        // A user who has not subscribed is sent to the subscription page (ec 99).
        if (!subscribed(session.msisdn()) && !name.equals("ga.dt") && !name.equals("sub.reg"))
            return error(99, user.optString("subMsg"));
        for (String key = name; ; key = key.substring(0, key.length() - 1)) {
            Extension e = extensions.get(key);
            if (e != null)
                return StandInOperator.withPop(seed, key, e.answer(session, name, params));
            if (key.length() == 1)
                return error(1, "unknown command " + name);
        }
    }

    final class Connection implements Runnable {
        private final Socket socket;
        private DataOutputStream out;
        Session session;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                while (true) {
                    DefaultCommand message = DefaultCommand.readFrom(in);
                    received.add(message);
                    answer(message);
                }
            } catch (IOException e) {
                close();
            }
        }

        private void answer(DefaultCommand message) {
            ValueMap params = message.getParams();
            CommandType type = message.getType();
            if (type == CommandType.HANDSHAKE) {
                ValueMap reply = handshake(this, params);
                send(new DefaultCommand(type, reply));
                if (reply.containsKey("ec"))
                    close();
            } else if (session == null) {
                close();
            } else if (type == CommandType.LOGIN) {
                send(new DefaultCommand(type, login(session, params)));
            } else if (type == CommandType.LOGOUT) {
                session.user = null;
                send(new DefaultCommand(type));
            } else if (type == CommandType.EXTENSION) {
                send(new DefaultCommand(type, message.getName(), extension(session, message.getName(), params)));
            } else if (type == CommandType.PING) {
                send(new DefaultCommand(type));
            }
        }

        void send(DefaultCommand message) {
            try {
                message.writeTo(out);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            Session s = session;
            if (s != null && s.connection == this) {
                s.closedAt = System.currentTimeMillis();
                s.connection = null;
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}

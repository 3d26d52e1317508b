package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.belrotro.vinabox.R;

/**
 * The app's one connection to the content server: a TCP socket carrying DefaultCommand frames.
 * connect() runs the handshake that gives the session id; a reply to an extension command sent
 * goes to the handler registered last under its name or a dot-prefix of it, any other message to
 * the newest handler under its name or, failing that, under its longest dot-prefix; a dropped
 * socket is reopened with the old session id (CONNECTION_RETRY, then CONNECTION_RESUMED or
 * CONNECTION_LOST). Handlers and listeners are called on the connection's threads.
 */
public final class NetworkManager implements ServerConnection
{
    public static final NetworkManager instance = new NetworkManager();
    /** The logged-in user; its profile ("sub.inf", "sub.up") has no name until one is loaded. */
    public static final UserProfile currentUser = new UserProfile();
    /** The login as the login screen stores it (session, name, code, version). */
    public static final UserProfile config = new UserProfile();
    /** The avatars a user picks from; UserProfile.avatarIndex indexes this table. */
    public static final int[] avatarIcons = {
        R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3,
        R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6
    };
    /** The app's folder on external storage (downloads, ebooks). */
    public static final String appFolder = "VinaBox";

    static final String API_VERSION = "1";
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int RETRY_COUNT = 3;
    private static final long RETRY_DELAY = 1000;

    private final Map<String, LinkedList<Registration>> handlers = new HashMap<String, LinkedList<Registration>>();
    /** Per name, the extension commands sent and not yet answered. */
    private final Map<String, Integer> pending = new HashMap<String, Integer>();
    private long registrations;
    /** Per state, the listeners keyed by their identity. */
    private final SegmentedMap[] listeners = new SegmentedMap[ConnectionState.values().length];
    private final NamedThreadFactory threads = new NamedThreadFactory("NetworkManager");

    private volatile Socket socket;
    private volatile DataOutputStream out;
    private volatile boolean connected;
    /** Raised by every close, so that readers and retries of an older socket stop. */
    private volatile int generation;
    private String session;
    private String lastUsername = "";
    private String zoneName;

    private NetworkManager()
    {
        for(int i = 0; i < listeners.length; i++)
            listeners[i] = new SegmentedMap();
    }

    /**
     * Blocks: call it off the UI thread. Fires CONNECTION with SUCCESS true once the handshake has
     * given a session id, false on any failure.
     */
    public void connect(String host)
    {
        int gen = close();
        boolean success;
        try
        {
            open(new InetSocketAddress(AppConfig.socketHost(host), AppConfig.socketPort()), null, gen);
            success = true;
        }
        catch(IOException e)
        {
            success = false;
        }
        fire(new ResponseEvent(ConnectionState.CONNECTION).put(EventKey.SUCCESS, success));
    }

    /** The session id the handshake gave; the WAP checks pass it as transid. */
    public String getSession()
    {
        return session;
    }

    /** The user name of the last login sent, "" before any. */
    @Override
    public String getLastUsername()
    {
        return lastUsername;
    }

    @Override
    public boolean isConnected()
    {
        return connected;
    }

    /**
     * Drops the command quietly when not connected; callers check isConnected first.
     */
    @Override
    public void sendCommand(Request command)
    {
        DefaultCommand message = (DefaultCommand) command;
        if(message.getType() == CommandType.LOGIN)
        {
            lastUsername = message.getParams().getString("u");
            zoneName = message.getParams().getString("z");
        }
        DataOutputStream stream = out;
        if(!connected || stream == null)
            return;
        if(message.getType() == CommandType.EXTENSION)
            synchronized(handlers)
            {
                Integer sent = pending.get(message.getName());
                pending.put(message.getName(), sent == null ? 1 : sent + 1);
            }
        try
        {
            message.writeTo(stream);
        }
        catch(IOException e)
        {
            // The reader thread sees the broken socket and retries.
            closeSocket(socket);
        }
    }

    @Override
    public void joinZone(String zone)
    {
        sendCommand(new DefaultCommand(CommandType.JOIN_ZONE, ValueMap.newBuilder(1).putString("z", zone).build()));
        zoneName = zone;
    }

    @Override
    public void leaveZone(String zone)
    {
        sendCommand(new DefaultCommand(CommandType.LEAVE_ZONE, ValueMap.newBuilder(1).putString("z", zone).build()));
        zoneName = null;
    }

    @Override
    public String getZoneName()
    {
        return zoneName;
    }

    /**
     * Handlers stack up per name: a reply goes to the newest one, unregistering drops the oldest,
     * so a screen that registers before the one it replaces unregisters keeps its registration.
     */
    @Override
    public void registerHandler(String name, CommandHandler handler)
    {
        synchronized(handlers)
        {
            LinkedList<Registration> list = handlers.get(name);
            if(list == null)
                handlers.put(name, list = new LinkedList<Registration>());
            list.add(new Registration(handler, ++registrations));
        }
    }

    @Override
    public void unregisterListener(String name)
    {
        synchronized(handlers)
        {
            LinkedList<Registration> list = handlers.get(name);
            if(list == null)
                return;
            list.removeFirst();
            if(list.isEmpty())
                handlers.remove(name);
        }
    }

    @Override
    public void addListener(ConnectionState state, ConnectionListener listener)
    {
        listeners[state.ordinal()].put(listener, state);
    }

    @Override
    public void removeListener(ConnectionState state, ConnectionListener listener)
    {
        listeners[state.ordinal()].remove(listener);
    }

    /**
     * Closes the connection without retrying and fires CONNECTION_LOST with MANUAL.
     */
    @Override
    public void disconnect()
    {
        boolean wasConnected = connected;
        close();
        if(wasConnected)
            lost(DisconnectionReason.MANUAL);
    }

    // Opens the socket and runs the handshake (resuming the session of token when given), then
    // starts the reader.
    private boolean open(InetSocketAddress address, String token, int gen) throws IOException
    {
        Socket s = new Socket();
        try
        {
            s.connect(address, CONNECT_TIMEOUT);
            s.setSoTimeout(CONNECT_TIMEOUT);
            DataOutputStream stream = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            ValueMapBuilder hello = ValueMap.newBuilder(2).putString("api", API_VERSION);
            if(token != null)
                hello.putString("tk", token);
            new DefaultCommand(CommandType.HANDSHAKE, hello.build()).writeTo(stream);
            DefaultCommand reply = DefaultCommand.readFrom(in);
            ValueMap params = reply.getParams();
            if(reply.getType() != CommandType.HANDSHAKE || params.containsKey("ec"))
                throw new IOException("Handshake refused: " + params);
            s.setSoTimeout(0);
            synchronized(this)
            {
                if(gen != generation)
                    throw new IOException("Closed");
                session = params.getString("tk");
                socket = s;
                out = stream;
                connected = true;
            }
            threads.newThread(new Reader(s, in, gen)).start();
            return params.getBoolean("rs");
        }
        catch(IOException e)
        {
            closeSocket(s);
            throw e;
        }
    }

    // The generation goes up first, so the reader of the closed socket does not retry.
    private synchronized int close()
    {
        int gen = ++generation;
        connected = false;
        out = null;
        closeSocket(socket);
        socket = null;
        return gen;
    }

    private static void closeSocket(Socket s)
    {
        if(s == null)
            return;
        try
        {
            s.close();
        }
        catch(IOException ignored)
        {
        }
    }

    private void received(DefaultCommand message)
    {
        ValueMap params = message.getParams();
        switch(message.getType())
        {
            case LOGIN:
                if(params.containsKey("ec"))
                {
                    fire(new ResponseEvent(ConnectionState.LOGIN_FAILURE));
                    break;
                }
                final int userId = params.getInt("uid");
                final String name = params.getString("un");
                currentUser.userId = userId;
                currentUser.displayName = name;
                currentUser.msisdn = params.getString("ms");
                ValueMap loginParams = params.getStruct("p");
                ErrorInfo user = new ErrorInfo() {
                    public int getCode() { return userId; }
                    public String getMessage() { return name; }
                };
                fire(new ResponseEvent(ConnectionState.LOGIN_SUCCESS).put(EventKey.USER, user)
                        .put(EventKey.LOGIN_PARAMS, loginParams != null ? loginParams : ValueMap.EMPTY));
                break;
            case LOGOUT:
                fire(new ResponseEvent(ConnectionState.LOGOUT));
                break;
            case DISCONNECT:
                close();
                lost(DisconnectionReason.fromCode(params.getInt("dr")));
                break;
            case EXTENSION:
                CommandHandler handler = handlerFor(message.getName());
                if(handler != null)
                    handler.handle(message);
                break;
            default:
                break;
        }
    }

    // A reply to a command sent goes to the screen that asked: of the newest handlers under the
    // name and each shorter dot-prefix (a.b.c, a.b, a), the one registered last. Any other message
    // goes to the newest under the exact name, else under the longest dot-prefix.
    private CommandHandler handlerFor(String name)
    {
        synchronized(handlers)
        {
            Integer sent = pending.remove(name);
            if(sent != null && sent > 1)
                pending.put(name, sent - 1);
            Registration found = null;
            for(String key = name; ; key = key.substring(0, key.lastIndexOf('.')))
            {
                LinkedList<Registration> list = handlers.get(key);
                if(list != null && (found == null || list.getLast().order > found.order))
                {
                    found = list.getLast();
                    if(sent == null)
                        break;
                }
                if(key.lastIndexOf('.') < 0)
                    break;
            }
            return found == null ? null : found.handler;
        }
    }

    // The socket dropped without a DISCONNECT: reopen it with the old session id.
    private void retry(Socket dropped, int gen)
    {
        InetSocketAddress address = (InetSocketAddress) dropped.getRemoteSocketAddress();
        connected = false;
        closeSocket(dropped);
        fire(new ResponseEvent(ConnectionState.CONNECTION_RETRY));
        for(int i = 0; i < RETRY_COUNT && gen == generation; i++)
        {
            try
            {
                Thread.sleep(RETRY_DELAY);
                if(open(address, session, gen))
                    fire(new ResponseEvent(ConnectionState.CONNECTION_RESUMED));
                else
                {
                    // The server started a new session: the login is gone.
                    close();
                    lost(DisconnectionReason.UNKNOWN);
                }
                return;
            }
            catch(IOException e)
            {
            }
            catch(InterruptedException e)
            {
                break;
            }
        }
        if(gen == generation)
        {
            close();
            lost(DisconnectionReason.UNKNOWN);
        }
    }

    private void lost(DisconnectionReason reason)
    {
        fire(new ResponseEvent(ConnectionState.CONNECTION_LOST).put(EventKey.DISCONNECTION_REASON, reason));
    }

    private void fire(ResponseEvent event)
    {
        List<ConnectionListener> targets = new ArrayList<ConnectionListener>();
        for(Iterator it = listeners[event.getState().ordinal()].keySet().iterator(); it.hasNext(); )
            targets.add((ConnectionListener) it.next());
        for(ConnectionListener listener : targets)
            listener.onEvent(event);
    }

    private static final class Registration
    {
        Registration(CommandHandler handler, long order)
        {
            this.handler = handler;
            this.order = order;
        }

        final CommandHandler handler;
        final long order;
    }

    private final class Reader implements Runnable
    {
        Reader(Socket socket, DataInputStream in, int gen)
        {
            this.socket = socket;
            this.in = in;
            this.gen = gen;
        }

        @Override
        public void run()
        {
            try
            {
                while(true)
                    received(DefaultCommand.readFrom(in));
            }
            catch(IOException e)
            {
                if(gen == generation)
                    retry(socket, gen);
            }
        }

        private final Socket socket;
        private final DataInputStream in;
        private final int gen;
    }
}

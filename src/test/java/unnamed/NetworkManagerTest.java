/*
 * Exercises the shared NetworkManager singleton against a StandInServer seeded with one user,
 * through connect, login, extension commands, a dropped socket and a server kick. Before each
 * test, one listener is added for every ConnectionState, and it feeds posted events into a
 * blocking queue. next polls that queue, so each test asserts the exact order in which states
 * arrive. Command replies reach CommandHandlers registered by name, which push "tag name params"
 * strings into a second queue that send polls. Because the manager is shared, stop removes the
 * listeners and disconnects before closing the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkManagerTest {

  /**
   * One user whose uid, name and subMsg the login test reads back as user code 5, message "Lan"
   * and the sub.msg login param "offer".
   */
  private static final String SEED = "{users: [{msisdn: '84900000001', password: 'pw', uid: 5,"
      + " name: 'Lan', subMsg: 'offer'}]}";

  private final NetworkManager network = NetworkManager.instance;
  private final BlockingQueue<ResponseEvent> events = new LinkedBlockingQueue<>();
  private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
  /**
   * Kept in a field so the very same object goes to addListener and removeListener; a fresh
   * events::add in stop may be a different object.
   */
  private final ConnectionListener listener = events::add;
  private StandInServer server;

  @Before
  public void start() throws Exception {
    server = StandInServer.start(SEED);
    server.useFromApp();
    // Answers any extension with the calling session's msisdn under "by", so a reply shows which
    // logged-in session served it.
    StandInServer.Extension by = (session, name, params) -> ValueMap.newBuilder().putString("by", session.msisdn()).build();
    // Also in place of StandInVideo's vod.cat, the longer prefix of the vod.cat.12 sent below.
    server.on("vod", by);
    server.on("vod.cat", by);
    // An empty map, which the handler prints as "{}".
    server.on("lot.le1", (session, name, params) -> ValueMap.EMPTY);
    for (ConnectionState state : ConnectionState.values()) network.addListener(state, listener);
  }

  @After
  public void stop() {
    for (ConnectionState state : ConnectionState.values()) network.removeListener(state, listener);
    // Disconnects the singleton while the server is still up; the singleton outlives this test
    // instance.
    network.disconnect();
    server.close();
  }

  private ResponseEvent next(ConnectionState state) throws InterruptedException {
    // Waits at most 10 seconds; a null fails with "no <state>", and a state other than the
    // expected one fails too.
    ResponseEvent event = events.poll(10, TimeUnit.SECONDS);
    assertNotNull("no " + state, event);
    assertEquals(state, event.getState());
    return event;
  }

  private void login(String password, ConnectionState expected) throws InterruptedException {
    network.sendCommand(CommandFactory.createLoginCommand("vinabox2", "84900000001", PasswordEncoder.encode(password)));
    next(expected);
  }

  /**
   * The seed user holds no sub.reg, so the test grants and sends it first; the handler is
   * unregistered afterwards so it cannot catch later replies.
   */
  private void connectAndLogin() throws InterruptedException {
    network.connect("server.example");
    assertEquals(true, next(ConnectionState.CONNECTION).getValue(EventKey.SUCCESS));
    login("pw", ConnectionState.LOGIN_SUCCESS);
    // Content needs the subscription, which the test pays for.
    server.grant("84900000001", "sub.reg", null);
    network.registerHandler("sub.reg", handler("sub"));
    assertEquals("sub sub.reg {}", send("sub.reg"));
    network.unregisterListener("sub.reg");
  }

  private CommandHandler handler(String tag) {
    // For example, handler("sub") given the sub.reg reply with empty params adds "sub sub.reg {}".
    return reply -> replies.add(tag + " " + reply.getName() + " " + reply.getParams());
  }

  private String send(String name) throws InterruptedException {
    network.sendCommand(CommandFactory.createExtensionCommand(name, null));
    // Gives null if no reply arrives within 10 seconds, which then fails the caller's equality
    // check.
    return replies.poll(10, TimeUnit.SECONDS);
  }

  @Test
  public void connectAndLoginGiveSessionUserAndLoginParams() throws Exception {
    network.connect("server.example");
    assertEquals(true, next(ConnectionState.CONNECTION).getValue(EventKey.SUCCESS));
    assertNotNull(network.getSession());
    network.sendCommand(CommandFactory.createLoginCommand("vinabox2", "84900000001", PasswordEncoder.encode("pw")));
    ResponseEvent event = next(ConnectionState.LOGIN_SUCCESS);
    ErrorInfo user = (ErrorInfo) event.getValue(EventKey.USER);
    assertEquals(5, user.getCode());
    assertEquals("Lan", user.getMessage());
    ValueMap params = (ValueMap) event.getValue(EventKey.LOGIN_PARAMS);
    // At login the seed user has no sub.reg grant, so the flag is false.
    assertFalse(params.getBoolean("sub.reg"));
    assertEquals("offer", params.getString("sub.msg"));
    assertEquals("84900000001", network.getLastUsername());
    network.sendCommand(CommandFactory.createLogoutCommand());
    next(ConnectionState.LOGOUT);
  }

  @Test
  public void wrongPasswordZoneOrServerIsRefused() throws Exception {
    network.connect("server.example");
    next(ConnectionState.CONNECTION);
    login("bad", ConnectionState.LOGIN_FAILURE);
    // Right password but zone "other", sent without PasswordEncoder; it must still fail.
    network.sendCommand(CommandFactory.createLoginCommand("other", "84900000001", "pw"));
    next(ConnectionState.LOGIN_FAILURE);
    network.disconnect();
    assertEquals(DisconnectionReason.MANUAL, next(ConnectionState.CONNECTION_LOST).getValue(EventKey.DISCONNECTION_REASON));
    server.close();
    // The server is closed, so connect still reports CONNECTION, but with SUCCESS false.
    network.connect("server.example");
    assertEquals(false, next(ConnectionState.CONNECTION).getValue(EventKey.SUCCESS));
  }

  @Test
  public void repliesReachTheNewestHandlerByNameOrDotPrefix() throws Exception {
    connectAndLogin();
    network.registerHandler("vod", handler("prefix"));
    network.registerHandler("lot.le1", handler("old"));
    network.registerHandler("lot.le1", handler("new"));
    try {
      // Only the client's "vod" handler is registered, and it matches vod.cat.12 on a dot
      // boundary; the server answers through its vod.cat extension.
      assertEquals("prefix vod.cat.12 {by=84900000001}", send("vod.cat.12"));
      assertEquals("new lot.le1 {}", send("lot.le1"));
      network.unregisterListener("lot.le1");
      // After one unregister, the reply still reaches the "new" handler.
      assertEquals("new lot.le1 {}", send("lot.le1"));
      network.unregisterListener("lot.le1");
      network.sendCommand(CommandFactory.createExtensionCommand("lot.le1x", null));
      // replies hands out the oldest entry, so this passes only if nothing was queued for lot.le1x
      // in between.
      assertEquals("prefix vod.x {by=84900000001}", send("vod.x"));
    } finally {
      // Removes the handler from the shared singleton even if an assertion failed.
      network.unregisterListener("vod");
    }
  }

  @Test
  public void droppedSocketRetriesAndResumesTheSession() throws Exception {
    connectAndLogin();
    network.registerHandler("vod", handler("h"));
    try {
      server.dropAll();
      next(ConnectionState.CONNECTION_RETRY);
      // RETRY and then RESUMED must arrive in this order.
      next(ConnectionState.CONNECTION_RESUMED);
      assertTrue(network.isConnected());
      // The reply still carries the same msisdn, and the handler registered before the drop still
      // receives it.
      assertEquals("h vod.ls {by=84900000001}", send("vod.ls"));
    } finally {
      network.unregisterListener("vod");
    }
  }

  @Test
  public void serverKickLosesTheConnectionWithItsReason() throws Exception {
    connectAndLogin();
    BlockingQueue<ResponseEvent> removed = new LinkedBlockingQueue<>();
    ConnectionListener gone = removed::add;
    network.addListener(ConnectionState.CONNECTION_LOST, gone);
    // Added and removed at once; removed staying empty at the end shows removal took effect.
    network.removeListener(ConnectionState.CONNECTION_LOST, gone);
    server.kick(DisconnectionReason.KICK);
    assertEquals(DisconnectionReason.KICK, next(ConnectionState.CONNECTION_LOST).getValue(EventKey.DISCONNECTION_REASON));
    assertFalse(network.isConnected());
    // No further state in 500 ms; unlike a dropped socket, a kick brings no retry.
    assertNull(events.poll(500, TimeUnit.MILLISECONDS));
    assertTrue(removed.isEmpty());
  }
}

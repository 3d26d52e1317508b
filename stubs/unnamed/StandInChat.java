package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the chat commands of the content server (not available), relaying messages between
 * the seed's users, who are known by their uid (as text):
 * zz.ct {} -> {rs: [{id, na, ms}]}, every other user; zz.ti {id, ct} -> {id, ts}, keeps the message
 * for user id; zz.hs {} -> {rs: [{id, fr, to, ct, ts}]}, the messages kept for the caller, each
 * handed out once.
 */
final class StandInChat {
    private final StandInServer server;
    private final Map<String, List<ValueMap>> inboxes = new HashMap<String, List<ValueMap>>();
    private int lastId;

    private StandInChat(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInChat chat = new StandInChat(server);
        server.on("zz.ct", (session, name, params) -> chat.contacts(session.user));
        server.on("zz.ti", (session, name, params) -> chat.send(session.user, params));
        server.on("zz.hs", (session, name, params) -> chat.collect(session.user));
    }

    private static String id(JSONObject user) {
        return String.valueOf(user.optInt("uid"));
    }

    private ValueMap contacts(JSONObject me) {
        JSONArray users = server.seed.optJSONArray("users");
        ListValueBuilder rs = ListValue.newBuilder(users.length());
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (!id(user).equals(id(me)))
                rs.addValue(8, ValueMap.newBuilder(3).putString("id", id(user)).putString("na", user.optString("name"))
                        .putString("ms", user.optString("msisdn")).build());
        }
        return ValueMap.newBuilder(1).put("rs", 9, rs.build()).build();
    }

    private synchronized ValueMap send(JSONObject me, ValueMap params) {
        String to = params.getString("id"), content = params.getString("ct");
        if (to == null || content == null || content.isEmpty())
            return StandInServer.error(4, "bad param");
        JSONArray users = server.seed.optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (id(users.optJSONObject(i)).equals(to)) {
                String id = String.valueOf(++lastId), time = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                inboxes.computeIfAbsent(to, k -> new ArrayList<ValueMap>()).add(ValueMap.newBuilder(5).putString("id", id)
                        .putString("fr", id(me)).putString("to", to).putString("ct", content).putString("ts", time).build());
                return ValueMap.newBuilder(2).putString("id", id).putString("ts", time).build();
            }
        }
        return StandInServer.error(3, "not found");
    }

    private synchronized ValueMap collect(JSONObject me) {
        List<ValueMap> inbox = inboxes.remove(id(me));
        ListValueBuilder rs = ListValue.newBuilder(inbox == null ? 0 : inbox.size());
        for (int i = 0; inbox != null && i < inbox.size(); i++)
            rs.addValue(8, inbox.get(i));
        return ValueMap.newBuilder(1).put("rs", 9, rs.build()).build();
    }
}

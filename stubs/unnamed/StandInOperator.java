package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the operator commands of the content server (not available): add-on services,
 * their promoted rows and the free SMS gateway, computed from the seed's "operator" section
 * ({services: [{svi, sn, sf, pki, ico, url, des, ex}], packages: [{svi, pki, des, ex}]}), its
 * "pop" lists by command name, and each user's "smsFree" and "registered" ({"svi/pki": expiry}).
 * vas.sv {} -> {rs: services}; vas.pk {svi, ps, pi} -> that service's packages, paged;
 * vas.st / s2.st {svi, pki} -> {stt, ex}: 1 registered (with its expiry), 0 never, 2 (vas.st only)
 * registered once and left since; vas.rg, vas.urg, s2.rg, s2.urg {svi, pki} -> {} only when a test
 * granted the command for "svi/pki", else unpaid {ec 2}; vas.ir {svi, pki, tid, cm} -> {};
 * sms.rm {} -> {rm}; sms.sd {pn, me} -> {} and one free message less, {ec 2} when none is left.
 * Registrations and SMS counts live in memory per user.
 */
final class StandInOperator {
    private final StandInServer server;
    /** Per user: "svi/pki" -> expiry while registered, null once left. */
    private final Map<String, Map<String, String>> registered = new HashMap<String, Map<String, String>>();
    private final Map<String, Integer> smsLeft = new HashMap<String, Integer>();

    private StandInOperator(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInOperator operator = new StandInOperator(server);
        server.on("vas.sv", (session, name, params) -> StandInServer.page(operator.rows("services", null), ValueMap.EMPTY, 0));
        server.on("vas.pk", (session, name, params) -> StandInServer.page(operator.rows("packages", params.getString("svi")), params, 0));
        server.on("vas.st", (session, name, params) -> operator.state(session, params, true));
        server.on("s2.st", (session, name, params) -> operator.state(session, params, false));
        for (String command : new String[] { "vas.rg", "s2.rg", "vas.urg", "s2.urg" })
            server.on(command, (session, name, params) -> operator.register(session, command, params));
        server.on("vas.ir", (session, name, params) -> empty(params.getString("tid")) || empty(params.getString("cm"))
                ? StandInServer.error(4, "bad param") : ValueMap.EMPTY);
        server.on("sms.rm", (session, name, params) -> ValueMap.newBuilder(1).putInt("rm", operator.smsLeft(session)).build());
        server.on("sms.sd", (session, name, params) -> operator.sendSms(session, params));
    }

    /**
     * A successful reply to a command with a "pop" list in the seed carries that list (the promoted
     * services that many category lists show first).
     */
    static ValueMap withPop(JSONObject seed, String command, ValueMap reply) {
        JSONObject pop = seed.optJSONObject("pop");
        JSONArray rows = pop == null ? null : pop.optJSONArray(command);
        if (rows == null || reply.containsKey("ec"))
            return reply;
        Map entries = new HashMap(reply.entries);
        entries.put("pop", new TypedValue2(9, StandInServer.page(rows, ValueMap.EMPTY, 0).getList("rs")));
        return new ValueMap(entries);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private JSONArray rows(String kind, String svi) {
        JSONObject operator = server.seed.optJSONObject("operator");
        JSONArray all = operator == null ? null : operator.optJSONArray(kind);
        JSONArray rows = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++)
            if (svi == null || svi.equals(all.optJSONObject(i).optString("svi")))
                rows.put(all.optJSONObject(i));
        return rows;
    }

    /** The expiry that the seed gives the service or package, "" when it gives none. */
    private String expiry(String svi, String pki) {
        for (String kind : new String[] { "services", "packages" }) {
            JSONArray rows = rows(kind, svi);
            for (int i = 0; i < rows.length(); i++)
                if (rows.optJSONObject(i).optString("pki").equals(pki))
                    return rows.optJSONObject(i).optString("ex");
        }
        return "";
    }

    private Map<String, String> registrations(StandInServer.Session session) {
        Map<String, String> mine = registered.get(session.msisdn());
        if (mine == null) {
            mine = new HashMap<String, String>();
            JSONObject seeded = session.user.optJSONObject("registered");
            for (Iterator<String> keys = seeded == null ? null : seeded.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                mine.put(key, seeded.optString(key));
            }
            registered.put(session.msisdn(), mine);
        }
        return mine;
    }

    private synchronized ValueMap state(StandInServer.Session session, ValueMap params, boolean vas) {
        Map<String, String> mine = registrations(session);
        String key = params.getString("svi") + "/" + params.getString("pki"), ex = mine.get(key);
        if (ex == null)
            return ValueMap.newBuilder(1).putInt("stt", vas && mine.containsKey(key) ? 2 : 0).build();
        ValueMapBuilder reply = ValueMap.newBuilder(2).putInt("stt", 1);
        return ex.isEmpty() ? reply.build() : reply.putString("ex", ex).build();
    }

    private synchronized ValueMap register(StandInServer.Session session, String command, ValueMap params) {
        String svi = params.getString("svi"), pki = params.getString("pki"), key = svi + "/" + pki;
        boolean join = command.endsWith(".rg"), member = registrations(session).get(key) != null;
        if (join == member)
            return StandInServer.error(2, member ? "already registered" : "not registered");
        if (!server.granted(session, command, key))
            return StandInServer.error(2, "Insufficient balance");
        registrations(session).put(key, join ? expiry(svi, pki) : null);
        return ValueMap.EMPTY;
    }

    private synchronized int smsLeft(StandInServer.Session session) {
        Integer left = smsLeft.get(session.msisdn());
        return left != null ? left : session.user.optInt("smsFree");
    }

    private synchronized ValueMap sendSms(StandInServer.Session session, ValueMap params) {
        if (empty(params.getString("pn")) || empty(params.getString("me")))
            return StandInServer.error(4, "bad param");
        int left = smsLeft(session);
        if (left <= 0)
            return StandInServer.error(2, "No free messages left");
        smsLeft.put(session.msisdn(), left - 1);
        return ValueMap.EMPTY;
    }
}

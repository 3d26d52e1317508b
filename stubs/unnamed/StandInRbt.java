package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ringback tone commands of the content server (not available), computed from the
 * seed's "rbt": {tones: [{id, cd, tl, sg, url, pc, cat, si, hot}], cats: [{id, tl}], singers:
 * [{id, tl}]} (tones newest first; "{http}" in a URL stands for this server's HTTP host and port)
 * and each user's "rbtMine" (tone ids) and "rbtOn" (service on):
 * rbt.ls.nw {ps} -> {rs: tones}; rbt.ls.hot {ps} -> the tones marked hot; rbt.cat -> {rs: [{id, tl}]};
 * rbt.sg {ps, pi} -> the singers, paged; rbt.ls.cat {id, ps, pi} -> the tones of that category;
 * rbt.ls.key {km, key, ps, pi} -> km 3: the tones of singer id key, else the tones whose title or
 * singer holds key; rbt.ls.mine {ps, pi} -> the user's collection. Tone rows are {id, cd, tl, sg,
 * url, pc}. rbt.buy {id} and rbt.gi {id, dn} -> {} when the tone is free or a test granted it (the
 * tone joins the buyer's, or the seed user dn's, collection), else unpaid {ec 2, em} (a dn that is
 * no seed user's number: {ec 3}); rbt.at -> {}
 * when a test granted it and the service is off (then on), else unpaid or {ec 3}; rbt.ca -> {} when
 * the service is on (then off), else {ec 3};
 * rbt.st, rbt.rd, rbt.del {id} -> {} for a tone of the collection (rbt.del removes it), else {ec 3}.
 */
final class StandInRbt {
    private static final String UNPAID = "Insufficient balance";
    private final StandInServer server;
    /** Per MSISDN: the tone ids held, and whether the service is on. */
    private final Map<String, List<Long>> mine = new HashMap<String, List<Long>>();
    private final Map<String, Boolean> on = new HashMap<String, Boolean>();

    private StandInRbt(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInRbt rbt = new StandInRbt(server);
        server.on("rbt.ls.nw", (session, name, params) -> StandInServer.page(rbt.tones(row -> true), params, 0));
        server.on("rbt.ls.hot", (session, name, params) -> StandInServer.page(rbt.tones(row -> row.optBoolean("hot")), params, 0));
        server.on("rbt.cat", (session, name, params) -> StandInServer.page(rbt.rows("cats", true), ValueMap.EMPTY, 0));
        server.on("rbt.sg", (session, name, params) -> StandInServer.page(rbt.rows("singers", false), params, 0));
        server.on("rbt.ls.cat", (session, name, params) -> StandInServer.page(rbt.tones(row -> row.optLong("cat") == params.getLong("id")), params, 0));
        server.on("rbt.ls.key", (session, name, params) -> {
            String key = String.valueOf(params.getString("key")).trim().toLowerCase(Locale.ROOT);
            return StandInServer.page(rbt.tones(params.getInt("km") == 3 ? row -> row.optString("si").equals(key)
                    : row -> row.optString("tl").toLowerCase(Locale.ROOT).contains(key) || row.optString("sg").toLowerCase(Locale.ROOT).contains(key)), params, 0);
        });
        server.on("rbt.ls.mine", (session, name, params) -> {
            List<Long> held = rbt.mine(session.msisdn());
            return StandInServer.page(rbt.tones(row -> held.contains(row.optLong("id"))), params, 0);
        });
        server.on("rbt.buy", (session, name, params) -> rbt.buy(session, name, params.getLong("id"), session.msisdn()));
        server.on("rbt.gi", (session, name, params) -> {
            String dn = String.valueOf(params.getString("dn")).replaceFirst("^(\\+?84|0)", "84");
            return server.user(dn) == null ? StandInServer.error(3, "unknown number") : rbt.buy(session, name, params.getLong("id"), dn);
        });
        server.on("rbt.at", (session, name, params) -> server.granted(session, name, null) ? rbt.service(session.msisdn(), true) : StandInServer.error(2, UNPAID));
        server.on("rbt.ca", (session, name, params) -> rbt.service(session.msisdn(), false));
        for (String command : new String[] {"rbt.st", "rbt.rd", "rbt.del"})
            server.on(command, (session, name, params) -> rbt.own(session.msisdn(), name, params.getLong("id")));
    }

    private JSONArray all(String kind) {
        return server.section("rbt", kind);
    }

    private JSONObject tone(long id) {
        return StandInServer.byId(all("tones"), id);
    }

    /** The tone rows that match, as the app reads them: id a Long, the rest text. */
    private JSONArray tones(Predicate<JSONObject> match) {
        JSONArray result = new JSONArray(), tones = all("tones");
        try {
            for (int i = 0; i < tones.length(); i++) {
                JSONObject tone = tones.optJSONObject(i), row = new JSONObject();
                if (!match.test(tone))
                    continue;
                row.put("id", tone.optLong("id"));
                for (String key : new String[] {"cd", "tl", "sg", "url", "pc"})
                    row.put(key, server.http(tone.optString(key)));
                result.put(row);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** Categories (id a Long) or singers (id an Integer), {id, tl}. */
    private JSONArray rows(String kind, boolean longId) {
        JSONArray result = new JSONArray(), rows = all(kind);
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                result.put(new JSONObject().put("id", longId ? (Object) row.optLong("id") : (Object) row.optInt("id")).put("tl", row.optString("tl")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private synchronized List<Long> mine(String msisdn) {
        return mine.computeIfAbsent(msisdn, k -> {
            List<Long> held = new ArrayList<Long>();
            JSONArray ids = server.user(k).optJSONArray("rbtMine");
            for (int i = 0; ids != null && i < ids.length(); i++)
                held.add(ids.optLong(i));
            return held;
        });
    }

    /** Buying (for oneself) or gifting (to the seed user to): free tones, or what a test granted. */
    private synchronized ValueMap buy(StandInServer.Session session, String command, long id, String to) {
        JSONObject tone = tone(id);
        if (tone == null)
            return StandInServer.error(3, "not found");
        if (!"0".equals(tone.optString("pc")) && !server.granted(session, command, String.valueOf(id)))
            return StandInServer.error(2, UNPAID);
        if (!mine(to).contains(id))
            mine(to).add(id);
        return ValueMap.EMPTY;
    }

    /** Turns the service on or off; refused when it already is. */
    private synchronized ValueMap service(String msisdn, boolean turnOn) {
        if (on.getOrDefault(msisdn, server.user(msisdn).optBoolean("rbtOn")) == turnOn)
            return StandInServer.error(3, turnOn ? "already registered" : "not registered");
        on.put(msisdn, turnOn);
        return ValueMap.EMPTY;
    }

    private synchronized ValueMap own(String msisdn, String command, long id) {
        List<Long> held = mine(msisdn);
        if (!held.contains(id))
            return StandInServer.error(3, "not in your collection");
        if (command.equals("rbt.del"))
            held.remove(id);
        return ValueMap.EMPTY;
    }
}

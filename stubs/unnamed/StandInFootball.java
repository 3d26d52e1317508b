package unnamed;

import java.time.LocalDate;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the football commands of the content server (not available), computed from the
 * seed's "football": {leagues: [{lid, ln, ir}], matches: [{id, lid, day (yyyy-MM-dd), stt, hn, hs,
 * hl, aw, as, al, st, tn, h2h: [{hn, hs, aw, as, ln, stt, st}], odds: {rt, hn, aw, ov, tt, ud},
 * opinion, clip: {dl, ol}}], tables: {lid: [{ps, na, w, d, l, gd, pt}]}, tips: [{id, tl, pr, bd}]}
 * ("{http}" in a URL stands for this server's HTTP
 * host and port):
 * fb.lg -> {rs: leagues}; fb.sh {lid, ps, pi} -> that league's matches, or today's when lid is 0,
 * paged; fb.ls {stt, ps, pi} -> the matches in that state, paged; fb.fix {lid} -> {rs: the table};
 * fb.ts {id} -> {rs: h2h}; fb.od {id} -> the odds; dt.ykcg {id: long} -> {bd: opinion};
 * fb.clp {id} -> the clip's {dl, ol}; fb.87 -> {rs: [{id, tl, pr}]}; dt.87 {id} -> {bd} when
 * the tip is free or a test granted it, else unpaid {ec 2, em}. The football home's news (ns.ls
 * cid 129) is StandInNews's.
 */
final class StandInFootball {
    private static final String[] MATCH_KEYS = {"id", "hn", "hs", "hl", "aw", "as", "al", "st", "tn"};
    private final StandInServer server;

    private StandInFootball(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInFootball fb = new StandInFootball(server);
        server.on("fb.lg", (session, name, params) -> StandInServer.page(fb.all("leagues"), ValueMap.EMPTY, 0));
        server.on("fb.sh", (session, name, params) -> {
            int lid = params.getInt("lid");
            String today = LocalDate.now().toString();
            return StandInServer.page(fb.matches(m -> lid == 0 ? today.equals(m.optString("day")) : m.optInt("lid") == lid), params, 0);
        });
        server.on("fb.ls", (session, name, params) -> StandInServer.page(fb.matches(m -> m.optInt("stt") == params.getInt("stt")), params, 0));
        server.on("fb.fix", (session, name, params) -> {
            JSONObject tables = fb.football().optJSONObject("tables");
            JSONArray table = tables == null ? null : tables.optJSONArray(String.valueOf(params.getInt("lid")));
            return table == null ? StandInServer.error(3, "not found") : StandInServer.page(table, ValueMap.EMPTY, 0);
        });
        server.on("fb.ts", (session, name, params) -> fb.ofMatch(params.getInt("id"), m -> StandInServer.page(m.optJSONArray("h2h"), ValueMap.EMPTY, 0)));
        server.on("fb.od", (session, name, params) -> fb.ofMatch(params.getInt("id"), m -> StandInServer.toValueMap(m.optJSONObject("odds") == null ? new JSONObject() : m.optJSONObject("odds"))));
        server.on("dt.ykcg", (session, name, params) -> fb.ofMatch(params.getLong("id"), m -> ValueMap.newBuilder(1).putString("bd", m.optString("opinion")).build()));
        server.on("fb.clp", (session, name, params) -> fb.ofMatch(params.getInt("id"), m -> {
            JSONObject clip = m.optJSONObject("clip");
            ValueMapBuilder reply = ValueMap.newBuilder(2);
            for (String key : new String[] {"dl", "ol"})
                if (clip != null && clip.has(key))
                    reply.putString(key, server.http(clip.optString(key)));
            return reply.build();
        }));
        server.on("fb.87", (session, name, params) -> {
            JSONArray tips = fb.all("tips"), rows = new JSONArray();
            for (int i = 0; i < tips.length(); i++)
                rows.put(fb.pick(tips.optJSONObject(i), "id", "tl", "pr"));
            return StandInServer.page(rows, ValueMap.EMPTY, 0);
        });
        server.on("dt.87", (session, name, params) -> {
            String id = params.getString("id");
            JSONArray tips = fb.all("tips");
            for (int i = 0; i < tips.length(); i++) {
                JSONObject tip = tips.optJSONObject(i);
                if (tip.optString("id").equals(id)) {
                    boolean free = tip.optString("pr", "0").equals("0");
                    return free || server.granted(session, name, id) ? ValueMap.newBuilder(1).putString("bd", tip.optString("bd")).build()
                            : StandInServer.error(2, "Insufficient balance");
                }
            }
            return StandInServer.error(3, "not found");
        });
    }

    private JSONObject football() {
        JSONObject football = server.seed.optJSONObject("football");
        return football == null ? new JSONObject() : football;
    }

    private JSONArray all(String kind) {
        JSONArray rows = football().optJSONArray(kind);
        return rows == null ? new JSONArray() : rows;
    }

    /** The list rows of the matches that pass, in seed order. */
    private JSONArray matches(Predicate<JSONObject> match) {
        JSONArray result = new JSONArray(), matches = all("matches");
        for (int i = 0; i < matches.length(); i++)
            if (match.test(matches.optJSONObject(i)))
                result.put(pick(matches.optJSONObject(i), MATCH_KEYS));
        return result;
    }

    private JSONObject pick(JSONObject row, String... keys) {
        JSONObject picked = new JSONObject();
        try {
            for (String key : keys)
                if (row.has(key))
                    picked.put(key, row.opt(key));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return picked;
    }

    /** The answer computed from the match with that id, or not found. */
    private ValueMap ofMatch(long id, Function<JSONObject, ValueMap> answer) {
        JSONArray matches = all("matches");
        for (int i = 0; i < matches.length(); i++)
            if (matches.optJSONObject(i).optLong("id") == id)
                return answer.apply(matches.optJSONObject(i));
        return StandInServer.error(3, "not found");
    }
}

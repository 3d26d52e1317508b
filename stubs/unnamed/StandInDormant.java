package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the content server's pages that only the dormant screens ask for (not available),
 * from the seed's "pages" section (command name -> body, or -> {id: body}):
 * dt.xr {} and dt.go {} -> {bd}, the exchange and gold pages; dt.tp {id:L} -> {bd}, a tip page;
 * wt {id} -> {bd}, a city's weather page; and from the seed's football matches (StandInFootball's
 * "football": {matches: [{id, stats: [{na, hn, aw}], events: [{dt, tm}]}]}): fb.ms {id} -> {rs:
 * that match's stats}, fb.mi {id} -> {rs: its events}. An unknown page or id -> {ec 3}.
 */
final class StandInDormant {
    private StandInDormant() {
    }

    static void install(StandInServer s) {
        s.on("dt.xr", (session, name, params) -> page(s, "dt.xr", null));
        s.on("dt.go", (session, name, params) -> page(s, "dt.go", null));
        s.on("dt.tp", (session, name, params) -> page(s, "dt.tp", String.valueOf(params.getLong("id"))));
        s.on("wt", (session, name, params) -> page(s, "wt", params.getString("id")));
        s.on("fb.ms", (session, name, params) -> match(s, params.getInt("id"), "stats"));
        s.on("fb.mi", (session, name, params) -> match(s, params.getInt("id"), "events"));
    }

    private static ValueMap match(StandInServer s, int id, String key) {
        JSONObject football = s.seed.optJSONObject("football");
        JSONArray matches = football == null ? null : football.optJSONArray("matches");
        for (int i = 0; matches != null && i < matches.length(); i++)
            if (matches.optJSONObject(i).optInt("id") == id)
                return StandInServer.page(matches.optJSONObject(i).optJSONArray(key), ValueMap.EMPTY, 0);
        return StandInServer.error(3, "not found");
    }

    private static ValueMap page(StandInServer s, String name, String id) {
        JSONObject pages = s.seed.optJSONObject("pages");
        Object page = pages == null ? null : pages.opt(name);
        if (id != null)
            page = page instanceof JSONObject ? ((JSONObject) page).opt(id) : null;
        if (!(page instanceof String))
            return StandInServer.error(3, "not found");
        return ValueMap.newBuilder(1).putString("bd", (String) page).build();
    }
}

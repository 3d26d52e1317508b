package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for the content server's pages that only the dormant screens ask for (not available),
 * from the seed's "pages" section (command name -> body, or -> {id: body}):
 * dt.xr {} and dt.go {} -> {bd}, the exchange and gold pages; dt.tp {id:L} -> {bd}, a tip page;
 * wt {id} -> {bd}, a city's weather page. An unknown page or id -> {ec 3}.
 */
final class StandInDormant {
    private StandInDormant() {
    }

    static void install(StandInServer s) {
        s.on("dt.xr", (session, name, params) -> page(s, "dt.xr", null));
        s.on("dt.go", (session, name, params) -> page(s, "dt.go", null));
        s.on("dt.tp", (session, name, params) -> page(s, "dt.tp", String.valueOf(params.getLong("id"))));
        s.on("wt", (session, name, params) -> page(s, "wt", params.getString("id")));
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

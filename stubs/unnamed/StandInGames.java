package unnamed;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game commands of the content server (not available), computed from the seed's
 * "games" section ({categories: [{cid, tl}], items: [{id, cid, tl, pc, img, vc, dl, des, dt, file}]},
 * pc the price as text, "0" free, file a name under the seed's "files" folder):
 * ga.cat {} -> {rs: categories}; ga.ls2 / ga.ls2.<cid> {ty, cid, ps, pi from 1} -> that category's
 * games, paged; ga.find {ty, key, ps, pi from 1} -> the games whose title holds key, paged;
 * ga.dt {id} -> {pc: price as a number, cid, dt, img}, {ec 3} for an unknown id;
 * ga.buy {id, cid} -> {rs: the game's download URL on the HTTP side (/files/<file>)} when the game is
 * free, the user subscribed or a test granted ga.buy for the id, else unpaid {ec 2};
 * sub.ga {} -> {ec 0} and the user subscribed, only when a test granted sub.ga, else unpaid {ec 2}.
 */
final class StandInGames {
    private final StandInServer server;
    /** The MSISDNs that subscribed to games. */
    private final Set<String> subscribed = new HashSet<String>();

    private StandInGames(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInGames games = new StandInGames(server);
        server.on("ga.cat", (session, name, params) -> StandInServer.page(games.section("categories"), ValueMap.EMPTY, 0));
        server.on("ga.ls2", (session, name, params) -> StandInServer.page(games.find("cid", String.valueOf(params.getInt("cid"))), params, 1));
        server.on("ga.find", (session, name, params) -> StandInServer.page(games.find("tl", params.getString("key")), params, 1));
        server.on("ga.dt", (session, name, params) -> games.detail(params.getInt("id")));
        server.on("ga.buy", (session, name, params) -> games.buy(session, params.getInt("id")));
        server.on("sub.ga", (session, name, params) -> games.subscribe(session));
    }

    private JSONArray section(String kind) {
        return server.section("games", kind);
    }

    /** The games whose category equals the value (key "cid") or whose title holds it (key "tl"). */
    private JSONArray find(String key, String value) {
        JSONArray all = section("items"), rows = new JSONArray();
        String wanted = value == null ? "" : value.toLowerCase(Locale.ROOT);
        for (int i = 0; i < all.length(); i++) {
            String field = all.optJSONObject(i).optString(key).toLowerCase(Locale.ROOT);
            if (key.equals("cid") ? field.equals(wanted) : field.contains(wanted))
                rows.put(all.optJSONObject(i));
        }
        return rows;
    }

    private JSONObject game(int id) {
        JSONArray all = section("items");
        for (int i = 0; i < all.length(); i++)
            if (all.optJSONObject(i).optInt("id") == id)
                return all.optJSONObject(i);
        return null;
    }

    private static int price(JSONObject game) {
        return Integer.parseInt(game.optString("pc", "0"));
    }

    private ValueMap detail(int id) {
        JSONObject game = game(id);
        if (game == null)
            return StandInServer.error(3, "not found");
        return ValueMap.newBuilder(4).putInt("pc", price(game)).putInt("cid", game.optInt("cid"))
                .putString("dt", game.optString("dt")).putString("img", game.optString("img")).build();
    }

    private synchronized ValueMap buy(StandInServer.Session session, int id) {
        JSONObject game = game(id);
        if (game == null)
            return StandInServer.error(3, "not found");
        if (price(game) != 0 && !subscribed.contains(session.msisdn()) && !server.granted(session, "ga.buy", String.valueOf(id)))
            return StandInServer.error(2, "Insufficient balance");
        return ValueMap.newBuilder(1).putString("rs", "http://127.0.0.1:" + server.httpPort() + "/files/" + game.optString("file")).build();
    }

    private synchronized ValueMap subscribe(StandInServer.Session session) {
        if (!server.granted(session, "sub.ga", null))
            return StandInServer.error(2, "Insufficient balance");
        subscribed.add(session.msisdn());
        return ValueMap.newBuilder(1).putInt("ec", 0).build();
    }
}

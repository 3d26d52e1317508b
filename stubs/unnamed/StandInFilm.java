package unnamed;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the film commands of the content server (not available), computed from the seed's
 * "films": {cats: [{cid, tl}], films: [{id, cid, tl, ct, qlt, sub, pr, img, sdc, ol, dr, ar, yr, ty,
 * ldc, src, url}]} ("{http}" in a URL stands for this server's HTTP host and port; pr is the price
 * as text, "0" = free; url is what a purchase opens, a file of the HTTP side's /files/):
 * fi.cat -> {rs: cats}; fi.ls {cid, ps, pi} -> that category's films, paged; fi.sr {key (URL-encoded),
 * ps, pi} -> the films whose title holds the key, paged; list rows {id (long), tl, ct, qlt, sub, pr,
 * img, sdc, ol}; fi.dt {id} -> {pr (int), dr, ar, yr, ty, ldc, src}; fi.buy {id} -> {rs: url} when
 * the film is free or a test granted it, else unpaid {ec 2, em}. Unknown ids -> {ec 3}. The list
 * order is the seed's (the ty that fi.ls and fi.sr send is not applied).
 */
final class StandInFilm {
    private static final String[] ROW_KEYS = {"tl", "ct", "qlt", "sub", "pr", "img", "sdc", "ol"};
    private static final String[] DETAIL_KEYS = {"dr", "ar", "yr", "ty", "ldc", "src"};
    private final StandInServer server;

    private StandInFilm(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInFilm fi = new StandInFilm(server);
        server.on("fi.cat", (session, name, params) -> StandInServer.page(fi.all("cats"), ValueMap.EMPTY, 0));
        server.on("fi.ls", (session, name, params) -> fi.page(f -> f.optInt("cid") == params.getInt("cid"), params));
        server.on("fi.sr", (session, name, params) -> {
            String key = params.getString("key") == null ? "" : URLDecoder.decode(params.getString("key"), StandardCharsets.UTF_8).toLowerCase();
            return fi.page(f -> f.optString("tl").toLowerCase().contains(key), params);
        });
        server.on("fi.dt", (session, name, params) -> {
            JSONObject film = fi.film(params.getLong("id"));
            if (film == null)
                return StandInServer.error(3, "not found");
            ValueMapBuilder reply = ValueMap.newBuilder(7).putInt("pr", Integer.parseInt(film.optString("pr", "0")));
            for (String key : DETAIL_KEYS)
                if (film.has(key))
                    reply.putString(key, fi.text(film, key));
            return reply.build();
        });
        server.on("fi.buy", (session, name, params) -> {
            long id = params.getLong("id");
            JSONObject film = fi.film(id);
            if (film == null)
                return StandInServer.error(3, "not found");
            return film.optString("pr", "0").equals("0") || server.granted(session, "fi.buy", String.valueOf(id))
                    ? ValueMap.newBuilder(1).putString("rs", fi.text(film, "url")).build() : StandInServer.error(2, "Insufficient balance");
        });
    }

    private JSONArray all(String kind) {
        return server.section("films", kind);
    }

    private JSONObject film(long id) {
        return StandInServer.byId(all("films"), id);
    }

    private String text(JSONObject film, String key) {
        return server.http(film.optString(key));
    }

    /** The list rows of the films that pass, page pi of ps (tp the page count, 0 when none); ids go as Long. */
    private ValueMap page(Predicate<JSONObject> match, ValueMap params) {
        JSONArray films = all("films");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < films.length(); i++)
            if (match.test(films.optJSONObject(i)))
                found.add(films.optJSONObject(i));
        int ps = Math.max(params.getInt("ps"), 1), from = params.getInt("pi") * ps;
        ListValueBuilder rs = ListValue.newBuilder(ps);
        for (int i = from; i < Math.min(found.size(), from + ps); i++) {
            ValueMapBuilder row = ValueMap.newBuilder(9).putLong("id", found.get(i).optLong("id"));
            for (String key : ROW_KEYS)
                if (found.get(i).has(key))
                    row.putString(key, text(found.get(i), key));
            rs.addValue(8, row.build());
        }
        return ValueMap.newBuilder(2).put("rs", 9, rs.build()).putInt("tp", (found.size() + ps - 1) / ps).build();
    }
}

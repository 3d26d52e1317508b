package unnamed;

import java.util.Locale;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the audio commands of the content server (not available), computed from the seed's
 * "audio": {cats: [{cid, tl, ty}], singers: [{cid, tl, ty}], songs: [{id, tl, sg, rt, ft, pc, vc,
 * dlc, ty, cid}]} ("{http}" in a URL stands for this server's HTTP host and port):
 * au.cat {ty} -> {rs: [{cid, tl}]}; au.sg {ty, ps, pi} -> the singers, paged from 1;
 * au.ls {ty, cid, ps, pi} -> the songs of that category, or of that singer, paged from 1;
 * au.find {ty, key, ps, pi} -> the songs whose title or singer holds the key, paged from 1;
 * au.dt {id, ty} -> {pc}; au.buy, nc.buy {id} -> {} when the song is free or a test granted
 * the purchase, sub.au, sub.nc -> {} when a test granted them, else unpaid {ec 2, em}.
 */
final class StandInAudio {
    private final StandInServer server;

    private StandInAudio(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInAudio audio = new StandInAudio(server);
        server.on("au.cat", (session, name, params) -> StandInServer.page(audio.rows("cats", params, row -> true), ValueMap.EMPTY, 0));
        server.on("au.sg", (session, name, params) -> StandInServer.page(audio.rows("singers", params, row -> true), params, 1));
        server.on("au.ls", (session, name, params) -> {
            String cid = params.getString("cid"), singer = audio.singer(cid);
            return StandInServer.page(audio.rows("songs", params, row -> row.optString("cid").equals(cid) || row.optString("sg").equals(singer)), params, 1);
        });
        server.on("au.find", (session, name, params) -> {
            String key = String.valueOf(params.getString("key"));
            return StandInServer.page(audio.rows("songs", params, row -> contains(row.optString("tl"), key) || contains(row.optString("sg"), key)), params, 1);
        });
        server.on("au.dt", (session, name, params) -> {
            JSONObject song = audio.song(params.getString("id"));
            return song == null ? StandInServer.error(3, "not found") : ValueMap.newBuilder(1).putInt("pc", song.optInt("pc")).build();
        });
        for (String command : new String[] {"au.buy", "nc.buy", "sub.au", "sub.nc"})
            server.on(command, (session, name, params) -> {
                String id = params.getString("id");
                JSONObject song = audio.song(id);
                boolean free = song != null && song.optInt("pc") == 0;
                return free || server.granted(session, name, id) ? ValueMap.EMPTY : StandInServer.error(2, "Insufficient balance");
            });
    }

    private JSONArray all(String kind) {
        return server.section("audio", kind);
    }

    /** The rows of the type ty that match, "{http}" replaced. */
    private JSONArray rows(String kind, ValueMap params, Predicate<JSONObject> match) {
        JSONArray result = new JSONArray(), rows = all(kind);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            try {
                if (row.optInt("ty") == params.getInt("ty") && match.test(row))
                    result.put(new JSONObject(server.http(row.toString())));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    private static boolean contains(String text, String key) {
        return text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    /** The singer's name when cid names a singer, else null. */
    private String singer(String cid) {
        JSONArray singers = all("singers");
        for (int i = 0; i < singers.length(); i++)
            if (singers.optJSONObject(i).optString("cid").equals(cid))
                return singers.optJSONObject(i).optString("tl");
        return null;
    }

    private JSONObject song(String id) {
        JSONArray songs = all("songs");
        for (int i = 0; i < songs.length(); i++)
            if (songs.optJSONObject(i).optString("id").equals(id))
                return songs.optJSONObject(i);
        return null;
    }
}

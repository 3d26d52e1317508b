package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the video (VOD) commands of the content server (not available), computed from the
 * seed's "vod": {cats: [{cid, tl}], videos: [{id, cid, tl, img, ol, dl, pr}]} ("{http}" in a URL
 * stands for this server's HTTP host and port, whose /files/... serves the seed's files):
 * vod.cats -> {rs: [{cid, tl}]}; vod.cat and vod.cat.<cid> {cid, ps, pi} -> the videos of category
 * cid, paged, rows {id, tl, img, ol, dl, pr}; vod.buy and vod.buy.<cid> {id} -> {} when the video
 * is free (pr "0") or a test granted "vod.buy" for it, else unpaid {ec 2, em}; an unknown id {ec 3}.
 */
final class StandInVideo {
    private static final String UNPAID = "Insufficient balance";
    private final StandInServer server;

    private StandInVideo(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInVideo vod = new StandInVideo(server);
        server.on("vod.cats", (session, name, params) -> StandInServer.page(vod.all("cats"), ValueMap.EMPTY, 0));
        server.on("vod.cat", (session, name, params) -> StandInServer.page(vod.videos(params.getInt("cid")), params, 0));
        server.on("vod.buy", (session, name, params) -> {
            JSONObject video = vod.video(params.getInt("id"));
            if (video == null)
                return StandInServer.error(3, "not found");
            if (!"0".equals(video.optString("pr")) && !server.granted(session, "vod.buy", String.valueOf(params.getInt("id"))))
                return StandInServer.error(2, UNPAID);
            return ValueMap.EMPTY;
        });
    }

    private JSONArray all(String kind) {
        return server.section("vod", kind);
    }

    private JSONObject video(int id) {
        return StandInServer.byId(all("videos"), id);
    }

    /** The rows of one category as the app reads them: id an Integer, the rest text. */
    private JSONArray videos(int cid) {
        JSONArray result = new JSONArray(), videos = all("videos");
        try {
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.optJSONObject(i), row = new JSONObject();
                if (video.optInt("cid") != cid)
                    continue;
                row.put("id", video.optInt("id"));
                for (String key : new String[] {"tl", "img", "ol", "dl", "pr"})
                    row.put(key, server.http(video.optString(key)));
                result.put(row);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}

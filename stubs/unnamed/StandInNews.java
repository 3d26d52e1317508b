package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the content server's news and reading commands (not available), answered from the
 * seed: "lists" (a command's rows, or its rows by a key), "details" (a command's bodies by id) and
 * "pop" (promoted services sent with a category list). Each parameter must come with the type the
 * client sends (protocol.md 2.5-2.7, 2.10), else ec 4.
 * ns.cat, wt.ct, ho.ls: lists[cmd]; rel.cat {cid:S}, ho.cat {cid:I}, lu.ls {ty:I} and wt.dt<id>
 * {id:S, ty:I}: lists[cmd][key], ec 3 for a key the seed lacks; ns.ls (also ns.ls.<cid>) and
 * rel.ls {cid:S, ps, pi}, vs.ls and vn.ls {ps, pi}: paged, vn.ls ids as Long; dt.ns, dt.rel {id:S},
 * vn.dt {id:L} (also with a suffix after the command) and dt.ho {id:S, sid:I} as "id/sid":
 * {bd: details[cmd][id]}, ec 3 for an unknown id.
 */
final class StandInNews {
    private final StandInServer server;

    private StandInNews(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        StandInNews news = new StandInNews(s);
        for (String cmd : new String[] {"ns.cat", "wt.ct", "ho.ls"})
            s.on(cmd, (session, name, p) -> news.list(cmd, null));
        s.on("rel.cat", (session, name, p) -> news.keyed("rel.cat", p, "cid", String.class));
        s.on("ho.cat", (session, name, p) -> news.keyed("ho.cat", p, "cid", Integer.class));
        s.on("lu.ls", (session, name, p) -> news.keyed("lu.ls", p, "ty", Integer.class));
        s.on("wt.dt", (session, name, p) -> arg(p, "ty", Integer.class) == null ? bad("ty") : news.keyed("wt.dt", p, "id", String.class));
        s.on("ns.ls", (session, name, p) -> news.paged("ns.ls", p, "cid"));
        s.on("rel.ls", (session, name, p) -> news.paged("rel.ls", p, "cid"));
        s.on("vs.ls", (session, name, p) -> news.paged("vs.ls", p, null));
        s.on("vn.ls", (session, name, p) -> news.paged("vn.ls", p, null));
        s.on("dt.ns", (session, name, p) -> news.detail("dt.ns", arg(p, "id", String.class)));
        s.on("dt.rel", (session, name, p) -> news.detail("dt.rel", arg(p, "id", String.class)));
        s.on("vn.dt", (session, name, p) -> news.detail("vn.dt", arg(p, "id", Long.class)));
        s.on("dt.ho", (session, name, p) -> arg(p, "sid", Integer.class) == null ? bad("sid")
                : news.detail("dt.ho", arg(p, "id", String.class) == null ? null : arg(p, "id", String.class) + "/" + arg(p, "sid", Integer.class)));
    }

    /** The parameter as text when the client sent it with the expected type, else null. */
    private static String arg(ValueMap params, String key, Class<?> type) {
        Object value = params == null || !params.containsKey(key) ? null : ((TypedValue2) params.entries.get(key)).value;
        return type.isInstance(value) ? value.toString() : null;
    }

    private static ValueMap bad(String key) {
        return StandInServer.error(4, "bad param " + key);
    }

    private JSONObject section(String name) {
        JSONObject section = server.seed.optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    /** The command's rows, or its rows under the key; none when the seed has none. */
    private JSONArray rows(String cmd, String key) {
        JSONArray rows = key == null ? section("lists").optJSONArray(cmd) : section("lists").optJSONObject(cmd) == null ? null
                : section("lists").optJSONObject(cmd).optJSONArray(key);
        if (rows == null || !"vn.ls".equals(cmd))
            return rows == null ? new JSONArray() : rows;
        // VinaNews ids are Long on the wire.
        JSONArray typed = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            try {
                JSONObject row = new JSONObject(rows.optJSONObject(i).toString());
                typed.put(row.put("id", Long.valueOf(row.optLong("id"))));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return typed;
    }

    private ValueMap list(String cmd, String key) {
        // The seed's promoted rows ("pop") are added by the server's dispatch (StandInOperator.withPop).
        JSONArray rows = rows(cmd, key);
        ListValueBuilder rs = ListValue.newBuilder(rows.length());
        for (int i = 0; i < rows.length(); i++)
            rs.addValue(8, StandInServer.toValueMap(rows.optJSONObject(i)));
        return ValueMap.newBuilder(1).put("rs", 9, rs.build()).build();
    }

    private ValueMap keyed(String cmd, ValueMap params, String key, Class<?> type) {
        String value = arg(params, key, type);
        if (value == null)
            return bad(key);
        JSONObject byKey = section("lists").optJSONObject(cmd);
        return byKey == null || !byKey.has(value) ? StandInServer.error(3, "not found") : list(cmd, value);
    }

    private ValueMap paged(String cmd, ValueMap params, String key) {
        if (arg(params, "ps", Integer.class) == null || arg(params, "pi", Integer.class) == null)
            return bad("ps/pi");
        String value = key == null ? null : arg(params, key, String.class);
        if (key != null && value == null)
            return bad(key);
        return StandInServer.page(rows(cmd, value), params, 0);
    }

    private ValueMap detail(String cmd, String id) {
        if (id == null)
            return bad("id");
        JSONObject bodies = section("details").optJSONObject(cmd);
        String body = bodies == null ? null : bodies.optString(id, null);
        return body == null ? StandInServer.error(3, "not found") : ValueMap.newBuilder(1).putString("bd", body).build();
    }
}

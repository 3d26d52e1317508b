package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the subscription and account commands of the content server and the operator's
 * billing behind it (not available), computed from the logged-in user's seed entry:
 * sub.reg {par} -> {} once a test granted it (the user is then subscribed), else unpaid {ec 2};
 * sub.inf {} -> {rs: {av, na, bi, sx, pli}}, na being the user's name and the rest "profile";
 * sub.up {av, na, bi (ddMMyyyy), sx, pli} -> {}, stores them (bi as dd/MM/yyyy);
 * acc.inf {} -> "account" {at, ma, da, pr, pr1, pr2, ex} and msisdn;
 * acc.ch {fd, td (dd/MM/yyyy HH:mm:ss), ps, pi} -> {rs, tp}, the rows of "calls" whose tm is in range;
 * acc.gprs {fd, td (ddMMyyyy), ps, pi} -> {rs, tp}, the rows of "data" whose at falls on those days;
 * acc.tu {cod} -> {}, once for each code of the seed's "cards" (code: amount), added to the balance ma.
 */
final class StandInAccount {
    private static final String TIME = "dd/MM/yyyy HH:mm:ss";
    private final StandInServer server;

    private StandInAccount(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInAccount account = new StandInAccount(server);
        server.on("sub.reg", (session, name, params) -> account.subscribe(session));
        server.on("sub.inf", (session, name, params) -> account.profile(session.user));
        server.on("sub.up", (session, name, params) -> account.update(session.user, params));
        server.on("acc.inf", (session, name, params) -> account.info(session.user));
        server.on("acc.ch", (session, name, params) -> history(session.user.optJSONArray("calls"), "tm", TIME, TIME, params));
        server.on("acc.gprs", (session, name, params) -> history(session.user.optJSONArray("data"), "at", TIME, "ddMMyyyy", params));
        server.on("acc.tu", (session, name, params) -> account.topup(session.user, params.getString("cod")));
    }

    private ValueMap subscribe(StandInServer.Session session) {
        if (!server.granted(session, "sub.reg", null))
            return StandInServer.error(2, "Insufficient balance");
        server.subscribe(session.msisdn());
        return ValueMap.EMPTY;
    }

    private ValueMap profile(JSONObject user) {
        synchronized (user) {
            JSONObject rs = copy(user.optJSONObject("profile"));
            put(rs, "na", user.optString("name"));
            return ValueMap.newBuilder(1).put("rs", 8, StandInServer.toValueMap(rs)).build();
        }
    }

    private ValueMap update(JSONObject user, ValueMap params) {
        String bi = params.getString("bi");
        if (bi != null && bi.length() == 8)
            bi = bi.substring(0, 2) + "/" + bi.substring(2, 4) + "/" + bi.substring(4);
        JSONObject profile = new JSONObject();
        put(profile, "av", params.getInt("av"));
        put(profile, "bi", bi);
        put(profile, "sx", params.getInt("sx"));
        put(profile, "pli", params.getInt("pli"));
        synchronized (user) {
            put(user, "name", params.getString("na"));
            put(user, "profile", profile);
        }
        return ValueMap.EMPTY;
    }

    private ValueMap info(JSONObject user) {
        synchronized (user) {
            if (user.optJSONObject("account") == null)
                return StandInServer.error(3, "not found");
            JSONObject account = copy(user.optJSONObject("account"));
            put(account, "msisdn", user.optString("msisdn"));
            return StandInServer.toValueMap(account);
        }
    }

    /** The rows whose time key lies from fd to td; a td without a time of day takes in that whole day. */
    private static ValueMap history(JSONArray rows, String key, String rowFormat, String rangeFormat, ValueMap params) {
        Date from, to;
        try {
            from = new SimpleDateFormat(rangeFormat).parse(String.valueOf(params.getString("fd")));
            to = new SimpleDateFormat(rangeFormat).parse(String.valueOf(params.getString("td")));
        } catch (ParseException e) {
            return StandInServer.error(4, "bad date");
        }
        if (!rangeFormat.contains("HH"))
            to = new Date(to.getTime() + 24 * 3600 * 1000L - 1);
        JSONArray selected = new JSONArray();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            try {
                Date at = new SimpleDateFormat(rowFormat).parse(rows.optJSONObject(i).optString(key));
                if (!at.before(from) && !at.after(to))
                    selected.put(rows.optJSONObject(i));
            } catch (ParseException ignored) {
            }
        }
        return StandInServer.page(selected, params, 0);
    }

    private ValueMap topup(JSONObject user, String code) {
        JSONObject cards = server.seed.optJSONObject("cards");
        synchronized (server.seed) {
            if (code == null || cards == null || !cards.has(code))
                return StandInServer.error(2, "Invalid card");
            long amount = cards.optLong(code);
            cards.remove(code);
            synchronized (user) {
                JSONObject account = user.optJSONObject("account");
                if (account != null)
                    put(account, "ma", String.valueOf(Long.parseLong(account.optString("ma", "0")) + amount));
            }
        }
        return ValueMap.EMPTY;
    }

    private static JSONObject copy(JSONObject json) {
        try {
            return json == null ? new JSONObject() : new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

package unnamed;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the lottery commands of the content server (not available), computed from the
 * seed's "lottery" entry: provinces {id, tl, re (region 1..3), wd (draw weekdays, 1 = Sunday), tm
 * (draw time HH:mm)}, boards {id (province), st (draw date dd/MM/yyyy), p15, p1..p8, optional cpz,
 * apz} and predictions {id, tl, st, pr, bd}.
 * lot.le {} -> {rs: [{id, tl, st = draw time}]}, the provinces that draw today; lot.le1 {id} ->
 * {rs: board} for today's board, else {ec 0, em}; lot.com {} -> {rs: [{id, tl, st, td}]}, each
 * province's latest board, today's first; lot.lis {id, ps, pi} -> {rs: [board]}, newest first;
 * lot.sc {} -> {rs: predictions}; lot.buy {id} -> {} when free or granted, else {ec 2}; lot.sh {}
 * -> {rs: [{gId, tl, id, st}]}; lot.stc / lot.stc.pai {reId} -> {rs: [{cid, id, tl}]}; lot.tk {id,
 * nd, is, ty, lp} -> {rs: [{lpd | lp, qu, lrn}]}, counted over the province's boards of the last nd
 * days (is 1: special prize only; ty 0 two-digit numbers, 2 first digit, 3 last digit or the pair
 * lp, 5 the special prize's two digits). A result push is StandInServer.push("lot.lrs", board).
 */
final class StandInLottery {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String[] PRIZES = {"p15", "p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8"};
    private final JSONObject data;

    private StandInLottery(JSONObject data) {
        this.data = data;
    }

    static void install(StandInServer server) {
        StandInLottery lot = new StandInLottery(server.seed.optJSONObject("lottery") == null ? new JSONObject() : server.seed.optJSONObject("lottery"));
        server.on("lot.le", (session, name, params) -> lot.live());
        server.on("lot.le1", (session, name, params) -> lot.today(params.getString("id")));
        server.on("lot.com", (session, name, params) -> lot.latest());
        server.on("lot.lis", (session, name, params) -> lot.history(params));
        server.on("lot.sc", (session, name, params) -> list(lot.rows("predictions")));
        server.on("lot.buy", (session, name, params) -> lot.buy(server, session, params.getInt("id")));
        server.on("lot.sh", (session, name, params) -> lot.schedule());
        server.on("lot.stc", (session, name, params) -> lot.cities(params.getString("reId")));
        server.on("lot.tk", (session, name, params) -> lot.statistics(params));
    }

    private static ValueMap list(List<ValueMap> rows) {
        ListValueBuilder rs = ListValue.newBuilder(rows.size());
        for (ValueMap row : rows)
            rs.addValue(8, row);
        return ValueMap.newBuilder(1).put("rs", 9, rs.build()).build();
    }

    private List<ValueMap> rows(String key) {
        List<ValueMap> rows = new ArrayList<ValueMap>();
        for (JSONObject row : objects(key))
            rows.add(StandInServer.toValueMap(row));
        return rows;
    }

    private List<JSONObject> objects(String key) {
        JSONArray array = data.optJSONArray(key);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++)
            list.add(array.optJSONObject(i));
        return list;
    }

    private JSONObject province(String id) {
        for (JSONObject p : objects("provinces"))
            if (p.optString("id").equals(id))
                return p;
        return null;
    }

    private static LocalDate date(JSONObject board) {
        return LocalDate.parse(board.optString("st"), DATE);
    }

    /** The province's boards, newest first. */
    private List<JSONObject> boards(String id) {
        List<JSONObject> boards = new ArrayList<JSONObject>();
        for (JSONObject b : objects("boards"))
            if (b.optString("id").equals(id))
                boards.add(b);
        boards.sort(Comparator.comparing(StandInLottery::date).reversed());
        return boards;
    }

    /** A board as the app reads it: its date and prizes, the title "<province> <date>", prize counts. */
    private ValueMap board(JSONObject seedBoard) {
        ValueMapBuilder b = ValueMap.newBuilder(13);
        int count = 0;
        for (String prize : PRIZES) {
            b.putString(prize, seedBoard.optString(prize));
            count += seedBoard.optString(prize).isEmpty() ? 0 : seedBoard.optString(prize).split("-").length;
        }
        return b.putString("st", seedBoard.optString("st")).putString("tl", province(seedBoard.optString("id")).optString("tl") + " " + seedBoard.optString("st"))
                .putInt("cpz", seedBoard.optInt("cpz", count)).putInt("apz", seedBoard.optInt("apz", count)).build();
    }

    private ValueMap live() {
        int weekday = LocalDate.now().getDayOfWeek().getValue() % 7 + 1;
        List<ValueMap> rows = new ArrayList<ValueMap>();
        for (JSONObject p : objects("provinces")) {
            JSONArray days = p.optJSONArray("wd");
            for (int i = 0; days != null && i < days.length(); i++)
                if (days.optInt(i) == weekday)
                    rows.add(ValueMap.newBuilder(3).putInt("id", p.optInt("id")).putString("tl", p.optString("tl")).putString("st", p.optString("tm")).build());
        }
        return list(rows);
    }

    private ValueMap today(String id) {
        JSONObject p = province(id);
        if (p == null)
            return StandInServer.error(3, "not found");
        for (JSONObject b : boards(id))
            if (date(b).equals(LocalDate.now()))
                return ValueMap.newBuilder(1).put("rs", 8, board(b)).build();
        return StandInServer.error(0, p.optString("tl") + " has not been drawn yet today");
    }

    private ValueMap latest() {
        List<JSONObject> latest = new ArrayList<JSONObject>();
        for (JSONObject p : objects("provinces"))
            if (!boards(p.optString("id")).isEmpty())
                latest.add(boards(p.optString("id")).get(0));
        latest.sort(Comparator.comparing(StandInLottery::date).reversed());
        List<ValueMap> rows = new ArrayList<ValueMap>();
        for (JSONObject b : latest)
            rows.add(ValueMap.newBuilder(4).putInt("id", b.optInt("id")).putString("tl", province(b.optString("id")).optString("tl"))
                    .putString("st", b.optString("st")).put("td", 1, date(b).equals(LocalDate.now())).build());
        return list(rows);
    }

    private ValueMap history(ValueMap params) {
        List<JSONObject> boards = boards(params.getString("id"));
        if (boards.isEmpty())
            return StandInServer.error(3, "not found");
        int ps = Math.max(params.getInt("ps"), 1);
        List<ValueMap> rows = new ArrayList<ValueMap>();
        for (int i = params.getInt("pi") * ps; i < Math.min(boards.size(), (params.getInt("pi") + 1) * ps); i++)
            rows.add(board(boards.get(i)));
        return list(rows);
    }

    private ValueMap buy(StandInServer server, StandInServer.Session session, int id) {
        for (JSONObject p : objects("predictions")) {
            if (p.optInt("id") == id) {
                String price = p.optString("pr");
                return price.isEmpty() || price.equals("0") || server.granted(session, "lot.buy", String.valueOf(id)) ? ValueMap.EMPTY
                        : StandInServer.error(2, "Insufficient balance");
            }
        }
        return StandInServer.error(3, "not found");
    }

    private ValueMap schedule() {
        List<ValueMap> rows = new ArrayList<ValueMap>();
        for (JSONObject p : objects("provinces")) {
            JSONArray days = p.optJSONArray("wd");
            for (int i = 0; days != null && i < days.length(); i++)
                rows.add(ValueMap.newBuilder(4).putInt("gId", days.optInt(i)).putString("tl", p.optString("tl"))
                        .putString("id", p.optString("id")).putString("st", p.optString("tm")).build());
        }
        return list(rows);
    }

    private ValueMap cities(String region) {
        List<ValueMap> rows = new ArrayList<ValueMap>();
        for (JSONObject p : objects("provinces"))
            if (p.optString("re").equals(region))
                rows.add(ValueMap.newBuilder(3).putInt("cid", p.optInt("id")).putString("id", p.optString("id")).putString("tl", p.optString("tl")).build());
        return list(rows);
    }

    private ValueMap statistics(ValueMap params) {
        int ty = params.getInt("ty");
        String pair = params.getString("lp") == null ? "" : params.getString("lp").trim();
        LocalDate from;
        try {
            from = LocalDate.now().minusDays(Integer.parseInt(params.getString("nd")));
        } catch (NumberFormatException e) {
            return StandInServer.error(4, "bad param nd");
        }
        if (ty != 0 && ty != 2 && ty != 3 && ty != 5)
            return StandInServer.error(4, "bad param ty");
        // Per key: the count and the date it last came up (boards come newest first).
        Map<String, Object[]> counts = new TreeMap<String, Object[]>();
        for (JSONObject b : boards(params.getString("id"))) {
            if (!date(b).isAfter(from))
                continue;
            for (String prize : PRIZES) {
                if ((params.getInt("is") == 1 || ty == 5) && !prize.equals("p15"))
                    continue;
                for (String number : b.optString(prize).split("-")) {
                    if (!number.matches("\\d{2,}"))
                        continue;
                    String loto = number.substring(number.length() - 2);
                    String key = ty == 2 ? loto.substring(0, 1) : ty == 3 && pair.isEmpty() ? loto.substring(1) : loto;
                    if (ty == 3 && !pair.isEmpty() && !loto.equals(pair))
                        continue;
                    Object[] seen = counts.computeIfAbsent(key, k -> new Object[] {0, b.optString("st")});
                    seen[0] = (Integer) seen[0] + 1;
                }
            }
        }
        List<Map.Entry<String, Object[]>> entries = new ArrayList<Map.Entry<String, Object[]>>(counts.entrySet());
        entries.sort((a, b) -> (Integer) b.getValue()[0] - (Integer) a.getValue()[0]);
        List<ValueMap> rows = new ArrayList<ValueMap>();
        for (Map.Entry<String, Object[]> e : entries) {
            ValueMapBuilder row = ValueMap.newBuilder(3).putInt("qu", (Integer) e.getValue()[0]).putString("lrn", (String) e.getValue()[1]);
            rows.add((ty < 3 ? row.putInt("lpd", Integer.parseInt(e.getKey())) : row.putString("lp", e.getKey())).build());
        }
        return list(rows);
    }
}

package unnamed;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ebook commands of the content server and the operator billing behind buying
 * and subscribing (not available), computed from the seed's "ebook": {categories: [{cid, tl}],
 * books: [{id, cid, tl, atn, img, pr, sdc, ldc, file}]} (pr the price, "0" free; file a name in
 * the seed's "files" folder, served by StandInHttp):
 * eb.cat -> {rs: categories}; eb.ls / eb.ls.cid {cid, ps, pi} -> that category's books
 * {rs: [{id: long, tl, atn, img, pr, sdc}], tp}; eb.sr {key (URL-encoded), ps, pi} -> the books
 * whose title holds the key, paged alike; eb.dt {id} -> {pr: int, 0 once the user may read it,
 * ldc}; eb.buy {id} -> {rs: the file's URL} when the book is free, the user subscribed or a test
 * granted eb.buy for it, else unpaid {ec 2, em}; sub.eb {} -> {} once a test granted it (the user
 * is then subscribed to ebooks), else unpaid {ec 2, em}. An unknown id is {ec 3}.
 */
final class StandInEbook {
    private final StandInServer server;
    /** The MSISDNs subscribed with sub.eb. */
    private final Set<String> subscribed = Collections.synchronizedSet(new HashSet<String>());

    private StandInEbook(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        StandInEbook eb = new StandInEbook(server);
        server.on("eb.cat", (session, name, params) -> StandInServer.page(eb.ebook().optJSONArray("categories"), ValueMap.EMPTY, 0));
        server.on("eb.ls", (session, name, params) -> eb.books(b -> b.optInt("cid") == params.getInt("cid"), params));
        server.on("eb.sr", (session, name, params) -> {
            String key = URLDecoder.decode(String.valueOf(params.getString("key")), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            return eb.books(b -> b.optString("tl").toLowerCase(Locale.ROOT).contains(key), params);
        });
        server.on("eb.dt", (session, name, params) -> {
            JSONObject book = eb.book(params.getLong("id"));
            return book == null ? StandInServer.error(3, "not found") : ValueMap.newBuilder(2)
                    .putInt("pr", eb.paid(session, book) ? 0 : book.optInt("pr")).putString("ldc", book.optString("ldc")).build();
        });
        server.on("eb.buy", (session, name, params) -> {
            JSONObject book = eb.book(params.getLong("id"));
            if (book == null)
                return StandInServer.error(3, "not found");
            if (!eb.paid(session, book))
                return StandInServer.error(2, "Insufficient balance");
            return ValueMap.newBuilder(1).putString("rs", "http://127.0.0.1:" + server.httpPort() + "/files/" + book.optString("file")).build();
        });
        server.on("sub.eb", (session, name, params) -> {
            if (!server.granted(session, "sub.eb", null))
                return StandInServer.error(2, "Insufficient balance");
            eb.subscribed.add(session.msisdn());
            return ValueMap.EMPTY;
        });
    }

    private JSONObject ebook() {
        JSONObject ebook = server.seed.optJSONObject("ebook");
        return ebook == null ? new JSONObject() : ebook;
    }

    private JSONObject book(long id) {
        JSONArray books = ebook().optJSONArray("books");
        for (int i = 0; books != null && i < books.length(); i++)
            if (books.optJSONObject(i).optLong("id") == id)
                return books.optJSONObject(i);
        return null;
    }

    /** Free, subscribed to, or bought with a test's grant. */
    private boolean paid(StandInServer.Session session, JSONObject book) {
        return book.optInt("pr") == 0 || subscribed.contains(session.msisdn()) || server.granted(session, "eb.buy", String.valueOf(book.optLong("id")));
    }

    /** The books that match, as list rows (id a long, as the client reads it), paged. */
    private ValueMap books(Predicate<JSONObject> match, ValueMap params) {
        JSONArray books = ebook().optJSONArray("books"), rows = new JSONArray();
        for (int i = 0; books != null && i < books.length(); i++) {
            JSONObject b = books.optJSONObject(i);
            if (match.test(b)) {
                try {
                    JSONObject row = new JSONObject().put("id", b.optLong("id")).put("pr", b.optString("pr", "0"));
                    for (String key : new String[] {"tl", "atn", "img", "sdc"})
                        row.put(key, b.optString(key));
                    rows.put(row);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return StandInServer.page(rows, params, 0);
    }
}

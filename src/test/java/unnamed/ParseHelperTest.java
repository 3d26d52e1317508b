/*
 * Checks how ParseHelper maps ValueMap replies onto the app's item types: which key fills which
 * field, what absent or non-numeric values give, and which wrong-typed input throws. Each input is
 * built through map(), so no state passes between tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

public class ParseHelperTest {

  private static ValueMapBuilder map() { return ValueMap.newBuilder(); }

  @Test
  public void categoriesAndPricesKeepTheKeyInTitleTheLabelInUrlAndTheNumberInId() {
    // An integer cid gives id 12 even though 32 is passed, while the text cid "0" below leaves the
    // passed 99 as id and puts "0" in title.
    TitleUrlItem cat = ParseHelper.parseListItem(map().put("cid", 12).put("tl", "Phim").build(), 32, "cid");
    assertEquals(12, cat.id);
    assertEquals("Phim", cat.url);
    TitleUrlItem news = ParseHelper.parseListItem(map().put("cid", "0").put("tl", "Tin").build(), 99, "cid");
    assertEquals("0", news.title);
    assertEquals(99, news.id);
    // A des value is appended to the label in parentheses, so "Song" and "Live" give "Song
    // (Live)"; without des the label is unchanged.
    assertEquals("Song (Live)", ParseHelper.parseListItem(
        map().put("cid", "1").put("tl", "Song").put("des", "Live").build(), 69, "cid").url);
    assertEquals("Song", ParseHelper.parseListItem(map().put("cid", "1").put("tl", "Song").build(), 69, "cid").url);
    TitleUrlItem price = ParseHelper.parsePriceItem(map().put("id", "87").put("tl", "Tip").put("pr", "2000").build());
    assertEquals("87", price.title);
    assertEquals("Tip", price.url);
    assertEquals(2000, price.id);
    // A pr that is not a number, or no pr at all, gives an id of 0 rather than an exception.
    assertEquals(0, ParseHelper.parsePriceItem(map().put("pr", "free").build()).id);
    assertEquals(0, ParseHelper.parsePriceItem(map().build()).id);
    try {
      // A text cid with no tl must throw ClassCastException.
      ParseHelper.parseListItem(map().put("cid", "12").build(), 32, "cid");
      fail();
    } catch (ClassCastException expected) {
    }
  }

  @Test
  public void lotteryItemsTakeATextIdAndKeepOnlyTheDate() {
    // With true, the text id "5" is parsed to 5, only the part of st before the space becomes
    // description, pr goes to url and no image is set.
    ChannelItem item = ParseHelper.parseArticleItem(
        map().put("id", "5").put("tl", "XSMB").put("st", "16/12/2026 18:15").put("pr", "0").build(), true);
    assertEquals(5, item.id);
    assertEquals("16/12/2026", item.description);
    assertEquals("0", item.url);
    assertNull(item.imageUrl);
    try {
      // A non-numeric id throws NumberFormatException with false as well.
      ParseHelper.parseArticleItem(map().put("id", "x").build(), false);
      fail();
    } catch (NumberFormatException expected) {
    }
    // Prize keys land at fixed slots of a ten-entry tags array: p15 at index 0, p1 at 1, p8 at 8;
    // absent prizes stay null, and cpz becomes count.
    PlaylistItem board = ParseHelper.parseLotteryBoard(map().put("p15", "12345").put("p1", "678")
        .put("p8", "09").put("cpz", 27).build());
    assertArrayEquals(new String[] {"12345", "678", null, null, null, null, null, null, "09", null}, board.tags);
    assertEquals(27, board.count);
    assertEquals(0, board.type);
  }

  @Test
  public void mediaAndAccountRepliesFillTheFieldsTheirScreensRead() {
    // Each parser copies its own set of keys, and keys missing from the map leave their fields
    // null, as avatarUrl, fullTrackUrl and mainAccount show.
    FilmItem film = ParseHelper.parseMusicItem(map().putLong("id", 7L).put("img", "f.png").put("ol", "f.mp4").build());
    assertEquals(7L, film.filmId);
    assertEquals("f.png", film.avatarUrl);
    assertEquals("f.mp4", film.urlPreview);
    EbookItem book = ParseHelper.parseRingtoneItem(map().putLong("id", 3L).put("atn", "Nam Cao").build());
    assertEquals(3L, book.id);
    assertEquals("Nam Cao", book.author);
    assertNull(book.avatarUrl);
    AudioItem song = ParseHelper.parseSubscriptionItem(map().put("id", "a1").put("rt", "r.mp3").put("vc", 4).build(), 9);
    assertEquals("r.mp3", song.ringtoneUrl);
    assertNull(song.fullTrackUrl);
    assertEquals(4, song.viewCount);
    assertEquals(9, song.type);
    AccountInfo account = ParseHelper.parseAccountInfo(map().put("at", "POST").put("pr", "5").put("ex", "1/1").build());
    assertEquals("POST", account.accountType);
    assertEquals("5", account.promoAccount);
    assertEquals("1/1", account.expireDate);
    assertNull(account.mainAccount);
    ItemEntry city = ParseHelper.parseWeatherItem(map().put("tl", "Hue").put("img", "sun.png").put("bd", "Nắng").build());
    assertEquals("Hue", city.title);
    assertEquals("sun.png", city.iconUrl);
    assertEquals("Nắng", city.detail);
    // The id must be a long: an int id throws ClassCastException.
    assertEquals("3000", ParseHelper.parseServiceInfo(map().putLong("id", 1L).put("pc", "3000").build()).price);
    try {
      ParseHelper.parseServiceInfo(map().put("id", 1).build());
      fail();
    } catch (ClassCastException expected) {
    }
  }

  @Test
  public void popItemsAreAppendedAndAnAbsentListLeavesTheListAsItIs() {
    ArrayList items = new ArrayList();
    // The existing entry shows that items are appended after it rather than replacing it.
    items.add("first");
    ParseHelper.addPopItems(map().build(), items);
    assertEquals(1, items.size());
    ValueMap pop = map().put("svi", "S1").put("sn", "Tin hot").put("sf", "1000").put("pki", "P1").build();
    // A pop list holding one map adds one ServiceItem at index 1, with svi, sn, sf and pki copied
    // and description left null.
    ParseHelper.addPopItems(map().put("pop", 9, ListValue.newBuilder(1).addValue(8, pop).build()).build(), items);
    ServiceItem service = (ServiceItem) items.get(1);
    assertEquals("S1", service.serviceId);
    assertEquals("Tin hot", service.title);
    assertEquals("1000", service.fee);
    assertEquals("P1", service.packageId);
    assertNull(service.description);
  }
}

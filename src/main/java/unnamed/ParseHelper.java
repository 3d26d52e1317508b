/*
 * Each parser takes one ValueMap keyed by short strings, copies fixed keys into a new item object,
 * and returns it, or null when the map itself is null. The methods share no state and can be
 * called in any order, usually once per entry of a list. A few take a flag that switches which key
 * or number width is read, and some optional keys are copied only when present, so the object
 * keeps its default otherwise.
 */
package unnamed;

import com.belrotro.vinabox.MainActivity;

import java.util.ArrayList;

/**
 * @brief Convert data from ValueMap to internal data structures.
 */
public final class ParseHelper {
    //
    // Internal utilities
    //
    
    public static void addPopItems(ValueMap value, ArrayList items) {
        // A missing "pop" key or an empty list adds nothing; entries are appended to items, which
        // is not cleared first.
        if (!value.containsKey("pop")) return;
        ListValue list = value.getList("pop");
        int size = list.size();
        if (size == 0) return;
        
        for (int i=0; i<size; ++i) {
            ValueMap item = list.getStruct(i);
            // Keys svi, sn, sf, pki, ico, url and des are passed in that order to the ServiceItem
            // constructor.
            items.add(new ServiceItem(
                item.getString("svi"),
                item.getString("sn"),
                item.getString("sf"),
                item.getString("pki"),
                item.getString("ico"),
                item.getString("url"),
                item.getString("des")
            ));
        }
    }
    
    public static boolean isNullOrZero(String s) {
        // Only the exact string "0" counts as zero; "0.0" or "" do not.
        return s == null || s.equals("0");
    }
    
    
    //
    // Parser
    //
    
    public static RbtItem parseServiceInfo(ValueMap value) {
        if (value == null) return null;
        
        RbtItem item = new RbtItem();
        item.id = value.getLong("id");
        item.code = value.getString("cd");
        item.title = value.getString("tl");
        item.subtitle = value.getString("sg");
        item.url = value.getString("url");
        item.price = value.getString("pc");
        
        return item;
    }
    
    public static TitleUrlItem parseListItem(ValueMap value, int qt, String idName) {
        if (value == null) return null;
        
        TitleUrlItem item = new TitleUrlItem();
        // qt picks how the id is read: 32 as int, 64 as long; any other qt becomes the id itself
        // and the idName field is read as the title instead, so qt 69 gives id 69.
        if (qt == 32) item.id = value.getInt(idName);
        else if (qt == 64) item.id = value.getLong(idName);
        else {
            item.id = qt;
            item.title = value.getString(idName);
        }
        
        // For 69 the label gets the "des" suffix, so tl "Song" with des "Live" gives "Song
        // (Live)"; without a "des" key the label stays as it is.
        if (qt == 69) {
            String des = value.containsKey("des")
                    ? String.format(" (%s)" , value.getString("des"))
                    : "";
            item.url = value.getString("tl") + des;                // append des within brackets
        }
        else {
            item.url = value.getString("tl");
        }
        return item;
    }
    
    public static TitleUrlItem parsePriceItem(ValueMap value) {
        if (value == null) return null;
        
        // read values
        TitleUrlItem item = new TitleUrlItem();
        // Fields are reused here: title holds the "id" value and url holds the "tl" value.
        item.title = value.getString("id");
        item.url = value.getString("tl");
        // Set before the parse so a failed parse leaves 0 and not a stale value.
        item.id = 0;
        try {
            item.id = Long.parseLong(value.getString("pr"));
        } catch (Exception e) {
            // not a number, use 0 as price
        }
        
        return item;
    }
    
    public static VodItem parseBannerItem(ValueMap value) {
        if (value == null) return null;
        
    	VodItem item = new VodItem();
        item.id = value.getInt("id");
        item.title = value.getString("tl");
        item.imageUrl = value.getString("img");
        item.onlineUrl = value.getString("ol");
        item.downloadUrl = value.getString("dl");
        item.price = value.getString("pr");
    	
    	return item;
    }
    
    public static ChannelItem parseArticleItem(ValueMap value, boolean short_time) {
        if (value == null) return null;
        
        // read values
        final ChannelItem item = new ChannelItem();
        try {
            // If reading "id" as an int throws, the value is parsed from its string form; a
            // non-numeric string makes that throw out of the method.
            item.id = value.getInt("id");
        } catch (Exception e) {
            item.id = Integer.parseInt(value.getString("id"));
        }
        item.title = value.getString("tl");
        // td, bd and pr are optional; when absent the item keeps its default fields.
        if (value.containsKey("td")) item.selected = value.getBoolean("td");
        if (value.containsKey("bd")) item.imageUrl = value.getString("bd");
        if (value.containsKey("pr")) item.url = value.getString("pr");
        item.description = value.getString("st");
        
        // keep only the part before the first space
        if (short_time && !AppUtils.isEmpty(item.description)) {
            // With short_time, "12:30 01/02" becomes "12:30"; text with no space is kept whole.
            int index = item.description.indexOf(" ");
            if (index >= 0) item.description = item.description.substring(0, index);
        }
        
        return item;
    }
    
    public static NewsItem parseThumbnailItem(ValueMap value, boolean long_id) {
        if (value == null) return null;
        
    	// read values
    	final NewsItem item = new NewsItem();
    	// long_id switches both the id width and the subtitle key: "tm" for long ids, "pd" for int
    	// ids.
    	if (long_id) item.id = value.getLong("id");
        else item.id = value.getInt("id");
    	item.title = value.getString("tl");
    	item.imageUrl = value.getString("img");
        if (long_id) item.subtitle = value.getString("tm");
    	else item.subtitle = value.getString("pd");
    	
    	return item;
    }
    
    public static NewsItem2 parseVoteItem(ValueMap value, boolean time) {
        if (value == null) return null;
        
        // Without time the fourth field shows the view count from "vc" through viewCountText; with
        // time it is left empty.
        if (!time) return new NewsItem2(value.getInt("id"), "", value.getString("tl"),
                String.format(MainActivity.viewCountText, String.valueOf(value.getInt("vc"))));
        return new NewsItem2(value.getInt("id"), "", value.getString("tl"), "");
    }
    
    public static AccountInfo parseAccountInfo(ValueMap value) {
        if (value == null) return null;
        
    	// read values
    	final AccountInfo item = new AccountInfo();
        item.accountType = value.getString("at");
        item.mainAccount = value.getString("ma");
    	item.dataAccount = value.getString("da");
    	item.promoAccount = value.getString("pr");
        item.promoAccount1 = value.getString("pr1");
    	item.promoAccount2 = value.getString("pr2");        
    	item.expireDate = value.getString("ex");
        item.msisdn = value.getString("msisdn");
    	
    	return item;
    }
    
    public static PlaylistItem parseLotteryBoard(ValueMap value) {
        if (value == null) return null;
        
        PlaylistItem item = new PlaylistItem();
        // The "st" value is stored in imageUrl; "cpz" goes to count and "apz" to type.
        item.imageUrl = value.getString("st");
        item.count = value.getInt("cpz");
        item.type = value.getInt("apz");
        item.title = value.getString("tl");
        // Ten slots are made but only indices 0 to 8 are filled, "p15" first and then "p1" to
        // "p8"; index 9 stays null.
        item.tags = new String[10];
        item.tags[0] = value.getString("p15");
        item.tags[1] = value.getString("p1");
        item.tags[2] = value.getString("p2");
        item.tags[3] = value.getString("p3");
        item.tags[4] = value.getString("p4");
        item.tags[5] = value.getString("p5");
        item.tags[6] = value.getString("p6");
        item.tags[7] = value.getString("p7");
        item.tags[8] = value.getString("p8");
        return item;
    }
    
    public static GameItem parseProductItem(ValueMap value) {
        if (value == null) return null;        
        int id = value.getInt("id");
        String title = value.getString("tl");
        String dt = "";
        String itemCode = value.getString("pc");
        String imgUrl = value.getString("img");
        int price = value.getInt("vc");
        int tax = value.getInt("dl");
        String desc = value.getString("des");
            
        // The first argument is always 0 and the fourth an empty string; "vc" is passed as price
        // and "dl" as tax.
        return new GameItem(0, id, title, dt, itemCode, imgUrl, price, tax, desc);
    }
    
    public static NamedUrlItem parseExchangeRate(ValueMap value) {
        if (value == null) return null;        
        final NamedUrlItem item = new NamedUrlItem();
        item.name = value.getString("tl");
        // The buy rate is stored in url and the sell rate in imageUrl.
        item.url = value.getString("buy");
    	item.imageUrl = value.getString("sell");
    	
    	return item;
    }
    
    public static ItemEntry parseWeatherItem(ValueMap value) {
        if (value == null) return null;
        
        final ItemEntry item = new ItemEntry();
        item.title = value.getString("tl");
        item.id = value.getString("id");
        item.time = value.getString("tm");
        item.iconUrl = value.getString("img");
        item.humidity = value.getString("hum");
        item.pressure = value.getString("pre");
        item.temperature = value.getString("temp");
        item.detail = value.getString("bd");
        
        return item;
    }
    
    public static AudioItem parseSubscriptionItem(ValueMap value, int type) {
        if (value == null) return null;
        final AudioItem item = new AudioItem();
        // Every field is copied from the map except type, which comes from the caller.
        item.id = value.getString("id");
        item.title = value.getString("tl");
        item.artistName = value.getString("sg");
        item.ringtoneUrl = value.getString("rt");
        item.fullTrackUrl = value.getString("ft");
        item.price = value.getString("pc");
        item.viewCount = value.getInt("vc");
        item.downloadCount = value.getInt("dlc");
        item.type = type;
        
        return item;
    }
    
    public static EbookItem parseRingtoneItem(ValueMap value) {
        if (value == null) return null;
        final EbookItem item = new EbookItem();
        item.id = value.getLong("id");
        item.title = value.getString("tl");
        item.author = value.getString("atn");
        item.avatarUrl = value.getString("img");
        item.price = value.getString("pr");
        item.shortDesc = value.getString("sdc");
        // longDesc is always set to empty here; only the short description comes from the map.
        item.longDesc = "";
        
        return item;
    }
    
    public static FilmItem parseMusicItem(ValueMap value) {
        if (value == null) return null;
        final FilmItem item = new FilmItem();
        item.filmId = value.getLong("id");
        item.title = value.getString("tl");
        item.country = value.getString("ct");
        item.quality = value.getString("qlt");
        item.sub = value.getString("sub");
        item.price = value.getString("pr");
        item.avatarUrl = value.getString("img");
        item.shortDesc = value.getString("sdc");
        // The "ol" value is stored as the preview URL.
        item.urlPreview = value.getString("ol");
        
        return item;
    }
}

/*
 * Static helpers used across the app: phone-number and email checks, date and duration formatting,
 * an HTML wrapper for text shown in a web view, and factories that build Intents for the app's
 * screens and for call, mail, browse and download actions. The class holds only compiled patterns
 * and date formatters, created once when the class loads, so the methods can be called in any
 * order. The Intent factories only pack their arguments under short extra keys such as "tl", "id",
 * "cmd", "bd" and "stt". A key renamed here no longer matches whatever reads it on the receiving
 * side.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.WindowManager;

import com.belrotro.vinabox.DownloadService;
import com.belrotro.vinabox.LotteryActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.VasPollActivity;
import com.belrotro.vinabox.WebActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public final class AppUtils {

    /**
     * Used with matches(), so the whole string must be 12 to 15 digits; a leading '+' or any space
     * makes it fail.
     */
    private static final Pattern digitsPattern = Pattern.compile("[0-9]{12,15}");
	/**
	 * "84" plus 9 or 10 digits, so a full match is 11 or 12 characters long; this is the form
	 * normalizePhone and toVnFormat produce.
	 */
	private static final Pattern vnPhonePattern = Pattern.compile("84[0-9]{9,10}");
	/**
	 * Accepts only the 91, 94, 123, 124, 125, 127 and 129 prefixes after 84, each followed by
	 * exactly 7 digits, so "84911234567" matches but "84981234567" does not.
	 */
	private static final Pattern vnMobilePattern = Pattern.compile("84(91|94|123|124|125|127|129)[0-9]{7}");
	/**
	 * CASE_INSENSITIVE lets the upper-case classes also match lower-case addresses; the top-level
	 * domain must be 2 to 6 letters.
	 */
	private static final Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
	/**
	 * Day and month with time, no year, e.g. "05/03 14:07".
	 */
	private static final DateFormat shortDateTimeFormat = new SimpleDateFormat("dd/MM HH:mm");
	private static final DateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * No separators, e.g. 5 March 2021 becomes "05032021".
     */
    private static final DateFormat compactDateFormat = new SimpleDateFormat("ddMMyyyy");
    /**
     * The '*' also matches an empty string, which is why isDigitsOrDash rejects empty input before
     * using it.
     */
    private static final Pattern digitsOrDashPattern = Pattern.compile("[-0-9]*");
	
	/**
	 * Reads the stream line by line and closes it in the finally block, even when reading fails.
	 */
	public static String readStream(InputStream stream) {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
	    StringBuilder flux = new StringBuilder();
	    try {
	        String mLine = reader.readLine();
	        while (mLine != null) {
	            // A "\n" is added after every line, so the result ends with a newline even if the
	            // input did not.
	            flux.append(mLine + "\n");
	            mLine = reader.readLine();
	        }
	    } catch (IOException e) {
	        // On a read error the text gathered so far is returned rather than nothing.
	        e.printStackTrace();
	    } finally {
	        try {
	            stream.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return flux.toString();
	}
	
	public static int randomId() {
		int id = -1;
		try {
			Random rand = new Random();
			// nextInt(0x8000) gives 0 to 32767; the -1 start value is returned only if this step
			// throws.
			id = rand.nextInt(0x8000) + 0x0000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static MyApplication getApp(Context context) {
		return ((MyApplication) context.getApplicationContext());
	}
	
	public static int getScreenWidth(Context context) {
		// Width in pixels of the default display, as reported by the window manager.
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	
	public static void exitApp() {
		System.exit(0);
	}
	
	public static String getAppVersionName(Context context, Class<?> cls) {
		String ver = "";
		try {
			// A ComponentName built from a Context takes its package name from that context, so
			// this looks up the app's own package.
			ComponentName comp = new ComponentName(context, cls);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			ver = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Empty string when the package is not found.
		return ver;
	}
	
	public static Intent mainActivityIntent(Context context) {
		Intent back = new Intent(context, MainActivity.class);
		// CLEAR_TOP finishes any activities above an existing MainActivity in the task, so going
		// back lands on that instance instead of stacking a new one.
		back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return back;
	}
	
	public static Intent downloadIntent(Context context, int locId, String title, String dir, String url) {
		Intent i = new Intent(context, DownloadService.class);
		i.putExtra("MESSENGER", (Parcelable) null);
		i.putExtra("tl", title);
		i.putExtra("na", dir);
		i.putExtra("id", locId);
		i.putExtra("dl", url);
		return i;
	}
	
	public static Intent viewUrlIntent(String link) {
		Intent i = null;
		try {
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(link));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	
	public static Intent dialIntent(String phone) {
		// phone must not be null: trim() runs before the try block, so a null value throws here
		// instead of yielding a null Intent.
		phone = "tel:" + phone.trim();
		Intent i = null;
		try {
			// ACTION_CALL starts the call directly instead of opening the dialler, which needs the
			// CALL_PHONE permission.
			i = new Intent(Intent.ACTION_CALL);
			i.setData(Uri.parse(phone));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	
	public static Intent emailIntent(String email, String title, String text) {
		Intent i = null;
		try {
			i = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type narrows the chooser to apps that handle email.
			i.setType("message/rfc822");
			// EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in one.
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });
			i.putExtra(Intent.EXTRA_SUBJECT, title);
			i.putExtra(Intent.EXTRA_TEXT, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	
	public static String buildHtmlPage(String text, int width, int fontSize, boolean whiteBackground) {
		// Images are sized 10 px narrower than the given width, e.g. 480 gives img width 470px.
		width -= 10;
		String bg = (whiteBackground ? "#ffffff" : "#111111");
		String fg = (whiteBackground ? "#111111" : "#ffffff");
		return String.format("<html><head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
				+ "<style type=\"text/css\">"
				+ "body { background-color: %s; color: %s; font-size: %s;} img{width: %s;}"
				+ "</style></head><body>", bg, fg, fontSize + "px", width + "px") + text + "</body></html>";
	}
	
	public static boolean isDigitsOnly(String text) {
        return text == null ? false : digitsPattern.matcher(text).matches();
	}
	
	public static boolean isVnNumber(String text) {
		return text == null ? false : vnPhonePattern.matcher(text).matches();
	}
	
	public static boolean isVnMobileByPattern(String text) {
		return text == null ? false : vnMobilePattern.matcher(text).matches();
	}
	
	public static String normalizePhone(String phoneNumber) {
		// Strips spaces and dashes, drops a leading '+', then rewrites the prefix; e.g. "+84
		// 91-234 5678" becomes "84912345678" and "0912345678" becomes "84912345678".
		if (phoneNumber == null) return null;
		
		String s = phoneNumber;
		s = s.replaceAll("\\s", "");
		s = s.replaceAll("\\-", "");
		s = s.replaceAll("\\ ", "");
		
		// accept: +84...
		if (s.startsWith("+")) {
			s = s.substring(1);
		}
		
		// accept: 0X, 00X, 84X
		if (s.startsWith("00")) {
			s = s.substring(2);
		}
		else if (s.startsWith("0")) {
			s = "84" + s.substring(1);
		}
						
		return s;
	}
	
	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}
	
	@SuppressLint("DefaultLocale")
	public static String formatDuration(int duration_ms) {
		// Divides by 3600 and 60, so the value is split as a count of seconds; 3725 gives
		// "1:02:05".
		int hours = duration_ms / 3600;
		int minutes = duration_ms / 60 - hours * 60;
		return String.format("%d:%02d:%02d", hours, minutes, duration_ms - hours * 3600 - minutes * 60);
	}
	
	public static String currentShortDateTime() {
		Date now = Calendar.getInstance().getTime();
		return shortDateTimeFormat.format(now);
	}
	
	public static String formatDateTime(Date date) {
		return dateTimeFormat.format(date);
	}
    
    public static String formatCompactDate(Date date) {
        return compactDateFormat.format(date);
    }
	
	public static Intent nattyListIntent(Context context, String cmd, String title) {
        Intent i = new Intent(context, NattyListActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        return i;
    }
    
    public static Intent nattyListWithIdIntent(Context context, String cmd, String id, String title) {
        Intent i = new Intent(context, NattyListActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        i.putExtra("id", id);
        return i;
    }
    
    public static Intent nattyListIntIdIntent(Context context, String cmd, int id, String title) {
        Intent i = new Intent(context, NattyListActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        // The int id is turned into a String so the "id" extra has the same String type as in the
        // other list Intents.
        i.putExtra("id", String.valueOf(id));
        return i;
    }
    
    public static Intent nattyListLongIdIntent(Context context, String cmd, long id, String title) {
        Intent i = new Intent(context, NattyListActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        i.putExtra("id", String.valueOf(id));
        return i;
    }
    
    public static Intent nattyListDefaultIntent(Context context, String cmd, String title) {
        Intent i = new Intent(context, NattyListActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        // Defaults: id "0" and type 0.
        i.putExtra("id", "0");
        i.putExtra("ty", 0);
        return i;
    }
    
    public static Intent nattyListTypedIntent(Context context, String cmd, String id, String title, int type) {
        Intent i = new Intent(context, NattyListActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        i.putExtra("id", id);
        i.putExtra("ty", type);
        return i;
    }
    
    public static Intent nattyListBoardIntent(Context context, String cmd, String id, String title, String des, PlaylistItem board) {
        Intent i = new Intent(context, NattyListActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        i.putExtra("id", id);
        i.putExtra("tm", des);
        i.putExtra("bd", board);
        return i;
    }
	
	public static Intent webActivityIntent(Context context, String title, String cmd, String body) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        i.putExtra("id", body);
        i.putExtra("stt", true);
        return i;
    }
    
    public static Intent webActivityNamedIntent(Context context, String title, String name, String cmd, String body) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        i.putExtra("na", name);
        i.putExtra("id", body);
        i.putExtra("stt", true);
        return i;
    }
    
    public static Intent webActivityNoSttIntent(Context context, String title, String name, String cmd, String body) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("cmd", cmd);
        i.putExtra("tl", title);
        i.putExtra("na", name);
        // Unlike the other WebActivity Intents, the body goes under "bd" instead of "id" and "stt"
        // is false.
        i.putExtra("bd", body);
        i.putExtra("stt", false);
        return i;
    }
    
    public static Intent webActivityFullIntent(Context context, String title, String name, String cmd, int cd, String sid, Boolean advertiesment) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("tl", title);
        intent.putExtra("na", name);
        intent.putExtra("cd", cd);
        intent.putExtra("sid", sid);
        intent.putExtra("stt", advertiesment);
        return intent;
    }
	
	public static Intent vasPollIntent(Context context, String id, String pki) {
        Intent back = new Intent(context, VasPollActivity.class);
        // "svi" and "pki" are the same keys that addPopItems reads for each service entry.
        back.putExtra("svi", id);
        back.putExtra("pki", pki);
        return back;
    }
	
	public static Intent lotteryIntent(Context context, String id, String title) {
        Intent back = new Intent(context, LotteryActivity.class);
        back.putExtra("tl", title);
        back.putExtra("id", id);
        // "stt" is true when the lottery screen gets an id and false when it gets a ready board.
        back.putExtra("stt", true);
        return back;
    }
	
	public static Intent lotteryBoardIntent(Context context, PlaylistItem board, String title) {
        Intent back = new Intent(context, LotteryActivity.class);
        back.putExtra("tl", title);
        back.putExtra("bd", board);
        back.putExtra("stt", false);
        return back;
    }
	
	public static String buildMessage(String price) {
		final String free = MainActivity.priceFreeText;
		// Only a null price or the exact string "0" counts as free; otherwise the price is put
		// into the priceText format.
		return ParseHelper.isNullOrZero(price) ? free : String.format(MainActivity.priceText, price);
	}
	
	/**
	 * Keeps the last two characters of each dash-separated number and groups them by their first
	 * digit into ten slots; "12345-678-09" gives slot 4 "45  ", slot 7 "78  ", slot 0 "09  ".
	 */
	public static String[] groupByLastDigits(String data) {
        if (AppUtils.isEmpty(data)) return null;
        
        // loop 1
        List<String> tmp = new ArrayList<String>();
        String[] sdata = data.split("-");
        try {
            for (int i = 0; i < sdata.length; i++) {
                int len = sdata[i].length();
                // A part shorter than two characters makes substring throw, and the whole call
                // returns null.
                tmp.add(sdata[i].substring(len - 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        // loop 2
        String[] ret = new String[] { "",  "",  "",  "",  "",  "",  "",  "",  "",  "" };
        try {
            for (String s : tmp) {
                // A pair whose first character is not a digit gives an index outside 0..9; the
                // exception is caught and null is returned.
                int first = s.charAt(0) - '0';
                ret[first] = ret[first] + String.valueOf(s) + "  ";
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	public static boolean isDigitsOrDash(String data) {
        // Returns false for null or empty input, which the pattern alone would accept.
        if (AppUtils.isEmpty(data)) return false;
        return digitsOrDashPattern.matcher(data).matches();
    }
	
	public static String formatDashedLines(String data) {
        String[] lines = data.split("-");
        // Fewer than three parts are returned unchanged.
        if (lines.length < 3) return data;
        int count = 0;
        String s = "";
        final String dash = "-";
        final String endl = "\n";
        for (String line : lines) {
            // Starts a new line before every third part, so "a-b-c-d-e" becomes "a-b-c" then "d-e"
            // on the next line; nothing is inserted while s is still empty.
            String prefix = (count % 3 == 0) ? endl : dash;
            if (!AppUtils.isEmpty(s)) s += prefix;
            s += line;
            ++count;
        }
        return s;
    }
    
    public static boolean isValidVnMobile(String phone_number) {
        if (phone_number != null) {
            String s = phone_number;
            String last_digits = null;
            
            // Longer prefixes are tested first, so "0084" is not taken as a plain "0" and "084" is
            // not cut as "0".
            if (s.startsWith("0084")) {
                last_digits = s.substring(4);
            }
            else if (s.startsWith("084") || s.startsWith("+84")) {
                last_digits = s.substring(3);
            }
            else if (s.startsWith("84")) {
                last_digits = s.substring(2);
            }
            else if (s.startsWith("0")) {
                last_digits = s.substring(1);
            }
            else return false;
            
            // phone length: 9, 10
            if (last_digits == null || last_digits.length() < 9 || last_digits.length() > 10) {
                return false;
            }
            
            // check by chars
            char[] digits = last_digits.toCharArray();
            // E.g. "0912345678" leaves "912345678": 9 digits, starting "91", so it passes.
            if (digits[0] == '9') {     // mobile +91 +94
                return digits[1] == '1' || digits[1] == '4';
            }
            else if (digits[0] == '1') {    // mobile +123 +124 +125 +127 +129
                if (digits[1] == '2') {
                    char ch = digits[2];
                    return ch == '3' || ch == '4' || ch == '5' || ch == '7' || ch == '9';
                }
                else return false;
            }
            else return false;
        }
        return false;
    }
    
    public static Bitmap loadContactPhoto(Context context, int id) {
        
        byte[] buff = null;
        // Looks up the contact data row whose _id equals id and asks only for its photo column.
        Cursor cursor = context.getContentResolver()
            .query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO }, 
                    "_id=?", new String[] { Integer.toString(id) }, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read; with no row, no cursor or no blob the method returns
                // null.
                buff = cursor.getBlob(0);
            }
            cursor.close();
        }

        // decodeByteArray returns null when the bytes are not a decodable image.
        return (buff != null) ? BitmapFactory.decodeByteArray(buff, 0, buff.length) : null;
    }
    
    public static String toVnFormat(String phone) {
        if (phone != null) {
            // Removes '+', '-' and spaces, then adds the 84 prefix only to numbers of at least 5
            // characters: "0912345678" becomes "84912345678", "912345678" becomes "84912345678",
            // and "84912345678" stays as is.
            phone = phone.replace("+", "").replace("-", "").replace(" ", "");
            if (phone.length()>=5) {
                if (phone.substring(0, 1).equals("0")) {
                    phone = "84" + phone.substring(1, phone.length());
                }
                else {
                    if (!phone.substring(0, 2).equals("84"))
                        phone = "84"+phone;
                }
            }            
        }
        return phone;
    }
}

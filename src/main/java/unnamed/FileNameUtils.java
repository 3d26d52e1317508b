package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text made safe for a file name or for a search key.
 */
public final class FileNameUtils {

	/**
	 * Characters a file system refuses in a name become "_".
	 */
	public static String toFileName(String title) {
		return title.replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	/**
	 * URL-encodes a search keyword as UTF-8.
	 */
	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

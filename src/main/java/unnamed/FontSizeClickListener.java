/*
 * Raises the article font size by 2 on each click and re-renders the stored HTML at the new size.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.MainActivity;

final class FontSizeClickListener implements View.OnClickListener {
	final WebArticleFragment	fragment;

	FontSizeClickListener(WebArticleFragment webArticleFragment) {
		fragment = webArticleFragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.fontSize = fragment.fontSize + 2;
		// wrap around from the largest font size back to the smallest
		if (fragment.fontSize > 18) {
			fragment.fontSize = 12;
		}
		// Nothing is rendered before the first successful load, but the new size applies when that
		// load happens.
		if(fragment.htmlContent != null) {
			fragment.webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(fragment.htmlContent.toString(), MainActivity.viewCount, fragment.fontSize, fragment.whiteBackground), "text/html", "utf-8", null);
		}
	}
}

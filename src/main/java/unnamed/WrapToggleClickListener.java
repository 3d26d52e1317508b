/*
 * Flips the article's white-background flag on each tap and re-renders the stored HTML with it and
 * the current font size; before the first load, only the flag changes.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.MainActivity;

final class WrapToggleClickListener implements View.OnClickListener {
	final WebArticleFragment	fragment;

	WrapToggleClickListener(WebArticleFragment webArticleFragment) {
		fragment = webArticleFragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.whiteBackground = !fragment.whiteBackground;
		if(fragment.htmlContent != null) {
			fragment.webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(fragment.htmlContent.toString(), MainActivity.viewCount, fragment.fontSize, fragment.whiteBackground), "text/html", "utf-8", null);
		}
	}
}

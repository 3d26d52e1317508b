/*
 * Renders an article reply into WebArticleFragment. On what 0 it clears loading. For an "ec" error
 * it shows a toast and the empty state. Otherwise it puts the bold title before the "bd" body,
 * stores the result in htmlContent and loads it with the fragment's current font size and
 * background.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.R;

final class WebArticleHandler extends MessageHandlerBase {
	final WebArticleFragment	owner;

	WebArticleHandler(WebArticleFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		Request request = (Request) message.obj;
		if (request != null) {
			switch (message.what) {
				case 0: {
					ValueMap params = request.getParams();
					owner.loading = false;
					if (params.containsKey("ec")) {
						String errorMsg = params.getString("em");
						if (AppUtils.isEmpty(errorMsg)) {
							errorMsg = owner.getString(R.string.msg_request_error);
						}
						DialogUtils.showToast(owner.activity, errorMsg);
						owner.showState(LoadState.Empty);
					} else {
						owner.htmlContent = new StringBuilder();
						String body = params.getString("bd");

						if (!AppUtils.isEmpty(owner.title)) {
							owner.htmlContent.append("<strong>" + owner.title + "</strong><br/>");
						}

						owner.htmlContent.append(body);
						owner.webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(owner.htmlContent.toString(), MainActivity.viewCount, owner.fontSize, owner.whiteBackground), "text/html", "utf-8", null);
						// needsLoad is cleared only here, after a success, so an error reply is
						// fetched again on the next resume.
						owner.needsLoad = false;
						owner.showState(LoadState.Loaded);
					}
				}
			}
		}
	}
}

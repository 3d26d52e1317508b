/*
 * Toggles the web screen's white background flag and re-renders the current content with the new
 * setting.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.WebActivity;

public final class WebDisplayToggleListener implements View.OnClickListener {
    final WebActivity activity;

    public WebDisplayToggleListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebActivity.setWhiteBackground(this.activity, !WebActivity.isWhiteBackground(this.activity));
        // With no content builder only the flag flips; otherwise the page is rebuilt from the
        // stored content, view count, font size and the new flag and loaded with no base URL.
        if (WebActivity.getContentBuilder(this.activity) != null)
            this.activity.webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(WebActivity.getContentBuilder(this.activity).toString(), MainActivity.viewCount, WebActivity.getFontSize(this.activity), WebActivity.isWhiteBackground(this.activity)), "text/html", "utf-8", null);
    }
}

/*
 * Cycles the web screen's font size and re-renders the stored content at the new size.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.WebActivity;

public final class WebTextSizeListener implements View.OnClickListener {
    final WebActivity activity;

    public WebTextSizeListener(WebActivity paramWebActivity) {
        this.activity = paramWebActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Grows the font by 2 and wraps back to 12 after 18
        WebActivity.setFontSize(this.activity, 2 + WebActivity.getFontSize(this.activity));
        // From 16 the size becomes 18 and stays; from 18 it becomes 20, which exceeds 18, so it
        // resets to 12.
        if (WebActivity.getFontSize(this.activity) > 18)
            WebActivity.setFontSize(this.activity, 12);
        // Without a content builder only the size changes; otherwise the page is rebuilt with the
        // same background flag and reloaded.
        if (WebActivity.getContentBuilder(this.activity) != null)
            this.activity.webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(WebActivity.getContentBuilder(this.activity).toString(), MainActivity.viewCount, WebActivity.getFontSize(this.activity), WebActivity.isWhiteBackground(this.activity)), "text/html", "utf-8", null);
    }
}

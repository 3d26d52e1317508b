/*
 * Opens a TitleUrlItem's page with command "dt.87", asking first through a confirm dialog when its
 * id is non-zero; the dialog's listener opens the same intent.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.R;

public final class PurchaseNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
        // Free items open directly, paid ones ask for confirmation first
        if (localTitleUrlItem.id == 0L) {
            paramContext.startActivity(AppUtils.webActivityNamedIntent(paramContext.getApplicationContext(), localTitleUrlItem.url, "", "dt.87", localTitleUrlItem.title));
            return;
        }
        // The id, for example 5, is turned into "5" and passed through AppUtils.buildMessage; the
        // result fills the placeholder of msg_nhaccho_mua.
        String str1 = String.format(paramContext.getString(R.string.msg_nhaccho_mua), new Object[]{AppUtils.buildMessage(String.valueOf(localTitleUrlItem.id))});
        String str2 = paramContext.getString(R.string.btn_yes);
        // The item's url goes to the dialog along with the message and the yes label.
        DialogUtils.showConfirmDialog(paramContext, localTitleUrlItem.url, str1, str2, new PurchaseConfirmListener(this, paramContext, localTitleUrlItem));
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}

/*
 * For the "vs.ls" command only, open shows a confirm dialog titled with the item's title. Its
 * message puts the downloadUrl on its own line inside the hint text, and confirming opens that URL
 * through VinaSpaceHintClickListener. Other commands do nothing, and openFragment does nothing.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.R;

public final class VinaSpaceHintHandler implements ItemNavigator {

    @Override
    public final void open(Context context, ListItem item, String command) {
        VodItem vod = (VodItem) item;
        if (command.equals("vs.ls")) {
            String message = String.format(context.getString(R.string.title_vinaspace_hint), "\n" + vod.downloadUrl);
            DialogUtils.showConfirmDialog(context, vod.title, message, context.getString(R.string.btn_yes),
                    new VinaSpaceHintClickListener(this, context, vod));
        }
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String command) {
    }
}

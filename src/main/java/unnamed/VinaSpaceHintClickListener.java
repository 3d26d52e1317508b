/*
 * Positive action of the VinaSpaceHintHandler dialog. It starts the intent from
 * AppUtils.viewUrlIntent for the item's downloadUrl, using the context captured when the dialog
 * was built. The button index is not read.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class VinaSpaceHintClickListener implements DialogInterface.OnClickListener {
	final VinaSpaceHintHandler owner;

	private final Context context;
	private final VodItem data;

	VinaSpaceHintClickListener(VinaSpaceHintHandler owner, Context context, VodItem data) {
		super();
		this.owner = owner;
		this.context = context;
		this.data = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.context.startActivity(AppUtils.viewUrlIntent(this.data.downloadUrl));
	}
}

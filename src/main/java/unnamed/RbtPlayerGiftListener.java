/*
 * Yes-button handler for the dialog shown by RbtPlayerBuyPrompt. It sends the "rbt.gi" request
 * through that prompt's activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.RbtPlayerActivity;

final class RbtPlayerGiftListener implements DialogInterface.OnClickListener {
	/**
	 * Only the prompt's activity field is read from this reference.
	 */
	final RbtPlayerBuyPrompt parent;
	
	/**
	 * Constructor
	 * @param parent
	 */
	RbtPlayerGiftListener(final RbtPlayerBuyPrompt parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		RbtPlayerActivity.sendRequestOf(parent.activity, "rbt.gi");
	}
}

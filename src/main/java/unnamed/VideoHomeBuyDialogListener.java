/*
 * Buy button of the video long-press dialog. It formats a message from the selected video's price
 * and shows a second confirmation titled with the video, whose yes button goes to
 * VodPurchaseClickListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VideoHomeActivity;

final class VideoHomeBuyDialogListener implements DialogInterface.OnClickListener {

	final VideoHomeItemLongClickListener parent;
	
	/**
	 * Constructor
	 * @param parent
	 */
	VideoHomeBuyDialogListener(final VideoHomeItemLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The video is read from the activity's selected-video state, which was set at the long
		// press, not from the dialog itself.
		final String body = String.format(parent.activity.getString(R.string.msg_nhaccho_mua), AppUtils.buildMessage(VideoHomeActivity.getSelectedVideo(parent.activity).price));						

		DialogUtils.showConfirmDialog(parent.activity, VideoHomeActivity.getSelectedVideo(parent.activity).title, body, parent.activity.getString(R.string.btn_yes), new VodPurchaseClickListener(this));
	}
}

/*
 * Confirm action of the lottery buy dialog. It sends "lot.buy" through
 * ServiceListFragment2.sendRequest with a single id entry, taken from the channel captured when
 * the dialog was built.
 */
package unnamed;

import android.content.DialogInterface;

final class XosoBuyClickListener implements DialogInterface.OnClickListener {
	final XosoItemClickHandler owner;

	private final ServiceListFragment2 fragment;
	private final ChannelItem data;

	XosoBuyClickListener(XosoItemClickHandler owner, ServiceListFragment2 fragment, ChannelItem data) {
		super();
		this.owner = owner;
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.sendRequest("lot.buy", ValueMap.newBuilder(1).put("id", this.data.id).build());
	}
}

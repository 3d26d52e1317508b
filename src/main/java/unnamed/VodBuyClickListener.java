/*
 * Confirm action of the VOD buy dialog. It sends "vod.buy" through the list fragment's requestData
 * with a single id entry, read from the menu callback's item when clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class VodBuyClickListener implements DialogInterface.OnClickListener {
	final VodItemMenuCallback item;
	private final ServiceListFragment3 fragment;

	VodBuyClickListener(VodItemMenuCallback item, ServiceListFragment3 fragment) {
		super();
		this.item = item;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.requestData("vod.buy", ValueMap.newBuilder(1).put("id", this.item.data.id).build());
	}
}

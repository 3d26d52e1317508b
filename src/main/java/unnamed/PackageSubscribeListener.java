/*
 * Dialog button handler that sends the stored register or unregister command for a package, with
 * the fragment's key as svi and the package item's title as pki.
 */
package unnamed;

import android.content.DialogInterface;

final class PackageSubscribeListener implements DialogInterface.OnClickListener {
	final ServiceListFragment3 fragment;
	private final String cmd;
	private final CategoryItem item;
	
	PackageSubscribeListener(ServiceListFragment3 fragment, String cmd, CategoryItem item) {
		this.fragment = fragment;
		this.cmd = cmd;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.requestData(cmd, ValueMap
				.newBuilder(2).put("svi", fragment.key)
				.put("pki", item.title).build());		
	}

}

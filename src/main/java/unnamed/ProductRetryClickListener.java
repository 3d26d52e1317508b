/*
 * Retry handler for the empty view. It clears loading so requestData is not blocked, then asks
 * again with the product id and type.
 */
package unnamed;

import android.view.View;

final class ProductRetryClickListener implements View.OnClickListener {
	final ProductListFragment fragment;
	
	ProductRetryClickListener(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loading = false;
		if (fragment.product != null)
			fragment.requestData(
					fragment.cmd,
					ValueMap.newBuilder(2).put("id", fragment.product.title)
							.put("ty", fragment.type).build());
	}

}

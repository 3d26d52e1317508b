/*
 * Action mode for one VodItem with two buttons. The first plays the item's downloadUrl in
 * VideoViewBuffer; the second asks to buy it at its price, and VodBuyClickListener sends "vod.buy"
 * on confirm. Either button, and any other item, finishes the mode.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VideoViewBuffer;

final class VodItemMenuCallback implements ActionMode.Callback {
	final VodItemClickHandler handler;
	final VodItem data;
	private final Fragment fragment;

	public VodItemMenuCallback(VodItemClickHandler handler, VodItem data, Fragment fragment) {
		super();
		this.handler = handler;
		this.data = data;
		this.fragment = fragment;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(0, R.id.actionbar_xemonline, 0, this.fragment.getString(R.string.btn_xemonline)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, R.id.actionbar_taive, 0, this.fragment.getString(R.string.btn_taive)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Sets the item title each time the mode is prepared; returning false reports the menu as
		// unchanged.
		mode.setTitle(this.data.title);
		return false;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
            case R.id.actionbar_xemonline: {
                Intent intent = new Intent(this.fragment.getActivity().getApplicationContext().getApplicationContext(), VideoViewBuffer.class);
                intent.putExtra("url", this.data.downloadUrl);
                intent.putExtra("ty", "local");
                this.fragment.getActivity().startActivity(intent);
                mode.finish();
                break;
            }
            case R.id.actionbar_taive: {
                // The price goes through AppUtils.buildMessage before it fills msg_nhaccho_mua.
                // The cast below requires the fragment to be a ServiceListFragment3, because
                // VodBuyClickListener sends through its requestData.
                String message = String.format(this.fragment.getString(R.string.msg_nhaccho_mua), AppUtils.buildMessage(this.data.price));
                String ok = this.fragment.getString(R.string.btn_yes);
                ServiceListFragment3 listFragment = (ServiceListFragment3) this.fragment;
                if (listFragment != null) {
                    DialogUtils.showConfirmDialog(this.fragment.getActivity(), this.data.title, message, ok, new VodBuyClickListener(this, listFragment));
                }
            }
            // The buy case has no break and runs on into here, so mode.finish() also runs once the
            // dialog is shown.
            default: {
            	 mode.finish();
                break;
            }
        }
		// Returning true marks every click as handled.
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
	}
}

/*
 * Shows a grid of drawable resources, one ImageView per entry in avatarIds, and reuses views
 * through an ImageTextHolder tag. Each cell's view id is set to its resource id, so the chosen
 * resource can be read back from the cell view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrotro.vinabox.R;

public final class AvatarGridAdapter extends BaseAdapter{
	private final LayoutInflater inflater;
	private int[] avatarIds;
	
	String tag="FriendAdapter";
	public AvatarGridAdapter(Context context, int[] avatarIds) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.avatarIds = avatarIds;
    }

	@Override
	public final int getCount() {
		// A null array gives an empty grid, so getView, which indexes avatarIds without a check,
		// is never called.
		return avatarIds == null ? 0 : avatarIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the resource id boxed as an Integer, or 0 when there is no array.
		return avatarIds == null ? 0 : avatarIds[position];
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder it;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_avatar, null);
			it = new ImageTextHolder();
			it.image = (ImageView) convertView.findViewById(R.id.item_gridview);
			convertView.setTag(it);
		} else {
			it = (ImageTextHolder) convertView.getTag();
		}
		it.image.setImageResource(avatarIds[position]);
		convertView.setId(avatarIds[position]);

		return convertView;
	}
}

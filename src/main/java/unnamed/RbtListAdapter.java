/*
 * Lists ringback items in rows of three text views. Each row's ThreeTextHolder is reused through
 * the view tag, so findViewById runs only when a row is first inflated. Every element of items
 * must be an RbtItem for the casts in getItem and getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrotro.vinabox.R;

import java.util.List;

public final class RbtListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List items;

	public RbtListAdapter(Context context, List items) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items != null ? (RbtItem) items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports ID 0; rows are told apart by position.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RbtItem item = (RbtItem) getItem(position);

		ThreeTextHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_rbt, null);
			holder = new ThreeTextHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_list_rbt_title);
			// Holder fields and view IDs are crossed: info shows in subtitle2, and subtitle (next
			// line) shows in subtitle1.
			holder.info = (TextView) convertView.findViewById(R.id.item_list_rbt_subtitle2);
			holder.subtitle = (TextView) convertView.findViewById(R.id.item_list_rbt_subtitle1);
			convertView.setTag(holder);
		} else {
			holder = (ThreeTextHolder) convertView.getTag();
		}

		holder.title.setText(item.title);
		holder.subtitle.setText(item.subtitle);
		// Only price goes through AppUtils.buildMessage. title and subtitle are shown as given.
		holder.info.setText(AppUtils.buildMessage(item.price));

		return convertView;
	}

}

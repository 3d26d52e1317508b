/*
 * Renders navigation drawer rows from a list of MenuRowData, each giving a title, an icon and a
 * header flag; header rows get the menu_title_bg background and have their click handling reset.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.R;

import java.util.List;

public final class MenuLeftAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List items;

	private MenuRowData currentItem;

	public MenuLeftAdapter(Context context, List items) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items != null ? (ListItem) items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		currentItem = null;
		CityViewHolder holder = null;

		// A fresh row is inflated on every call and convertView is ignored, so a header's
		// background and click settings never carry over to a normal row.
		convertView = inflater.inflate(R.layout.menu_left_row, null);

		holder = new CityViewHolder();
		holder.titleView = (TextView) convertView.findViewById(R.id.row_title);
		holder.imageView = (ImageView) convertView.findViewById(R.id.row_icon);

		// Items must be MenuRowData; getItem's ListItem cast alone would not satisfy this cast.
		currentItem = (MenuRowData) getItem(position);

		holder.titleView.setText(currentItem.title);

		holder.imageView.setImageResource(currentItem.icon);
		// set background color for title in navigation
		if (currentItem.isHeader) {
			convertView.setBackgroundColor(inflater.getContext()
					.getResources().getColor(R.color.menu_title_bg));
			// Setting a null click listener still marks the row clickable, so the row handles taps
			// itself. setOnLongClickListener(null) likewise turns long-click on, which is why
			// setLongClickable(false) must come after it.
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
			convertView.setLongClickable(false);
		}
		return convertView;
	}

}

/*
 * Builds the rows of a category menu whose titles, icons and launch intents all depend on the type
 * string given to the constructor. The constructor fills three parallel structures by row
 * position: titleIds gives the row count and text, iconIds gives optional icons, and items holds
 * the Intent to start for each row. getView inflates one of three row layouts, also picked by
 * type, and keeps its views in a CityViewHolder stored as the row's tag. For a type the
 * constructor does not handle, titleIds stays null and the list has no rows.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.FixedListActivity;
import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.LotteryStatisticActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;

public final class CategoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private String type;

	/**
	 * Launch intents keyed by row position, so each key matches that row's index in titleIds and
	 * iconIds and the intent for row n is items.get(n); SparseArray.get returns null for a
	 * position with no entry.
	 */
	public SparseArray<Intent> items = new SparseArray<Intent>();
	/**
	 * One drawable per row; left null for "lot", so getView sets no image on those rows.
	 */
	private Integer[] iconIds;
	/**
	 * Sole source of the row count; stays null for any type the constructor does not handle.
	 */
	private Integer[] titleIds;

	public CategoryAdapter(Context context, String type) {
		inflater = LayoutInflater.from(context);
		this.type = type;
		items = new SparseArray<Intent>();
		// Five rows: the first three are built by AppUtils.nattyListIntent from a command string,
		// and the last two open LotteryStatisticActivity directly with cmd and tl extras. Only the
		// "lot.qui" row also carries id "0".
		if ("lot".equals(this.type)) {
			titleIds = new Integer[] { R.string.title_xoso_kqtt, R.string.title_xoso_kqmoinhat, R.string.title_xoso_soicau,
					R.string.title_xoso_thongkenhanh, R.string.title_xoso_thongkecapso };
			items.put(0, AppUtils.nattyListIntent(context.getApplicationContext(), "lot.le", context.getString(R.string.title_xoso_kqtt)));
			items.put(1, AppUtils.nattyListIntent(context.getApplicationContext(), "lot.com", context.getString(R.string.title_xoso_kqmoinhat)));
			items.put(2, AppUtils.nattyListIntent(context.getApplicationContext(), "lot.sc", context.getString(R.string.title_xoso_soicau)));
			Intent intent = new Intent(context.getApplicationContext(), LotteryStatisticActivity.class);
			intent.putExtra("cmd", "lot.qui");
			intent.putExtra("tl", context.getString(R.string.title_xoso_thongkenhanh));
			intent.putExtra("id", "0");
			items.put(3, intent);
			intent = new Intent(context.getApplicationContext(), LotteryStatisticActivity.class);
			intent.putExtra("cmd", "lot.pai");
			intent.putExtra("tl", context.getString(R.string.title_xoso_thongkecapso));
			items.put(4, intent);
		} else if ("fb".equals(this.type)) {				
				iconIds = new Integer[] { R.drawable.ic_sport_data, R.drawable.ic_sport_live, R.drawable.ic_sport_tvan };	
				titleIds = new Integer[] { R.string.sport_info, R.string.sport_live, R.string.sport_87};
				Intent intent = new Intent(context.getApplicationContext(), FixedTabActivity.class);
				intent.putExtra("cmd", "fb");
				intent.putExtra("tl", context.getString(R.string.sport_info));
				items.put(0, intent);
				intent = new Intent(context.getApplicationContext(), NattyListActivity.class);
				intent.putExtra("cmd", "fb.ls");
				intent.putExtra("tl", context.getString(R.string.sport_live));
				intent.putExtra("id", "0");
				items.put(1, intent);
				intent = new Intent(context.getApplicationContext(), NattyListActivity.class);
				intent.putExtra("cmd", "fb.87");
				intent.putExtra("tl", context.getString(R.string.sport_87));
				items.put(2, intent);				
		} else if ("rel.cat".equals(this.type)) {
			// Ids parallel to titleIds. Row i sends ids[i] under the "rel.cat" command: for
			// example, row 2 builds nattyListWithIdIntent(context, "rel.cat", "255", the text of
			// title_thugian_doctruyen).
			String[] ids = { "118", "258", "255", "268", "121", "375" };
			iconIds = new Integer[] { R.drawable.ic_thugian_truyencuoi, R.drawable.ic_thugian_camnang, R.drawable.ic_thugian_doctruyen,
					R.drawable.ic_thugian_diadiem, R.drawable.ic_thugian_loiyeu, R.drawable.ic_thugian_chd };
			titleIds = new Integer[] { 
					R.string.title_thugian_truyencuoi,
					R.string.title_thugian_camnang,
					R.string.title_thugian_doctruyen,
					R.string.title_thugian_diadiem,
					R.string.title_thugian_loiyeu,
					R.string.title_thugian_chd };
			
			Intent intent;
			for (int i = 0; i < ids.length; i++) {
				// Row 3 does not use the shared builder. It opens FixedListActivity with cmd
				// "268", the same string the "268" branch of this constructor checks for.
				if (i == 3) {
					intent = new Intent(context.getApplicationContext(), FixedListActivity.class);
					intent.putExtra("cmd", "268");
					items.put(i, intent);
				} else {
					items.put(i, AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "rel.cat", ids[i], context.getString(titleIds[i])));
				}
			}
		} else if ("268".equals(type)) {
			iconIds = new Integer[] { R.drawable.ic_diadiem_angi, R.drawable.ic_diadiem_choidau, R.drawable.ic_diadiem_dulich };
			titleIds = new Integer[] { 
					R.string.title_diadiem_angi,
					R.string.title_diadiem_choidau,
					R.string.title_diadiem_dulich };
			String[] ids = { "269", "270", "271" };
			// Row j sends ids[j] under "rel.ls", so row 0 asks for "269" and row 2 for "271".
			for (int j = 0; j < ids.length; j++) {
				items.put(j, AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "rel.ls", ids[j], context.getString(titleIds[j])));
			}

		} else if ("ho.cat".equals(type)) {
			iconIds = new Integer[] { R.drawable.ic_boivui_tuvi, R.drawable.ic_boivui_cung };
			titleIds = new Integer[] { 
					R.string.title_boivui_tuvi, R.string.title_boivui_chd };
			items.put(0, AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "ho.cat", "1", context.getString(R.string.title_boivui_tuvi)));
			// The second row uses the "rel.cat" command with id "375", the same id the last
			// "rel.cat" row sends.
			items.put(1, AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "rel.cat", "375", context.getString(R.string.title_boivui_chd)));
		}
	}

	@Override
	public int getCount() {
		// Only titleIds decides the count; a type whose titles were never set gives 0.
		return titleIds == null ? 0 : titleIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows have no data object; the row's intent is kept in items instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;

		View view = convertView;
		// type does not change after construction, so a view handed back for reuse was inflated
		// from the same layout and already holds its holder in its tag.
		if (view == null) {
			// "lot.qui" selects the light layout here, but the constructor fills no titles for
			// that type, so its count is 0.
			if ("lot".equals(type) || "lot.qui".equals(type)) {
				view = inflater.inflate(R.layout.item_light_cate, null);
				holder = new CityViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.item_light_cate_thumb);
				holder.titleView = (TextView) view.findViewById(R.id.item_light_cate_title);
				view.setTag(holder);
			} else if ("fb".equals(type)){
				view = inflater.inflate(R.layout.item_cate, null);
				holder = new CityViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.item_cate_thumb);
				holder.titleView = (TextView) view.findViewById(R.id.item_cate_title);
				view.setTag(holder);
			} else {
				view = inflater.inflate(R.layout.item_cate2, null);
				holder = new CityViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.item_cate2_thumb1);
				holder.titleView = (TextView) view.findViewById(R.id.item_cate2_title);
				view.setTag(holder);
			}
		} else {
			holder = (CityViewHolder) view.getTag();
		}
		// Icons are optional; when iconIds is null or too short for this position, the image view
		// is not touched.
		if (iconIds != null && position < iconIds.length) {
			holder.imageView.setImageResource(iconIds[position]);
		}
		holder.titleView.setText(titleIds[position]);
		return view;
	}

}

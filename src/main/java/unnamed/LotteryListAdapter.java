/*
 * Renders list and grid rows for lottery, news, account-history and lookup screens, with the
 * category string choosing the layout, holder and item class. Colours and a format string are read
 * from resources once in the constructor and reused for every row. "lot.com" inflates a new view
 * on every call because its rows mix two layouts. "lotteryhome" and "lookup" also inflate on every
 * call and never tag a holder. The other categories reuse convertView together with the holder
 * stored in its tag.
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

public final class LotteryListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Resolved from resources once per adapter rather than on every row.
	 */
	private final int backgroundColor, greenColor, greyColor;
	/**
	 * lotteryTitle is used as a String.format pattern with one argument, the channel description.
	 */
	private final String category, lotteryTitle;
	private List items;

	public LotteryListAdapter(Context context, List items, String category) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.category = category;
		backgroundColor = context.getResources().getColor(
				R.color.grey_relex_background);
		greenColor = context.getResources().getColor(R.color.green);
		greyColor = context.getResources().getColor(R.color.grey_custom);
		lotteryTitle = context.getResources().getString(
				R.string.title_xoso_gioquay);
	}

	@Override
	public int getCount() {
		// There is no null check here, so a null list throws.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items != null)
			return (ListItem) items.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows carry no distinct ids.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewToModify = convertView;
		if (category.equals("lot.com")) {
			final ListItem item = (ListItem) getItem(position);
			// The item must be non-null, since isSection is called on it directly.
			if (item.isSection()) { // section type
				viewToModify = inflater.inflate(R.layout.item_light_cate, null);
				viewToModify.setBackgroundColor(backgroundColor);
				viewToModify.setOnClickListener(null);
				viewToModify.setOnLongClickListener(null);
				viewToModify.setLongClickable(false);
				HeaderItem headerItem = (HeaderItem) item;
				((TextView) viewToModify.findViewById(R.id.item_light_cate_title))
						.setText(headerItem.text);
			} else { // normal list item type
				viewToModify = inflater.inflate(
						R.layout.item_light_list_noimage2, null);
				TwoTextHolder viewHolder = new TwoTextHolder();
				viewHolder.subtitle = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage2_title);
				viewHolder.title = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage2_subtitle1);
				
				// ServiceItem rows get a green title; every other item is cast to ChannelItem with
				// a grey title, so any other class throws ClassCastException.
				if (item instanceof ServiceItem) {
					ServiceItem serviceItem = (ServiceItem) item;
					viewHolder.subtitle.setText(serviceItem.title);
					viewHolder.subtitle.setTextColor(greenColor);
					viewHolder.title.setText(serviceItem.description);
				} else {
					ChannelItem channelItem = (ChannelItem) item;
					viewHolder.subtitle.setText(channelItem.title);
					viewHolder.subtitle.setTextColor(greyColor);
					// The description is inserted into the lotteryTitle pattern instead of being
					// shown raw as in the branch below.
					viewHolder.title.setText(String.format(lotteryTitle, channelItem.description));
				}
			}
		} else if (category.equals("lot.lis")) {
			TitleHolder viewHolder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_light_cate, null);
				viewHolder = new TitleHolder();
				viewHolder.title = (TextView) viewToModify
						.findViewById(R.id.item_light_cate_title);
				viewToModify.setTag(viewHolder);
			} else {
				viewHolder = (TitleHolder) viewToModify.getTag();
			}

			PlaylistItem playlistItem = (PlaylistItem) getItem(position);
			viewHolder.title.setText(playlistItem.title);
		} else if (category.equals("lot.rs") || category.equals("lot.sc") || category.equals("lot.le")) {
			TwoTextHolder viewHolder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(
						R.layout.item_light_list_noimage2, null);
				viewHolder = new TwoTextHolder();
				viewHolder.subtitle = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage2_title);
				viewHolder.title = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage2_subtitle1);
				viewToModify.setTag(viewHolder);
			} else {
				viewHolder = (TwoTextHolder) viewToModify.getTag();
			}
			
			final ListItem item = (ListItem) getItem(position);
			if (item instanceof ServiceItem) {
				ServiceItem serviceItem = (ServiceItem) item;
				viewHolder.subtitle.setText(serviceItem.title);
				viewHolder.subtitle.setTextColor(greenColor);
				viewHolder.title.setText(serviceItem.description);
			} else {
				ChannelItem channelItem = (ChannelItem) item;
				viewHolder.subtitle.setText(channelItem.title);
				viewHolder.subtitle.setTextColor(greyColor);
				viewHolder.title.setText(channelItem.description);
			}
		} else if(category.equals("rel.ls")){
			TwoTextHolder viewHolder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_light_list_noimage,
						null);
				viewHolder = new TwoTextHolder();
				viewHolder.subtitle = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage_title);
				viewHolder.title = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage_subtitle1);
				viewToModify.setTag(viewHolder);
			} else {
				viewHolder = (TwoTextHolder) viewToModify.getTag();
			}

			NewsItem2 newsItem = (NewsItem2) getItem(position);
			viewHolder.subtitle.setText(newsItem.title);
			viewHolder.title.setText(newsItem.subtitle);
		} else if(category.equals("ho.ls")){
			TitleHolder viewHolder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_cate,
						null);
				viewHolder = new TitleHolder();
				viewHolder.title = (TextView) viewToModify
						.findViewById(R.id.item_cate_title);
				viewToModify.setTag(viewHolder);
			} else {
				viewHolder = (TitleHolder) viewToModify.getTag();
			}

			NewsItem2 newsItem = (NewsItem2) getItem(position);
			viewHolder.title.setText(newsItem.title);
		} else if(category.equals("acc.ch")){
			ThreeTextHolder viewHolder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_light_list_noimage,
						null);
				viewHolder = new ThreeTextHolder();
				viewHolder.title = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage_title);
				viewHolder.subtitle = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage_subtitle1);
				viewHolder.info = (TextView) viewToModify
						.findViewById(R.id.item_light_list_noimage_subtitle2);
				viewToModify.setTag(viewHolder);
			} else {
				viewHolder = (ThreeTextHolder) viewToModify.getTag();
			}

			// set data for view
			CallHistoryItem item = (CallHistoryItem) getItem(position);
			viewHolder.title.setText(item.title);
			// Duration in seconds; e.g. a duration of 42 shows "Thời lượng: 42s".
			viewHolder.subtitle.setText("Thời lượng: "
					+ item.duration + "s");
			viewHolder.info.setText(item.info);
		} else if(category.equals("acc.gprs")){
			FourTextHolder viewHolder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_gprs,
						null);
				viewHolder = new FourTextHolder();
				viewHolder.title = (TextView) viewToModify
						.findViewById(R.id.tvTime);
				viewHolder.subtitle = (TextView) viewToModify
						.findViewById(R.id.tvTimeAccess);
				viewHolder.info = (TextView) viewToModify
						.findViewById(R.id.tvDownload);
				viewHolder.extra = (TextView) viewToModify
						.findViewById(R.id.tvUpload);
				viewToModify.setTag(viewHolder);
			} else {
				viewHolder = (FourTextHolder) viewToModify.getTag();
			}

			// set data for view
			DataHistoryItem item = (DataHistoryItem) getItem(position);
			viewHolder.title.setText(item.time);
			// Duration shown with an "s" suffix; e.g. 42 becomes "42s".
			viewHolder.subtitle.setText(item.duration + "s");
			viewHolder.info.setText(item.download);
			viewHolder.extra.setText(item.upload);
		} else if(category.equals("lotteryhome")){
			viewToModify = inflater.inflate(
					R.layout.item_grid_lottery, null);
			TwoTextHolder viewHolder = new TwoTextHolder();
			viewHolder.subtitle = (TextView) viewToModify
					.findViewById(R.id.tvTitle);
			viewHolder.title = (TextView) viewToModify
					.findViewById(R.id.tvSubTitle);
			// Reads the list directly, bypassing getItem's null check. The tag holds the item
			// itself, not a holder, which is why convertView is never reused here.
			ChannelItem channelItem = (ChannelItem) items.get(position);
			viewToModify.setTag(channelItem);
			viewHolder.subtitle.setText(channelItem.title);
			viewHolder.title.setText(channelItem.description);
		} else if(category.equals("lookup")){
			viewToModify = inflater.inflate(
					R.layout.item_list_lookup_home, null);
			TwoTextHolder viewHolder = new TwoTextHolder();
			viewHolder.subtitle = (TextView) viewToModify
					.findViewById(R.id.title);
			viewHolder.title = (TextView) viewToModify
					.findViewById(R.id.detail);
			NamedUrlItem namedUrlItem = (NamedUrlItem) items.get(position);
			viewHolder.subtitle.setText(namedUrlItem.name);
			// The lookup format takes two arguments, in order: url, then imageUrl.
			viewHolder.title.setText(String.format(inflater.getContext().getString(R.string.title_lookup_home_detail), namedUrlItem.url, namedUrlItem.imageUrl));
		}
		// For an unmatched category the recycled view, or null, is returned unchanged.
		return viewToModify;
	}
}

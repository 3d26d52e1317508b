/*
 * Renders sports rows in a list, choosing the layout, holder class and item class from the
 * category string. Most categories recycle row views by storing a holder in the view's tag and
 * fetching it again when convertView is reused. "fb.ts" instead inflates a new row on every call
 * because its rows mix section headers and entries. Each branch casts items without checking, so
 * the list must hold the class that matches the category. Team logos are loaded through the public
 * imageLoader field when it is set.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class FixtureListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List items;
	private DisplayImageOptions imageOptions;

	/**
	 * May stay null; getView then skips logo loading.
	 */
	public ImageLoader imageLoader; // delegate to load image
	/**
	 * Read on every getView call and compared with equals, so it must not be null.
	 */
	public String category;

	public FixtureListAdapter(final Context context, final List items,
			final String category) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.category = category;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Unlike getItem, there is no null check here, so a null list throws.
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		if (items != null)
			return (ListItem) items.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(final int position) {
		// Always 0, so rows carry no distinct ids.
		return 0;
	}

	/**
	 * Modifies an existing view that is going to be reused or constructs a new
	 * view if no existing view is available for reuse, so that it can properly
	 * display the contents of a cell in the table.
	 */
	@Override
	public View getView(final int pos, final View convertView,
			final ViewGroup parent) {
		View viewToModify = convertView;
		// "fb.sh" must match exactly, but any category containing "fb.ls" (e.g. "fb.ls0" or
		// "fb.ls1") takes this branch.
		if (category.equals("fb.sh") || category.contains("fb.ls")) {
			// Get the holder pattern
			VideoDetailHolder holder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_sport_schedule,
						null);
				holder = new VideoDetailHolder();
				holder.image = (ImageView) viewToModify
						.findViewById(R.id.item_sport_schedule_homeimg);
				holder.title = (TextView) viewToModify
						.findViewById(R.id.item_sport_schedule_homename);
				holder.subtitle = (TextView) viewToModify
						.findViewById(R.id.item_sport_schedule_homescore);
				holder.icon = (ImageView) viewToModify
						.findViewById(R.id.item_sport_schedule_awayimg);
				holder.info = (TextView) viewToModify
						.findViewById(R.id.item_sport_schedule_awayname);
				holder.date = (TextView) viewToModify
						.findViewById(R.id.item_sport_schedule_awayscore);
				holder.extra = (TextView) viewToModify
						.findViewById(R.id.item_sport_schedule_time);
				viewToModify.setTag(holder);
			} else {
				holder = (VideoDetailHolder) viewToModify.getTag();
			}

			// set data for view
			final MatchItem item = (MatchItem) getItem(pos);
			// Holder field names don't follow the data: the home-name view shows item.date, the
			// home-score view the home team, the away-name view the venue, and the away-score view
			// the away team.
			holder.title.setText(item.date);
			holder.subtitle.setText(item.homeTeam);
			holder.info.setText(item.venue);
			holder.date.setText(item.awayTeam);
			// Only "fb.sh" and "fb.ls0" show the note; another variant such as "fb.ls1" shows
			// item.extra.
			if (category.equals("fb.sh") || category.equals("fb.ls0"))
				holder.extra.setText(item.note);
			else
				holder.extra.setText(item.extra);
			// Each image view is tagged with its logo URL.
			holder.image.setTag(item.homeLogo);
			holder.icon.setTag(item.awayLogo);

			// load image
			if (imageLoader != null) {
				imageLoader.displayImage(item.homeLogo, holder.image,
						imageOptions);
				imageLoader.displayImage(item.awayLogo, holder.icon,
						imageOptions);
			}

		} else if (category.equals("fb.fix")) {
			// Get the holder pattern
			FixtureViewHolder holder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_sport_fixture,
						null);
				holder = new FixtureViewHolder();
				holder.positionView = (TextView) viewToModify
						.findViewById(R.id.item_sport_fixture_txt_position);
				holder.nameView = (TextView) viewToModify
						.findViewById(R.id.item_sport_fixture_txt_name);
				holder.winView = (TextView) viewToModify
						.findViewById(R.id.item_sport_fixture_txt_win);
				holder.drawView = (TextView) viewToModify
						.findViewById(R.id.item_sport_fixture_txt_draw);
				holder.lostView = (TextView) viewToModify
						.findViewById(R.id.item_sport_fixture_txt_lost);
				holder.goalDiffView = (TextView) viewToModify
						.findViewById(R.id.item_sport_fixture_txt_gd);
				holder.pointView = (TextView) viewToModify
						.findViewById(R.id.item_sport_fixture_txt_point);
				viewToModify.setTag(holder);
			} else {
				holder = (FixtureViewHolder) viewToModify.getTag();
			}

			// set data for view
			final DetailItem item = (DetailItem) getItem(pos);
			// Standings columns come from generic fields: id is the position, rank the wins, price
			// the draws, count the losses, url the goal difference and score the points.
			holder.positionView.setText(String.valueOf(item.id));
			holder.nameView.setText(item.title);
			holder.winView.setText(String.valueOf(item.rank));
			holder.drawView.setText(String.valueOf(item.price));
			holder.lostView.setText(String.valueOf(item.count));
			holder.goalDiffView.setText(item.url);
			holder.pointView.setText(String.valueOf(item.score));
		} else if (category.equals("fb.ms")) {
			// Get the holder pattern
			ThreeTextHolder holder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_sport_matchth,
						null);
				holder = new ThreeTextHolder();
				holder.title = (TextView) viewToModify
						.findViewById(R.id.item_sport_matchth_txt_key);
				holder.subtitle = (TextView) viewToModify
						.findViewById(R.id.item_sport_matchth_txt_home);
				holder.info = (TextView) viewToModify
						.findViewById(R.id.item_sport_matchth_txt_away);
				viewToModify.setTag(holder);
			} else {
				holder = (ThreeTextHolder) viewToModify.getTag();
			}

			// set data for view
			final MatchInfoItem item = (MatchInfoItem) getItem(pos);
			holder.title.setText(item.title);
			holder.subtitle.setText(item.time);
			holder.info.setText(item.detail);
		} else if (category.equals("fb.ts")) {
			// Get the list item.
			final ListItem item = (ListItem) getItem(pos);

			// A null item leaves the row as convertView, which may itself be null.
			if (item != null) {
				// check list item type to use appropriate views.
				if (item.isSection()) { // section type
					// new layout inflation for view to use correct items
					viewToModify = inflater.inflate(R.layout.item_cate, null);

					final TitleHolder holder = new TitleHolder();
					holder.title = (TextView) viewToModify
							.findViewById(R.id.item_cate_title);

					ImageView imageView = (ImageView) viewToModify
							.findViewById(R.id.item_cate_thumb);
					imageView.setVisibility(View.GONE);
					// 0xffffff00 is opaque yellow in ARGB.
					viewToModify.setBackgroundColor(0xffffff00);
					// Removes click and long-click handlers from the header row.
					viewToModify.setOnClickListener(null);
					viewToModify.setOnLongClickListener(null);
					viewToModify.setLongClickable(false);

					// Populate it with the contents of the list item.
					final HeaderItem si = (HeaderItem) item;
					holder.title.setText(si.text);
				} else { // normal list item type
					// new layout inflation for view to use correct items
					viewToModify = inflater.inflate(
							R.layout.item_sport_matchtk, null);

					final ThreeTextHolder holder = new ThreeTextHolder();
					holder.title = (TextView) viewToModify
							.findViewById(R.id.item_sport_matchtk_txt_match);
					holder.subtitle = (TextView) viewToModify
							.findViewById(R.id.item_sport_matchtk_txt_time);
					holder.info = (TextView) viewToModify
							.findViewById(R.id.item_sport_matchtk_txt_league);

					// Populate it with the contents of the list item.
					final ResultItem ei = (ResultItem) item;
					// The match line is whatever ResultItem.toString returns.
					holder.title.setText(ei.toString());
					holder.subtitle.setText(ei.note);
					holder.info.setText(ei.url);
				}
			}
		} else if (category.equals("fb.mi")) {
			// Get the holder pattern
			TwoTextHolder holder;
			if (viewToModify == null) {
				viewToModify = inflater.inflate(R.layout.item_sport_matchinfo,
						null);
				holder = new TwoTextHolder();
				holder.subtitle = (TextView) viewToModify
						.findViewById(R.id.item_sport_matchinfo_txt_event);
				holder.title = (TextView) viewToModify
						.findViewById(R.id.item_sport_matchinfo_txt_starttime);
				viewToModify.setTag(holder);
			} else {
				holder = (TwoTextHolder) viewToModify.getTag();
			}

			// set data for view
			final MatchInfoItem item = (MatchInfoItem) getItem(pos);
			holder.subtitle.setText(item.title);
			holder.title.setText(item.time);
		}
		// For an unmatched category the recycled view, or null, is returned unchanged.
		return viewToModify;
	}
}

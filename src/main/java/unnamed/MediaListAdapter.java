/*
 * Adapts one list of ListItem objects to rows whose layout and binding depend on a type string
 * fixed at construction. getView picks a branch by that string, casts the item at the position to
 * the class that branch expects, fills a holder's views, and passes the image URL to the shared
 * image loader with options built once in the constructor. Some branches inflate a new row on
 * every call, while others reuse convertView through a holder kept in its tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class MediaListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Raw list; each entry must be the class the current type's branch casts to, or getView throws
	 * a ClassCastException.
	 */
	private List items;
	/**
	 * Fixed for the adapter's life; getView tests it branch by branch and the first match wins.
	 */
	private String type;
	/**
	 * Set as the id of rows built by the home-style and game branches.
	 */
	private int viewId;
	private DisplayImageOptions displayOptions;
	public ImageLoader imageLoader;
	
	@SuppressWarnings("rawtypes")
	public MediaListAdapter(Context context, List items, String type, int viewId) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.type = type;
		this.viewId = viewId;
		this.imageLoader = MyApplication.imageLoader;
		
		// Placeholders cover loading, an empty URI and a failed load; images are cached in memory
		// and on disk.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.bg_thumb_default_img);
		builder.showImageForEmptyUri(R.drawable.ic_empty);
		builder.showImageOnFail(R.drawable.ic_error);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving bitmap memory at
		// the cost of alpha.
		displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Casting to ListItem makes a list element of any other class fail here rather than later.
		return items != null ? (ListItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// The exact "vod.cats" test must stay before the startsWith("vod.cat") test, since
		// "vod.cats" also starts with "vod.cat" and would otherwise take the light-list branch.
		if (type.equals("ns.cat")) {
			// A new row is inflated on every call, ignoring convertView, and the holder is not
			// stored in the tag.
			view = inflater.inflate(R.layout.item_list_news_home, null);
			NewsItemHolder holder = new NewsItemHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.icon = (ImageView) view.findViewById(R.id.ic_play);

			// bind data
			NewsItem item = (NewsItem) getItem(position);
			view.setId(viewId);
			holder.title.setText(item.title);
			holder.image.setTag(item.imageUrl);
			// INVISIBLE hides the play icon on news rows while keeping its space, so the layout
			// matches the video rows.
			holder.icon.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(item.imageUrl, holder.image, displayOptions);
			
		} else if (type.equals("vod.cats")) {
			view = inflater.inflate(R.layout.item_list_video_home, null);
			NewsItemHolder holder = new NewsItemHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.icon = (ImageView) view.findViewById(R.id.ic_play);
			
			// bind data
			VodItem item = (VodItem) getItem(position);
			view.setId(viewId);
			holder.title.setText(item.title);
			holder.image.setTag(item.imageUrl);
			holder.icon.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.imageUrl, holder.image, displayOptions);
			
		} else if (type.startsWith("vod.cat")) {
			VideoItemHolder holder;
			// Because type is fixed for the adapter, a recycled view here always came from this
			// branch and carries a VideoItemHolder tag.
			if(convertView == null) {
				view = inflater.inflate(R.layout.item_light_list, null);
				
				holder = new VideoItemHolder();
				holder.title = (TextView) view.findViewById(R.id.item_light_list_title);
				holder.subtitle = (TextView) view.findViewById(R.id.item_light_list_subtitle);
				holder.image = (ImageView) view.findViewById(R.id.item_light_list_img);
				holder.playIcon = (ImageView) view.findViewById(R.id.item_light_list_ic_play);
				view.setTag(holder);
			} else {
				holder = (VideoItemHolder) view.getTag();
			}
			
			// bind data
			VodItem item = (VodItem) getItem(position);
			holder.title.setText(item.title);
			// The subtitle is the text AppUtils.buildMessage makes from the price string.
			holder.subtitle.setText(AppUtils.buildMessage(item.price));
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.image.setTag(item.imageUrl);
			imageLoader.displayImage(item.imageUrl, holder.image, displayOptions);
			
		} else if (type.startsWith("ga.cat")) {
			view = inflater.inflate(R.layout.item_list_video_home, null);
			NewsItemHolder holder = new NewsItemHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.title = (TextView) view.findViewById(R.id.title);
			
			// bind data
			GameItem item = (GameItem) getItem(position);
			view.setId(viewId);
			holder.title.setText(item.title);
			holder.image.setTag(item.onlineUrl);
			// The image comes from the game's onlineUrl rather than its imageUrl.
			imageLoader.displayImage(item.onlineUrl, holder.image, displayOptions);
			
		} else {
			// Catch-all branch: one light-list layout with an ImageTitleSubtitleHolder, refilled
			// according to the inner type tests.
			ImageTitleSubtitleHolder holder;
			if(convertView == null) {
				view = inflater.inflate(R.layout.item_light_list, null);
				
				holder = new ImageTitleSubtitleHolder();
				holder.title = (TextView) view.findViewById(R.id.item_light_list_title);
				holder.subtitle = (TextView) view.findViewById(R.id.item_light_list_subtitle);
				holder.image = (ImageView) view.findViewById(R.id.item_light_list_img);
				view.setTag(holder);
			} else {
				holder = (ImageTitleSubtitleHolder) view.getTag();
			}

			if (type.startsWith("vod.cat")) {
				// bind data
				VodItem item = (VodItem) getItem(position);
				holder.title.setText(item.title);
				if("vod.cat".equals(type))
					holder.subtitle.setText(AppUtils.buildMessage(item.price));
				holder.image.setTag(item.imageUrl);
				imageLoader.displayImage(item.imageUrl, holder.image, displayOptions);
			} else if (type.equals("vas.sv")) {
				// bind data
				ServiceItem item = (ServiceItem) getItem(position);
				holder.title.setText(item.title);
				holder.subtitle.setText(item.description);
				holder.image.setTag(item.imageUrl);
				imageLoader.displayImage(item.imageUrl, holder.image, displayOptions);
			} else if (type.equals("vs.ls")) {
				// bind data
				VodItem item = (VodItem) getItem(position);
				holder.title.setText(item.title);
				// "vs.ls" rows show the item's onlineUrl as their subtitle.
				holder.subtitle.setText(item.onlineUrl);
				holder.image.setTag(item.imageUrl);
				imageLoader.displayImage(item.imageUrl, holder.image, displayOptions);
			} else if (type.equals("vas.pk")) {
				// bind data
				CategoryItem item = (CategoryItem) getItem(position);
				holder.title.setText(item.title);
				holder.subtitle.setText(item.subtitle);
				// "vas.pk" rows load a fixed drawable URI instead of an item image and do not set
				// the image tag.
				imageLoader.displayImage("drawable://2130837778", holder.image, displayOptions);
			} else if (type.startsWith("ns.ls") || type.equals("vn.ls")) {
				// bind data
				NewsItem item = (NewsItem) getItem(position);
				holder.title.setText(item.title);
				holder.subtitle.setText(item.subtitle);
				holder.image.setTag(item.imageUrl);
				imageLoader.displayImage(item.imageUrl, holder.image, displayOptions);
			}
		}
		// For a catch-all type that matches none of the inner tests, the row is returned unbound,
		// so a recycled view still shows its previous item.
		return view;
	}
}

/*
 * Fills list rows from a List whose element class depends on the type string. Game category types
 * ("ga.cat…") get a fresh item_list_news_home row from getGameCategoryView on every call. All
 * other types share the item_light_list layout, which is reused through an
 * ImageTitleSubtitleHolder kept in the view's tag. Each branch casts the item to its own class,
 * sets the title and usually a subtitle, and loads the image through the application-wide
 * ImageLoader using the options built once in the constructor.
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

public final class ItemListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * The element class must match type: GameItem for the ga and game types, VodItem for
	 * "vod.cat…" and "vs.ls", ServiceItem for "vas.sv", CategoryItem for "vas.pk", and NewsItem
	 * for "ns.ls…" and "vn.ls". Any other class fails the cast in getView.
	 */
	private List items;
	private DisplayImageOptions imageOptions;
	private String type;
	/**
	 * Set as the view id of every game category row.
	 */
	private int listId;
	public ImageLoader imageLoader;

	public ItemListAdapter(Context context, List aItems, String aType, int aListId) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = aItems;
		type = aType;
		listId = aListId;
		// Shared from MyApplication, so its caches serve every adapter that uses it.
		imageLoader = MyApplication.imageLoader;
		// Rows show bg_thumb_default_img while loading, ic_empty for an empty URI and ic_error on
		// failure. Bitmaps are cached in memory and on disk, EXIF orientation is applied, and
		// RGB_565 stores two bytes per pixel with no alpha.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.bg_thumb_default_img);
		builder.showImageForEmptyUri(R.drawable.ic_empty);
		builder.showImageOnFail(R.drawable.ic_error);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Matched first by prefix; these rows skip convertView and inflate a new view each time.
		if (type.startsWith("ga.cat")) {
			return getGameCategoryView(position, listId);
		} else if (type.startsWith("ga.ls2") || type.startsWith("ga.find") || type.startsWith("game.fvr")) {
			ImageTitleSubtitleHolder listHolder;
			if (view == null) {
				view = inflater.inflate(R.layout.item_light_list, null);
				listHolder = new ImageTitleSubtitleHolder();
				listHolder.title = (TextView) view.findViewById(R.id.item_light_list_title);
				listHolder.subtitle = (TextView) view.findViewById(R.id.item_light_list_subtitle);
				listHolder.image = (ImageView) view.findViewById(R.id.item_light_list_img);
				view.setTag(listHolder);
			} else {
				listHolder = (ImageTitleSubtitleHolder) view.getTag();
			}
			GameItem entry = (GameItem) getItem(position);
			listHolder.title.setText(entry.title);
			// Tags the image view with the URL being loaded into it.
			listHolder.image.setTag(entry.onlineUrl);
			imageLoader.displayImage(entry.onlineUrl, listHolder.image, imageOptions);
		} else {
			ImageTitleSubtitleHolder holder;
			if (view == null) {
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
				VodItem vod = (VodItem) getItem(position);
				holder.title.setText(vod.title);
				// Only the exact type "vod.cat" sets a price subtitle; longer "vod.cat…" types
				// leave the subtitle unchanged.
				if ("vod.cat".equals(type)) {
					holder.subtitle.setText(AppUtils.buildMessage(vod.price));
				}
				holder.image.setTag(vod.imageUrl);
				imageLoader.displayImage(vod.imageUrl, holder.image, imageOptions);
			} else if (type.equals("vas.sv")) {
				ServiceItem vas = (ServiceItem) getItem(position);
				holder.title.setText(vas.title);
				holder.subtitle.setText(vas.fee);
				holder.image.setTag(vas.imageUrl);
				imageLoader.displayImage(vas.imageUrl, holder.image, imageOptions);
			} else if (type.equals("vs.ls")) {
				VodItem vas = (VodItem) getItem(position);
				holder.title.setText(vas.title);
				// For "vs.ls" the subtitle shows the item's onlineUrl.
				holder.subtitle.setText(vas.onlineUrl);
				holder.image.setTag(vas.imageUrl);
				imageLoader.displayImage(vas.imageUrl, holder.image, imageOptions);
			} else if (type.equals("vas.pk")) {
				CategoryItem retailer = (CategoryItem) getItem(position);
				holder.title.setText(retailer.title);
				holder.subtitle.setText(retailer.subtitle);
				// Shows a fixed drawable URI instead of an image from the item, and sets no tag on
				// the image view.
				imageLoader.displayImage("drawable://2130837778", holder.image, imageOptions);
			} else if (type.startsWith("ns.ls") || type.equals("vn.ls")) {
				NewsItem vas = (NewsItem) getItem(position);
				holder.title.setText(vas.title);
				holder.subtitle.setText(vas.subtitle);
				holder.image.setTag(vas.imageUrl);
				imageLoader.displayImage(vas.imageUrl, holder.image, imageOptions);
			}
		}

		return view;
	}

	/**
	 * Inflates a new game category row and gives it the given view id.
	 * 
	 * @param position position of the game in the list
	 * @param id view id for the row
	 * @return the row view
	 */
	private View getGameCategoryView(int position, int id) {
		NewsItemHolder holder;
		View view = inflater.inflate(R.layout.item_list_news_home, null);
		holder = new NewsItemHolder();
		holder.image = (ImageView) view.findViewById(R.id.image);
		holder.title = (TextView) view.findViewById(R.id.title);
		GameItem entry = (GameItem) getItem(position);
		// Every game category row gets the same id, listId, not an id derived from its position.
		view.setId(id);
		holder.title.setText(entry.title);
		holder.image.setTag(entry.onlineUrl);
		imageLoader.displayImage(entry.onlineUrl, holder.image, imageOptions);
		return view;
	}

}

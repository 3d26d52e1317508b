/*
 * Binds a list of EbookItem objects to list rows, choosing a layout by the prefix of the category
 * string given at construction. Category cells are inflated fresh on every call and show a title
 * and cover. List categories reuse recycled rows through a holder and show title, author and short
 * description. Any other category gets a light-list row with nothing bound. Cover images load
 * through the application's shared ImageLoader with the options built in the constructor.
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

/**
 * Ebook list adapter.
 */
public final class EbookListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List items;
	private String category;
	private int viewId;
	/**
	 * Shows a placeholder while loading, another for an empty URL and another on failure. Images
	 * are cached in memory and on disk and decoded as RGB_565, at two bytes per pixel.
	 */
	private DisplayImageOptions displayOptions;
	public ImageLoader imageLoader;

	public EbookListAdapter(Context c, List objects, String category, int nId) {

		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.category = category;
		this.viewId = nId;
		imageLoader = MyApplication.imageLoader;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.bg_thumb_default_img);
		builder.showImageForEmptyUri(R.drawable.ic_empty);
		builder.showImageOnFail(R.drawable.ic_error);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is cast to ListItem here and to EbookItem in getView, so the list must hold
		// EbookItem objects.
		return items != null ? (ListItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Prefixes are tested in order and the first match wins; a category that matches none
		// falls to the last branch.
		if (category.startsWith("eb.cat")) {
			View view;
			// category cells are always inflated anew
			view = inflater.inflate(R.layout.item_ebook_home, null);
			CityViewHolder holder = new CityViewHolder();
			holder.imageView = (ImageView) view
					.findViewById(R.id.image);
			holder.titleView = (TextView) view
					.findViewById(R.id.title);

			EbookItem item = (EbookItem) getItem(position);
			// Every category cell receives the same view id that was passed to the constructor.
			view.setId(viewId);
			holder.titleView.setText(item.title);
			holder.imageView.setTag(item.avatarUrl);
			imageLoader.displayImage(item.avatarUrl, holder.imageView, displayOptions);
			return view;
		} else if (category.startsWith("eb.ls") || category.startsWith("eb.sr")
				|| category.startsWith("eb.fvr") || category.startsWith("eb.br")) {
			View view;
			ImageThreeTextHolder holder;
			// A recycled row brings its holder in its tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_ebook, null);

				holder = new ImageThreeTextHolder();
				holder.title = (TextView) view.findViewById(R.id.tv_title);
				holder.subtitle = (TextView) view.findViewById(R.id.tv_author); // author
				holder.extra = (TextView) view.findViewById(R.id.tv_detail);
				holder.image = (ImageView) view.findViewById(R.id.img_avatar);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ImageThreeTextHolder) view.getTag();
			}
			EbookItem item = (EbookItem) getItem(position);
			holder.title.setText(item.title);
			// The author line is the label resource, then a colon and a space, then the author
			// name.
			holder.subtitle.setText(inflater.getContext().getString(R.string.title_audio_artist)
					+ ": " + item.author); // author
			holder.extra.setText(item.shortDesc);
			holder.image.setTag(item.avatarUrl);
			imageLoader.displayImage(item.avatarUrl, holder.image, displayOptions);
			return view;
		}
		else {
			View view;
			ImageTitleSubtitleHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_light_list, null);

				holder = new ImageTitleSubtitleHolder();
				holder.title = (TextView) view.findViewById(R.id.item_light_list_title);
				holder.subtitle = (TextView) view.findViewById(R.id.item_light_list_subtitle);
				holder.image = (ImageView) view.findViewById(R.id.item_light_list_img);
				view.setTag(holder);
			} else {
				// The row is returned with no item data bound, whether it is new or recycled.
				view = convertView;
			}

			return view;
		}

	}
}

/*
 * Adapts a list of ItemEntry weather records to rows, choosing the layout by a type string and the
 * first title field by detailType. Each getView call inflates a new row, ignoring convertView,
 * fills a holder's views and passes any icon URL to the shared image loader with options built
 * once in the constructor.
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

public final class WeatherListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	private String type;
	/**
	 * Chooses what fills the first slot of the city row's formatted title; see getView.
	 */
	private int detailType;
	private DisplayImageOptions displayOptions;

	@SuppressWarnings("rawtypes")
	public WeatherListAdapter(Context context, List items, String type,
			int detailType) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.detailType = detailType;
		this.type = type;
		imageLoader = MyApplication.imageLoader;

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Loading shows ic_stub here, unlike the thumbnail placeholder MediaListAdapter uses.
		builder.showImageOnLoading(R.drawable.ic_stub);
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
		return items != null ? (ListItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// "wt" rows use the home weather layout; every other type uses the city layout below.
		if (type.equals("wt")) {
			view = inflater.inflate(R.layout.item_list_weather_home, null);
			ImageTitleSubtitleHolder holder = new ImageTitleSubtitleHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.title = (TextView) view.findViewById(R.id.tv_city);
			holder.subtitle = (TextView) view.findViewById(R.id.tv_detail);

			// bind data
			ItemEntry dto = (ItemEntry) getItem(position);
			holder.title.setText(dto.title);
			holder.subtitle.setText(dto.detail);
			// With an empty icon URL the image keeps the layout's own drawable and no placeholder
			// is loaded.
			if (!AppUtils.isEmpty(dto.iconUrl)) {
				holder.image.setTag(dto.iconUrl);
				imageLoader.displayImage(dto.iconUrl, holder.image, displayOptions);
			}

		} else {
			view = inflater.inflate(R.layout.item_weather_city, null);
			CityViewHolder holder = new CityViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.img);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);

			// bind data
			ItemEntry dto = (ItemEntry) getItem(position);
			// 0 shows the city name and 1 the forecast time. Any other value leaves the title as
			// inflated.
			if (detailType == 0) {
				// The format string takes five arguments in this order: name, detail, humidity,
				// temperature, pressure.
				holder.titleView.setText(String.format(inflater.getContext()
						.getString(R.string.msg_weather_city_detail), dto.title,
						dto.detail, dto.humidity, dto.temperature, dto.pressure));
			} else if (detailType == 1) {
				// Same format string as above, with the forecast time in place of the city name.
				holder.titleView.setText(String.format(inflater.getContext()
						.getString(R.string.msg_weather_city_detail), dto.time,
						dto.detail, dto.humidity, dto.temperature, dto.pressure));
			}
			// As in the "wt" branch, an empty icon URL leaves the city image as inflated.
			if (!AppUtils.isEmpty(dto.iconUrl)) {
				holder.imageView.setTag(dto.iconUrl);
				imageLoader.displayImage(dto.iconUrl, holder.imageView, displayOptions);
			}
		}
		return view;
	}
}

/*
 * Shows an array of file names as rows with a title, a size and an icon, picking the folder and
 * the icon by category. For "game.dled" the names refer to files in the download folder. An .apk
 * file there shows the app label and icon read from the archive and its size to three decimals,
 * while other names are not bound. Every other category reads files from the app's folder and
 * shows the name and the size to two decimals. It shows a video thumbnail with the play icon for
 * "vod.dled" and fixed drawables otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File list adapter.
 */
public final class FileListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private String[] items;
	private String category;
	/**
	 * A single field reused by every getView call; it always points at the holder of the row bound
	 * last.
	 */
	private VideoItemHolder holder;
	private String downloadDir = Environment.getExternalStorageDirectory() + "/download/";
	/**
	 * Both folders are built once per adapter from the external storage root.
	 */
	private String appDir = Environment.getExternalStorageDirectory() + "/" + NetworkManager.appFolder + "/";

	public FileListAdapter(Context context, String[] objects, String category) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = objects;
		this.category = category;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items[position].toString() : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		if (category.equals("game.dled")) {
			View view;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_light_list, null);

				holder = new VideoItemHolder();
				holder.image = (ImageView) view.findViewById(R.id.item_light_list_img);
				holder.title = (TextView) view.findViewById(R.id.item_light_list_title);
				holder.subtitle = (TextView) view.findViewById(R.id.item_light_list_subtitle);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (VideoItemHolder) view.getTag();
			}
			String fileName = getItem(position).toString();
			if (fileName.endsWith(".apk")) {
				try {
					// Get file apk
					String fullPath = downloadDir + fileName;
					PackageInfo packageInfo = inflater.getContext().getPackageManager()
							.getPackageArchiveInfo(fullPath, PackageManager.GET_ACTIVITIES);
					// getPackageArchiveInfo returns null when the file cannot be parsed as a
					// package, and then the raw file name is shown.
					if (packageInfo != null) {
						final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							// Pointing both source paths at the archive lets the package manager
							// load the icon and label from a file that is not installed.
							applicationInfo.sourceDir = fullPath;
							applicationInfo.publicSourceDir = fullPath;
						}
						Drawable icon = applicationInfo.loadIcon(inflater.getContext().getPackageManager());
						// The icon is shown as a drawable of any type. Any exception in this
						// block stops binding for the row, and the empty catch hides it.
						holder.image.setImageDrawable(icon);
						String appName = applicationInfo.loadLabel(inflater.getContext().getPackageManager()).toString();
						holder.title.setText(appName);
					} else {
						holder.title.setText(fileName);
					}
					File file = new File(fullPath);
					// Bytes become megabytes: 1,572,864 bytes / 1024 / 1024 = 1.5, formatted as
					// "1.500 MB". A missing file has length 0 and shows "0.000 MB".
					double fileSize = file.length() / 1024.0 / 1024.0;
					DecimalFormat myFormatter = new DecimalFormat("0.000");
					String output = myFormatter.format(fileSize);
					holder.subtitle.setText(output + " MB");
				} catch (Exception e) {
				}
			}
			return view;
		} else {
			View view;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_light_list, null);

				holder = new VideoItemHolder();
				holder.image = (ImageView) view.findViewById(R.id.item_light_list_img);
				holder.title = (TextView) view.findViewById(R.id.item_light_list_title);
				holder.subtitle = (TextView) view.findViewById(R.id.item_light_list_subtitle);
				// Only this branch looks up the play icon, which the code below shows or hides.
				holder.playIcon = (ImageView) view.findViewById(R.id.item_light_list_ic_play);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (VideoItemHolder) view.getTag();
			}
			String fileName = getItem(position).toString();
			File file = new File(appDir + fileName);
			double fileSize = file.length() / 1024.0 / 1024.0;
			// This branch uses two decimals, so 1.5 MB prints as "1.50 MB".
			DecimalFormat myFormatter = new DecimalFormat("0.00");
			String output = myFormatter.format(fileSize);
			holder.title.setText(fileName);
			holder.subtitle.setText(output + " MB");
			if(category.equals("vod.dled")){
				holder.playIcon.setVisibility(View.VISIBLE);
				// The micro thumbnail is decoded from the video file on each bind; a null result
				// leaves the image empty.
				Bitmap bMap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
				holder.image.setImageBitmap(bMap);
			}
			else{
				// INVISIBLE hides the play icon but keeps its space in the layout.
				holder.playIcon.setVisibility(View.INVISIBLE);
				if(category.equals("au.dled")){
					holder.image.setImageResource(R.drawable.ic_vmg_audio);
				}
				else if(category.equals("eb.mf")){
					holder.image.setImageResource(R.drawable.ic_pdf);
				}
				else{
					holder.image.setImageResource(R.drawable.ic_launcher);
				}
			}
			return view;
		}
	}
}

/*
 * Shows GameItem entries in one of three layouts, chosen by the prefix of the category. Each
 * thumbnail is loaded from the item's onlineUrl through the shared imageLoader from MyApplication.
 * Categories starting with "ga.cat" inflate a new view on every call and ignore the passed view.
 * "ga.ls2", "ga.find" and "game.fvr" reuse views through a ThreeImageTwoTextHolder tag. Any other
 * category only inflates item_light_list and binds no data.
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

public final class CloudGameAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
    private List items;
    private String category;
    private int viewId;
    private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
    public CloudGameAdapter(Context context, List items, String category, int viewId) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.category = category;
        this.viewId = viewId;

        imageLoader = MyApplication.imageLoader;
		// options for image loader
		DisplayImageOptions.Builder builderOption = new DisplayImageOptions.Builder();
		// These options show placeholder drawables while an image is loading, when the URI is
		// empty and when loading fails, and they cache images both in memory and on disk.
		builderOption.showImageOnLoading(R.drawable.bg_thumb_default_img);
		builderOption.showImageForEmptyUri(R.drawable.ic_empty);
		builderOption.showImageOnFail(R.drawable.ic_error);
    	builderOption.cacheInMemory(true);
    	builderOption.cacheOnDisk(true);
    	// A reused ImageView is cleared before loading, so the previous item's thumbnail does not
    	// show while the new one loads.
    	builderOption.resetViewBeforeLoading(true);
    	// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory
    	// but drops alpha.
    	this.displayOptions = builderOption.bitmapConfig(Bitmap.Config.RGB_565).build(); 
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
    public final View getView(int position, View view, ViewGroup parent) {
    	ImageTitleSubtitleHolder itsh;
    	ThreeImageTwoTextHolder itth;
    	CityViewHolder cvh;
    	
    	// The prefixes are tested in order. For example "ga.cat.x" takes this branch, while
    	// "game.fvr" falls to the list layout below.
    	if (category.startsWith("ga.cat")){
    		view = inflater.inflate(R.layout.item_cloud_game_home, null);
            cvh = new CityViewHolder();
            cvh.imageView = (ImageView) view.findViewById(R.id.iv_avatar);
            cvh.titleView = (TextView) view.findViewById(R.id.tv_title);
            
            GameItem gi = (GameItem) getItem(position);
            // In this branch every cell carries the constructor's viewId.
            view.setId(viewId);
            cvh.titleView.setText(gi.title);
            cvh.imageView.setTag(gi.onlineUrl);
    		imageLoader.displayImage(gi.onlineUrl, cvh.imageView, displayOptions);
    	}else if(category.startsWith("ga.ls2") || category.startsWith("ga.find") || category.startsWith("game.fvr")){
    		if (view == null) {
    			view = inflater.inflate(R.layout.item_cloud_game_list, null);
    			itth = new ThreeImageTwoTextHolder();
    			itth.title = (TextView) view.findViewById(R.id.tv_title);
    			itth.subtitle = (TextView) view.findViewById(R.id.tv_sub_title);
    			itth.image = (ImageView) view.findViewById(R.id.iv_avatar);
    			itth.iconImage= (ImageView) view.findViewById(R.id.iv_new);
    			itth.thumbnail = (ImageView)view.findViewById(R.id.iv_play_now);
    			view.setTag(itth);
    		} else {
    			itth = (ThreeImageTwoTextHolder) view.getTag();
    		}
    		
    		GameItem gi = (GameItem) getItem(position);
    		// Only the title and the main image are bound. The subtitle and the other two images
    		// keep whatever the layout or the reused view already held.
    		itth.title.setText(gi.title);
    		itth.image.setTag(gi.onlineUrl);
    		imageLoader.displayImage(gi.onlineUrl, itth.image, displayOptions);
    	}
    	else{
    		// For this branch a new view gets a holder but no data, and a reused view is returned
    		// unchanged.
    		if (view == null) {
    			view = inflater.inflate(R.layout.item_light_list, null);
    			itsh = new ImageTitleSubtitleHolder();
    			itsh.title = (TextView) view.findViewById(R.id.item_light_list_title);
    			itsh.subtitle = (TextView) view.findViewById(R.id.item_light_list_subtitle);
    			itsh.image = (ImageView) view.findViewById(R.id.item_light_list_img);
    			view.setTag(itsh);
    		}
    	}
    	
        return view;
    }
}

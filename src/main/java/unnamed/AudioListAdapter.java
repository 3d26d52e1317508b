/*
 * Fills a list view with AudioItem rows, showing title, artist name and view count in the
 * item_audio layout. Each recycled view keeps a FourTextHolder in its tag, so the child views are
 * looked up only when a row is first inflated.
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

public final class AudioListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
    private List items;
    private final String category;
    private int viewId;
	
    public AudioListAdapter(Context context, List items, String category, int viewId) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.category = category;
        this.viewId = viewId;
    }

    @Override
    public final int getCount() {
        // The null check in getItem does not cover this line; items must not be null.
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
    	FourTextHolder holder;
    	
    	// The list must hold AudioItem objects. Any other ListItem type fails this cast with
    	// ClassCastException.
    	AudioItem item = (AudioItem) getItem(position);
    	
        if (view == null) {
        	view = inflater.inflate(R.layout.item_audio, null);
			holder = new FourTextHolder();
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.subtitle = (TextView) view.findViewById(R.id.tv_singer);
			holder.info = (TextView) view.findViewById(R.id.tv_viewcount);
			view.setTag(holder);
		}
        else {
			holder = (FourTextHolder) view.getTag();
		}
        
        if(item != null){
        	holder.title.setText(item.title);
        	holder.subtitle.setText(item.artistName);
        	holder.info.setText(String.valueOf(item.viewCount));
        }

        // Every row gets the viewId passed to the constructor, not an id based on its position.
        view.setId(viewId);
        return view;
    }
}

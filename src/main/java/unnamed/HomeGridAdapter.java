/*
 * Builds home-screen grid and list cells for several categories, choosing the layout and the item
 * type by exact category string. Most branches inflate a new view on every call, ignore the passed
 * view, and store the data item itself (or an id) on the view. Only "tuvantamsuhome" and the final
 * fallback reuse views through a holder tag. getItem returns null, so items are read straight from
 * the list by position.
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

public final class HomeGridAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
    private String category;
    private int viewId;
    private final List items;
    	
    public HomeGridAdapter(Context context, String category , List items, int viewId)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.category = category;        
        this.items = items;       	
        this.viewId = viewId;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Always null. For most categories the item is available from the tag that getView puts on
        // the view.
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
    	CityViewHolder cityHolder;
    	TitleHolder titleHolder;
    	// Each branch below expects its own item class in items, for example TitleUrlItem for
    	// "funnystoryhome" and NewsItem2 for "storieshome"; a mismatch fails the cast.
    	if (category.equals("funnystoryhome"))
    	{
    		view = inflater.inflate(R.layout.item_grid_relax_home_no_image, null);
        	titleHolder =  new TitleHolder();
            titleHolder.title = (TextView)view.findViewById(R.id.title);
        	
        	TitleUrlItem titleUrlfunnyStory = (TitleUrlItem) items.get(position);
			// The tag holds the item rather than a holder. This works because the branch never
			// reuses the view it is passed.
			view.setTag(titleUrlfunnyStory);
			// Shows the item's url field in upper case, not its title.
			titleHolder.title.setText(titleUrlfunnyStory.url.toUpperCase());
    	}
    	else if (category.equals("storieshome"))
    	{
    		view = inflater.inflate(R.layout.item_grid_relax_home_no_image, null);
        	titleHolder =  new TitleHolder();
            titleHolder.title = (TextView)view.findViewById(R.id.title);
        	
        	final NewsItem2 titleUrlStories = (NewsItem2) items.get(position);
            // This branch marks the cell with viewId instead of tagging it with the item.
            view.setId(viewId);
			titleHolder.title.setText(titleUrlStories.title);
    	}
    	else if (category.equals("relaxhome")) {   
    		view = inflater.inflate(R.layout.item_grid_relax_home_image, null);
        	cityHolder =  new CityViewHolder();
        	cityHolder.titleView = (TextView)view.findViewById(R.id.item_cate2_title);
        	cityHolder.imageView = (ImageView)view.findViewById(R.id.item_cate2_thumb1);
        	
        	TitleUrlItem titleUrlrelax = (TitleUrlItem) items.get(position);
			view.setTag(titleUrlrelax);
			cityHolder.titleView.setText(titleUrlrelax.title);
			// The item's id field holds a drawable resource id and is narrowed from long to int.
			cityHolder.imageView.setImageResource((int) titleUrlrelax.id);
    	}else if (category.equals("lotteryhome"))
    	{
    		view = inflater.inflate(R.layout.item_text_no_image, null);
    		view.setBackgroundResource(R.drawable.rounded_corner_orange_color);
        	titleHolder =  new TitleHolder();
            titleHolder.title = (TextView)view.findViewById(R.id.title);
        	
        	TitleUrlItem titleUrlsports = (TitleUrlItem) items.get(position);
			view.setTag(titleUrlsports);
			titleHolder.title.setText(titleUrlsports.url);
    	}
    	else if(category.equals("fb.87") || category.equals("ns.ls"))
    	{
    		view = inflater.inflate(R.layout.item_grid_relax_home_no_image, null);
        	titleHolder =  new TitleHolder();
            titleHolder.title = (TextView)view.findViewById(R.id.title);
        	
        	
        	// "fb.87" shows the url field of a TitleUrlItem, while "ns.ls" shows the title of a
        	// NewsItem; each puts its item in the tag.
        	if(category.equals("fb.87"))
        	{
        		TitleUrlItem titleUrlGame = (TitleUrlItem) items.get(position);
    			view.setTag(titleUrlGame);
    			titleHolder.title.setText(titleUrlGame.url);        		
        	}	        	
        	else if(category.equals("ns.ls"))
        	{
        		NewsItem newsItemGame = (NewsItem) items.get(position);
    			view.setTag(newsItemGame);
    			titleHolder.title.setText(newsItemGame.title);
            	
        	}
        	else
        	{
        		titleHolder.title.setText("");   
        	}
    	}
    	else if (category.equals("footballhome"))
    	{
    		view = inflater.inflate(R.layout.item_text_no_image, null);
    		view.setBackgroundResource(R.drawable.rounded_corner_blue_color);
        	titleHolder =  new TitleHolder();
            titleHolder.title = (TextView)view.findViewById(R.id.title);
        	
        	TitleUrlItem titleUrlsports = (TitleUrlItem) items.get(position);
			view.setTag(titleUrlsports);
			titleHolder.title.setText(titleUrlsports.url);
    	}
    	else if(category.equals("tuvantamsuhome"))
    	{
    		NewsItemHolder nih;
    		// Reuse here works because the category does not change after construction, so every
    		// reused view came from this same branch with a NewsItemHolder tag.
    		if (view == null)
    		{
                view = inflater.inflate(R.layout.item_cate3, null);
                nih = new NewsItemHolder();
                nih.title = (TextView) view.findViewById(R.id.item_cate3_title);
                nih.image = (ImageView) view.findViewById(R.id.item_cate3_thumb1);
                nih.icon = (ImageView) view.findViewById(R.id.item_cate3_thumb);           
                view.setTag(nih);
            }
            else
            {
                nih = (NewsItemHolder) view.getTag();
            } 
            ListItem li = (ListItem) items.get(position);
        	// Entries that are not TitleUrlItem bind nothing, so a reused view keeps its earlier
        	// text and image.
        	if (li instanceof TitleUrlItem) {
        		TitleUrlItem ti = (TitleUrlItem) li;
                nih.title.setText(ti.url);
                nih.image.setImageResource((int) ti.id);
            }
    		
    	}
    	else 
    	{
    		if (view == null)
    		{
                view = inflater.inflate(R.layout.item_cate, null);
                cityHolder = new CityViewHolder();
                cityHolder.titleView = (TextView) view.findViewById(R.id.item_cate_title);
                cityHolder.imageView = (ImageView) view.findViewById(R.id.item_cate_thumb);              
                view.setTag(cityHolder);
            }
            else
            {
                cityHolder = (CityViewHolder) view.getTag();
            } 
            
            // A TitleUrlItem shows its url with the ic_relex_more icon, and a ServiceItem shows
            // its title with the star icon. Any other type leaves the reused content as it was.
            ListItem li = (ListItem) items.get(position);
            if (li instanceof TitleUrlItem) {
	            TitleUrlItem ti = (TitleUrlItem) li;
	            cityHolder.titleView.setText(ti.url);
	            cityHolder.imageView.setImageResource(R.drawable.ic_relex_more);
	        }
	        else if (li instanceof ServiceItem) {
	        	ServiceItem si = (ServiceItem) li;
	        	cityHolder.titleView.setText(si.title);
	        	cityHolder.imageView.setImageResource(R.drawable.ic_menu_star);
	        }
    	}
        	
        return view;
    }
}

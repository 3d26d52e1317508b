/*
 * Lists ChatContact entries in one of two forms chosen by category. "zz.ct" shows name and phone;
 * "zz.hs" shows name, last message as emoji text, last time and a background that marks unread
 * messages. Views are reused through an EmojiItemHolder tag. The avatar is a contact photo when
 * avatarId is set, or a default drawable otherwise.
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

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.emotion.EmojiTextView;

import java.util.List;

public final class ContactListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
    private List items;
    private String category;
	
    public ContactListAdapter(Context context, List items, String category) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.category = category;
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
    	EmojiItemHolder holder = null;
    	
        if (view == null) {
        	// Which holder fields are filled depends on the category. textSubtitle exists only for
        	// "zz.ct", and titleView and textInfo only for "zz.hs", so the binding below must
        	// repeat the same category tests.
        	if(category.equals("zz.ct")) {
				view = inflater.inflate(R.layout.item_chatcontact, null);
				holder = new EmojiItemHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.item_contact_icon);
				holder.textTitle = (TextView) view.findViewById(R.id.item_contact_name);
				holder.textSubtitle = (TextView) view.findViewById(R.id.item_contact_phone);
			} else if (category.equals("zz.hs")) {
				view = inflater.inflate(R.layout.item_chatcontact_history, null);
				holder = new EmojiItemHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.item_contact_icon);
				holder.textTitle = (TextView) view.findViewById(R.id.item_contact_name);
				holder.titleView = (EmojiTextView) view.findViewById(R.id.item_message_last);
				holder.textInfo = (TextView) view.findViewById(R.id.item_time_last);
			}
            view.setTag(holder);
        } else {
        	holder = (EmojiItemHolder) view.getTag();
        }
        ChatContact item = (ChatContact) getItem(position);
    	holder.textTitle.setText(item.name);   
    	
    	if(category.equals("zz.ct")){
    		holder.textSubtitle.setText(item.phone);
    	}
    	else if(category.equals("zz.hs")){
    		holder.textInfo.setText(item.lastTime);
    		holder.titleView.setEmojiText(item.lastMessage);  
    		// The background is set in both cases, so a reused row does not keep the striped
    		// background of an earlier unread contact.
    		if(item.unreadCount > 0){
    			view.setBackgroundResource(R.drawable.bg_striped);
    		}else{
    			view.setBackgroundResource(R.drawable.bg_list_item);    		
    		}
    	}
    	
    	// avatarId is parsed as a decimal contact id; for example "42" passes 42 to
    	// AppUtils.loadContactPhoto. A string that is not a number throws NumberFormatException.
    	if(item.avatarId != null && item.avatarId.length() > 0){
			Bitmap bitmapContactIcon = AppUtils.loadContactPhoto(this.inflater.getContext(), Integer.valueOf(item.avatarId).intValue());       			
			holder.imageView.setImageDrawable(BitmapUtils.toDrawable(bitmapContactIcon));
    	}else{
    		// Resetting to the default drawable stops a reused row from showing another contact's
    		// photo.
    		holder.imageView.setImageResource(R.drawable.avatar_black);
    	}
        return view;
    }
}

/*
 * A bottom tab bar for an AudioActivity. onCreateView inflates the footer, binds each item's icon
 * and title, highlights the first tab and labels the fourth by type. selectTab first resets every
 * icon and title colour, then moves the activity's viewPager to the matching page, sets the
 * activity title and highlights that one tab. iconClick maps a tapped item's id to selectTab,
 * except the play item, which opens AudioPlayerActivity or shows a toast instead of changing tabs.
 * Both methods read the views bound in onCreateView and the audioActivity field, so onCreateView
 * must have run first.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.vinabox.AudioActivity;
import com.belrotro.vinabox.AudioPlayerActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

public final class AudioFooterFragment extends BaseFragment implements DialogInterface.OnClickListener {

	LinearLayout newItem;
	LinearLayout favoriteItem;
	LinearLayout playItem;
	LinearLayout cateItem;
	LinearLayout singerItem;

	ImageView newIcon;
	ImageView favoriteIcon;
	ImageView playIcon;
	ImageView cateIcon;
	ImageView singerIcon;

	TextView newTitle;
	TextView favoriteTitle;
	TextView singerTitle;
	TextView cateTitle;
	TextView playTitle;

    AudioActivity audioActivity = null;
    /**
     * Label mode for the fourth tab. onCreateView shows the artist title only for 2, while
     * selectTab(3) shows the singer title only for 1, so a value such as 0 starts as singer and
     * becomes artist once that tab is chosen. iconClick also compares it with
     * MyApplication.defaultRetryCount.
     */
    int type;
    String tag = "MenuFooterFragment";
    private View rootView;
    LayoutInflater inflater;
    ViewGroup container;

    /**
     * Supplies the activity and type up front, so onCreateView skips looking them up through
     * getActivity() and AudioActivity.getMode().
     */
    public AudioFooterFragment(AudioActivity audioActivity, int type) {
        this.audioActivity = audioActivity;
        this.type = type;
    }

    /** Android restores the fragment through this one; onCreateView then joins it to its activity. */
    public AudioFooterFragment() {
    }

	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		// Set here only when the no-argument constructor was used. The cast requires the hosting
		// activity to be an AudioActivity, or a ClassCastException ends view creation.
		if (audioActivity == null) {
			audioActivity = (AudioActivity) getActivity();
			type = AudioActivity.getMode(audioActivity);
		}

		// attachToRoot is false because the framework attaches the returned fragment view to
		// container itself.
		rootView = this.inflater.inflate(R.layout.menu_footer, container, false);
		this.newItem = (LinearLayout) this.rootView.findViewById(R.id.item_New);
		this.favoriteItem = (LinearLayout) this.rootView.findViewById(R.id.item_Favorite);
		this.playItem = (LinearLayout) this.rootView.findViewById(R.id.item_Play);
		this.cateItem = (LinearLayout) this.rootView.findViewById(R.id.item_Cate);
		this.singerItem = (LinearLayout) this.rootView.findViewById(R.id.item_Singer);

		this.newIcon = (ImageView) this.rootView.findViewById(R.id.item_img_New);
		this.favoriteIcon = (ImageView) this.rootView.findViewById(R.id.item_img_Favorite);
		this.playIcon = (ImageView) this.rootView.findViewById(R.id.item_img_Play);
		this.cateIcon = (ImageView) this.rootView.findViewById(R.id.item_img_Cate);
		this.singerIcon = (ImageView) this.rootView.findViewById(R.id.item_img_Singer);

		this.newTitle = (TextView) this.rootView.findViewById(R.id.item_title_New);
		this.favoriteTitle = (TextView) this.rootView.findViewById(R.id.item_title_Favorite);
		this.playTitle = (TextView) this.rootView.findViewById(R.id.item_title_Play);
		this.cateTitle = (TextView) this.rootView.findViewById(R.id.item_title_Cate);
		this.singerTitle = (TextView) this.rootView.findViewById(R.id.item_title_Singer);

		// The starting highlight matches tab 0 without moving the pager; the other items keep
		// whatever drawables and colours the layout gives them.
		this.newIcon.setImageResource(R.drawable.ic_audio_new_selected);
		newTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_audio_text));

		if (this.type == 2) {
			this.singerTitle.setText(audioActivity.getString(R.string.title_audio_artist));
		} else {
			this.singerTitle.setText(audioActivity.getString(R.string.title_audio_singer));
		}

        return this.rootView;
    }

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * tabId 0 to 3 select New, Favorite, Cate and Singer, and the pager page equals tabId. Any
	 * other value leaves every tab unhighlighted and the pager where it was. The play item is
	 * reset here but never highlighted.
	 */
	public final void selectTab(int tabId) {
		this.newTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_text));
		this.favoriteTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_text));
		this.playTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_text));
		this.cateTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_text));
		this.singerTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_text));

		this.newIcon.setImageResource(R.drawable.ic_audio_new);
		this.favoriteIcon.setImageResource(R.drawable.ic_audio_favorites);
		this.playIcon.setImageResource(R.drawable.ic_audio_play);
		this.cateIcon.setImageResource(R.drawable.ic_audio_cate);
		this.singerIcon.setImageResource(R.drawable.ic_audio_singer);
		switch (tabId) {
	        case 0:
	            this.audioActivity.viewPager.setCurrentItem(0);
				this.audioActivity.setTitle(audioActivity.getApplicationContext().getResources().getString(R.string.title_new));
	            this.newIcon.setImageResource(R.drawable.ic_audio_new_selected);
	            this.newTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_audio_text));
	            break;
	        case 1:
	        	this.audioActivity.viewPager.setCurrentItem(1);
				this.audioActivity.setTitle(audioActivity.getApplicationContext().getResources().getString(R.string.title_favorite));
	            this.favoriteIcon.setImageResource(R.drawable.ic_audio_favorites_selected);
	            this.favoriteTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_audio_text));
	            break;
	        case 2:
	        	this.audioActivity.viewPager.setCurrentItem(2);
				this.audioActivity.setTitle(audioActivity.getApplicationContext().getResources().getString(R.string.title_audio_cate));
	            this.cateIcon.setImageResource(R.drawable.ic_audio_cate_selected);
	            this.cateTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_audio_text));
	            break;
	        case 3:
	        	this.audioActivity.viewPager.setCurrentItem(3);
	        	// The footer label is rewritten along with the activity title, so from here on it
	        	// follows type rather than the choice made in onCreateView.
	        	if (this.type == 1) {
					this.audioActivity.setTitle(audioActivity.getApplicationContext().getResources().getString(R.string.title_audio_singer));
					this.singerTitle.setText(audioActivity.getApplicationContext().getString(R.string.title_audio_singer));
				} else {
					this.audioActivity.setTitle(audioActivity.getApplicationContext().getResources().getString(R.string.title_audio_artist));
					this.singerTitle.setText(audioActivity.getApplicationContext().getString(R.string.title_audio_artist));
				}
	            this.singerIcon.setImageResource(R.drawable.ic_audio_singer_selected);
	            this.singerTitle.setTextColor(audioActivity.getResources().getColor(R.color.footer_audio_text));
	            break;
	    }
	}

	/**
	 * Ids other than the five items do nothing. Only the four tab items call selectTab, with Cate
	 * as 2 and Singer as 3.
	 */
	public final void iconClick(View v) {
		switch (v.getId()) {
		case R.id.item_New:
			this.selectTab(0);
			break;
		case R.id.item_Favorite:
			this.selectTab(1);
			break;
		case R.id.item_Play:
			AudioItem audioItem = null;
			try {
				// If appConfig is not an AudioItem, the cast throws and audioItem stays null, so
				// the toast is shown.
				audioItem = (AudioItem) MyApplication.appConfig;
			} catch (Exception ex){}
			// Both conditions must hold: MyApplication.appConfig must be an AudioItem, and type
			// must equal MyApplication.defaultRetryCount. Otherwise only the msg_audio_playing
			// toast appears, and the tab does not change.
			if (audioItem != null && this.type == MyApplication.defaultRetryCount) {
				Intent intent = new Intent(this.audioActivity.getApplicationContext(), AudioPlayerActivity.class);
				// The player is asked for "rbt.ls.mine", with the current item's list position.
				intent.putExtra("cmd", "rbt.ls.mine");
				intent.putExtra("id", audioItem.position);
				this.audioActivity.startActivity(intent);
			} else {
				DialogUtils.showToast(this.audioActivity.getApplicationContext(), this.audioActivity.getResources().getString(R.string.msg_audio_playing));
			}
			break;
		case R.id.item_Cate:
			this.selectTab(2);
			break;
		case R.id.item_Singer:
			this.selectTab(3);
			break;
		}
	}
}

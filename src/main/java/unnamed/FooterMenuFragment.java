/*
 * Draws a five-item footer menu and switches the host activity's pager between four tabs.
 * onCreateView inflates the menu, caches each item's layout, icon and label, and marks New as
 * selected. iconClick maps a clicked item's view id to a tab index for selectTab. The exception is
 * Play, which opens the player for the item held in MyApplication.appConfig, or shows a toast when
 * there is none. selectTab needs onCreateView to have run first, since it uses the cached views as
 * well as the activity's viewPager.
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

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.RbtActivity;
import com.belrotro.vinabox.RbtPlayerActivity;

public final class FooterMenuFragment extends BaseFragment implements
    DialogInterface.OnClickListener {
  /**
   * Host activity, either passed to the constructor or filled in from getActivity() in
   * onCreateView; used for resources, the title, the pager and starting the player.
   */
  RbtActivity activity = null;
  String tag = "MenuFooterFragment";
  private View rootView;
  LayoutInflater inflater;
  ViewGroup container;

  LinearLayout newItem, playItem, favoriteItem, cateItem, singerItem;
  ImageView newIcon, playIcon, favoriteIcon, cateIcon, singerIcon;
  TextView newLabel, playLabel, favoriteLabel, cateLabel, singerLabel;

  public FooterMenuFragment(RbtActivity rbtActivity) {
    activity = rbtActivity;
  }

  /** Android restores the fragment through this one; onCreateView then joins it to its activity. */
  public FooterMenuFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;
    this.container = container;
    if (activity == null) {
      activity = (RbtActivity) getActivity();
    }

    rootView = inflater.inflate(R.layout.menu_footer, container, false);
    newItem = (LinearLayout) rootView.findViewById(R.id.item_New);
    favoriteItem = (LinearLayout) rootView.findViewById(R.id.item_Favorite);
    playItem = (LinearLayout) rootView.findViewById(R.id.item_Play);
    cateItem = (LinearLayout) rootView.findViewById(R.id.item_Cate);
    singerItem = (LinearLayout) rootView.findViewById(R.id.item_Singer);
    newIcon = (ImageView) rootView.findViewById(R.id.item_img_New);
    favoriteIcon = (ImageView) rootView.findViewById(R.id.item_img_Favorite);
    playIcon = (ImageView) rootView.findViewById(R.id.item_img_Play);
    cateIcon = (ImageView) rootView.findViewById(R.id.item_img_Cate);
    singerIcon = (ImageView) rootView.findViewById(R.id.item_img_Singer);
    newLabel = (TextView) rootView.findViewById(R.id.item_title_New);
    favoriteLabel = (TextView) rootView.findViewById(R.id.item_title_Favorite);
    playLabel = (TextView) rootView.findViewById(R.id.item_title_Play);
    cateLabel = (TextView) rootView.findViewById(R.id.item_title_Cate);
    singerLabel = (TextView) rootView.findViewById(R.id.item_title_Singer);

    // Only the icon and label are highlighted here; the pager page is left as the activity set it,
    // so the highlight stands for tab 0 without moving the pager.
    newIcon.setImageResource(R.drawable.ic_audio_new_selected);
    newLabel.setTextColor(activity.getResources().getColor(
        R.color.footer_audio_text));

    return rootView;
  }

  /**
   * Play is not a tab: it launches the player and leaves the highlighted tab as it is. A view id
   * other than the five items does nothing.
   */
  public void iconClick(View v) {
    switch (v.getId()) {
    case R.id.item_New:
      selectTab(0);
      break;
    case R.id.item_Favorite:
      selectTab(1);
      break;
    case R.id.item_Play:
      // Open the player for the current ringtone, if one is set
      RbtItem rbtItem = null;
      try 
      {
        // If appConfig is null the cast yields null, and if it holds another type the
        // ClassCastException is swallowed, so both cases fall through to the toast below.
        rbtItem = (RbtItem) MyApplication.appConfig;
      }
      catch(Exception e)
      {}
      
      if(rbtItem!=null)
      {
        // The player is opened with command "rbt.ls.mine" and the item's list position.
        Intent intent =new Intent(activity.getApplicationContext(), RbtPlayerActivity.class);
        intent.putExtra("cmd", "rbt.ls.mine");
        intent.putExtra("id", rbtItem.position);
        activity.startActivity(intent);
      }
      else
      {
        DialogUtils.showToast(activity.getApplicationContext(),activity.getResources().getString(R.string.msg_audio_playing));
      }
            
      
      break;
    case R.id.item_Cate:
      selectTab(2);
      break;
    case R.id.item_Singer:
      selectTab(3);
      break;
    }
  }

  /**
   * Resets every item to its unselected icon and label color, then highlights the chosen tab, so
   * for index 0 to 3 exactly one tab looks selected afterwards. Index 0 is New, 1 Favorite, 2 Cate
   * and 3 Singer, and the pager page equals the index. Any other index leaves all five items
   * unselected and the pager and title unchanged.
   */
  public void selectTab(int index) {

    newLabel.setTextColor(activity.getResources().getColor(
        R.color.footer_text));
    favoriteLabel.setTextColor(activity.getResources().getColor(
        R.color.footer_text));
    playLabel.setTextColor(activity.getResources().getColor(R.color.footer_text));
    cateLabel.setTextColor(activity.getResources()
        .getColor(R.color.footer_text));
    singerLabel.setTextColor(activity.getResources().getColor(
        R.color.footer_text));
    newIcon.setImageResource(R.drawable.ic_audio_new);
    favoriteIcon.setImageResource(R.drawable.ic_audio_favorites);
    playIcon.setImageResource(R.drawable.ic_audio_play);
    cateIcon.setImageResource(R.drawable.ic_audio_cate);
    singerIcon.setImageResource(R.drawable.ic_audio_singer);
    
    // For example, selectTab(2) moves the pager to page 2, sets the title to title_audio_cate, and
    // swaps in the selected cate icon and the footer_audio_text label color.
    switch (index)
    {
      case 0:
        activity.viewPager.setCurrentItem(0);
        activity.setTitle(activity.getApplicationContext().getResources().getString(R.string.title_new));
        newIcon.setImageResource(R.drawable.ic_audio_new_selected);
        newLabel.setTextColor(activity.getResources().getColor(R.color.footer_audio_text));
      break;
      case 1: 
        activity.viewPager.setCurrentItem(1);
        activity.setTitle(activity.getApplicationContext().getResources().getString(R.string.title_favorite));
        favoriteIcon.setImageResource(R.drawable.ic_audio_favorites_selected);
        favoriteLabel.setTextColor(activity.getResources().getColor(R.color.footer_audio_text));
      break;
      case 2:
        activity.viewPager.setCurrentItem(2);
        activity.setTitle(activity.getApplicationContext().getResources().getString(R.string.title_audio_cate));
        cateIcon.setImageResource(R.drawable.ic_audio_cate_selected);
        cateLabel.setTextColor(activity.getResources().getColor(R.color.footer_audio_text));
      break;
      case 3:
        activity.viewPager.setCurrentItem(3);
        activity.setTitle(activity.getApplicationContext().getResources().getString(R.string.title_audio_singer));
        singerIcon.setImageResource(R.drawable.ic_audio_singer_selected);
        singerLabel.setTextColor(activity.getResources().getColor(R.color.footer_audio_text));
      break;

    
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Dialog button clicks are received here but change nothing.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {

  }
}

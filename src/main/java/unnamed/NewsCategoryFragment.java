/*
 * Builds the news home screen as a vertical stack of horizontal strips, one per category. loadData
 * sends "ns.cat" for the category list; replies pass through handle and NewsCategoryHandler to
 * handleResponse, which then requests each category's items ("ns.ls", or "vn.ls" for one category)
 * one at a time and appends a strip and a sectionLists entry per reply. The loading flag allows
 * only one request in flight, and onResume and onPause add and remove the reply handlers for the
 * three list commands. handleResponse also turns "s2" service replies into toasts and a register
 * or unregister dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class NewsCategoryFragment
  extends BaseMenuFragment
{
  SherlockFragmentActivity activity;
  LinearLayout contentLayout;
  /**
   * Starts at -1; an "s2.st" reply reads categories at this position, so it must be a valid index
   * by then.
   */
  int selectedIndex = -1;
  /**
   * Rebuilt from each "ns.cat" reply; each entry's title serves as the category id and its url as
   * the heading text.
   */
  ArrayList categories;
  ArrayList newsItems;
  TitleUrlItem currentCategory;
  /**
   * Gets one entry per category reply in categoryIndex order, including empty lists for failed or
   * empty replies, so position i holds the items of categories[i].
   */
  ArrayList sectionLists = new ArrayList();
  /**
   * Position of the category whose items are being requested; advances by one per list reply.
   */
  int categoryIndex = 0;
  
  /**
   * Set before a request is sent and cleared on the reply or on pause, so a second loadData call
   * is dropped meanwhile.
   */
  boolean loading = false;
  /**
   * Cleared by the first reply or an invalid session, so only resumes before that start a load.
   */
  boolean autoLoad = true;
  String command = "ns.cat";
  /**
   * Sent as "cid" in "ns.ls" requests; copied from the current category's title.
   */
  String categoryId = "";
  
  private View rootView;
  private TextView emptyView;
  private ProgressBar loadingBar;
  private final MessageHandlerBase handler = new NewsCategoryHandler(this);
  /**
   * Attached to the empty view only in the Empty state, where a tap reloads.
   */
  private final View.OnClickListener categoryClickListener = new CategoryRetryListener(this);
  private Bundle arguments;
  
  @Override
  public final void handle(final Request request) {
	super.handle(request);
	final String method = request.getName();
	// Only the three list replies and names starting with "s2" are forwarded; other replies stop
	// after the base class sees them.
	if ("ns.cat".equals(method) || "ns.ls".equals(method) || "vn.ls".equals(method) || method.startsWith("s2")) {
	  final Message msg = new Message();
	  msg.what = 0;
	  msg.obj = request;
	  handler.sendMessage(msg);
	}
  }
  
  /**
   * Offline, it shows the connection dialog (only while MyApplication.sessionReady is false, and
   * sets it so dialogs don't stack) and then shows Empty for the category request or Loaded for a
   * per-category one, keeping built strips visible. Online, it builds "ns.cat" with no arguments,
   * "ns.ls" with page size 12 and page 0, or "vn.ls" with size 4 and page 0; any other command
   * sends nothing.
   */
  void loadData(final String command) {
	  Command req = null;
	  if (!NetworkManager.instance.isConnected()) {
		if (!MyApplication.sessionReady) {
		  MyApplication.sessionReady = true;
		  DialogUtils.showInfoDialogWithReset(activity, this.getString(R.string.msg_caption), this.getString(R.string.msg_connection_fail), this.getString(R.string.btn_yes));
		}
		if ("ns.cat".equals(command))
		  updateViewState(LoadState.Empty);
		else
		  updateViewState(LoadState.Loaded);
		return;
	  }
	  // Checked after the offline branch, so an offline call still updates the view even while a
	  // request is pending.
	  if (loading) return;
	  if ("ns.cat".equals(command)) req = CommandFactory.createExtensionCommand(command, null);
	  else if ("ns.ls".equals(command)) req = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(3).put("cid", categoryId).put("ps", 12).put("pi", 0).build());
	  else if ("vn.ls".equals(command)) req = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(2).put("ps", 4).put("pi", 0).build());
	  // An unknown command leaves req null: nothing is sent and loading stays as it was.
	  if (req != null) {
		loading = true;
		updateViewState(LoadState.Loading);
		NetworkManager.instance.sendCommand(req);
	  }
	}
  
  /**
   * Clearing loading at the top is needed: the chained loadData calls below would otherwise be
   * dropped and the category walk would stop.
   */
  void handleResponse(final String method, final ValueMap response) {
  	autoLoad = false;
  	loading = false;
  	if ("s2.rg".equals(method) || "s2.urg".equals(method)) {
  	  activity.setSupportProgressBarIndeterminateVisibility(false);
  	  // An "ec" key marks an error reply; its "em" text is shown, or the default error text when
  	  // empty.
  	  if (response.containsKey("ec")) {
  		final String msg = response.getString("em");
  		final String mess = AppUtils.isEmpty(msg)?this.getString(R.string.msg_request_error):msg;
  		DialogUtils.showToast(activity.getApplicationContext(), mess);
  	  }
  	  else {
  		final String mess = this.getString(R.string.msg_request_done);
  		DialogUtils.showToast(activity.getApplicationContext(), mess);
  	  }
  	} else if ("s2.st".equals(method)) {
  	  activity.setSupportProgressBarIndeterminateVisibility(false);
  	  if (response.containsKey("ec")) {
  		final String msg = response.getString("em");
  		final String mess = AppUtils.isEmpty(msg)?this.getString(R.string.msg_request_error):msg;
  		DialogUtils.showToast(activity.getApplicationContext(), mess);
  	  }
  	  else {
  		// "stt" 0 offers "s2.rg" with the register button and the item's description; any other
  		// value offers "s2.urg" with the unregister button.
  		final int status = response.getInt("stt");
  		// The entry at selectedIndex is cast to ServiceItem, so categories must hold service items
  		// here.
  		final ServiceItem item = (ServiceItem)categories.get(selectedIndex);
  		final String command = status == 0 ? "s2.rg" : "s2.urg";
  		final String button = status == 0 ? this.getString(R.string.btn_register) : this.getString(R.string.btn_unregister);
  		final String message = status == 0 ? item.description : String.format(this.getString(R.string.msg_vas_unregister), "N/A");
  		DialogUtils.showConfirmDialog(activity, item.title, message, button,  new RegisterDialogListener2(this,  command, item));
  	  }
  	} else if ("ns.cat".equals(method)) {
  	  if (response.containsKey("ec")) {
  		updateViewState(LoadState.Empty);
  	  } else {
  		final ListValue values = response.getList("rs");
  		final int count = values.size();
  		if (count != 0) {
  		  categories = new ArrayList();
  		  for (int i = 0; i < count; i++)
  			categories.add(ParseHelper.parseListItem(values.getStruct(i),  99, "cid"));
  		  // categoryIndex is 0 after a first load or retry, so the walk starts at the first
  		  // category.
  		  currentCategory = (TitleUrlItem)categories.get(categoryIndex);
  		  categoryId = currentCategory.title;
  		  // this category is listed through its own command
  		  if (categoryId.equals("vinanewscate"))
  			loadData("vn.ls");
  		  else loadData("ns.ls");
  		}
  		else
  		  updateViewState(LoadState.Empty);
  	  } 
  	} else if ("ns.ls".equals(method) || "vn.ls".equals(method)) {
  	  // A fresh list per reply, so each strip's adapter and its sectionLists entry keep their own
  	  // items.
  	  newsItems = new ArrayList();
  	  if (response.containsKey("ec")) {
  		// An error shows Loaded so earlier strips stay; the empty list is still recorded and the
  		// walk continues.
  		updateViewState(LoadState.Loaded);
  	  } else {
  		final ListValue values = response.getList("rs");
  		final int count = values.size();
  		if (count != 0) {
  		  final boolean isVina="vn.ls".equals(method);
  		  for (int i = 0; i < count; i++)
  			newsItems.add(ParseHelper.parseThumbnailItem(values.getStruct(i), isVina));
  		  
  		  // Each successful reply inflates and appends one strip, so strips appear in category
  		  // order.
  		  View item = View.inflate(this.activity.getApplicationContext(), R.layout.item_news_home_list, null);
  		  RelativeLayout layout = (RelativeLayout)item.findViewById(R.id.layoutTitle);
  		  // the title's id carries the category position for the click listener
  		  layout.setId(categoryIndex);
  		  TextView tv = (TextView)item.findViewById(R.id.tvCateName);
  		  HorizontalListView lv = (HorizontalListView)item.findViewById(R.id.list);
  		  // The list is tagged with the category id; its adapter gets the command and category
  		  // position.
  		  lv.setTag(currentCategory.title);
  		  layout.setOnClickListener(new CategoryTitleClickListener(this));
  		  tv.setText(currentCategory.url);
  		  final MediaListAdapter adapter = new MediaListAdapter(this.activity, newsItems, command, categoryIndex);
  		  lv.setAdapter(adapter);
  		  adapter.notifyDataSetChanged();
  		  lv.setOnItemClickListener(new CategoryItemClickListener2(this));
  		  contentLayout.addView(item);
  		} else
  		  updateViewState(LoadState.Loaded);
  	  } 
  	  // Added for every list reply, error or not, keeping positions aligned with categories for
  	  // CategoryItemClickListener2.
  	  sectionLists.add(newsItems);
  	  // categories are requested one after another
  	  if (categoryIndex < categories.size() - 1) {
  		++categoryIndex;
  		currentCategory = (TitleUrlItem)categories.get(categoryIndex);
  		categoryId = currentCategory.title;
  		if (categoryId.equals("vinanewscate")) loadData("vn.ls");
  		else loadData("ns.ls");
  	  }
  	  else updateViewState(LoadState.Loaded);
  	} 
  }
  
  @Override
  public final void onCreate(final Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
  }
  
  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
  	// The views looked up here are what updateViewState toggles, so it must not run before this.
  	rootView = inflater.inflate(R.layout.frame_scroll, container, false);
  	contentLayout = (LinearLayout) rootView.findViewById(R.id.frame_root_content);
  	emptyView = (TextView) rootView.findViewById(android.R.id.empty);
  	loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
  	return rootView;
  }
  
  @Override
  public final void onActivityCreated(final Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  // The fragment instance is kept across configuration changes, so fields like categories and
	  // autoLoad survive.
	  setRetainInstance(true);
	  // activity stays null until here; updateViewState and the dialogs use it.
	  activity = this.sherlockActivity;
	  arguments = this.getArguments();
	  if (activity != null) {
		activity.setSupportProgressBarIndeterminateVisibility(false);
	  }
	  if (arguments != null)
		command = arguments.getString("cmd");
	}
	
	@Override
	public final void onResume() {
	  super.onResume();
	  // Handlers are added on each resume and removed in onPause, so replies arriving while paused
	  // are not handled here.
	  NetworkManager.instance.registerHandler("ns.cat", this);
	  NetworkManager.instance.registerHandler("ns.ls", this);
	  NetworkManager.instance.registerHandler("vn.ls", this);
	  if (autoLoad)
		loadData(command);
	}
	
	@Override
	public final void onPause() {
	  super.onPause();
	  NetworkManager.instance.unregisterListener("ns.cat");
	  NetworkManager.instance.unregisterListener("ns.ls");
	  NetworkManager.instance.unregisterListener("vn.ls");
	  loading = false;
	}
	
	@Override
	public final void onStop() {
	  super.onStop();
	}
	
	/**
	 * Init hides content and empty view and shows the spinner; Loading and MoreLoading only hide
	 * the empty view and show the spinner, leaving strips visible; Loaded shows content; Empty
	 * shows the tappable empty view. Every state turns the action bar's indeterminate progress
	 * off.
	 */
	void updateViewState(final LoadState viewState) {
	  if (LoadState.Init.equals(viewState)) {
		contentLayout.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		emptyView.setOnClickListener(null);
		loadingBar.setVisibility(View.VISIBLE);
		activity.setSupportProgressBarIndeterminateVisibility(false);
	  } else if (LoadState.MoreLoading.equals(viewState)) {
		emptyView.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		activity.setSupportProgressBarIndeterminateVisibility(false);
	  } else if (LoadState.Loading.equals(viewState)) {
		emptyView.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		activity.setSupportProgressBarIndeterminateVisibility(false);
	  } else if (LoadState.Loaded.equals(viewState)) {
		contentLayout.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
		activity.setSupportProgressBarIndeterminateVisibility(false);
	  } else if (LoadState.Empty.equals(viewState)) {
		contentLayout.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.VISIBLE);
		// The empty view retries only in Empty; Init removes the listener again.
		emptyView.setOnClickListener(categoryClickListener);
		activity.setSupportProgressBarIndeterminateVisibility(false);
	  }
	}
}

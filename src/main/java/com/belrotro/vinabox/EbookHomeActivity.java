/*
 * Shows an e-book home screen as a vertical stack of rows, one per category, each holding a
 * horizontal list of books. On resume it registers for the "eb.cat" and "eb.ls" replies and, while
 * needsReload is set, asks for the category list. handle passes matching replies on to handler,
 * and handleResponse applies a reply. Once categories arrive, books are requested for one category
 * at a time: each reply appends a row and only then requests the next category, and the loading
 * flag keeps at most one request in flight. setViewState switches between the spinner, the rows
 * and a tap-to-retry empty view.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

import unnamed.CommandFactory;
import unnamed.ValueMap;
import unnamed.Request;
import unnamed.NetworkManager;
import unnamed.DialogUtils;
import unnamed.EbookHomeCategoryClickListener;
import unnamed.EbookHomeHandler;
import unnamed.EbookHomeItemClickListener;
import unnamed.EbookHomeItemLongClickListener;
import unnamed.EbookHomeRefreshListener;
import unnamed.EbookListAdapter;
import unnamed.ParseHelper;
import unnamed.EbookSearchListener;
import unnamed.EbookItem;
import unnamed.EbookFavoriteStore;
import unnamed.ListValue;
import unnamed.LoadState;
import unnamed.MessageHandlerBase;
import unnamed.TitleUrlItem;
import unnamed.AppUtils;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class EbookHomeActivity extends NattyActivity {
	private SearchView searchView;
	// Parsed TitleUrlItem categories in server order; categoryIndex indexes into this list.
	private ArrayList categories;
	// Books of the category being loaded, replaced by a fresh list on every eb.ls reply; that same
	// list is then appended to bookRows.
	private ArrayList books;
	private TitleUrlItem currentCategory;
	// Category whose books are in flight or requested next; it moves forward by one after each
	// eb.ls reply until the last category.
	private int categoryIndex;
	// One book list per added row, in row order, so entry i holds the books shown in the i-th row
	// of contentLayout.
	public ArrayList bookRows;
	// True while a request is out; requestData sends nothing and the options menu ignores
	// selections while it is set.
	private boolean loading;
	private EbookItem selectedItem;
	private EbookFavoriteStore favoriteStore;
	// Id of currentCategory, cast to int, sent as cid in the book request.
	private int categoryId;
	private LinearLayout contentLayout;
	private TextView emptyView;
	private ProgressBar loadingBar;
	private boolean needsReload;
	// Request name used on resume and handed to each EbookListAdapter; it starts as the category
	// request.
	private String requestCode;
	private final MessageHandlerBase handler;
	private final View.OnClickListener retryClickListener;

	public EbookHomeActivity() {
		this.categories = new ArrayList();
		this.books = new ArrayList();
		this.bookRows = new ArrayList();
		this.categoryIndex = 0;
		this.loading = false;
		this.needsReload = true;
		this.requestCode = "eb.cat";
		this.handler = new EbookHomeHandler(this);
		this.retryClickListener = new EbookHomeRefreshListener(this);
	}

	// Only the four e-book reply names go on, as a message with what 0 and the request itself as
	// obj; other names get only the superclass handling.
	@Override
	public final void handle(final Request request) {
		super.handle(request);
		final String name = request.getName();
		if ("eb.cat".equals(name) || "eb.ls".equals(name)
				|| "eb.buy".equals(name) || "eb.dt".equals(name)) {
			final Message message = new Message();
			message.what = 0;
			message.obj = request;
			this.handler.sendMessage(message);
		}
	}

	// Sends a category request, or a book request for categoryId asking for page 0 with 12 items
	// (pi and ps), unless one is already in flight. Offline, the connection dialog shows at most
	// once while MyApplication.sessionReady stays set, and only the category request switches to
	// the empty view. Any other name builds no request and does nothing.
	private void requestData(final String name) {
		Request request = null;
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(this,
						this.getString(R.string.msg_caption),
						this.getString(R.string.msg_connection_fail),
						this.getString(R.string.btn_yes));
			}
			if ("eb.cat".equals(name)) {
				this.setViewState(LoadState.Empty);
			}
		} else if (!this.loading) {
			if ("eb.cat".equals(name)) {
				request = CommandFactory.createExtensionCommand(name, null);
			} else {
				if ("eb.ls".equals(name)) {
					request = CommandFactory.createExtensionCommand(name, ValueMap
							.newBuilder(3).put("cid", this.categoryId).put("ps", 12)
							.put("pi", 0).build());
				}
			}
			if (request != null) {
				// Set before sending, so a second call made before the reply arrives is dropped.
				this.loading = true;
				this.setViewState(LoadState.Loading);
				NetworkManager.instance.sendCommand(request);
			}
		}
	}

	// Clearing loading first is what lets the nested requestData calls below send the next
	// request.
	public static void handleResponse(EbookHomeActivity activity, final String name, final ValueMap info) {
		activity.needsReload = false;
		activity.loading = false;
		if ("eb.cat".equals(name)) {
			// Parse Categories
			if (info == null || info.containsKey("ec")) {
				activity.setViewState(LoadState.Empty);
			} else {
				final ListValue list = info.getList("rs");
				if (list == null) {
					activity.setViewState(LoadState.Empty);
				} else {
					final int size = list.size();
					if (size == 0) {
						activity.setViewState(LoadState.Empty);
					} else {
						activity.categories = new ArrayList();
						for (int i = 0; i < size; ++i) {
							// Each category is built from one rs struct, with its id read from
							// cid.
							activity.categories.add(ParseHelper
									.parseListItem(list.getStruct(i), 32,
											"cid"));
						}
						// After a reload the category at the saved categoryIndex is picked, so
						// rows already added are not fetched again; for example, with index 2 and
						// five categories, books for categories 2, 3 and 4 follow.
						activity.currentCategory = (TitleUrlItem) activity.categories.get(activity.categoryIndex);
						activity.categoryId = (int) activity.currentCategory.id;
						activity.requestData("eb.ls");
					}
				}
			}
		} else if ("eb.ls".equals(name)) {
			// Parse ebook items
			activity.books = new ArrayList();
			// An error reply or an empty result still falls through to build a row with no books
			// for this category.
			if (info == null || info.containsKey("ec")) {
				activity.setViewState(LoadState.Loaded);
			} else {
				final ListValue list = info.getList("rs");
				if (list == null) {
					activity.setViewState(LoadState.Loaded);
				} else {
					final int size = list.size();
					if (size == 0) {
						activity.setViewState(LoadState.Loaded);
					} else {
						// A single result whose id is 0 counts as no books rather than as one
						// book.
						if (size != 1 || list.getStruct(0).getLong("id") != 0L) {
							for (int i = 0; i < size; ++i) {
								activity.books.add(ParseHelper
										.parseRingtoneItem(list.getStruct(i)));
							}
						} else {
							activity.setViewState(LoadState.Loaded);
						}
					}
				}
			}
			final ArrayList books = activity.books;
			final TitleUrlItem category = activity.currentCategory;
			// Each reply builds one row: the title carries the category as its tag and
			// categoryIndex as its view id, and the list carries the category id as a Long tag.
			final View rowView = View.inflate(activity.getApplicationContext(), R.layout.item_ebook_home_list, null);
			final RelativeLayout titleLayout = (RelativeLayout) rowView.findViewById(R.id.layoutTitle);
			titleLayout.setTag(category);
			titleLayout.setId(activity.categoryIndex);
			titleLayout.setOnClickListener(new EbookHomeCategoryClickListener(activity));
			((TextView) rowView.findViewById(R.id.tvCateName)).setText(category.url);
			final HorizontalListView horizontalListView = (HorizontalListView) rowView.findViewById(R.id.list);
			horizontalListView.setTag(Long.valueOf(category.id));
			if (books != null) {
				final EbookListAdapter adapter = new EbookListAdapter(activity, books, activity.requestCode, activity.categoryIndex);
				horizontalListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				horizontalListView.setOnItemClickListener(new EbookHomeItemClickListener(activity));
				horizontalListView.setOnItemLongClickListener(new EbookHomeItemLongClickListener(activity));
			}
			activity.contentLayout.addView(rowView);
			activity.bookRows.add(activity.books);
			// Chains the next category: with 3 categories, the replies for indices 0 and 1 each
			// request the next one, and the reply for index 2 ends in Loaded.
			if (activity.categoryIndex < activity.categories.size() - 1) {
				++activity.categoryIndex;
				activity.currentCategory = (TitleUrlItem) activity.categories.get(activity.categoryIndex);
				activity.categoryId = (int) activity.currentCategory.id;
				activity.requestData("eb.ls");
			} else {
				activity.setViewState(LoadState.Loaded);
			}
		}
	}

	@Override
	public void onCreate(final Bundle bundle) {
		// The window feature has to be requested before the content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(bundle);
		this.setContentView(R.layout.frame_scroll);
		this.setTitle(R.string.title_vmg_ebook);
		this.setSupportProgressBarIndeterminateVisibility(false);
		this.contentLayout = (LinearLayout) this
				.findViewById(R.id.frame_root_content);
		this.emptyView = (TextView) this.findViewById(android.R.id.empty);
		this.loadingBar = (ProgressBar) this.findViewById(R.id.list_loading);
		// The favourite store is opened in onResume and closed in onPause.
		this.favoriteStore = new EbookFavoriteStore(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The search item and the overflow submenu share the id actionbar_default.
		this.searchView = new SearchView(super.getSherlock().getActionBar().getThemedContext());
		this.searchView.setQueryHint(this.getString(R.string.menu_search));
		this.searchView
				.setOnQueryTextListener(new EbookSearchListener(this));
		// The search view can collapse back to its icon.
		menu
				.add(0, R.id.actionbar_default, 0,
						this.getString(R.string.menu_search))
						.setIcon(R.drawable.icon_search)
						.setActionView(this.searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		final SubMenu subMenu = menu.addSubMenu(0, R.id.actionbar_default, 0,
				this.getString(R.string.title_menu));
		subMenu.add(0, R.id.actionbar_farvorite, 0,
				this.getString(R.string.title_favorite));
		subMenu.add(0, R.id.actionbar_mua, 0,
				this.getString(R.string.title_bought));
		subMenu.add(0, R.id.actionbar_taive, 0,
				this.getString(R.string.title_downloaded));
		subMenu.getItem().setIcon(R.drawable.ic_menu_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	// While loading, every item is ignored and false is returned. Otherwise the three submenu ids
	// open list screens for eb.br, eb.mf and eb.fvr, and any other id, the search item included,
	// still returns true.
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = false;
		super.onOptionsItemSelected(item);
		if (!this.loading) {
			switch (item.getItemId()) {
			case R.id.actionbar_mua: {
				this.startActivity(AppUtils.nattyListIntent(this.getApplicationContext(), "eb.br", this.getString(R.string.title_bought)));
				break;
			}
			case R.id.actionbar_taive: {
				this.startActivity(AppUtils.nattyListIntIdIntent(this
						.getApplicationContext(), "eb.mf", 0, this
						.getString(R.string.title_downloaded)));
				break;
			}
			case R.id.actionbar_farvorite: {
				this.startActivity(AppUtils.nattyListIntIdIntent(this.getApplicationContext(), "eb.fvr", 0, this.getString(R.string.title_favorite)));
				break;
			}
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replies are only accepted between onResume and onPause, where both names are
		// unregistered.
		NetworkManager.instance.registerHandler("eb.cat", this);
		NetworkManager.instance.registerHandler("eb.ls", this);
		if (this.favoriteStore != null) {
			this.favoriteStore.open();
		}
		// needsReload stays true until a first reply is handled, and is set again when a pause
		// interrupts loading, so resuming after a failed, offline or interrupted attempt tries
		// again from the current categoryIndex.
		if (this.needsReload) {
			this.requestData(this.requestCode);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener("eb.cat");
		NetworkManager.instance.unregisterListener("eb.ls");
		if (this.loading) {
			this.loading = false;
			this.needsReload = true;
		}
		if (this.favoriteStore != null) {
			this.favoriteStore.close();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Loading and MoreLoading leave contentLayout as it is, so rows already added stay visible
	// under the spinner. Only Empty attaches the retry listener, and Init removes it.
	private void setViewState(final LoadState listState) {
		if (LoadState.Init.equals(listState)) {
			this.contentLayout.setVisibility(View.INVISIBLE);
			this.emptyView.setVisibility(View.INVISIBLE);
			this.emptyView.setOnClickListener(null);
			this.loadingBar.setVisibility(View.VISIBLE);
		} else if (LoadState.MoreLoading.equals(listState)) {
			this.emptyView.setVisibility(View.INVISIBLE);
			this.loadingBar.setVisibility(View.VISIBLE);
		} else if (LoadState.Loading.equals(listState)) {
			this.emptyView.setVisibility(View.INVISIBLE);
			this.loadingBar.setVisibility(View.VISIBLE);
		} else if (LoadState.Loaded.equals(listState)) {
			this.contentLayout.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.INVISIBLE);
			this.loadingBar.setVisibility(View.INVISIBLE);
			this.setSupportProgressBarIndeterminateVisibility(false);
		} else if (LoadState.Empty.equals(listState)) {
			this.contentLayout.setVisibility(View.INVISIBLE);
			this.loadingBar.setVisibility(View.INVISIBLE);
			this.emptyView.setVisibility(View.VISIBLE);
			this.emptyView.setOnClickListener(this.retryClickListener);
			this.setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	// These static accessors give the listener and handler classes access to private state.
	public static SearchView getSearchView(EbookHomeActivity activity) {
		return activity.searchView;
	}

	public static ArrayList getCategories(EbookHomeActivity activity) {
		return activity.categories;
	}

	public static EbookFavoriteStore getFavoriteStore(EbookHomeActivity activity) {
		return activity.favoriteStore;
	}

	public static void resetCategoryIndex(EbookHomeActivity activity) {
		activity.categoryIndex = 0;
	}

	public static void clearReloadFlag(EbookHomeActivity activity) {
		activity.needsReload = false;
	}

	public static void clearLoadingFlag(EbookHomeActivity activity) {
		activity.loading = false;
	}

	public static boolean isLoading(EbookHomeActivity activity) {
		return activity.loading;
	}

	public static void setSelectedItem(EbookHomeActivity activity, EbookItem item) {
		activity.selectedItem = item;
	}

	public static EbookItem getSelectedItem(EbookHomeActivity activity) {
		return activity.selectedItem;
	}

	public static String getRequestCode(EbookHomeActivity activity) {
		return activity.requestCode;
	}

	// Any name other than eb.cat or eb.ls sends nothing.
	public static void requestCategory(EbookHomeActivity activity,
			String requestCode) {
		activity.requestData(requestCode);
	}

	public static void setViewState(EbookHomeActivity activity,
			LoadState listState) {
		activity.setViewState(listState);
	}
}

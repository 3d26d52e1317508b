/*
 * Shows one piece of content in a WebView, chosen by the "cmd" intent extra, and runs the request
 * and response cycle that fills it. onCreate reads the intent extras. For "dt.lot" and "sub.reg"
 * it renders HTML from the intent at once; for other commands loading is left to onResume, which
 * registers with the event bus and calls requestByCommand when autoLoad and pendingLoad are both
 * set. Replies reach handle, which queues matching requests on a WebMessageHandler, while the
 * static handleResponse branches on the command name to render HTML, show toasts, open URLs or
 * chain a "ga.buy" request. The requesting flag is shared by these paths so that at most one
 * command is in flight, and applyViewState switches among the WebView, loading bar and empty view.
 */
package com.belrotro.vinabox;

import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.AccountInfo;
import unnamed.AppUtils;
import unnamed.CommandFactory;
import unnamed.Command;
import unnamed.DialogUtils;
import unnamed.LoadState;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.NextItemListener;
import unnamed.OnBundleResultListener;
import unnamed.ParseHelper;
import unnamed.PreviousItemListener;
import unnamed.PromptDialogFragment;
import unnamed.Request;
import unnamed.ValueMap;
import unnamed.WebBuyClickListener;
import unnamed.WebDisplayToggleListener;
import unnamed.WebMessageHandler;
import unnamed.WebPlaybackToggleListener;
import unnamed.WebRefreshClickListener;
import unnamed.WebSubscribeClickListener;
import unnamed.WebTextSizeListener;

/**
 * Implements OnBundleResultListener so the top-up prompt opened from the menu can return its
 * entered code through onResult.
 */
public class WebActivity extends NattyActivity implements OnBundleResultListener {

	/**
	 * Holds all content this activity shows; pages are loaded with loadDataWithBaseURL and a null
	 * base URL, or cleared with about:blank.
	 */
	public WebView webView;
	/**
	 * command comes from the "cmd" extra and must not be null, because onCreate, handle and the
	 * menu call equals or startsWith on it. itemId is sent as "id" or "cod" and is overwritten by
	 * onResult with the top-up code.
	 */
	private String itemId, command, serviceId, itemName, imageUrl, detailHtml;
	/**
	 * Rebuilt as a new builder for each render, so it only ever holds the page most recently
	 * built.
	 */
	private StringBuilder contentBuilder;
	/**
	 * categoryId comes from the "cd" extra; price and channelId come from a "ga.dt" reply ("pc"
	 * and "cid"). A price of 0 makes Download buy directly instead of offering the
	 * buy-or-subscribe dialog.
	 */
	private int categoryId, price, channelId;
	TextView emptyView;
	ProgressBar loadingBar;
	LinearLayout optionBar;
	private boolean requesting = false;
	/**
	 * Read from the "stt" extra; when false, onResume never fetches content by itself.
	 */
	private boolean autoLoad = false;
	private boolean whiteBackground = true;
	/**
	 * Only read and written through getHasLoaded and setHasLoaded, not by this class's own logic.
	 */
	private boolean hasLoaded = false;
	/**
	 * Starts true and is cleared after a successful render, so a later onResume does not fetch the
	 * same content again.
	 */
	private boolean pendingLoad = true;

	private final int minFontSize = 12;
	private final int maxFontSize = 18;
	/**
	 * Passed to buildHtmlPage for the pages built here, except the "sub.reg" page, which uses a
	 * fixed 14.
	 */
	private int fontSize = minFontSize;

	/**
	 * Receives the requests that handle accepts, as messages with what set to 0 and the request as
	 * obj.
	 */
	private final MessageHandlerBase handler = new WebMessageHandler(this);

	/**
	 * Attached to the empty view in the Empty state so tapping it can retry.
	 */
	private final View.OnClickListener retryListener = new WebRefreshClickListener(this);

	// Accessors used by the activity's handler and listeners.

	public static void clearRequesting(WebActivity activity) {
		activity.requesting = false;
	}

	public static void setWhiteBackground(WebActivity activity, boolean whiteBackground) {
		activity.whiteBackground = whiteBackground;
	}

	public static boolean isWhiteBackground(WebActivity activity) {
		return activity.whiteBackground;
	}

	public static void setHasLoaded(WebActivity activity, boolean hasLoaded) {
		activity.hasLoaded = hasLoaded;
	}

	public static boolean getHasLoaded(WebActivity activity) {
		return activity.hasLoaded;
	}

	public static String getCommand(WebActivity activity) {
		return activity.command;
	}

	public static void setItemId(WebActivity activity, String itemId) {
		activity.itemId = itemId;
	}

	public static void setServiceId(WebActivity activity, String serviceId) {
		activity.serviceId = serviceId;
	}

	public static StringBuilder getContentBuilder(WebActivity activity) {
		return activity.contentBuilder;
	}

	public static int getCategoryId(WebActivity activity) {
		return activity.categoryId;
	}

	public static int getChannelId(WebActivity activity) {
		return activity.channelId;
	}

	public static void setFontSize(WebActivity activity, int fontSize) {
		activity.fontSize = fontSize;
	}

	public static int getFontSize(WebActivity activity) {
		return activity.fontSize;
	}

	@Override
	public final void handle(Request request) {
		super.handle(request);
		if (command.equals(request.getName()) || "acc.inf".equals(request.getName()) || "acc.tu".equals(request.getName()) || "ga.buy".equals(request.getName())
				|| "sub.ga".equals(request.getName())) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = request;
			handler.sendMessage(msg);
		}
	}

	public static void sendRequest(WebActivity activity, String commandName, ValueMap params) {
		activity.sendRequest(commandName, params);
	}

	/**
	 * Generic path with caller-supplied parameters. Unlike requestByCommand, it does not switch
	 * the page to the Loading state; only the title-bar spinner turns on.
	 */
	private void sendRequest(String commandName, ValueMap params) {
		if (!NetworkManager.instance.isConnected()) {
			// The failure dialog appears only while sessionReady is false, and setting it to true
			// first keeps later offline attempts silent.
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(this, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
				applyViewState(LoadState.Empty);
			}
		} else if (!requesting) {

			Command cmd = CommandFactory.createExtensionCommand(commandName, params);
			// Set before sending so a repeat call cannot slip in before the response.
			// handleResponse, clearRequesting and onPause reset it.
			requesting = true;
			setSupportProgressBarIndeterminateVisibility(true);
			eventBus.sendCommand(cmd);
		}
	}

	public static void requestByCommand(WebActivity activity, String command) {
		activity.requestByCommand(command);
	}

	/**
	 * Maps a command name to its request parameters. The three action commands ("sub.reg",
	 * "acc.tu", "sub.ga") show only the title-bar spinner, while content commands switch the page
	 * to the Loading state.
	 */
	private void requestByCommand(final String command) {

		Command cmd = null;
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(this, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
				applyViewState(LoadState.Empty);
			}
		} else if (!requesting) {
			if ("sub.reg".equals(command)) {
				// Registration always sends the fixed parameter "par" = 11.
				cmd = CommandFactory.createExtensionCommand("sub.reg", ValueMap.newBuilder(1).put("par", 11).build());

				requesting = true;
				setSupportProgressBarIndeterminateVisibility(true);

				eventBus.sendCommand(cmd);

			} else if ("acc.tu".equals(command)) {

				// itemId here holds the top-up code stored by onResult, not a content id.
				cmd = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(1).put("cod", itemId).build());

				requesting = true;
				setSupportProgressBarIndeterminateVisibility(true);

				eventBus.sendCommand(cmd);

			} else if ("sub.ga".equals(command)) {
				cmd = CommandFactory.createExtensionCommand(command, null);

				requesting = true;
				setSupportProgressBarIndeterminateVisibility(true);

				eventBus.sendCommand(cmd);

			} else {
				// The id groups differ by type: a string id, a long parsed from itemId, or a
				// string id plus an int parsed from serviceId. A parse failure is swallowed and
				// leaves cmd null. For example, "vn.dt" with itemId "abc" throws
				// NumberFormatException, so nothing is sent and the view state is left as it was.
				if ("dt.rel".equals(command) || "dt.87".equals(command) || "dt.ns".equals(command) || "wt".equals(command)) {
					try {
						cmd = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(1).put("id", itemId).build());
					} catch (Exception e) {
					}
				} else if ("vn.dt".equals(command) || "dt.ykcg".equals(command) || "dt.tp".equals(command)) {
					try {
						cmd = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(1).put("id", Long.parseLong(itemId)).build());
					} catch (Exception e) {
					}
				} else if ("dt.ho".equals(command)) {
					try {
						cmd = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(2).put("id", itemId).put("sid", Integer.parseInt(serviceId)).build());
					} catch (Exception e) {
					}
				} else if ("acc".equals(command)) {
					cmd = CommandFactory.createExtensionCommand("acc.inf", null);
				} else if ("dt.xr".equals(command) || "dt.go".equals(command)) {
					cmd = CommandFactory.createExtensionCommand(command, null);
				} else if (command.startsWith("ga.dt")) {
					cmd = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(1).put("id", categoryId).build());
				}
				// A command that matches no branch, such as "dt.lot", leaves cmd null, so no
				// request goes out.
				if (null != cmd) {
					requesting = true;
					applyViewState(LoadState.Loading);
					eventBus.sendCommand(cmd);
				}
			}
		}
	}

	/**
	 * Always clears requesting, hides the spinner and shows the Loaded state first, then branches
	 * by command. Most branches treat null params, or an "ec" that is present and nonzero, as an
	 * error and toast "em", falling back to msg_request_error when it is empty. For example,
	 * {ec:0} counts as success, while {ec:3, em:""} shows the fallback text.
	 */
	public static void handleResponse(final WebActivity activity, String command, ValueMap params) {
		activity.requesting = false;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.applyViewState(LoadState.Loaded);
		if ("acc.tu".equals(command)) {
			if (null == params || ((params.containsKey("ec") && params.getInt("ec") != 0))) {
				String em = null == params ? null : params.getString("em");
				if (AppUtils.isEmpty(em)) {
					em = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), em);
			} else {
				DialogUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.msg_request_done));
			}
		} else if ("sub.reg".equals(command)) {
			if (null == params || ((params.containsKey("ec") && params.getInt("ec") != 0))) {
				String em = null == params ? null : params.getString("em");
				if (AppUtils.isEmpty(em)) {
					em = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), em);

			} else {
				DialogUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.msg_request_done));
				// After a successful registration, the main screen is opened and this activity
				// closes.
				activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
				activity.finish();
			}
		} else if ("acc.inf".equals(command)) {
			// Here, unlike the branches above, the presence of "ec" marks an error whatever its
			// value.
			if (params.containsKey("ec")) {
				String em = params.getString("em");
				if (AppUtils.isEmpty(em)) {
					em = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), em);
				activity.applyViewState(LoadState.Empty);
			} else {
				AccountInfo account = ParseHelper.parseAccountInfo(params);
				if (null == account) {
					activity.applyViewState(LoadState.Empty);
				} else {
					String content = "";
					// "POST" accounts show one line with expiry and main balance. Any other type
					// gets eight lines separated by double breaks. The result is loaded raw,
					// without buildHtmlPage, so fontSize and whiteBackground have no effect on it.
					if (account.accountType.equals("POST")) {
						content = String.format(activity.getString(R.string.title_taikhoan_tratruoc), account.expireDate, account.mainAccount);
					} else {
						content = content + String.format(activity.getString(R.string.title_taikhoan_msisdn), account.msisdn) + "<br/><br/>";
						content = content + String.format(activity.getString(R.string.title_taikhoan_subtype), account.accountType) + "<br/><br/>";
						content = content + String.format(activity.getString(R.string.title_taikhoan_main_acc), account.mainAccount) + "<br/><br/>";
						content = content + String.format(activity.getString(R.string.title_taikhoan_promo_acc), account.promoAccount) + "<br/><br/>";
						content = content + String.format(activity.getString(R.string.title_taikhoan_promo_acc1), account.promoAccount1) + "<br/><br/>";
						content = content + String.format(activity.getString(R.string.title_taikhoan_promo_acc2), account.promoAccount2) + "<br/><br/>";
						content = content + String.format(activity.getString(R.string.title_taikhoan_data_acc), account.dataAccount) + "<br/><br/>";
						content = content + String.format(activity.getString(R.string.title_taikhoan_expiredate), account.expireDate);
					}
					activity.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
					activity.pendingLoad = false;
					activity.applyViewState(LoadState.Loaded);
				}

			}
		} else if ("ga.buy".equals(command)) {
			activity.setSupportProgressBarIndeterminateVisibility(false);
			if (null == params || ((params.containsKey("ec") && params.getInt("ec") != 0))) {
				String em = null == params ? null : params.getString("em");
				if (AppUtils.isEmpty(em)) {
					em = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), em);
			} else {
				String buyUrl = params.getString("rs");
				// The result URL "rs" must begin with "http" to be opened. An "https" URL passes
				// the check; any other scheme gets the error toast.
				if (AppUtils.isEmpty(buyUrl) || !buyUrl.startsWith("http")) {
					DialogUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.msg_request_error));
				} else {
					activity.startActivity(AppUtils.viewUrlIntent(buyUrl));
				}
			}
		} else if (command.equals("sub.ga")) {
			if (null == params || ((params.containsKey("ec") && params.getInt("ec") != 0))) {
				String em = null == params ? null : params.getString("em");
				if (AppUtils.isEmpty(em)) {
					em = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), em);
			} else {
				DialogUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.msg_sub_reg_success));
				// Once subscribed, price becomes 0 so the redrawn detail shows the new price and
				// the purchase can go ahead directly. The chained sendRequest works because
				// requesting was cleared at the top of this method.
				activity.price = 0;
				activity.showDetail();
				activity.sendRequest("ga.buy", ValueMap.newBuilder(2).put("id", activity.categoryId).put("cid", activity.channelId).build());
			}
		} else if (command.startsWith("ga.dt")) {
			activity.setSupportProgressBarIndeterminateVisibility(false);
			if (null == params || ((params.containsKey("ec") && params.getInt("ec") != 0))) {
				String em = null == params ? null : params.getString("em");
				if (AppUtils.isEmpty(em)) {
					em = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), em);
				// Without game details there is nothing to show, so a failure closes the activity.
				activity.finish();
			} else {
				// These fields feed showDetail now and the Download action later.
				activity.price = params.getInt("pc");
				activity.channelId = params.getInt("cid");
				activity.detailHtml = params.getString("dt");
				activity.imageUrl = params.getString("img");
				activity.showDetail();
				activity.pendingLoad = false;
				activity.applyViewState(LoadState.Loaded);
			}
		} else {
			if (params.containsKey("ec")) {
				String em = params.getString("em");
				if (AppUtils.isEmpty(em)) {
					em = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), em);
				activity.applyViewState(LoadState.Empty);
			} else {
				// Default content page: the "na" extra, HTML-encoded and in bold, goes above the
				// raw "bd" body from the reply.
				activity.contentBuilder = new StringBuilder();
				String body = params.getString("bd");
				if (!AppUtils.isEmpty(activity.getIntent().getStringExtra("na")))
					activity.contentBuilder.append("<strong>" + htmlText(activity.getIntent().getStringExtra("na")) + "</strong><br/>");
				activity.contentBuilder.append(body);
				activity.webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(activity.contentBuilder.toString(), MainActivity.viewCount, activity.fontSize, activity
						.whiteBackground), "text/html", "utf-8", null);
				activity.pendingLoad = false;
				activity.applyViewState(LoadState.Loaded);
			}
		}
	}

	// ////////////////////////////////
	// Activity life cycle
	// ////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before super.onCreate and setContentView, or Android
		// rejects the request.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		setSupportProgressBarIndeterminateVisibility(false);

		webView = (WebView) findViewById(R.id.activity_web_webview);
		emptyView = (TextView) findViewById(android.R.id.empty);
		loadingBar = (ProgressBar) findViewById(R.id.list_loading);
		optionBar = (LinearLayout) findViewById(R.id.activity_web_optionbar);

		// Before Ice Cream Sandwich, the option bar gets a bitmap background tiled in both
		// directions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			BitmapDrawable nowPlayingLabel = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_striped_split_img);
			nowPlayingLabel.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			optionBar.setBackgroundDrawable(nowPlayingLabel);
		}

		command = getIntent().getStringExtra("cmd");
		itemId = getIntent().getStringExtra("id");
		serviceId = getIntent().getStringExtra("sid");
		autoLoad = getIntent().getBooleanExtra("stt", false);
		itemName = getIntent().getStringExtra("na");
		categoryId = getIntent().getIntExtra("cd", 0);
		boolean isOneItem = getIntent().getBooleanExtra("keyisoneitem", false);
		String tl = getIntent().getStringExtra("tl");
		// Falls back to the generic detail title when "tl" is missing or empty.
		tl = AppUtils.isEmpty(tl) ? getString(R.string.title_detail) : tl;
		super.getSherlock().getActionBar().setTitle(tl);

		// Account, registration and game pages have no font, display or navigation controls.
		if ("acc".equals(command) || "sub.reg".equals(command) || command.startsWith("ga.dt")) {
			optionBar.setVisibility(View.GONE);
		} else {

			optionBar.setVisibility(View.VISIBLE);

			((ImageView) findViewById(R.id.activity_web_fontsize)).setOnClickListener(new WebTextSizeListener(this));

			((ImageView) findViewById(R.id.activity_web_view)).setOnClickListener(new WebDisplayToggleListener(this));

			((ImageView) findViewById(R.id.activity_web_showbar)).setOnClickListener(new WebPlaybackToggleListener(this));

			ImageView previous = (ImageView) findViewById(R.id.activity_web_previous);
			ImageView next = (ImageView) findViewById(R.id.activity_web_next);

			// Previous and Next are hidden for commands that show a single item, or when
			// "keyisoneitem" is set. INVISIBLE keeps their layout space.
			if ("dt.87".equals(command) || "dt.tp".equals(command) || "dt.ykcg".equals(command) || "dt.lot".equals(command) || "vn.dt".equals(command) || "dt.xr".equals(command)
					|| "dt.go".equals(command) || "wt".equals(command) || command.startsWith("ga.dt") || isOneItem) {

				previous.setVisibility(View.INVISIBLE);
				next.setVisibility(View.INVISIBLE);

			} else {
				previous.setOnClickListener(new PreviousItemListener(this));
				next.setOnClickListener(new NextItemListener(this));
			}
		}

		// These two commands render HTML passed in the "bd" extra and send no request. Neither
		// clears pendingLoad.
		if (command.equals("dt.lot")) {
			String name = getIntent().getStringExtra("na");
			String body = getIntent().getStringExtra("bd");
			contentBuilder = new StringBuilder();
			if (!AppUtils.isEmpty(name)) {
				contentBuilder.append("<strong>" + htmlText(getIntent().getStringExtra("na")) + "</strong><br/><br/>");
			}
			contentBuilder.append(body);
			webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(contentBuilder.toString(), MainActivity.viewCount, fontSize, whiteBackground), "text/html", "utf-8", null);
			applyViewState(LoadState.Loaded);
		} else if (command.equals("sub.reg")) {
			// The title is replaced by the current user's display name; this path requires
			// NetworkManager.currentUser to be set.
			super.getSherlock().getActionBar().setTitle(NetworkManager.currentUser.displayName);
			String body = getIntent().getStringExtra("bd");
			contentBuilder = new StringBuilder();
			contentBuilder.append(body);
			webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(contentBuilder.toString(), MainActivity.viewCount, 14, whiteBackground), "text/html", "utf-8", null);
			applyViewState(LoadState.Loaded);
		}

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu depends on the command: account actions, a register button, a download button,
		// or Home for everything else.
		if ("acc".equals(command)) {
			SubMenu subMenu = menu.addSubMenu(0, R.id.actionbar_default, 0, getString(R.string.title_menu));
			subMenu.add(0, R.id.actionbar_naptien, 0, getString(R.string.btn_naptien));
			subMenu.add(0, R.id.actionbar_lscg, 0, getString(R.string.title_call_history));
			subMenu.getItem().setIcon(R.drawable.ic_menu_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		} else if ("sub.reg".equals(command)) {
			menu.add(0, R.id.actionbar_dangky, 0, getString(R.string.btn_register)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		} else if (command.startsWith("ga.dt")) {
			menu.add(0, R.id.actionbar_taive, 0, "DOWNLOAD").setIcon(R.drawable.ic_game_download).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		} else {
			menu.add(0, R.id.actionbar_home, 0, "HOME").setIcon(R.drawable.ic_menu_home).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Returns true for every item, including ids not handled below.
		switch (item.getItemId()) {
		case R.id.actionbar_dangky:
			requestByCommand(command);
			break;
		case R.id.actionbar_naptien:
			PromptDialogFragment prompt = new PromptDialogFragment();
			prompt.title = getString(R.string.btn_naptien);
			prompt.hint = getString(R.string.msg_naptien);
			// onResult checks for the same value, 10001, as its ResultId.
			prompt.inputType = 10001;
			prompt.listener = this;
			prompt.show(getSupportFragmentManager(), "TopupDialog");
			break;
		case R.id.actionbar_lscg:
			startActivity(AppUtils.nattyListIntent(getApplicationContext(), "acc.ch", getString(R.string.title_call_history)));
			break;
		case R.id.actionbar_taive:
			// Download is ignored while a request is in flight.
			if (!requesting) {

				if (price == 0) {
					sendRequest("ga.buy", ValueMap.newBuilder(2).put("id", categoryId).put("cid", channelId).build());
				} else {
					// Paid games offer a choice between buying, through WebBuyClickListener, and
					// subscribing, through WebSubscribeClickListener.
					String message = String.format(getString(R.string.msg_buy_or_sub), AppUtils.buildMessage(String.valueOf(price)), getString(R.string.sub_game));
					DialogUtils.showTwoButtonDialog(this, itemName, message, getString(R.string.btn_mua), new WebBuyClickListener(this), getString(R.string.btn_register),
							new WebSubscribeClickListener(this));
				}
			}
			break;
		case R.id.actionbar_home:
			startActivity(AppUtils.mainActivityIntent(getApplicationContext()));
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers for this command and the two names that can be chained from the game page;
		// onPause removes the same three.
		eventBus.registerHandler(command, this);
		eventBus.registerHandler("ga.buy", this);
		eventBus.registerHandler("sub.ga", this);
		// The first visit fetches content; later resumes do not once a render has cleared
		// pendingLoad.
		if (autoLoad && pendingLoad)
			requestByCommand(command);
	}

	@Override
	protected void onPause() {
		super.onPause();
		eventBus.unregisterListener(command);
		eventBus.unregisterListener("ga.buy");
		eventBus.unregisterListener("sub.ga");
		// A reply arriving after this point is not delivered, so the pending state is cleared here.
		requesting = false;
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the registration page clears the application's sessionActive flag.
		if (command.equals("sub.reg")) {
			MyApplication.sessionActive = false;
		}
	}

	public static void loadBlankPage(WebActivity activity) {
		activity.loadBlankPage();
	}

	private void loadBlankPage() {
		// Clears the old page before showDetail loads the new one.
		webView.loadUrl("about:blank");
	}

	/**
	 * Builds a centered header of name, formatted price and image, then appends the detail HTML.
	 * The view count is divided with integer division, so 9 becomes 3 and 2 becomes 0.
	 */
	private void showDetail() {
		loadBlankPage();

		contentBuilder = new StringBuilder();
		contentBuilder.append(" <p align=\"center\"><strong>" + htmlText(itemName) + "</strong></p>");
		contentBuilder.append(" <p align=\"center\">" + AppUtils.buildMessage(String.valueOf(price)) + "</p>");
		contentBuilder.append(" <p align=\"center\"><img src=\"" + htmlText(imageUrl) + "\" ></p>");
		contentBuilder.append(detailHtml);

		webView.loadDataWithBaseURL(null, AppUtils.buildHtmlPage(contentBuilder.toString(), MainActivity.viewCount / 3, fontSize, whiteBackground), "text/html", "utf-8", null);
	}

	private static String htmlText(String text) {
		// Null passes through unchanged. Otherwise characters such as <, > and & are escaped, so
		// "A&B" becomes "A&amp;B".
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	public static void applyViewState(WebActivity activity, LoadState state) {
		activity.applyViewState(state);
	}

	/**
	 * Shows exactly one of the WebView, loading bar or empty view; any other state leaves
	 * visibility unchanged.
	 */
	private void applyViewState(LoadState state) {
		if (LoadState.Loading.equals(state)) {
			webView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		} else if (LoadState.Loaded.equals(state)) {
			webView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
		} else if (LoadState.Empty.equals(state)) {
			webView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(retryListener);
		}
	}

	@Override
	public final void onResult(Bundle bundle, int ResultId) {
		// Only the top-up prompt's result is handled. The entered code is stored in itemId, which
		// "acc.tu" sends as "cod"; an empty code sends nothing.
		if (ResultId == 10001) {
			itemId = bundle.getString("bd");
			if (!AppUtils.isEmpty(itemId)) {
				requestByCommand("acc.tu");
			}
		}
	}

}

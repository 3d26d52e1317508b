/*
 * Shows one ebook's detail screen: the cover, title and author come from the EbookItem in extra
 * "id", and the price and HTML description come from an "eb.dt" server command. Replies for
 * "eb.dt", "eb.buy" and "sub.eb" reach handle while the screen is resumed and are posted to
 * EbookDetailHandler. The static helpers take the activity as an argument and read or change its
 * private state from outside. requestPending allows one outstanding command at a time. price
 * drives the label and button text, and a successful subscription leads to a buy request and then
 * a PDF download.
 */
package com.belrotro.vinabox;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.EbookBuyStore;
import unnamed.EbookDetailHandler;
import unnamed.EbookDetailOpenClickListener;
import unnamed.EbookFavoriteStore;
import unnamed.EbookItem;
import unnamed.FileNameUtils;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.Request;
import unnamed.ValueMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EbookDetailActivity extends NattyActivity {
	
	private ImageLoader imageLoader;
	private EbookFavoriteStore favoriteManager;
	private EbookBuyStore purchaseHelper;
	
	private final MessageHandlerBase messageHandler = new EbookDetailHandler(this);
	private DisplayImageOptions imageOptions;
	private ImageView avatarView;
	private WebView detailWebView;
	private TextView priceView;
	private Button buyButton;
	/**
	 * True from sending a command until handleResponse runs or onPause clears it.
	 */
	private boolean requestPending = false;
	private boolean firstResume = true;
	public boolean handled = false;
	private EbookItem ebook;
	private String ebookType;
	/**
	 * -1 means not loaded yet, 0 means free or already bought, and any other value is shown as the
	 * cost.
	 */
	private int price = -1;
	
	/**
	 * These static accessors expose private fields to code that holds only an activity reference.
	 */
	public static boolean isRequestPending(EbookDetailActivity activity) {
		return activity.requestPending;
	}
	
	public static EbookItem getEbook(EbookDetailActivity activity) {
		return activity.ebook;
	}
	
	public static int getPrice(EbookDetailActivity activity) {
		return activity.price;
	}
	
	public static String getEbookType(EbookDetailActivity activity) {
		return activity.ebookType;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebook_detail);
		setTitle(R.string.title_detail);
		imageLoader = MyApplication.imageLoader;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.bg_thumb_default_img);
		builder.showImageForEmptyUri(R.drawable.ic_empty);
		builder.showImageOnFail(R.drawable.ic_error);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		avatarView = (ImageView) findViewById(R.id.img_avatar);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		TextView artistView = (TextView) findViewById(R.id.tv_author);
		priceView = (TextView) findViewById(R.id.tv_price);
		buyButton = (Button) findViewById(R.id.bttn_buy);
		detailWebView = (WebView) findViewById(R.id.wv_detail);
		
		ebook = (EbookItem) getIntent().getSerializableExtra("id");
		ebookType = getIntent().getStringExtra("ty");
		favoriteManager = new EbookFavoriteStore(this);
		purchaseHelper = new EbookBuyStore(this);
		
		if(ebook != null) {
			titleView.setText(ebook.title);
			artistView.setText(getString(R.string.title_audio_artist) + ": " + ebook.author);
			imageLoader.displayImage(ebook.avatarUrl, avatarView, imageOptions);
			
			// The buy button gets a listener only when an ebook was passed in.
			buyButton.setOnClickListener(new EbookDetailOpenClickListener(this));
		}
		
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		boolean result = false;
		// The favourite action is shown only when the type is known and is neither "eb.fvr" nor
		// "eb.br".
		if(ebookType != null
				&& !ebookType.equals("eb.fvr")
				&& !ebookType.equals("eb.br")) {
			menu.add(0, R.id.actionbar_farvorite, 0, getString(R.string.title_favorite))
					.setIcon(R.drawable.icon_farvorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			result = true;	
		}
	
		return result;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem menu) {
		super.onOptionsItemSelected(menu);		
		switch(menu.getItemId()) {
		case R.id.actionbar_farvorite:
			if(ebook != null) {
				// An ebook already in the store is not added twice, and the same success toast is
				// shown either way.
				if(!favoriteManager.contains(ebook)) {
					favoriteManager.addFavorite(ebook);
					DialogUtils.showToast(getApplicationContext(), getString(R.string.msg_add_favorite_success));
				}
				else {
					DialogUtils.showToast(getApplicationContext(), getString(R.string.msg_add_favorite_success));
				}
			}
			else {
				DialogUtils.showToast(getApplicationContext(), getString(R.string.msg_request_error));
			}
			break;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while visible, and onPause removes all three, so replies are handled
		// only in the resumed state.
		eventBus.registerHandler("eb.buy", this);
		eventBus.registerHandler("eb.dt", this);
		eventBus.registerHandler("sub.eb", this);
		updatePriceView(price);
		if(purchaseHelper != null) {
			purchaseHelper.open();
		}
		if(favoriteManager != null) {
			favoriteManager.open();
		}
		
		// The detail request is sent once per instance, and again if a pause lost its reply. Later
		// resumes only redraw the price from the stored value.
		if(firstResume) {
			firstResume = false;
			ValueMap request = ValueMap.newBuilder(1)
					.put("id", ebook.id)
					.build();
			sendRequest("eb.dt", request);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		eventBus.unregisterListener("eb.buy");
		eventBus.unregisterListener("eb.dt");
		eventBus.unregisterListener("sub.eb");
		// A reply arriving after this point is not delivered, so the pending state is cleared here.
		if(requestPending) {
			requestPending = false;
			setSupportProgressBarIndeterminateVisibility(false);
			// Example: if the screen is paused while "eb.buy" is pending after the price loaded as
			// 50, firstResume stays false and the detail is not fetched again.
			firstResume = price == -1;
		}
		if(purchaseHelper != null) {
			purchaseHelper.close();
		}
		if(favoriteManager != null) {
			favoriteManager.close();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void handle(Request request) {
		// Matching is by prefix. The request is posted as message what 0 with the request as obj,
		// and the handler processes it.
		if(request.getName().startsWith("eb.dt")
				|| request.getName().startsWith("eb.buy")
				|| request.getName().startsWith("sub.eb")) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = request;
			messageHandler.sendMessage(msg);
		}
	}
	
	public static void requestEbook(EbookDetailActivity activity, String requestType) {
		// When offline, the dialog appears only while MyApplication.sessionReady is false, and
		// setting it true stops repeats. The command is then dropped.
		if(!NetworkManager.instance.isConnected()) {
			if(!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, activity.getString(R.string.msg_caption),
						activity.getString(R.string.msg_connection_fail),
						activity.getString(R.string.btn_yes));
			}
			return;
		}
		// While a request is pending, new ones are dropped, not queued. handleResponse or onPause
		// clears the flag.
		if(!activity.requestPending) {
			// Sends the command with no payload. sendRequest is the variant that carries a
			// ValueMap.
			Command command = CommandFactory.createExtensionCommand(requestType, null);
			activity.requestPending = true;
			activity.setSupportProgressBarIndeterminateVisibility(true);
			activity.eventBus.sendCommand(command);
		}
	}
	
	public static void forwardResponse(EbookDetailActivity activity, String requestType, ValueMap request) {
		// Lets outside code send a request through the same connection and pending checks as the
		// private method.
		activity.sendRequest(requestType, request);
	}
	
	private void sendRequest(String requestType, ValueMap request) {
		if(!NetworkManager.instance.isConnected()) {
			if(!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(this, getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
			return;
		}
		if(!requestPending) {
			Command command = CommandFactory.createExtensionCommand(requestType, request);
			requestPending = true;
			setSupportProgressBarIndeterminateVisibility(true);
			eventBus.sendCommand(command);
		}	
	}
	
	public static void handleResponse(EbookDetailActivity activity, String responseType, ValueMap response) {
		// Cleared before the type is checked, so a follow-up request sent from here, such as
		// "eb.buy" after "sub.eb", is not dropped.
		activity.requestPending = false;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		if(responseType.equals("eb.dt")) {
			// For "eb.dt" and "eb.buy", any "ec" key counts as an error. For "sub.eb", && binds
			// tighter than ||, so only a null reply or a non-zero "ec" fails.
			if(response == null
					|| response.containsKey("ec")) {
				String errorMessage = response != null ? response.getString("em") : null;
				if(AppUtils.isEmpty(errorMessage)) {
					errorMessage = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), errorMessage);
			}
			else {
				// Handle the response
				activity.price = response.getInt("pr");
				activity.updatePriceView(activity.price);
				activity.detailWebView.loadDataWithBaseURL(
						null,
						AppUtils.buildHtmlPage(response.getString("ldc"), MainActivity.viewCount, 14, true),
						"text/html",
						"utf-8",
						null);
			}
		}
		else if(responseType.equals("eb.buy")) {
			if(response == null
					|| response.containsKey("ec")) {
				String errorMessage = response != null ? response.getString("em") : null;
				if(AppUtils.isEmpty(errorMessage)) {
					errorMessage = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), errorMessage);
			}
			else {
				// The purchase is recorded once. Setting price to 0 makes the button read as the
				// read action.
				if(activity.ebook != null
						&& !activity.purchaseHelper.contains(activity.ebook)) {
					activity.purchaseHelper.addBuy(activity.ebook);
				}
				String url = response.getString("rs");
				activity.price = 0;
				activity.updatePriceView(activity.price);
				// Only a URL starting with "http" is used. The download takes the ebook id as an
				// int, and the file name is built from the title plus ".pdf". Any exception while
				// starting it, including a null ebook, shows the error toast.
				if(!AppUtils.isEmpty(url)
						&& url.startsWith("http")) {
					try{
						DialogUtils.showToast(activity.getApplicationContext(),
								activity.getString(R.string.msg_loading_ebook));
						activity.startService(AppUtils.downloadIntent(
								activity.getApplicationContext(),
								(int) activity.ebook.id,
								activity.ebook.title,
								FileNameUtils.toFileName(activity.ebook.title) + ".pdf",
								url));
					}catch(Exception e){
						DialogUtils.showToast(activity.getApplicationContext(),
								activity.getString(R.string.msg_request_error));
					}
				}else{
					DialogUtils.showToast(activity.getApplicationContext(),
							activity.getString(R.string.msg_request_error));
				}
			}
		}
		else if(responseType.equals("sub.eb")) {
			if(response == null
					|| response.containsKey("ec")
					&& response.getInt("ec") != 0) {
				String errorMessage = response != null ? response.getString("em") : null;
				if(AppUtils.isEmpty(errorMessage)) {
					errorMessage = activity.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(activity.getApplicationContext(), errorMessage);
			}
			else {
				DialogUtils.showToast(activity.getApplicationContext(),
						activity.getString(R.string.msg_sub_reg_success));
				// A successful subscription marks the ebook free and at once sends "eb.buy" with
				// its id to get the download link.
				activity.price = 0;
				activity.updatePriceView(activity.price);
				// Send BUY ebook request
				ValueMap request = ValueMap.newBuilder(1)
						.put("id", activity.ebook.id)
						.build();
				activity.sendRequest("eb.buy", request);
			}
		}
	}
	
	/**
	 * Example: -1 gives a blank label and the buy text, 0 gives the free label and the read text,
	 * and 50 gives the formatted price label and the buy text.
	 */
	private void updatePriceView(int p) {
		if(p == -1) {
			priceView.setText("");
			buyButton.setText(R.string.title_buy);
		}
		else if(p == 0) {
			priceView.setText(R.string.title_price_free);
			buyButton.setText(R.string.title_read);
		}
		else {
			priceView.setText(String.format(getString(R.string.title_price), p));
			buyButton.setText(R.string.title_buy);
		}
	}

}

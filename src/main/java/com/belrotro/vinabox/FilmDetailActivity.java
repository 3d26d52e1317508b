/*
 * Shows one film's detail screen. The film passed in the launching intent is titled at once, and
 * its details are requested from the server once; the reply fills the info text, the content link
 * and the preview image. Clicks on play, info, content, buy and favorite go to separate listener
 * classes, which reach this activity's state and actions through the public static methods.
 * Replies enter through handle and are queued to FilmDetailHandler; handleResponse, reached
 * through dispatchResponse, applies them. The two stores are open, and the two reply names
 * registered, only between onResume and onPause.
 */
package com.belrotro.vinabox;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.FilmBuyDao;
import unnamed.FilmDetailBuyClickListener;
import unnamed.FilmDetailContentClickListener;
import unnamed.FilmDetailFavoriteClickListener;
import unnamed.FilmDetailHandler;
import unnamed.FilmDetailInfoClickListener;
import unnamed.FilmDetailTab;
import unnamed.FilmDetailWatchClickListener;
import unnamed.FilmFavoriteDao;
import unnamed.FilmItem;
import unnamed.LoadState;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.Request;
import unnamed.ValueMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FilmDetailActivity extends NattyActivity implements
		DialogInterface.OnDismissListener {

	private FilmItem film;

	private TextView inforText;
	private TextView contentText;
	private TextView buyText;
	private TextView favoriteText;

	/**
	 * Filled from a successful "fi.dt" reply (purchaseUrl from "fi.buy") and read by the listeners
	 * through the static getters. Each stays null until such a reply arrives, and price also tells
	 * onPause whether the details have arrived.
	 */
	private String filmInfo;
	private String contentUrl;
	private String purchaseUrl;
	private String price;

	private ProgressBar progressBar;
	private ImageView previewImage;
	private ImageView playButton;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private FilmBuyDao boughtStore;
	private FilmFavoriteDao favoriteStore;

	/**
	 * Receives each forwarded reply from handle as a Message.
	 */
	private final MessageHandlerBase handler = new FilmDetailHandler(this);

	/**
	 * loading lets only one request run at a time and is cleared only in handleResponse or onPause.
	 * needsFetch makes the details load once per activity instance, not on every resume, unless a
	 * pause interrupts the first fetch.
	 */
	private boolean loading = false;
	private boolean needsFetch = true;
	boolean dialogShown = false;

	// Accessors used by the listener and handler classes.
	public static boolean isLoading(FilmDetailActivity activity) {
		return activity.loading;
	}

	public static FilmFavoriteDao getFavoriteDao(FilmDetailActivity activity) {
		return activity.favoriteStore;
	}

	public static FilmItem getFilm(FilmDetailActivity activity) {
		return activity.film;
	}

	public static String getFilmInfo(FilmDetailActivity activity) {
		return activity.filmInfo;
	}

	public static String getContentUrl(FilmDetailActivity activity) {
		return activity.contentUrl;
	}

	public static String getPurchaseUrl(FilmDetailActivity activity) {
		return activity.purchaseUrl;
	}

	public static String getPrice(FilmDetailActivity activity) {
		return activity.price;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_detail2);
		getSherlock().getActionBar().hide();
		previewImage = (ImageView) findViewById(R.id.img_preview);

		TextView titleView = (TextView) findViewById(R.id.tv_title);

		playButton = (ImageView) findViewById(R.id.img_play);
		inforText = (TextView) findViewById(R.id.tv_infor);
		contentText = (TextView) findViewById(R.id.tv_content);
		buyText = (TextView) findViewById(R.id.tv_buy);
		favoriteText = (TextView) findViewById(R.id.tv_farvorite);


		progressBar =  (ProgressBar) findViewById(android.R.id.progress);

		// A missing extra leaves film null: the title keeps its layout text and onResume never
		// sends the detail request.
		film = (FilmItem) getIntent().getSerializableExtra("id");

		if (film != null) {
			titleView.setText(film.title);
		}

		playButton.setOnClickListener(new FilmDetailWatchClickListener(this));

		inforText.setOnClickListener(new FilmDetailInfoClickListener(this));

		contentText.setOnClickListener(new FilmDetailContentClickListener(this));

		buyText.setOnClickListener(new FilmDetailBuyClickListener(this));

		favoriteText.setOnClickListener(new FilmDetailFavoriteClickListener(
				this));


		// Built with the application context, and closed until onResume opens them.
		boughtStore = new FilmBuyDao(getApplicationContext());
		favoriteStore = new FilmFavoriteDao(getApplicationContext());

		imageLoader = MyApplication.imageLoader;

		// The preview uses the shared loader from MyApplication with these options: placeholder,
		// failure and empty-URI drawables, memory and disk caching, and EXIF orientation.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		builder.showImageForEmptyUri(R.drawable.bg_thumb_default_img);
		builder.showImageOnLoading(R.drawable.ic_empty);
		builder.showImageOnFail(R.drawable.ic_error);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);

		// RGB_565 drops alpha and uses two bytes per pixel, half the memory of ARGB_8888.
		displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both names are registered on every resume and unregistered on every pause.
		eventBus.registerHandler("fi.buy", this);

		eventBus.registerHandler("fi.dt", this);

		if (favoriteStore != null) {
			favoriteStore.open();
		}

		if (boughtStore != null) {
			boughtStore.open();
		}

		// Starts from the idle look (play visible, progress hidden); requestData switches to
		// Loading only if it actually sends.
		updateState(LoadState.Loaded);

		// needsFetch is cleared before sending, so a request dropped for lack of network is not
		// repeated on later resumes. Example: offline first resume leads to the dialog, needsFetch
		// is false, and later resumes send nothing.
		if (film != null && needsFetch) {
			needsFetch = false;
			requestData("fi.dt", ValueMap.newBuilder(1).put("id", film.filmId).build());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		eventBus.unregisterListener("fi.buy");

		eventBus.unregisterListener("fi.dt");

		if (loading) {
			// the reply cannot reach us while paused, so ask again on resume if details are missing
			loading = false;
			// Example: paused mid-fetch with price still null, so needsFetch becomes true and the
			// next onResume resends "fi.dt". Paused during a "fi.buy" after details loaded: price
			// is set, so nothing is resent.
			needsFetch = price == null;
		}

		if (favoriteStore != null) {
			favoriteStore.close();
		}

		if (boughtStore != null) {
			boughtStore.close();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public final void handle(Request response) {
		// The prefix test forwards any reply whose name begins with "fi.dt" or "fi.buy". Matching
		// in handleResponse is exact, and other replies never reach the handler.
		String cmd = response.getName();
		if (cmd.startsWith("fi.dt") || cmd.startsWith("fi.buy")) {
			// The reply is queued as message 0 with the Request as obj, rather than being
			// processed here.
			Message m = new Message();
			m.what = 0;
			m.obj = response;
			handler.sendMessage(m);
		}
	}

	public static void sendRequest(FilmDetailActivity activity, String cmd, ValueMap params) {
		activity.requestData(cmd, params);
	}

	private void requestData(String cmd, ValueMap params) {
		// Offline, the connection dialog appears only while MyApplication.sessionReady is false.
		// The flag is set before showing, so later offline attempts return silently. Nothing is
		// sent and loading stays false.
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils
						.showInfoDialogWithReset(this,
								getString(R.string.msg_caption),
								getString(R.string.msg_connection_fail),
								getString(R.string.btn_yes));
			}
			return;
		}

		// A request made while another is pending is dropped, not queued; for example, a "fi.buy"
		// sent during the "fi.dt" fetch is discarded.
		if (loading) {
			return;
		}

		Command command = CommandFactory.createExtensionCommand(cmd, params);

		loading = true;

		// Loading hides the play button and shows the progress bar until handleResponse sets
		// Loaded again.
		updateState(LoadState.Loading);

		eventBus.sendCommand(command);
	}

	public static void dispatchResponse(FilmDetailActivity activity, String cmd, ValueMap params) {
		activity.handleResponse(cmd, params);
	}

	private void handleResponse(String cmd, ValueMap params) {
		// Every reply clears the busy state first, including error replies and names that match
		// neither branch below.
		loading = false;
		updateState(LoadState.Loaded);

		if (cmd.equals("fi.dt")) {
			// Success means a non-null map without an "ec" key; an error reply may carry its text
			// under "em".
			if (params != null && !params.containsKey("ec")) {

				// Stored as the decimal text of the int under "pr" (5000 becomes "5000"). From
				// here on it is non-null, which onPause reads as "details arrived".
				price = String.valueOf(params.getInt("pr"));

				String director = params.getString("dr");
				String artist = params.getString("ar");
				String year = params.getString("yr");
				String category = params.getString("ty");

				// Nine arguments fill msg_film_infor in this fixed order, so the resource's
				// placeholders must follow it. Director and artist appear twice, first from the
				// reply, then from the intent's film. Each value AppUtils.isEmpty rejects becomes
				// a single space.
				filmInfo = String
						.format(getString(R.string.msg_film_infor),
								film.title,
								AppUtils.isEmpty(director) ? " " : director,
								AppUtils.isEmpty(artist) ? " " : artist,
								AppUtils.isEmpty(film.director)?" ":film.director,
								AppUtils.isEmpty(film.artist)?" ":film.artist,
								AppUtils.isEmpty(film.year)?" ":film.year,
										AppUtils.buildMessage(price),

								AppUtils.isEmpty(year) ? " " : year,
								AppUtils.isEmpty(category) ? " " : category);

				// Read later through getContentUrl. The preview under "src" is loaded only when
				// non-empty; otherwise the image view is left unchanged.
				contentUrl = params.getString("ldc");

				String previewUrl = params.getString("src");

				if (!AppUtils.isEmpty(previewUrl)) {
					imageLoader
							.displayImage(previewUrl, previewImage, displayOptions);
				}

			} else {
				// Falls back to the generic request-error text when the reply is null or has no
				// "em" text.
				String msg = params != null ? params.getString("em") : null;
				if (AppUtils.isEmpty(msg)) {
					msg = getString(R.string.msg_request_error);
				}

				DialogUtils.showToast(getApplicationContext(), msg);
			}
		} else if (cmd.equals("fi.buy")) {
			if (params != null && !params.containsKey("ec")) {
				// The existence check keeps a single store entry per film even if the purchase
				// reply comes again.
				if (!boughtStore.exists(film)) {
					boughtStore.insert(film);
				}
				purchaseUrl = params.getString("rs");
				// The returned "rs" link is played straight away; openUrl shows an error toast
				// instead if it is empty or not http-based.
				openUrl(purchaseUrl);

			} else {
				String msg = params != null ? params.getString("em") : null;
				if (AppUtils.isEmpty(msg)) {
					msg = getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(getApplicationContext(), msg);
			}
		}
	}


	private void updateState(LoadState state) {
		// Init, Loading and MoreLoading count as busy: play hidden, progress shown. Every other
		// state, Loaded and Empty included, shows play and hides progress.
		switch (state) {
		case Init:
		case Loading:
		case MoreLoading:
                    this.playButton.setVisibility(View.INVISIBLE);
                    this.progressBar.setVisibility(View.VISIBLE);
                break;	
		default:
                    this.playButton.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.INVISIBLE);
            break;			
		}
	}

	// Highlights the selected tab and greys out the others.
	public static void selectTab(FilmDetailActivity activity, FilmDetailTab tab) {
		// The reset matters only for the default branch, which then leaves all four tabs white;
		// each named case sets all four colours itself.
		activity.resetTabColors();
		switch (tab) {
		case epbInfor:
			activity.inforText.setTextColor(activity.getResources().getColor(R.color.white));
			activity.contentText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.buyText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.favoriteText.setTextColor(activity.getResources().getColor(R.color.grey));
			break;
		case epbContent:
			activity.inforText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.contentText.setTextColor(activity.getResources().getColor(R.color.white));
			activity.buyText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.favoriteText.setTextColor(activity.getResources().getColor(R.color.grey));
			break;
		case epbBuy:
			activity.inforText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.contentText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.buyText.setTextColor(activity.getResources().getColor(R.color.white));
			activity.favoriteText.setTextColor(activity.getResources().getColor(R.color.grey));
			break;
		case epbFarvorite:
			activity.inforText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.contentText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.buyText.setTextColor(activity.getResources().getColor(R.color.grey));
			activity.favoriteText.setTextColor(activity.getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dialog that reports its dismissal here clears the highlight by turning all tabs
		// white.
		resetTabColors();
	}

	private void resetTabColors() {
		inforText.setTextColor(getResources().getColor(R.color.white));
		contentText.setTextColor(getResources().getColor(R.color.white));
		buyText.setTextColor(getResources().getColor(R.color.white));
		favoriteText.setTextColor(getResources().getColor(R.color.white));
	}

	public static void startPlayback(FilmDetailActivity activity, String url) {
		activity.openUrl(url);
	}

	private void openUrl(String url) {
		if (AppUtils.isEmpty(url)
				|| !url.startsWith("http")) {
			DialogUtils.showToast(getApplicationContext(),
					getString(R.string.msg_request_error));
			return;
		}

		// The player activity gets the link under "url" and "ty" set to "local".
		Intent myIntent = new Intent(getApplicationContext()
				.getApplicationContext(), VideoViewBuffer.class);
		myIntent.putExtra("url", url);
		myIntent.putExtra("ty", "local");
		startActivity(myIntent);
	}
}

/*
 * Shows one lottery draw result board, either handed in ready-made or fetched by id. With the
 * "stt" extra set (direct query mode), it registers for "lot.lis" replies while resumed and sends
 * one request on first resume; handleResponse then parses the reply and draws the board. Otherwise
 * it draws the serialized "bd" board straight from onCreate. Replies arrive in handle, which
 * forwards them as a Message with what 0 to resultHandler. requestInProgress blocks duplicate
 * sends and is cleared by handleResponse, clearRequestFlag or onPause.
 */
package com.belrotro.vinabox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.CommandFactory;
import unnamed.ValueMap;
import unnamed.Request;
import unnamed.NetworkManager;
import unnamed.DialogUtils;
import unnamed.ParseHelper;
import unnamed.ListValue;
import unnamed.LoadState;
import unnamed.LotteryHandler;
import unnamed.LotteryRefreshListener;
import unnamed.MessageHandlerBase;
import unnamed.PlaylistItem;
import unnamed.AppUtils;

public class LotteryActivity extends NattyActivity {

	ScrollView scrollView;
	ProgressBar loadingBar;
	TextView emptyView;
	LinearLayout contentLayout;

	/**
	 * firstLoad makes the next resume send the request, and directQueryMode fixes the mode for the
	 * activity's whole life. requestInProgress suppresses a second send while one is still
	 * outstanding.
	 */
	private boolean firstLoad = true, directQueryMode = false, requestInProgress = false;
	private String lotteryId = "", lotteryTitle = "";
	/**
	 * Holds the board last shown, taken from the "bd" extra or from a parsed reply.
	 */
	private PlaylistItem drawResult = null;

	public static void clearRequestFlag(LotteryActivity context) {
		context.requestInProgress = false;
	}

	@Override
	public final void handle(Request message) {

		super.handle(message);
		// Only "lot.lis" replies are forwarded; the Message carries the Request itself as obj.
		if ("lot.lis".equals(message.getName())) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = message;
			this.resultHandler.sendMessage(msg);
		}
	}

	public static void requestLotteryFor(LotteryActivity context, String command) {
		context.requestLottery(command);
	}

	private void requestLottery(String command) {

		// check network state
		if (!NetworkManager.instance.isConnected()) {
			// MyApplication.sessionReady is shared: the first offline attempt that finds it false
			// sets it and shows the reset dialog, and later offline attempts show nothing.
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(this, this.getString(R.string.msg_caption), this.getString(R.string.msg_connection_fail), this.getString(R.string.btn_yes));
			}
		} else if (!this.requestInProgress) {
			// Page index 0 and page size 1 ask for a single board for lotteryId.
			ValueMap parameters = ValueMap.newBuilder().put("id", this.lotteryId).put("pi", 0).put("ps", 1).build();
			Request request = CommandFactory.createExtensionCommand(command, parameters);
			// The flag is set before sending, so a second call made before the reply arrives is
			// ignored.
			this.requestInProgress = true;
			this.updateState(LoadState.Loading);
			NetworkManager.instance.sendCommand(request);
		}
	}

	/**
	 * Switch UI based on result code
	 */
	public static void handleResponse(LotteryActivity context, ValueMap params) {
		// The flag is cleared first, so a retry is possible whatever the outcome.
		context.requestInProgress = false;
		// An "ec" key marks an error. Its "em" text is shown, or msg_request_error when that text
		// is empty, and the screen then falls through to the Empty state.
		if (params.containsKey("ec") || params == null) {
			String error = params.getString("em");
			if (AppUtils.isEmpty(error)) {
				error = context.getString(R.string.msg_request_error);
			}
			DialogUtils.showToast(context.getApplicationContext(), error);
		} else {
			// Only the first struct of "rs" is parsed; on success the board is shown and the
			// method returns before the Empty fallback.
			ListValue rows = params.getList("rs");
			if (rows != null) {
				context.drawResult = ParseHelper.parseLotteryBoard(rows.getStruct(0));
				if (context.drawResult != null) {
					context.showDrawResult(context.drawResult);
					return;
				}
			}
		}

		// error & otherwise
		context.updateState(LoadState.Empty);
	}

	private void showDrawResult(PlaylistItem board) {

		// Clearing first makes repeated calls replace the board instead of appending to it.
		this.contentLayout.removeAllViews();

		// add title
		TextView header = (TextView) View.inflate(this.getApplicationContext(), R.layout.item_title, null);
		// A board of type 0 adds a second header line from title_xoso_dangquay under the date
		// line.
		if (board.type == 0) {
			// must create a new string out of format
			String kqFormat = String.format(this.getString(R.string.title_xoso_ngayquay), board.title) + "\n" + this.getString(R.string.title_xoso_dangquay);
			header.setText(kqFormat);
		} else {
			header.setText(String.format(this.getString(R.string.title_xoso_ngayquay), board.title));
		}
		this.contentLayout.addView(header);

		// 9 prizes & loto value
		String prizeFormat = this.getString(R.string.title_xoso_giai);
		String specialFormat = this.getString(R.string.title_xoso_dacbiet);
		String lotoValues = "";
		// Reads tags 0 to 8, so board.tags needs at least nine entries. Index 0 is the special row
		// on a yellow1 background; rows 1 to 8 are labelled with their index through prizeFormat.
		for (int j = 0; j < 9; j++) {
			// Only tags made of digits and dashes go into the loto string, each followed by "-".
			if (AppUtils.isDigitsOrDash(board.tags[j])) {
				lotoValues += board.tags[j] + "-"; // add to display
			}

			// add item
			View item = View.inflate(this.getApplicationContext(), R.layout.item_lottery_result, null);
			if (j == 0) { // special
				item.setBackgroundColor(this.getResources().getColor(R.color.yellow1));
				TextView prize = (TextView) item.findViewById(R.id.item_lottery_result_prize);
				prize.setText(specialFormat);
				TextView content = (TextView) item.findViewById(R.id.item_lottery_result_content);
				content.setText(board.tags[j]);
			} else {
				TextView prize = (TextView) item.findViewById(R.id.item_lottery_result_prize);
				prize.setText(String.format(prizeFormat, String.valueOf(j)));
				// Prizes 3, 4 and 5 go through AppUtils.formatDashedLines; the other prizes are
				// shown as stored.
				if (j == 3 || j == 4 || j == 5) {
					TextView content = (TextView) item.findViewById(R.id.item_lottery_result_content);
					content.setText(AppUtils.formatDashedLines(board.tags[j]));
				} else {
					TextView content = (TextView) item.findViewById(R.id.item_lottery_result_content);
					content.setText(board.tags[j]);
				}
			}

			// view
			this.contentLayout.addView(item);
		}

		// loto view
		lotoValues = lotoValues.replace("--", "-");
		// The replace above collapses a tag's own trailing dash plus the added separator, e.g.
		// "123-" becomes "123--", then "123-". The grouped array is read at indexes 0 to 9, so it
		// needs ten entries; a null result skips the loto section.
		String[] loto = AppUtils.groupByLastDigits(lotoValues);
		if (loto != null) {
			TextView title = (TextView) View.inflate(this.getApplicationContext(), R.layout.item_title, null);
			title.setText(this.getString(R.string.title_xoso_loto0));
			this.contentLayout.addView(title);
			// Row j2 = -1 is the yellow header; rows 0 to 9 each show the loto entry at that
			// index.
			for (int j2 = -1; j2 < 10; j2++) {
				View item = View.inflate(this.getApplicationContext(), R.layout.item_lottery_result, null);
				if (j2 == -1) {
					item.setBackgroundColor(this.getResources().getColor(R.color.yellow));
					TextView prize = (TextView) item.findViewById(R.id.item_lottery_result_prize);
					prize.setText(R.string.title_xoso_loto1);
					TextView content = (TextView) item.findViewById(R.id.item_lottery_result_content);
					content.setText(R.string.title_xoso_loto2);
				} else {
					TextView prize = (TextView) item.findViewById(R.id.item_lottery_result_prize);
					prize.setText(String.valueOf(j2));
					TextView content = (TextView) item.findViewById(R.id.item_lottery_result_content);
					content.setText(loto[j2]);
				}

				// view
				this.contentLayout.addView(item);
			}
		}

		// finish, update UI
		this.updateState(LoadState.Loaded);
	}

	/* Activity lifecycle */
	String numberBuffer = "";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_lottery);

		this.scrollView = (ScrollView) this.findViewById(R.id.activity_lottery_scrollcontent);
		this.contentLayout = (LinearLayout) this.findViewById(R.id.activity_lottery_content);
		this.emptyView = (TextView) this.findViewById(android.R.id.empty);
		this.loadingBar = (ProgressBar) this.findViewById(R.id.list_loading);

		// arguments
		this.lotteryTitle = AppUtils.isEmpty(this.getIntent().getStringExtra("tl")) ? this.getString(R.string.title_xoso_kqngay) : this.getIntent().getStringExtra("tl");
		// The title comes from the "tl" extra, or from title_xoso_kqngay when that extra is empty.
		this.getSherlock().getActionBar().setTitle(this.lotteryTitle);
		this.directQueryMode = this.getIntent().getBooleanExtra("stt", false);
		if (this.directQueryMode) {
			this.lotteryId = this.getIntent().getStringExtra("id");
			// Direct mode needs an "id" extra. Without one, the activity shows an error toast,
			// finishes, and the return skips the rest of setup.
			if (AppUtils.isEmpty(this.lotteryId)) {
				DialogUtils.showToast(this.getApplicationContext(), this.getString(R.string.msg_error_unknown));
				this.finish();
				return;
			}
		} else {
			// show result board
			try {
				// A "bd" extra of another type makes the cast throw, which is reported with a
				// toast and ends the activity.
				this.drawResult = (PlaylistItem) this.getIntent().getSerializableExtra("bd");
			} catch (Exception e) {
				DialogUtils.showToast(this.getApplicationContext(), this.getString(R.string.msg_error_unknown));
				this.finish();
				return;
			}
			// display
			this.showDrawResult(this.drawResult);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.directQueryMode) {
			// The handler is registered on each resume in direct mode and removed in onPause, so
			// replies are taken only while the activity is in the foreground.
			NetworkManager.instance.registerHandler("lot.lis", this);
		}
		// A request goes out only on the first resume, or after onPause has reset firstLoad for a
		// reply that never came.
		if (this.firstLoad && this.directQueryMode) {
			this.firstLoad = false;
			this.requestLottery("lot.lis");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.directQueryMode) {
			NetworkManager.instance.unregisterListener("lot.lis");
		}
		if (this.requestInProgress) {
			// the reply cannot reach us while paused, so ask again on resume
			this.requestInProgress = false;
			this.firstLoad = true;
		}
	}

	/*
	 * =========================================================================
	 * ========== ACTIONBAR HANDLING
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Direct mode shows a msg_more item that opens the full "lot.lis" list; the passed-board
		// mode shows a home item instead.
		if (this.directQueryMode) {
			MenuItem retryItem = menu.add(0, R.id.actionbar_default, 0, this.getString(R.string.msg_more));
			retryItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			MenuItem homeItem = menu.add(0, R.id.actionbar_home, 0, "HOME");
			homeItem.setIcon(R.drawable.ic_menu_home);
			homeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.actionbar_default:
			// This activity finishes after launching the list, so back does not return to it.
			Intent tempIntent = AppUtils.nattyListWithIdIntent(this.getApplicationContext(), "lot.lis", this.lotteryId, this.lotteryTitle);
			this.startActivity(tempIntent);
			this.finish();
			break;
		case R.id.actionbar_home:
			this.startActivity(AppUtils.mainActivityIntent(this.getApplicationContext()));
			break;
		}
		return true;
	}

	/* UI view switch */
	private void updateState(LoadState state) {
		// These are three separate checks; Init or any other state changes nothing.
		if (LoadState.Loading.equals(state)) {
			this.scrollView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.GONE);
			this.loadingBar.setVisibility(View.VISIBLE);
		}
		if (LoadState.Loaded.equals(state)) {
			this.scrollView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
			this.loadingBar.setVisibility(View.GONE);
		}
		if (LoadState.Empty.equals(state)) {
			this.scrollView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
			// In the Empty state, the empty view becomes tappable and sends its clicks to
			// retryListener.
			this.emptyView.setOnClickListener(retryListener);
			this.loadingBar.setVisibility(View.GONE);
		}
	}

	/* Message handler */
	private final MessageHandlerBase resultHandler = new LotteryHandler(this);

	/* Delay loading listener */
	private final View.OnClickListener retryListener = new LotteryRefreshListener(this);
}

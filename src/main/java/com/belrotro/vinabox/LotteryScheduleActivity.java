/*
 * Lists the lottery draw schedule as an expandable list with one group per weekday. onCreate makes
 * the title list and the title-to-entries map and hands those same objects to the adapter, so
 * changing them and calling notifyDataSetChanged refreshes the view. On first resume it sends a
 * "lot.sh" command, and handle forwards the reply to resultHandler. handleResponse turns the "rs"
 * rows into LotteryEntry objects, and populateDays sorts them into days. onPause unregisters and,
 * if the reply is still pending, arranges a resend on the next resume.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.os.Message;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommandFactory;
import unnamed.ValueMap;
import unnamed.Request;
import unnamed.NetworkManager;
import unnamed.ChildClickListener;
import unnamed.DialogUtils;
import unnamed.ExpandableCategoryAdapter;
import unnamed.GroupClickListener;
import unnamed.GroupCollapseListener;
import unnamed.GroupExpandListener;
import unnamed.ListValue;
import unnamed.LotteryEntry;
import unnamed.MessageHandlerBase;
import unnamed.ScheduleHandler;
import unnamed.AppUtils;

public class LotteryScheduleActivity extends NattyActivity {

	// UI reference
	ExpandableCategoryAdapter adapter;

	ExpandableListView listView;
	public List groupTitles;
	/**
	 * Maps each weekday title to its list of LotteryEntry; the adapter reads this same map.
	 */
	public HashMap childrenByGroup;
	/**
	 * Holds one entry list per day 1 to 7, in the same order as groupTitles.
	 */
	ArrayList daysData;

	private boolean firstLoad = true;
	private boolean requestInProgress = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.activity_expandable_list_view);
		this.setTitle(R.string.title_xoso_lichmothuong);

		/*
		 * =====================================================================
		 * == Initializing data
		 */

		this.setProgressBarIndeterminateVisibility(false);
		this.groupTitles = new ArrayList<String>();
		this.childrenByGroup = new HashMap();
		this.daysData = new ArrayList();

		/*
		 * =====================================================================
		 * == UI initialize
		 */
		this.listView = (ExpandableListView) this.findViewById(R.id.lvExp);
		this.adapter = new ExpandableCategoryAdapter(this, this.groupTitles, this.childrenByGroup);
		this.listView.setDividerHeight(2);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnGroupClickListener(new GroupClickListener(this));
		this.listView.setOnGroupExpandListener(new GroupExpandListener(this));
		this.listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
		this.listView.setOnChildClickListener(new ChildClickListener(this));
	}

	/**
	 * Returns at once for an empty list, leaving the groups and the view unchanged.
	 */
	private void populateDays(ArrayList<?> allChildDatas) {
		if (allChildDatas.size() == 0)
			return;
		// one group per weekday, starting with Sunday
		this.groupTitles.add(this.getString(R.string.title_sunday));
		this.groupTitles.add(this.getString(R.string.title_monday));
		this.groupTitles.add(this.getString(R.string.title_tuesday));
		this.groupTitles.add(this.getString(R.string.title_wednesday));
		this.groupTitles.add(this.getString(R.string.title_thurday));
		this.groupTitles.add(this.getString(R.string.title_friday));
		this.groupTitles.add(this.getString(R.string.title_saturday));

		// Day number d lands at index d - 1, so groupId 1 goes under Sunday and groupId 3 under
		// Tuesday; an entry with a groupId outside 1 to 7 is dropped.
		for (int day = 1; day < 8; day++) {
			ArrayList dayData = new ArrayList();
			for (int i = 0; i < allChildDatas.size(); i++) {
				LotteryEntry lotteryEntry = (LotteryEntry) allChildDatas.get(i);
				if (lotteryEntry.groupId == day) {
					dayData.add(lotteryEntry);
				}
			}
			this.daysData.add(dayData);
		}

		if (this.daysData != null && this.daysData.size() != 0) {

			for (int i = 0; i < this.daysData.size(); i++) {
				// Each title is keyed to the list at the same index, which is why the titles are
				// added in day order.
				this.childrenByGroup.put((String) this.groupTitles.get(i), this.daysData.get(i));

			}
			this.adapter.notifyDataSetChanged();
		}
	}

	/* Activity lifecycle */
	String command = "lot.sh";

	@Override
	protected void onResume() {
		super.onResume();
		NetworkManager.instance.registerHandler("lot.sh", this);
		if (this.firstLoad) {
			this.firstLoad = false;

			// check network state
			if (!NetworkManager.instance.isConnected()) {
				// When offline, the shared sessionReady flag lets only the first caller that finds
				// it false show the reset dialog.
				if (!MyApplication.sessionReady) {
					MyApplication.sessionReady = true;
					DialogUtils.showInfoDialogWithReset(LotteryScheduleActivity.this, LotteryScheduleActivity.this.getString(R.string.msg_caption), LotteryScheduleActivity.this
							.getString(R.string.msg_connection_fail), LotteryScheduleActivity.this.getString(R.string.btn_yes));
				}
			} else if (!this.requestInProgress) {
				Request request = CommandFactory.createExtensionCommand(this.command, null);
				this.requestInProgress = true;
				this.setProgressBarIndeterminateVisibility(true);
				NetworkManager.instance.sendCommand(request);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener("lot.sh");
		if (this.requestInProgress) {
			// the reply cannot reach us while paused, so ask again on resume
			this.requestInProgress = false;
			this.firstLoad = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * =========================================================================
	 * ========== HTTP REQUEST
	 */
	@Override
	public final void handle(Request message) {

		super.handle(message);
		// Only "lot.sh" replies are forwarded, wrapped in a Message with what 0 and the Request as
		// obj.
		if ("lot.sh".equals(message.getName())) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = message;
			this.resultHandler.sendMessage(msg);
		}
	}

	public static void handleResponse(LotteryScheduleActivity context, ValueMap params) {
		// Clearing both flags means a later pause and resume do not send the request again.
		context.requestInProgress = false;
		context.firstLoad = false;
		context.setProgressBarIndeterminateVisibility(false);
		// An "ec" key marks an error, shown from "em" or msg_request_error; nothing is added to
		// the list then.
		if (params.containsKey("ec")) {
			String error = params.getString("em");
			if (AppUtils.isEmpty(error)) {
				error = context.getString(R.string.msg_request_error);
			}
			DialogUtils.showToast(context.getApplicationContext(), error);
		} else {
			ListValue rows = params.getList("rs");
			int itemSize = rows.size();
			// An empty "rs" list leaves the groups empty.
			if (itemSize != 0) {
				ArrayList<LotteryEntry> allData = new ArrayList<LotteryEntry>();
				for (int i = 0; i < itemSize; i++) {
					ValueMap row = rows.getStruct(i);
					LotteryEntry lotteryEntry;
					if (row == null) {
						lotteryEntry = null;
					} else {
						lotteryEntry = new LotteryEntry();
						// Fields come from the keys gId, tl, id and st; gId picks the weekday
						// group in populateDays.
						lotteryEntry.groupId = row.getInt("gId");
						lotteryEntry.title = row.getString("tl");
						lotteryEntry.id = row.getString("id");
						lotteryEntry.status = row.getString("st");
					}
					allData.add(lotteryEntry);
				}
				context.populateDays(allData);
			}
		}
	}

	/* Message handler */
	private final MessageHandlerBase resultHandler = new ScheduleHandler(this);
}

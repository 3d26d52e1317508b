/*
 * Hosts a swipeable list of module pages with a footer menu and an action bar offering search, two
 * server commands and a shortcut to another list screen. Menu taps go through sendRequest, which
 * sends a command on eventBus and marks one request as pending. Replies for "rbt.at" or "rbt.ca"
 * reach handle, which forwards them to RbtActivityHandler. That handler is expected to end the
 * cycle through handleResponse. Replies are only received between onResume and onPause, while the
 * activity is registered under "rbt".
 */
package com.belrotro.vinabox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.actionbarsherlock.viewpaper.extensions.FixedTabsView;
import com.actionbarsherlock.widget.SearchView;

import unnamed.CommandFactory;
import unnamed.Request;
import unnamed.Command;
import unnamed.ValueMap;
import unnamed.NetworkManager;
import unnamed.MessageHandlerBase;
import unnamed.RbtActivityHandler;
import unnamed.RbtActivityPageListener;
import unnamed.RbtActivitySearchListener;
import unnamed.FooterMenuFragment;
import unnamed.TabPagerAdapter;
import unnamed.ModulePagerAdapter;
import unnamed.DialogUtils;
import unnamed.AppUtils;

public class RbtActivity extends NattyActivity {
	public ViewPager viewPager; 
	private FixedTabsView tabsView;
	private ModulePagerAdapter pagerAdapter;
	public FooterMenuFragment footerFragment;

	/**
	 * Built with this activity so replies can reach its UI from the message queue rather than from
	 * the thread that called handle.
	 */
	private final MessageHandlerBase handler = new RbtActivityHandler(this);

	@Override
	public final void handle(Request request) {
		super.handle(request);
		
		String cmd = request.getName();
		if ("rbt.at".equals(cmd) || "rbt.ca".equals(cmd)) {
			// handle rbt register and unregister commands
			Message msg = new Message();
			msg.what = 0;
			msg.obj = request;
			
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * At most one request is in flight. It is set in sendRequest and cleared in handleResponse
	 * or onPause, so taps made while a request is pending are dropped without notice.
	 */
	private boolean requestPending = false;
	
	/**
	 * When offline, the connection-failure dialog appears only while MyApplication.sessionReady is
	 * false. The flag is set before showing it, so further offline taps show nothing until other
	 * code clears it. When online and nothing is pending, the command is sent with no parameters
	 * and the progress spinner is turned on.
	 */
	private void sendRequest(String cmd) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				
				DialogUtils.showInfoDialogWithReset(this, 
						getString(R.string.msg_caption), 
						getString(R.string.msg_connection_fail), 
						getString(R.string.btn_yes));
			}
		}
		else if (!requestPending) {
			Command request = CommandFactory.createExtensionCommand(cmd, null);
			
			requestPending = true;
			setSupportProgressBarIndeterminateVisibility(true);
			
			eventBus.sendCommand(request);
		}
	}

	/**
	 * Static so the handler class can clear the private pending flag. A reply counts as an error
	 * whenever it has an "ec" key; its "em" text is shown, or a generic error string if that text
	 * is empty.
	 */
	public static void handleResponse(RbtActivity act, ValueMap data) {
		act.requestPending = false;
		act.setSupportProgressBarIndeterminateVisibility(false);
		
		if (data.containsKey("ec")) {
			String msg = data.getString("em");
			
			if (AppUtils.isEmpty(msg)) {
				msg = act.getString(R.string.msg_request_error);
			}
			
			DialogUtils.showToast(act.getApplicationContext(), msg);
		}
		else {			
			DialogUtils.showToast(act.getApplicationContext(), act.getString(R.string.msg_request_done));
		}
	}
	
	LinearLayout footerLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, or the spinner that
		// sendRequest turns on would not exist.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frame_tab);
		
		setSupportProgressBarIndeterminateVisibility(false);
		
		viewPager = (ViewPager) findViewById(android.R.id.tabcontent);
		tabsView = (FixedTabsView) findViewById(android.R.id.tabhost);
		
		// The tab strip is hidden but still linked to the pager below, so the pages are reached
		// only by swiping.
		tabsView.setVisibility(View.GONE);

		pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager(), "rbt"); // Fragment pager adapter	
		TabPagerAdapter tabsAdapter = new TabPagerAdapter(this, "rbt");

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		tabsView.setAdapter(tabsAdapter); // Tabs indicator adapter
		tabsView.setViewPager(viewPager); // Link with pager view

		footerLayout = (LinearLayout) findViewById(R.id.activity_footer);
		footerLayout.setVisibility(View.VISIBLE);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The footer fragment gets this activity, and iconClick forwards view clicks to it. It is
		// placed with replace, so any fragment already in the container is removed. It gets an
		// empty arguments bundle.
		footerFragment = new FooterMenuFragment(this);
		ft.replace(R.id.activity_footer, footerFragment); // Place the footer menu fragment
		
		Bundle args = new Bundle();
		
		footerFragment.setArguments(args);
		
		ft.commit(); // Commit the Fragment change to User Interface
		
		// set activity title
		this.setTitle(getResources().getString(R.string.title_new));
		
		// set page change listener		
		viewPager.setOnPageChangeListener(new RbtActivityPageListener(this));
	}
	
	public void iconClick(View view) {
		footerFragment.iconClick(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Registration is paired with the unregister in onPause, so replies arrive only while the
		// activity is in the foreground.
		eventBus.registerHandler("rbt", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		eventBus.unregisterListener("rbt");
		
		// A reply arriving after this point is not delivered, so the pending state is cleared here.
		requestPending = false;
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The search field is the collapsible action view of the search item, and its queries go
		// to RbtActivitySearchListener.
		View sv = new SearchView(super.getSherlock().getActionBar().getThemedContext());
		((SearchView) sv).setQueryHint(this.getString(R.string.msg_search_hint));
		((SearchView) sv).setOnQueryTextListener(new RbtActivitySearchListener(this));
		
		MenuItem mi = menu.add(0, R.id.actionbar_default, 0, this.getString(R.string.title_search));
		mi.setIcon(R.drawable.ic_menu_search);
		mi.setActionView(sv);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		SubMenu menuMore = menu.addSubMenu(0, R.id.actionbar_default, 0, this.getString(R.string.title_menu));
		
		menuMore.add(0, R.id.actionbar_dangky, 0, this.getString(R.string.btn_register));
		menuMore.add(0, R.id.actionbar_huy, 0, this.getString(R.string.btn_unregister));
		menuMore.add(0, R.id.actionbar_bosuutap, 0, this.getString(R.string.title_nhaccho_bosuutap));
		
		menuMore.getItem().setIcon(R.drawable.ic_menu_more)
					 .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including unknown ids. The two command items differ only in
		// the command name passed to sendRequest. The third item opens a list of "rbt.ls.mine"
		// entries with that item's title.
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {			
		case R.id.actionbar_dangky:
			sendRequest("rbt.at");
			break;
		case R.id.actionbar_huy:
			sendRequest("rbt.ca");
			break;
		case R.id.actionbar_bosuutap:
			Intent intent = AppUtils.nattyListIntent(this.getApplicationContext(), "rbt.ls.mine", this.getString(R.string.title_nhaccho_bosuutap) ); 
			startActivity(intent);
			break;
		default:
			break;
		}
		
		return true;
	}
}

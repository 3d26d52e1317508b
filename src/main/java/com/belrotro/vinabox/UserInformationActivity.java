/*
 * Shows the signed-in user's name and avatar above three tabs kept in step with a ViewPager. The
 * first page is a WebDetailFragment and the other two are ServiceListFragment2 pages. Each
 * fragment receives a command name under "cmd": "acc.inf", "acc.ch" or "acc.gprs". Tabs and pages
 * are matched by position: changing a tab moves the pager, and selecting a page moves the tab. The
 * avatar is refreshed from NetworkManager.currentUser on every resume, and taps on it go to
 * UserInfoEditClickListener.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.FragmentListAdapter;
import unnamed.NetworkManager;
import unnamed.ServiceListFragment2;
import unnamed.UserInfoEditClickListener;
import unnamed.UserInfoTabContentFactory;
import unnamed.UserInfoTabSpec;
import unnamed.WebDetailFragment;

public class UserInformationActivity extends NattyActivity implements TabHost.OnTabChangeListener,ViewPager.OnPageChangeListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tabs_viewpager_layout);
		this.setTitle(R.string.title_user_infor);
		this.nameText = (TextView) findViewById(R.id.txtName);
		this.avatarView = (ImageView) findViewById(R.id.avatar);
		this.avatarView.setOnClickListener(new UserInfoEditClickListener(this));
		String name = "";
		String alias = "";
		// The name view is filled only when currentUser.displayName is non-empty; otherwise the
		// layout's own text stays.
		if (!AppUtils.isEmpty(NetworkManager.currentUser.displayName)){
			alias = NetworkManager.currentUser.displayName;
			if (!AppUtils.isEmpty(alias)){
				name = alias;
			}
			else{
				name = this.getString(R.string.hello_world);
			}
			this.nameText.setText(name);
		}
		
		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
		this.tabHost.setup();

		// Each tab gets its label and icon, and its UserInfoTabSpec is stored in tabsByTag under
		// its title; addTab gives the tab a UserInfoTabContentFactory as its content before adding
		// it.
		TabHost.TabSpec maintainTab2 = this.tabHost.newTabSpec("Tab1")
				.setIndicator(this.getString(R.string.title_short_user_infor),getResources().getDrawable(R.drawable.ic_menu_user));
		UserInfoTabSpec TabSpec2 = new UserInfoTabSpec(this, "Tab1",
				WebDetailFragment.class, savedInstanceState);
		addTab(this, this.tabHost, maintainTab2);
		tabsByTag.put(TabSpec2.title, TabSpec2);
		
		TabHost.TabSpec maintainTab3 = this.tabHost.newTabSpec("Tab2")
				.setIndicator(this.getString(R.string.title_short_call_history),getResources().getDrawable(R.drawable.ic_menu_call_history));
		UserInfoTabSpec TabSpec3 = new UserInfoTabSpec(this, "Tab2",
				ServiceListFragment2.class, savedInstanceState);
		addTab(this, this.tabHost, maintainTab3);
		tabsByTag.put(TabSpec3.title, TabSpec3);
		
		TabHost.TabSpec maintainTab4 = this.tabHost.newTabSpec("Tab3")
				.setIndicator(this.getString(R.string.title_short_gprs),getResources().getDrawable(R.drawable.ic_menu_gprs));
		UserInfoTabSpec TabSpec4 = new UserInfoTabSpec(this, "Tab3",
				ServiceListFragment2.class, savedInstanceState);
		addTab(this, this.tabHost, maintainTab4);
		tabsByTag.put(TabSpec4.title, TabSpec4);
		
		this.tabHost.setOnTabChangedListener(this);
		// The key "tab" matches the one written in onSaveInstanceState.
		if (savedInstanceState != null) {
			this.tabHost
					.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		
		//  View page
		List<Fragment> fragments = new Vector<Fragment>();
        ///
        Fragment f1 = new WebDetailFragment();
    	// Fragments are added in the same order as the tabs above, because tabs and pages are
    	// matched by index.
    	Bundle data = new Bundle();
    	data.putString("cmd", "acc.inf");
    	f1.setArguments(data);
        fragments.add(f1);
        ///
        Fragment f2 = new ServiceListFragment2();
    	Bundle data2 = new Bundle();
    	data2.putString("cmd", "acc.ch");
    	f2.setArguments(data2);
		fragments.add(f2);
		///
		Fragment f3 = new ServiceListFragment2();
    	Bundle data3 = new Bundle();
    	data3.putString("cmd", "acc.gprs");
    	f3.setArguments(data3);
		fragments.add(f3);
		///
        this.pagerAdapter = new FragmentListAdapter(super.getSupportFragmentManager(),fragments);


        this.viewPager = (ViewPager)super.findViewById(R.id.viewpager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // The starting tab comes from the extra "ps", default 0; if tabsByTag holds three entries,
        // a ps of 5 falls back to 0.
        int ps = getIntent().getIntExtra("ps", 0);
        if (ps >= this.tabsByTag.size()){
        	ps= 0;
        }
        this.tabHost.setCurrentTab(ps);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The index is checked against avatarIcons, so a negative or too-large value leaves the
		// current image.
		if (NetworkManager.currentUser.avatarIndex >= 0 && NetworkManager.currentUser.avatarIndex < NetworkManager.avatarIcons.length) {
			this.avatarView.setImageResource(NetworkManager.avatarIcons[NetworkManager.currentUser.avatarIndex]);
			}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current tab's tag for onCreate to read back.
		outState.putString("tab", this.tabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}

	private TabHost tabHost;
	
	private ViewPager viewPager;
	private FragmentListAdapter pagerAdapter;
	private TextView nameText;
	private ImageView avatarView;
	/**
	 * Keyed by each UserInfoTabSpec's title; its size bounds the "ps" extra.
	 */
	private HashMap tabsByTag = new HashMap();

	/**
	 * The activity is wrapped in requireNonNull, so a null activity fails here with a
	 * NullPointerException.
	 */
	private static void addTab(UserInformationActivity activity,
			TabHost tabHost, TabHost.TabSpec tabSpec) {
		tabSpec.setContent(new UserInfoTabContentFactory(
				Objects.requireNonNull(activity), activity));
		tabHost.addTab(tabSpec);
	}


	@Override
	public void onTabChanged(String tabId) {
		// The page is chosen by the tab's position, not its id.
		int pos = this.tabHost.getCurrentTab();
		// The saved tab is restored in onCreate before the pager is made; the pager follows later.
		if (this.viewPager != null)
        this.viewPager.setCurrentItem(pos);
	}
	@Override
	public final void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public final void onPageSelected(int position) {
		// Keeps the tab in step when the user swipes between pages.
		this.tabHost.setCurrentTab(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}

/*
 * Shows a swipeable tabbed pager for the command named in the launching intent. The command picks
 * the action-bar title, and both the page adapter and the tab adapter are built from it, so pages
 * and tabs follow the same command. The optional "ps" extra chooses the page shown first and
 * defaults to 0.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.viewpaper.extensions.DisableScrollViewPager;
import com.actionbarsherlock.viewpaper.extensions.FixedTabsView;

import unnamed.ModulePagerAdapter;
import unnamed.TabPagerAdapter;

public class FixedTabActivity extends NattyActivity {

	 private FixedTabsView mIndicator;
	    private ModulePagerAdapter pagerAdapter;
	    private DisableScrollViewPager pager;

	    private int startPage = 0;

	    private String cmd; 

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        // Must come before super.onCreate and setContentView, as window features cannot be
	        // requested once content exists.
	        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	        super.onCreate(savedInstanceState);
	        cmd = getIntent().getStringExtra("cmd");
	        startPage = getIntent().getIntExtra("ps", 0);
	        // All five known commands use frame_tab, which holds the pager and tab views looked up
	        // below; only the title differs.
	        if (cmd.equals("vod")) {
	            setContentView(R.layout.frame_tab);
	            getSherlock().getActionBar().setTitle(getString(R.string.title_vmg_video));

	        } else if (cmd.equals("ns")) {
	            setContentView(R.layout.frame_tab);
	            getSherlock().getActionBar().setTitle(getString(R.string.title_vnp_news));
	        } else if (cmd.equals("fb")) {
	            setContentView(R.layout.frame_tab);
	            getSherlock().getActionBar().setTitle(getString(R.string.sport_info));
	        } else if (cmd.equals("fb.ls")) {
	            setContentView(R.layout.frame_tab);
	            getSherlock().getActionBar().setTitle(getString(R.string.sport_live));
	        } else if (cmd.equals("ga")) {
	            setContentView(R.layout.frame_tab);
	            getSherlock().getActionBar().setTitle(getString(R.string.title_vmg_game));
	        }
	        setSupportProgressBarIndeterminateVisibility(false);
	        
	        pager = (DisableScrollViewPager) findViewById(android.R.id.tabcontent);
	        pager.setPagingEnabled(true);
	        
	        mIndicator = (FixedTabsView) findViewById(android.R.id.tabhost);
	        
	        pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager(), cmd);
	        TabPagerAdapter tabsAdapter = new TabPagerAdapter(this, cmd);
	        
	        pager.setAdapter(pagerAdapter);
	        // The adapter is set first because ViewPager ignores setCurrentItem without one; a
	        // "ps" past the page count is clamped to the last page.
	        pager.setCurrentItem(startPage);

	        mIndicator.setAdapter(tabsAdapter);
	        // The tab strip is bound to the pager only after both adapters are in place.
	        mIndicator.setViewPager(pager);
	    }

}

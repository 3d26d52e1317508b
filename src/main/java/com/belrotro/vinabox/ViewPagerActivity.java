/*
 * Pages through the list the application object holds in pendingItems, starting at its
 * selectedIndex, using a CategoryPagerAdapter built from the intent's "cmd" and "cid" extras. The
 * action bar title depends on the command: three detail commands get a fixed detail title, list
 * commands take the url of the current TitleUrlItem, and "wt.dt" takes the title of the current
 * ItemEntry. Static accessors expose the pager, command, items and position to other classes. A
 * page change listener is attached whether or not any items were found.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.List;

import unnamed.CategoryPagerAdapter;
import unnamed.ItemEntry;
import unnamed.TitleUrlItem;
import unnamed.AppUtils;
import unnamed.ViewPagerPageListener;

public class ViewPagerActivity extends NattyActivity {
    
    private ViewPager pager;
    private CategoryPagerAdapter pagerAdapter;
    private String command, categoryId=null;
    private List items;
    private int position;
    
    public static ViewPager getPager(ViewPagerActivity vpaAct) {
    	return vpaAct.pager;
    }
    
    public static String getCommand(ViewPagerActivity vpaAct) {
    	return vpaAct.command;
    }
    
    public static List getItems(ViewPagerActivity vpaAct) {
    	return vpaAct.items;
    }

    public static void setPosition(ViewPagerActivity vpaAct, int position) {
    	vpaAct.position = position;
    }
    
    public static int getPosition(ViewPagerActivity vpaAct) {
    	return vpaAct.position;
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        pager = (ViewPager) findViewById(R.id.viewpager);
        super.getSherlock().getActionBar().setTitle(R.string.app_name);
        setSupportProgressBarIndeterminateVisibility(false);
        command = getIntent().getStringExtra("cmd");
        categoryId = getIntent().getStringExtra("cid");
        items = AppUtils.getApp(getApplicationContext()).pendingItems;
        position = AppUtils.getApp(getApplicationContext()).selectedIndex;
        // Without pending items no adapter is set, and the title stays the app name.
        if (items != null) {
			pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), items, command, categoryId);
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(position);
			if ("dt.rel".equals(command) || "dt.ns".equals(command) || "vn.dt".equals(command)) {
						// Chuyen tieu de
						super.getSherlock().getActionBar().setTitle(R.string.title_detail);
			}else if ("ns.ls".equals(command) || "vod.cat".equals(command) || command.equals("ga.ls2") || command.equals("eb.ls") || command.equals("fi.ls")) {
				// For these commands the item at the starting position is read as a TitleUrlItem,
				// and its url becomes the title.
				TitleUrlItem po = (TitleUrlItem) items.get(position);
				if (null != po)
					super.getSherlock().getActionBar().setTitle(po.url);
			}else if("wt.dt".equals(command)){
				// For "wt.dt" the entry's title field, not url, is used for the action bar.
				ItemEntry e=(ItemEntry)items.get(position);
				if(null!=e)
					super.getSherlock().getActionBar().setTitle(e.title);
			}

		}
        pager.setOnPageChangeListener(new ViewPagerPageListener(ViewPagerActivity.this));
    }        
}

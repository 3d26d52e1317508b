/*
 * Opens lottery statistics in one of two layouts chosen by the intent extras. When "cmd" is
 * "lot.tk", it shows a single LotteryStatisticFragment2 that takes all the extras as its arguments
 * and the "tl" extra as the title. Otherwise it builds a tab screen where a ScrollingTabsView
 * drives a ViewPager of statistic pages.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.viewpaper.extensions.ScrollingTabsView;

import unnamed.LotteryStatisticFragment2;
import unnamed.LotteryTabAdapter;
import unnamed.StatisticPagerAdapter;

public class LotteryStatisticActivity extends NattyActivity {

  private StatisticPagerAdapter adapter;
  private ViewPager pager;
  private ScrollingTabsView tabs;
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    Bundle newbundle = getIntent().getExtras();
    getSherlock().getActionBar().setDisplayHomeAsUpEnabled(true);
    if (newbundle != null && newbundle.getString("cmd").equals("lot.tk")) {
      setContentView(R.layout.activity_base_light);
      getSherlock().getActionBar().setTitle(newbundle.getString("tl"));

      FragmentManager fragmentMgr = getSupportFragmentManager();

      // add fragment if it does not exist
      if (fragmentMgr.findFragmentById(android.R.id.content) == null) {
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        LotteryStatisticFragment2 fragment2 = new LotteryStatisticFragment2();
        fragment2.setArguments(newbundle);
        transaction.add(android.R.id.content, fragment2);
        transaction.commit();
      }
    } else {
      setContentView(R.layout.activity_tab);
      setTitle(getString(R.string.title_xoso_thongke));
      pager = (ViewPager) findViewById( R.id.tabcontent );
      tabs = (ScrollingTabsView) findViewById( R.id.tabhost );
      adapter = new StatisticPagerAdapter(this, getSupportFragmentManager());
      // Tabs and pages use separate adapters; setViewPager links the tab strip to the pager, which
      // starts on page 0.
      LotteryTabAdapter tabs_adapter = new LotteryTabAdapter(this,"LOTTERY_STATISTIC");
      pager.setAdapter( adapter );
      pager.setCurrentItem(0);
      tabs.setAdapter( tabs_adapter );
      tabs.setViewPager( pager );

    }
  }

}

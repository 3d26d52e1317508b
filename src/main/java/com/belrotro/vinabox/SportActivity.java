/*
 * Shows one match, reading the command name from extra "cmd" and a serialized MatchItem from extra
 * "id". It fills five header labels from the match and builds a tabbed pager whose
 * HomePagerAdapter gets the match id as text plus that command. If reading the match throws, a
 * toast is shown and the activity finishes before any view is filled.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.actionbarsherlock.viewpaper.extensions.ScrollingTabsView;

import unnamed.DialogUtils;
import unnamed.HomePagerAdapter;
import unnamed.MatchItem;
import unnamed.SportTabAdapter;

public class SportActivity extends NattyActivity{
	private String command;
    private MatchItem matchInfo;
    private ScrollingTabsView tabStrip;
    private ViewPager pager;
    private HomePagerAdapter pagerAdapter;
    private final String tag = "SportActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        command = getIntent().getStringExtra("cmd");
        setContentView(R.layout.frame_sport_match);
        super.getSherlock().getActionBar().setTitle(R.string.sport_match);
        // A failed cast or deserialization ends the activity here, so the code below runs only
        // after the extra was read.
        try {
        	matchInfo = (MatchItem) getIntent().getSerializableExtra("id");
		} catch (Exception e) {
			DialogUtils.showToast(this.getApplicationContext(),this.getString(R.string.msg_request_error));
			finish();
			return;
		}
    TextView label1 = (TextView) findViewById(R.id.frame_sport_match_time);
    TextView label2 = (TextView) findViewById(R.id.frame_sport_match_homename);
    TextView label3 = (TextView) findViewById(R.id.frame_sport_match_awayname);
    TextView label4 = (TextView) findViewById(R.id.frame_sport_match_homescore);
    TextView label5 = (TextView) findViewById(R.id.frame_sport_match_awayscore);
    label1.setText(matchInfo.note);
    label2.setText(matchInfo.date);
    label3.setText(matchInfo.venue);
    label4.setText(matchInfo.homeTeam);
    label5.setText(matchInfo.awayTeam);
    label1.setText(matchInfo.note);
    
    
    this.pager =  (ViewPager) findViewById(R.id.pager);
    this.tabStrip =  (ScrollingTabsView) findViewById(R.id.scrolling_tabs);
    
    // The match id is passed as text, so id 42 becomes "42".
    this.pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(),String.valueOf(matchInfo.id),command);
    
    SportTabAdapter tabAdapter = new SportTabAdapter(this);
    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setCurrentItem(0);
    this.tabStrip.setAdapter(tabAdapter);
    // The tab strip is bound to the pager only after the pager has its adapter.
    this.tabStrip.setViewPager(pager);

    }
    
}

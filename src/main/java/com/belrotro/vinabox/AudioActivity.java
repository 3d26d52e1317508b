/*
 * Builds the audio screen from the "ty" intent extra, which picks music or audio books and stays
 * fixed for the activity's life unless setMode changes it. onCreate hands that mode to the pager
 * adapter (key "au." plus the mode), to the footer fragment and to the toggle button. The footer
 * receives icon taps through iconClick. The action bar holds a collapsible search field and an
 * overflow entry that opens the downloaded list.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.actionbarsherlock.widget.SearchView;

import unnamed.AppUtils;
import unnamed.AudioFooterFragment;
import unnamed.ModulePagerAdapter;
import unnamed.PlayModeToggleListener;
import unnamed.PlayerProgressListener;
import unnamed.SearchSubmitListener;

/**
 * Audio screen: four pages (new, favourites, categories, singers or authors) with a footer tab bar,
 * a search box, the downloaded files in the overflow menu and a button that switches between music
 * (mode 1) and audio books (mode 2). The pages send their own requests.
 */
public class AudioActivity extends NattyActivity {
	public ViewPager viewPager;
	public AudioFooterFragment footerFragment;
	/** 1 music, 2 audio books; read from the "ty" extra. */
	private int mode;

	/**
	 * Static accessors let helper objects built with this activity, such as the mode toggle
	 * listener, read and change the mode field.
	 */
	public static int getMode(AudioActivity activity) {
		return activity.mode;
	}

	public static void setMode(AudioActivity activity, int mode) {
		activity.mode = mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_audio);

		setSupportProgressBarIndeterminateVisibility(false);

		// A missing extra falls back to 1, music.
		mode = getIntent().getIntExtra("ty", 1);

		viewPager = (ViewPager) findViewById(android.R.id.tabcontent);
		// The mode picks the adapter's module key: mode 2 gives "au.2".
		viewPager.setAdapter(new ModulePagerAdapter(getSupportFragmentManager(), "au." + mode));
		viewPager.setCurrentItem(0);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		footerFragment = new AudioFooterFragment(this, mode);
		ft.replace(R.id.activity_footer, footerFragment);
		// Arguments can still be set here because the transaction has not been committed, so the
		// fragment is not yet added.
		footerFragment.setArguments(new Bundle());
		ft.commit();

		Button modeButton = (Button) findViewById(R.id.audio_mode);
		// The button names the other mode: in mode 1 it reads title_audio_book, in any other mode
		// title_vmg_audio.
		modeButton.setText(mode == 1 ? R.string.title_audio_book : R.string.title_vmg_audio);
		modeButton.setOnClickListener(new PlayModeToggleListener(this));

		this.setTitle(getResources().getString(R.string.title_new));

		viewPager.setOnPageChangeListener(new PlayerProgressListener(this));
	}

	public void iconClick(View view) {
		footerFragment.iconClick(view);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		SearchView sv = new SearchView(super.getSherlock().getActionBar().getThemedContext());
		sv.setQueryHint(this.getString(R.string.msg_search_hint));
		sv.setOnQueryTextListener(new SearchSubmitListener(this));

		MenuItem mi = menu.add(0, R.id.actionbar_default, 0, this.getString(R.string.title_search));
		mi.setIcon(R.drawable.ic_menu_search);
		mi.setActionView(sv);
		// With COLLAPSE_ACTION_VIEW the search field shows as an icon until tapped.
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		SubMenu menuMore = menu.addSubMenu(0, R.id.actionbar_default, 0, this.getString(R.string.title_menu));
		menuMore.add(0, R.id.actionbar_taive, 0, this.getString(R.string.title_downloaded));
		menuMore.getItem().setIcon(R.drawable.ic_menu_more)
					 .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every item returns true after super has seen it, but only the downloaded entry starts an
		// activity here.
		super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.actionbar_taive) {
			startActivity(AppUtils.nattyListIntent(this.getApplicationContext(), "au.dled", this.getString(R.string.title_downloaded)));
		}

		return true;
	}
}

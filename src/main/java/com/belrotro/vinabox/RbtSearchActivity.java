/*
 * Shows search results in one list fragment inside the base content container. The first search
 * adds the fragment with the "rbt.ls.key" command and the intent's "key". Later searches reset
 * that fragment's paging state and reload it. Queries typed in the always-expanded search field go
 * to RbtSearchQueryListener, and showResultsOf gives outside classes access to the private
 * showResults.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.widget.SearchView;

import unnamed.RbtSearchQueryListener;
import unnamed.RingbackListFragment;

public class RbtSearchActivity extends NattyActivity {
	
	private final String tag = "RbtSearchActivity";

	private String keyword;
	
	private void showResults(String text) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment topFrag = fm.findFragmentById(R.id.content);
		
		// add search list fragment if not found
		if (topFrag == null) {
			
			FragmentTransaction ft = fm.beginTransaction();
			Fragment listFrag = new RingbackListFragment();
			
			Bundle args = new Bundle();
			args.putString("cmd", "rbt.ls.key");
			args.putString("key", text);
			
			listFrag.setArguments(args);
			ft.add(R.id.content, listFrag);
			
			ft.commit(); // Commit fragment change to User Interface
		}
		else {
			// reset the existing list and reload it with the new key
			RingbackListFragment resultFrag = (RingbackListFragment) topFrag;
			// Paging fields are cleared before reloading, so the new query starts again from page
			// index -1 and can load more pages.
			resultFrag.key = text;
			resultFrag.loading = false;
			resultFrag.endReached = false;
			resultFrag.pageIndex = -1;
			resultFrag.loadData(resultFrag.command);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_base);
		
		setSupportProgressBarIndeterminateVisibility(false);

		keyword = this.getIntent().getStringExtra("key");
        
        showResults(keyword);
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		View sv = new SearchView(super.getSherlock().getActionBar().getThemedContext());
		((SearchView) sv).setQueryHint(this.getString(R.string.msg_search_hint));
		((SearchView) sv).setOnQueryTextListener(new RbtSearchQueryListener(this));
		((SearchView) sv).setIconifiedByDefault(false);
		
		MenuItem mi = menu.add(0, R.id.actionbar_default, 0, this.getString(R.string.title_search));
		mi.setIcon(R.drawable.ic_menu_search);
		mi.setActionView(sv);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled, whatever its id.
		super.onOptionsItemSelected(item);
		
		return true;
	}
	
	public static void showResultsOf(RbtSearchActivity act, String text) {
		act.showResults(text);
	}
}

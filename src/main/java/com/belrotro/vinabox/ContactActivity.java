/*
 * Shows the contacts list screen. When it is started with a search intent, it passes the query to
 * the list fragment and blocks any further search requests.
 */
package com.belrotro.vinabox;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.belrotro.vinabox.fragment.ContactsListFragment;

import unnamed.ResponseListener;

public class ContactActivity extends FragmentActivity implements ResponseListener {
	
	private boolean searchHandled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		
		final Intent intent = getIntent();
        final String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action) ) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			
			ContactsListFragment contactsListFragment = (ContactsListFragment) getSupportFragmentManager().findFragmentById(R.id.contact_list);
			// Set for every search intent, even one with an empty query, so later search key
			// presses do nothing.
			searchHandled = true;
			if(TextUtils.isEmpty(query)){
				// An empty query leaves the fragment's query field unchanged and keeps its search
				// item visible.
				contactsListFragment.hideSearchItem = false;
			}else{
				contactsListFragment.query = query;
				contactsListFragment.hideSearchItem = true;
			}
			
			// The title is built from the query even when it is empty.
			setTitle(getString(R.string.contacts_list_search_results_title, query));
			
        }
	}

	@Override
	public boolean onSearchRequested() {
		// Once a search has been handled, the super call is skipped and false is returned.
		return !searchHandled && super.onSearchRequested();
	}
}

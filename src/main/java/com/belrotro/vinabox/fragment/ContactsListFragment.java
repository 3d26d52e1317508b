/*
 * Shows the device's phone numbers in a list that the user can filter and check, and returns the
 * checked numbers as one string. onCreate restores the saved query and position and sets up the
 * cursor adapter and a thumbnail worker whose cache lives in a fragment kept in the
 * FragmentManager under the tag "ImageCache". onActivityCreated wires the list and buttons and
 * starts loader 1. onCreateLoader queries phone rows matching query, and onLoadFinished swaps the
 * result into the adapter and reapplies a pending checked row. Static accessors let code holding a
 * fragment read or set its query, image worker and pending flag.
 */
package com.belrotro.vinabox.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SearchView;

import com.belrotro.vinabox.R;

import unnamed.AppUtils;
import unnamed.ContactItemClickListener;
import unnamed.ContactSelectDoneListener;
import unnamed.ContactsCursorAdapter;
import unnamed.ContactsListArrayAdapter;
import unnamed.ContactsQuery;
import unnamed.ContactsScrollListener;
import unnamed.ImageCache;
import unnamed.ImageWorker;
import unnamed.ObservedFragment;
import unnamed.ResponseListener;
import unnamed.SearchCollapseListener;
import unnamed.SearchQueryListener2;
import unnamed.SelectAllClickListener;
import unnamed.VersionUtils;

/**
 * This fragment displays the list of contacts saved on the device
 * 
 */
public class ContactsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	private ImageWorker imageAdapter;

	private ContactsCursorAdapter cursorAdapter;

	/**
	 * Set by markSelectionPending; onLoadFinished consumes it once to re-check selectedPosition.
	 */
	private boolean selectionPending;
	private boolean choiceModeEnabled;
	/**
	 * Row to re-check after a load; the value 0 also lets onActivityCreated start the loader.
	 */
	private int selectedPosition;
	private ResponseListener interactionListener;

	public String query;
	String selectedContacts;

	ImageView okButton, checkAllButton;

	public boolean hideSearchItem, showCheckBoxes;

	public static ImageWorker getImageAdapter(ContactsListFragment fragment){
		return fragment.imageAdapter;
	}
	
	public static String getQuery(ContactsListFragment fragment){
		return fragment.query;
	}

	public static void setQuery(ContactsListFragment fragment, String query){
		fragment.query = query;
	}

	public static void markSelectionPending(ContactsListFragment fragment){
		fragment.selectionPending = true;
	}

	/**
	 * Constructor of the class
	 */
	public ContactsListFragment() {
		selectedPosition = 0;
		choiceModeEnabled = false;
		hideSearchItem = false;
		showCheckBoxes = false;
		selectedContacts = "";
	}

	/**
	 * Initializes global variables of ContactsListFragment.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		FragmentActivity activity = getActivity();
		cursorAdapter = new ContactsCursorAdapter(this, activity);
		
		// Restores the query and checked position saved in onSaveInstanceState. The position
		// defaults to 0.
		if (savedInstanceState != null) {
			query = savedInstanceState.getString("query");
			// Both keys are written only when the query was non-empty, so a restored plain list
			// gets selectedPosition 0.
			selectedPosition = savedInstanceState.getInt("com.belrotro.vinabox.SELECTED_ITEM", 0);
		}
		TypedValue typedValue = new TypedValue();
		getActivity().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight,
				typedValue, true);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Preferred list row height in pixels for this theme and display, passed to the image
		// adapter.
		int height = (int) typedValue.getDimension(metrics);
		imageAdapter = new ContactsListArrayAdapter(this, activity, height);
		imageAdapter.loadingBitmap = BitmapFactory.decodeResource(imageAdapter.resources, R.drawable.ic_contact_picture_holo_light);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// Reuses the cache held by a tagged fragment in the activity's FragmentManager, so a new
		// instance of this fragment finds an existing cache there. The fragment and the cache are
		// created only when absent, and commitAllowingStateLoss lets the add go through even after
		// the activity's state was saved.
		ObservedFragment observedFragment = (ObservedFragment) fragmentManager.findFragmentByTag("ImageCache");
		if (observedFragment == null) {
			observedFragment = new ObservedFragment();
			fragmentManager.beginTransaction().add(observedFragment, "ImageCache").commitAllowingStateLoss();
		}
		ImageCache imageCache = (ImageCache) observedFragment.data;
		if (imageCache == null) {
			imageCache = new ImageCache();
			observedFragment.data = imageCache;
		}
		imageAdapter.imageCache = imageCache;
	}

	/**
	 * Inflates the fragment view
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contact_list_fragment, container,
				false);
	}

	/**
	 * Loading and displaying the list of contacts according to chosen query (requested)
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setVerticalFadingEdgeEnabled(false);
		setListAdapter(cursorAdapter);
		getListView().setOnItemClickListener(this);
		getListView().setOnScrollListener(new ContactsScrollListener(this));
		getListView().setOnItemClickListener(new ContactItemClickListener(this));
		if (choiceModeEnabled)
			getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		
		// A restored nonzero position skips starting the loader here; a saved
		// getCheckedItemPosition of -1, meaning no checked row, counts as nonzero too.
		if (selectedPosition == 0)
			getLoaderManager().initLoader(1, null, this);
		
		okButton = (ImageView)getActivity().findViewById(R.id.imgOk);
		checkAllButton = (ImageView)getActivity().findViewById(R.id.imgCheckAll);
		// Both views are looked up in the host activity's layout, so it must contain imgOk and
		// imgCheckAll or these calls throw NullPointerException.
		okButton.setOnClickListener(new ContactSelectDoneListener(this));
		checkAllButton.setOnClickListener(new SelectAllClickListener(this));
	}

	/**
	 * Collects the phone numbers of the checked contacts, each followed by a comma
	 * @return String
	 */
	public final String getSelectedContacts(){
		// Reads every row of the cursor, shown or scrolled away. The result keeps a trailing comma,
		// e.g. "a,b," for two checked rows, and is "" when none are checked.
		selectedContacts = "";
		Cursor cursor = cursorAdapter.getCursor();
		// Stops when cursor is null or moveToPosition returns false past the last row. Checked
		// state is looked up by the phone row's _ID, not by list position.
		for(int i = 0;cursor != null && cursor.moveToPosition(i);i++){
			if(cursorAdapter.isChecked(cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID)))){
				String phoneNumber = AppUtils.normalizePhone(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				selectedContacts = selectedContacts + phoneNumber + ",";
			}
		}
		return selectedContacts;
	}

	/**
	 * Requires the host activity to implement the interaction listener
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement ResponseListener; otherwise attaching fails with a
			// ClassCastException naming the activity.
			interactionListener = (ResponseListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnContactsInteractionListener");
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		imageAdapter.setPaused(false);
	}

	/**
	 * Called when the contact is selected
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Cursor cursor = cursorAdapter.getCursor();
		cursor.moveToPosition(position);
		Uri contactUri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
		if(choiceModeEnabled)
			getListView().setItemChecked(position, true);
	}

	public static void clearSelection(ContactsListFragment fragment){
		fragment.getListView().clearChoices();
	}

	/**
	 * Sets up the contact search menu item
	 */
	@Override
	@TargetApi(14)
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.contact_list_menu, menu);
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		if(hideSearchItem)
			searchItem.setVisible(false);
		// Only platforms with SearchView get the inline search; older ones fall back to the
		// activity's search dialog in onOptionsItemSelected.
		if (VersionUtils.hasSearchView()) {
			SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView = (SearchView) searchItem.getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
			searchView.setOnQueryTextListener(new SearchQueryListener2(this));
			if(VersionUtils.hasActionViewExpand())
				searchItem.setOnActionExpandListener(new SearchCollapseListener(this));
			if (query != null) {
				String savedQuery = query;
				if(VersionUtils.hasActionViewExpand()){
					searchItem.expandActionView();
				}
				// false restores the text without submitting it. onCreateLoader turns a null query
				// into "", so this branch can also run with empty text.
				searchView.setQuery(savedQuery, false);
			}
		}
	}

	/**
	 * Saves the search query and the selected position
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves nothing when the query is empty, so the checked position is not kept in that case
		// either.
		if (!TextUtils.isEmpty(query)) {
			outState.putString("query", query);
			outState.putInt("com.belrotro.vinabox.SELECTED_ITEM", getListView().getCheckedItemPosition());
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case (R.id.menu_search): {
			if (!VersionUtils.hasSearchView()) {
				getActivity().onSearchRequested();
			}
			break;
		}
		case (R.id.menu_add_contact): {
			Intent addContactItent = new Intent(Intent.ACTION_INSERT,
					ContactsContract.Contacts.CONTENT_URI);
			startActivity(addContactItent);
			break;
		}
		default :
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == 1) {
			Uri contentUri;
			// A null query becomes "", so the selection args below are "%%", matching any row
			// whose name or number is non-null; a query of "an" gives "%an%". The query is not
			// escaped, so % or _ typed by the user act as LIKE wildcards.
			if (query == null){
				contentUri = ContactsQuery.CONTACTS_URI;
				query = "";
			}
			else {
				contentUri = Uri.withAppendedPath(ContactsQuery.FILTER_URI,
						Uri.encode(query));
			}
			// data1 is the phone number column of these rows, and rows come sorted
			// case-insensitively by display name.
			return new CursorLoader(getActivity(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
					"(display_name LIKE ? OR data1 LIKE ? )", 
					new String[]{"%"+query+"%", "%"+query+"%"},  
					"upper(display_name) ASC");

		}
		Log.e("ContactsListFragment",
				"onCreateLoader - incorrect ID provided (" + id + ")");
		return null;
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
		// 1 is the same id that onCreateLoader accepts.
		if (loader.getId() == 1) {
			// Drops the old cursor so the adapter no longer reads it after the loader releases it.
			cursorAdapter.swapCursor(null);
		}
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == 1) {
			cursorAdapter.swapCursor(data);
			// Re-checks the saved row once, and only in single-choice mode with a non-empty query
			// and the pending flag set. A position past the end of the new results clears the
			// checks instead. Afterwards the position resets to 0 and the flag clears, so later
			// loads leave the selection alone.
			if (choiceModeEnabled && !TextUtils.isEmpty(query) && selectionPending) {
				if (data != null && data.moveToPosition(selectedPosition)) {
					getListView().setItemChecked(selectedPosition, true);
				} else {
					getListView().clearChoices();
				}
				selectedPosition = 0;
				selectionPending = false;
			}
		}
	}

}

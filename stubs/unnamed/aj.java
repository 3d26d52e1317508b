package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the support library's ListFragment under the short names the app uses: the
 * support-v4 r7 ListFragment does the work, its callbacks hand on to the short-named hooks.
 */
public class aj extends ListFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		a(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		c(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		t();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		d(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}

	/** onAttach */
	public void a(Activity activity) {
	}

	/** onCreate */
	public void a(Bundle savedInstanceState) {
	}

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container) {
		return super.onCreateView(inflater, container, null);
	}

	/** onActivityCreated */
	public void c(Bundle savedInstanceState) {
	}

	/** onPause */
	public void t() {
	}

	/** onSaveInstanceState */
	public void d(Bundle outState) {
	}

	/** onCreateOptionsMenu */
	public void a(Menu menu) {
	}

	/** onOptionsItemSelected */
	public boolean a(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/** getListView */
	public ListView b() {
		return getListView();
	}

	/** setListAdapter */
	public void a(ListAdapter adapter) {
		setListAdapter(adapter);
	}

	/** getActivity */
	public FragmentActivity j() {
		return getActivity();
	}

	/** startActivity */
	public void a(Intent intent) {
		startActivity(intent);
	}
}

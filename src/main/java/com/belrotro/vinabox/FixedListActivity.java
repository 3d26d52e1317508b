/*
 * Hosts a CommandListFragment for the command named in the launching intent, choosing the layout
 * and action-bar title from that command. One command gets the light base layout and four others
 * the standard one, each with its own title; the fragment receives the same command in its
 * arguments.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import unnamed.CommandListFragment;

public class FixedListActivity extends NattyActivity {
	private String cmd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cmd = getIntent().getStringExtra("cmd");

		Bundle args = new Bundle();
		args.putString("cmd", cmd);

		// The intent must carry "cmd", since equals is called on it directly. An unlisted value
		// sets no layout or title, but the fragment is still added.
		if (cmd.equals("lot")) {
			setContentView(R.layout.activity_base_light);
			getSherlock().getActionBar().setTitle(getString(R.string.title_vmg_xoso));
		} else if (cmd.equals("fb")) {
			setContentView(R.layout.activity_base);
			getSherlock().getActionBar().setTitle(getString(R.string.title_vmg_bongda));
		} else if (cmd.equals("rel.cat")) {
			setContentView(R.layout.activity_base);
			getSherlock().getActionBar().setTitle(getString(R.string.title_vmg_thugian));
		} else if (cmd.equals("268")) {
			setContentView(R.layout.activity_base);
			getSherlock().getActionBar().setTitle(getString(R.string.title_thugian_diadiem));
		} else if (cmd.equals("ho.cat")) {
			setContentView(R.layout.activity_base);
			getSherlock().getActionBar().setTitle(getString(R.string.title_vmg_boivui));
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Adding only when no fragment is present keeps a recreated activity from stacking a
		// second fragment on the one the manager restores.
		if (fragmentManager.findFragmentById(android.R.id.content) == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			CommandListFragment currFrag = new CommandListFragment();

			currFrag.setArguments(args);

			transaction.add(android.R.id.content,
					currFrag);

			transaction.commit();
		}

	}

}

/*
 * Builds a fixed list of pager fragments from a type key. Each fragment is set up through an
 * arguments Bundle whose "cmd" string, and in some cases "id", "ty" or "key", tells it what to
 * load. Fragments are added in page order, and getItem and getCount read that list. An
 * unrecognised key leaves the list empty, so the pager has no pages.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public final class ModulePagerAdapter extends BasePagerAdapter {
	private ArrayList fragments;
	private String type;

	public ModulePagerAdapter(FragmentManager fm, String type) {
		super(fm);

		// The list is filled once, here; nothing later adds or removes pages.
		fragments = new ArrayList<>();
		this.type = type;
		if ("vod".equals(this.type)) {
			BaseFragment contentfragment = new ContentListFragment(), dlfragment = new DownloadListFragment();

			// Each fragment gets its own new Bundle. setArguments keeps the Bundle object, so
			// sharing one would let later puts change an earlier fragment's arguments.
			Bundle args = new Bundle();
			args.putString("cmd", "vod.cat");
			args.putString("id", "0");
			args.putBoolean("key", true);
			contentfragment.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "vod.dled");
			dlfragment.setArguments(args);

			fragments.add(contentfragment);
			fragments.add(dlfragment);
		} else if ("rbt".equals(this.type)) {

			// Four tabs use two fragment classes; only the cmd value separates the new and hot
			// ringback lists, and the two service lists.
			BaseFragment nwfragment = new RingbackListFragment(), hotfragment = new RingbackListFragment(), carfragment = new ServiceListFragment(), genrefragment = new ServiceListFragment();

			Bundle args = new Bundle();
			args.putString("cmd", "rbt.ls.nw");
			nwfragment.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "rbt.ls.hot");
			hotfragment.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "rbt.cat");
			carfragment.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "rbt.sg");
			genrefragment.setArguments(args);

			fragments.add(nwfragment);
			fragments.add(hotfragment);
			fragments.add(carfragment);
			fragments.add(genrefragment);
		} else if ("fb".equals(this.type)) {
			BaseFragment fbfragment = new MatchListFragment(), scorefragment = new ServiceListFragment();

			Bundle args = new Bundle();
			args.putString("cmd", "fb.sh");
			args.putString("id", "0");
			fbfragment.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "fb.lg");
			scorefragment.setArguments(args);

			fragments.add(fbfragment);
			fragments.add(scorefragment);
		} else if ("ns".equals(this.type)) {
			BaseFragment newfragment = new ServiceListFragment3(), catfragment = new ServiceListFragment();

			Bundle args =  new Bundle();
			args.putString("cmd", "vn.ls");
			args.putString("id",
					"0");
			newfragment.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "ns.cat");
			catfragment.setArguments(args);

			fragments.add(newfragment);
			fragments.add(catfragment);
		} else if ("MAIN".equals(this.type)) {
			BaseFragment menu1 = new GridFragment(), menu2 = new GridFragment();

			Bundle args =  new Bundle();
			// Both pages use the key "vinaphonetype" and differ only in value; the two values are
			// the type strings MenuGridAdapter recognises.
			args.putString("vinaphonetype", "vinaphonetype");
			menu1.setArguments(args);
			args =  new Bundle();
			args.putString("vinaphonetype", "entertainmenttype");
			menu2.setArguments(args);

			fragments.add(menu1);
			fragments.add(menu2);
		} else if ("ga".equals(this.type)) {
			BaseFragment favorite = new ListingFragment(), history = new DownloadListFragment();

			Bundle args = new Bundle();
			args.putString("cmd", "game.fvr");
			args.putString("id", "0");
			favorite.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "game.dled");
			history.setArguments(args);

			fragments.add(favorite);
			fragments.add(history);
		} else if (this.type.startsWith("au")) {
			// type must be non-null: the equals checks above are null-safe, but startsWith is
			// called on type itself. Any "au" key other than "au.2" gives ty 1; for example,
			// "au.3" yields 1.
			int ty = 1;
			if (this.type.equals("au.2"))
				ty = 2;
			else if (this.type.equals("au.1"))
				ty = 1;

			BaseFragment a1 = new AudioListFragment(), a2 = new AudioListFragment2(), a3 = new ServiceListFragment(), a4 = new ServiceListFragment();

			Bundle args =  new Bundle();
			args.putString("cmd", "au.cat");
			args.putInt("ty", ty);
			a1.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "au.fa");
			args.putInt("ty", ty);
			// Only a2 gets an "id" (empty); the other three audio tabs carry just cmd and ty.
			args.putString("id",
					"");
			a2.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "au.cat");
			args.putInt("ty", ty);
			a3.setArguments(args);

			args = new Bundle();
			args.putString("cmd", "au.sg");
			args.putInt("ty", ty);
			a4.setArguments(args);

			fragments.add(a1);
			fragments.add(a2);
			fragments.add(a3);
			fragments.add(a4);

		}
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final void unbindItem(Object object) {

	}

}

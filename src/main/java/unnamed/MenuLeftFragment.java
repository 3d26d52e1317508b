/*
 * Left sliding menu: onCreateView inflates the layout and wires the avatar and exit icons,
 * onActivityCreated fills menuItems and binds them to the list, and onResume shows the user's
 * avatar. A row tap goes through MenuItemClickListener, which sets selectedIndex and posts
 * closeMenuRunnable on handler; MenuActionRunnable then reads menuItems, selectedIndex, activity,
 * inflater and urls from this fragment. The list listener is attached only after activity is set,
 * so row actions can rely on it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class MenuLeftFragment extends BaseMenuFragment {
	private View rootView;

	private TextView displayNameView;

	private ImageView avatarView, exitView;

	private ListView listView;
	ArrayList<MenuRowData> menuItems = new ArrayList<MenuRowData>();
	LayoutInflater inflater;
	int selectedIndex = 0;
	/**
	 * Index 0 is opened by the title_app_vishare row, index 1 by title_app_chacha.
	 */
	String[] urls = new String[] { "http://portal-one.example/", "http://portal-two.example/" };
	private final AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
	/**
	 * Bound to the Looper of the thread that constructs the fragment; closeMenuRunnable is posted
	 * on it.
	 */
	final Handler handler = new Handler();
	final Runnable closeMenuRunnable = new MenuActionRunnable(this);
	SherlockFragmentActivity activity;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for the adapter, logout and exit, which use its context.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.menu_left_list, container, false);

		displayNameView = (TextView) rootView.findViewById(R.id.txtDisplayName);
		avatarView = (ImageView) rootView.findViewById(R.id.imgAvatar);
		avatarView.setOnClickListener(new MenuAvatarClickListener(this));

		listView = (ListView) rootView.findViewById(R.id.listview);
		exitView = (ImageView) rootView.findViewById(R.id.imgExit);
		exitView.setOnClickListener(new MenuExitClickListener(this, inflater));

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The instance survives configuration changes, so menuItems keeps its rows; they are
		// cleared before refilling to avoid duplicates.
		setRetainInstance(true);
		activity = sherlockActivity;
		// Without an activity, no name, rows or listener are set.
		if (activity != null) {

			// An empty display name leaves the view's layout text in place.
			if (!AppUtils.isEmpty(NetworkManager.currentUser.displayName)) {
				String name = AppUtils.isEmpty(NetworkManager.currentUser.displayName) ? activity.getString(R.string.hello_world) : NetworkManager.currentUser.displayName;
				displayNameView.setText(name);
			}

			if (menuItems != null) {
				// Row order defines the positions stored in selectedIndex. title_user_infor
				// appears twice, with true and with false as the third argument, and both map to
				// the same action.
				menuItems.clear();
				menuItems.add(new MenuRowData(getString(R.string.title_topup),
						R.drawable.ic_menu_topup, true));
				menuItems.add(new MenuRowData(getString(R.string.title_topup_card),
						R.drawable.ic_menu_topup, false));
				menuItems.add(new MenuRowData(getString(R.string.title_user_infor),
						R.drawable.ic_menu_info, true));
				menuItems.add(new MenuRowData(getString(R.string.title_user_infor),
						R.drawable.ic_menu_user, false));
				menuItems.add(new MenuRowData(getString(R.string.title_call_history),
						R.drawable.ic_menu_call_history, false));
				menuItems.add(new MenuRowData(getString(R.string.title_gprs_history),
						R.drawable.ic_menu_gprs, false));
				menuItems.add(new MenuRowData(getString(R.string.title_app_hot),
						R.drawable.ic_menu_hot_app, true));
				menuItems.add(new MenuRowData(getString(R.string.title_app_vishare),
						R.drawable.ic_menu_app, false));
				menuItems.add(new MenuRowData(getString(R.string.title_app_chacha),
						R.drawable.ic_menu_app, false));
				menuItems.add(new MenuRowData(getString(R.string.title_support),
						R.drawable.ic_menu_support, true));
				menuItems.add(new MenuRowData(getString(R.string.title_logout),
						R.drawable.ic_menu_logout, false));
				menuItems.add(new MenuRowData(getString(R.string.title_update),
						R.drawable.ic_menu_update, false));
				menuItems.add(new MenuRowData(getString(R.string.title_callcenter),
						R.drawable.ic_menu_call, false));
				menuItems.add(new MenuRowData(getString(R.string.title_support_mail),
						R.drawable.ic_menu_mail, false));
				menuItems.add(new MenuRowData(getString(R.string.title_user_guide),
						R.drawable.ic_menu_infor, false));
			}

			listView.setVerticalFadingEdgeEnabled(false);
			MenuLeftAdapter adapter = new MenuLeftAdapter(inflater.getContext(),
					menuItems);
			listView.setAdapter(adapter);

			// Attached last, after the rows exist.
			listView.setOnItemClickListener(itemClickListener);

		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// An index of -1, or one equal to avatarIcons.length, keeps the current image.
		if (NetworkManager.currentUser.avatarIndex >= 0
				&& NetworkManager.currentUser.avatarIndex < NetworkManager.avatarIcons.length)
			avatarView
					.setImageResource(NetworkManager.avatarIcons[NetworkManager.currentUser.avatarIndex]);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

}

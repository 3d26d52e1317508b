/*
 * Builds a static home screen of three titled sections, each a grid of icon-and-title tiles,
 * inside a scrolling frame. onCreateView inflates the frame and keeps its content LinearLayout,
 * and onActivityCreated then calls setInfo, which appends one inflated section per category to
 * that layout. Tile taps go to RelaxItemClickListener and header taps to RelaxHeaderClickListener.
 * Both listeners start activities through the fragment's activity field, so that field must be set
 * before any click.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.widget.ExpandableHeightGridView;

import java.util.ArrayList;

public final class BaseFragmentMain extends BaseMenuFragment {

	private View rootView;
	private LinearLayout contentLayout;
	/**
	 * Copied from sherlockActivity in onActivityCreated, then read by setInfo and by both click
	 * listeners.
	 */
	SherlockFragmentActivity activity;
	private boolean firstLoad = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_scroll, parent,
				false);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.frame_root_content); 

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setInfo() is skipped when sherlockActivity is null, because it inflates views and builds
		// the adapter from activity.
		setRetainInstance(true);
		activity = sherlockActivity;

		if (activity != null) {
			setInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setInfo() {

		// The arrays are parallel: icons, names and urls share row i and column j, so row 0 holds
		// four tiles, row 1 three and row 2 two. The loop length comes from icons, so each names
		// and urls row must be at least as long as its icons row. catNames also needs a title for
		// each row, or the indexing throws.
		Integer[] arrIcon = { R.drawable.ic_relax_anuong, R.drawable.ic_relax_choidau, R.drawable.ic_relax_dulich, R.drawable.ic_relax_movie };
		Integer[] arrName = { R.string.title_diadiem_angi, R.string.title_diadiem_choidau, R.string.title_diadiem_dulich, R.string.title_diadiem_movie };
		String[] arrUrl = { "269", "270", "271", "395" };
		Integer[] icons[] = { arrIcon, 
				{ R.drawable.ic_relax_goccuocsong, R.drawable.ic_relax_khampha, R.drawable.ic_relax_sweetsms },
				{ R.drawable.ic_relax_horoscope, R.drawable.ic_relax_boivui }
		};
		Integer[] names[] = { arrName, 
				{ R.string.title_thugian_cuocsong, R.string.title_thugian_khampha, R.string.title_thugian_loiyeu },
				{ R.string.title_thugian_chd, R.string.title_boivui_tuvi}
		};
		// RelaxItemClickListener compares these url strings to choose a command, so its list of
		// four values must match arrUrl.
		String[] urls[] = { arrUrl, {"400", "401", "121"},{"1", "375"} };
		Integer catNames[] = {
				R.string.title_thugian_diadiem,
				R.string.title_thugian_cuocsong,
				R.string.title_vmg_boivui 
				};

		for (int i = 0; i < icons.length; i++) {
			Integer[] rowIcons = icons[i];
			Integer[] rowNames = names[i];
			String[] rowUrls = urls[i];

			ArrayList<TitleUrlItem> items = new ArrayList<TitleUrlItem>();
			for (int j = 0; j < rowIcons.length; j++) {
				TitleUrlItem titleUrl = new TitleUrlItem();
				// For i = 1 and j = 2 this gives icon ic_relax_sweetsms, title
				// title_thugian_loiyeu and url "121".
				titleUrl.id = rowIcons[j];
				titleUrl.title = getString(rowNames[j]);
				titleUrl.url = rowUrls[j];
				items.add(titleUrl);
			}
			int catName = catNames[i];

			View root = View.inflate(activity.getApplicationContext(),
					R.layout.item_relax_grid_home, null);

			ImageView imgMore = (ImageView) root.findViewById(R.id.imgMore);
			imgMore.setVisibility(View.GONE);
			RelativeLayout titleTabMore = (RelativeLayout) root.findViewById(R.id.layoutTitle);
			TextView tvCatName = (TextView) root.findViewById(R.id.tvCateName);
			ExpandableHeightGridView gridView = (ExpandableHeightGridView) root.findViewById(R.id.gridviewContent);

			// Each section header gets its own listener, but every header opens the same target.
			titleTabMore.setOnClickListener(new RelaxHeaderClickListener(this));

			tvCatName.setText(catName);
			HomeGridAdapter adapter = new HomeGridAdapter(activity, "relaxhome", items, 0);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			gridView.setOnItemClickListener(new RelaxItemClickListener(this));
			gridView.setExpanded(true);
			contentLayout.addView(root);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
   
}

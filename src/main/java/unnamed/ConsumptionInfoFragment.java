/*
 * Shows one consumption entry passed in through the fragment arguments. onCreateView inflates the
 * layout and keeps its root. onActivityCreated then sets a dated action-bar title, puts the "id"
 * argument in the title view and splits the packed "key" argument into two estimate fields and
 * five slot fields. Nothing is fetched here, and the other lifecycle overrides only call super.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;

import java.util.Calendar;

public final class ConsumptionInfoFragment
extends BaseMenuFragment
{
	// ui
  private View rootView;

	// input
	private SherlockFragmentActivity activity;
	private Bundle arguments;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		activity = sherlockActivity;
		arguments = getArguments();

		// With no activity or no arguments, every view keeps the text of the inflated layout.
		if ((activity != null) && (arguments != null))
		{
			// view map
			final TextView l_tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
			// These lookups rely on rootView from onCreateView, which Android calls before
			// onActivityCreated.
			final TextView l_tvItem1 = (TextView) rootView.findViewById(R.id.item_title_1);
			final TextView l_tvItem2 = (TextView) rootView.findViewById(R.id.item_title_2);
			final TextView l_tvItem21 = (TextView) rootView.findViewById(R.id.item_title2_1);
			final TextView l_tvItem22 = (TextView) rootView.findViewById(R.id.item_title2_2);
			final TextView l_tvItem23 = (TextView) rootView.findViewById(R.id.item_title2_3);
			final TextView l_tvItem24 = (TextView) rootView.findViewById(R.id.item_title2_4);
			final TextView l_tvItem25 = (TextView) rootView.findViewById(R.id.item_title2_5);

			final Calendar l_cal = Calendar.getInstance();
			final int l_date = l_cal.get(Calendar.DATE);
			// Calendar.MONTH is zero-based, hence the month + 1 below; on 5 March MONTH is 2 and
			// the title shows 3.
			final int l_month = l_cal.get(Calendar.MONTH);
			final int l_year = l_cal.get(Calendar.YEAR);
			activity.getSherlock().getActionBar().setTitle(String.format(getString(R.string.title_csmm), l_date, l_month + 1, l_year));
			// params

			final String l_consomayman = arguments.getString("key");
			final String l_consomaymanName = arguments.getString("id");

			// set values on view
			if (! AppUtils.isEmpty(l_consomaymanName)) {
				l_tvTitle.setText(l_consomaymanName);
			}
			if (! AppUtils.isEmpty(l_consomayman)) {
				// i1 is the second colon and i2 the first dot, so the slot text lies between them;
				// for "a:b:1-2-3-4-5.c:7-8." i1 is 3, i2 is 13 and the slot text is "1-2-3-4-5".
				int i1 = l_consomayman.indexOf(":", l_consomayman.indexOf(":") + 1);
				int i2 = l_consomayman.indexOf(".");
				String l_slotID = l_consomayman.substring(i1 + 1, i2);
				// The estimate text runs from the first colon after i2 to the next dot, "7-8" in
				// the example above; these substring calls sit outside the try, so the string must
				// keep this colon and dot order.
				String l_estimated = l_consomayman.substring(l_consomayman.indexOf(":", i2) + 1, l_consomayman.indexOf(".", i2 + 1));
				String[] l_estimatedArr = l_estimated.split("-");
				String[] l_slotIDArr = l_slotID.split("-");

				// The try covers only the array reads: with too few parts, fields before the
				// missing index are filled and the rest stay as they were, including the whole
				// slot group when the estimate has one part.
				try{
					// set values on UI
					if (l_estimatedArr != null) {
						l_tvItem1.setText(l_estimatedArr[0]);
						l_tvItem2.setText(l_estimatedArr[1]);
					} if (l_slotIDArr != null) {
						l_tvItem21.setText(l_slotIDArr[0]);
						l_tvItem22.setText(l_slotIDArr[1]);
						l_tvItem23.setText(l_slotIDArr[2]);
						l_tvItem24.setText(l_slotIDArr[3]);
						l_tvItem25.setText(l_slotIDArr[4]);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frame_consomayman, container, false);

		return rootView;
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}

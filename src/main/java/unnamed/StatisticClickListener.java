/*
 * Handles the view button on the pair-statistics screen. It does nothing until pairs for a region
 * are loaded. It then requires a non-empty pair number and opens LotteryStatisticActivity with the
 * chosen lottery id, time value, count type and number.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrotro.vinabox.LotteryStatisticActivity;
import com.belrotro.vinabox.R;

final class StatisticClickListener implements View.OnClickListener
{
    final LotteryStatisticFragment fragment;

    StatisticClickListener(final LotteryStatisticFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view)
    {
        // A null pairIds (after onDestroy) or an empty one (no region loaded) makes the click do
        // nothing.
        if (!(fragment.pairIds == null || fragment.pairIds.size() == 0))
        {
            fragment.command = "lot.tk";
            final int selectedIndex = fragment.citySpinner.getSelectedItemPosition();
            final int timeIndex = fragment.timeSpinner.getSelectedItemPosition();
            // Spinner positions index the parallel lists: the time position indexes timeValues,
            // and the city position indexes pairIds in the order filterByRegion built them.
            final String time = (String) fragment.timeValues.get(timeIndex);
            final String lotteryId = String.valueOf(fragment.pairIds.get(selectedIndex));
            int type = 0;
            final int index = fragment.typeGroup.getCheckedRadioButtonId();
            // Type 0 when the all-results radio button is checked, 1 for any other checked button
            // or none.
            if (index == R.id.rdo_lotteryall)
                type = 0;
            else
                type = 1;
            final String number = fragment.numberInput.getText().toString();
            // pairValid is true when the input is empty; in that case the dialog asks for a pair
            // and nothing is opened.
            final boolean pairValid = number == null || number.length() == 0;
            if (pairValid)
                DialogUtils.showInfoDialog(fragment.activity, fragment.getString(R.string.title_xoso_thongkecapso),
                        fragment.getString(R.string.requi_xoso_input_pair), fragment.getString(R.string.btn_yes));
            else if (lotteryId != null && lotteryId.length() > 0)
            {
                // The bundle carries command "lot.tk", type 3, the literal string "null" for "fr"
                // and "to", and the chosen id, time, count type and number.
                final Intent intent = new Intent(fragment.activity, LotteryStatisticActivity.class);
                final Bundle bundle = new Bundle();
                bundle.putString("id", lotteryId);
                bundle.putString("fr", "null");
                bundle.putString("to", "null");
                bundle.putString("nd", time);
                bundle.putInt("is", type);
                bundle.putString("lp", number);
                bundle.putInt("ty", 3);
                bundle.putString("cmd", "lot.tk");
                bundle.putString("tl", fragment.getString(R.string.title_xoso_thongkecapso));
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            }
        }
    }
}

/*
 * Opens LotteryStatisticActivity with the quick form's choices as intent extras, under the same
 * keys LotteryStatisticFragment2 reads from its intent. It submits only once a city list is
 * loaded, so that ids has a city at the selected spinner position.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrotro.vinabox.LotteryStatisticActivity;
import com.belrotro.vinabox.R;

final class StatisticSubmitClickListener implements View.OnClickListener {
  final LotteryStatisticQuickFragment fragment;

  StatisticSubmitClickListener(LotteryStatisticQuickFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    if (fragment.ids != null && fragment.ids.size() != 0)
    {
      fragment.command = "lot.tk";
      
      int cityPostion = fragment.citySpinner.getSelectedItemPosition();
      int timePosition = fragment.timeSpinner.getSelectedItemPosition();
      int typePosition = fragment.typeSpinner.getSelectedItemPosition();
      
      // timeValues and ids are read by spinner position, so their order has to match the spinner
      // entries.
      String time = (String) fragment.timeValues.get(timePosition);
      String cityId = String.valueOf(fragment.ids.get(cityPostion));
      // Scope is 0 when the all-lotteries button is checked, and 1 otherwise.
      int lotteryAll = fragment.radioGroup.getCheckedRadioButtonId() == R.id.rdo_lotteryall ? 0 : 1;
      
      // Map the type spinner position to the type code sent as "ty"
      switch (typePosition)
      {
        // Positions 0 to 3 become codes 0, 2, 3 and 5. Positions 0 and 1 therefore give codes
        // below 3, which the result screen shows as single numbers, and positions 2 and 3 give
        // pairs.
        case 1:
          typePosition = 2;
        break;
        case 2:
          typePosition = 3;
        break;
        case 3:
          typePosition = 5;
        break;
        default:
        break;
      }
      if (cityId != null && cityId.length() > 0)
      {
        Intent intent = new Intent(fragment.activity, LotteryStatisticActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", cityId);
        // "fr" and "to" are sent as the literal text "null", not left out, so the result fragment
        // receives that text.
        bundle.putString("fr", "null");
        bundle.putString("to", "null");
        bundle.putString("nd", time);
        bundle.putInt("is", lotteryAll);
        bundle.putInt("ty", typePosition);
        bundle.putString("cmd", "lot.tk");
        bundle.putString("tl", fragment.getString(R.string.title_xoso_thongkenhanh));
        intent.putExtras(bundle);
        fragment.startActivity(intent);
      }
    }
  }
}

package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.belrotro.vinabox.EditUserInformation;

import java.util.Calendar;

/**
 * Opens a date picker for the birthday field.
 */
public final class BirthdayClickListener implements View.OnClickListener {
    final EditUserInformation activity;

    public BirthdayClickListener(EditUserInformation act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        // The fields are reset from the current date on every click, so the picker always opens at
        // today. Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH.
        EditUserInformation.setBirthYear(this.activity, cal.get(1));
        EditUserInformation.setBirthMonth(this.activity, cal.get(2));
        EditUserInformation.setBirthDay(this.activity, cal.get(5));
        new DatePickerDialog(this.activity, new BirthdaySetListener(this), EditUserInformation.getBirthYear(this.activity), EditUserInformation.getBirthMonth(this.activity), EditUserInformation.getBirthDay(this.activity)).show();
    }
}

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
        // today. MONTH is zero-based.
        EditUserInformation.setBirthYear(this.activity, cal.get(Calendar.YEAR));
        EditUserInformation.setBirthMonth(this.activity, cal.get(Calendar.MONTH));
        EditUserInformation.setBirthDay(this.activity, cal.get(Calendar.DAY_OF_MONTH));
        new DatePickerDialog(this.activity, new BirthdaySetListener(this), EditUserInformation.getBirthYear(this.activity), EditUserInformation.getBirthMonth(this.activity), EditUserInformation.getBirthDay(this.activity)).show();
    }
}

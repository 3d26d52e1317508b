/*
 * Date picker callback that writes the picked date into the birthday text view, formatted by
 * EditUserInformation.formatDate from the day, the zero-based month and the year.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.belrotro.vinabox.EditUserInformation;

final class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    final BirthdayClickListener parent;

    BirthdaySetListener(BirthdayClickListener handler) {
        this.parent = handler;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        this.parent.activity.birthdayView.setText(EditUserInformation.formatDate(dayOfMonth, monthOfYear, year));
    }
}

/*
 * Closes the dialog when its button is pressed, leaving the fragment's list, stores and selected
 * film untouched.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
  final FilmItemLongClickListener2 owner;

  public DialogDismissListener2(FilmItemLongClickListener2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}

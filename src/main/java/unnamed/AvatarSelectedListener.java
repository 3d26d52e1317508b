/*
 * Receives the avatar picker's choice: it shows the chosen drawable resource in the avatar view
 * and stores the chosen position as the activity's avatar index.
 */
package unnamed;

import com.belrotro.vinabox.EditUserInformation;

final class AvatarSelectedListener implements OnItemChosenListener {
    final AvatarPickClickListener parent;

    AvatarSelectedListener(AvatarPickClickListener handler) {
        this.parent = handler;
    }

    @Override
    public final void onItemChosen(int position, int i) {
        this.parent.activity.avatarView.setImageResource(i);
        EditUserInformation.setAvatarIndex(this.parent.activity, position);
    }
}

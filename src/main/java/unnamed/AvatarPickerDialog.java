package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrotro.vinabox.R;

/**
 * Wraps a title-less Dialog that shows a grid of avatars from NetworkManager.avatarIcons.
 */
public final class AvatarPickerDialog {
	public Dialog dialog = null;
	LayoutInflater inflater = null;
	OnItemChosenListener listener;
	AvatarGridAdapter avatarAdapter;
	int selectedIndex = 0;
	int lastIndex = 0;
	private GridView gridView;

	public AvatarPickerDialog(LayoutInflater inflater, OnItemChosenListener listener) {
		this.inflater = inflater;
		this.listener = listener;

		// create dialog
		dialog = new Dialog(this.inflater.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_avatar_activity);
		// The transparent window background lets only the layout's own drawing show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// setup list
		gridView = (GridView) dialog.findViewById(R.id.listContent);
		avatarAdapter = new AvatarGridAdapter(this.inflater.getContext(), NetworkManager.avatarIcons);

		gridView.setAdapter(avatarAdapter);
		gridView.setVerticalFadingEdgeEnabled(false);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * grid receives it.
	 */
	private final AdapterView.OnItemClickListener onItemClickListener = new AvatarItemClickListener(this);
}

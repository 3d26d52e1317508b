/*
 * Builds a Dialog with no title from the inflater's context. It shows an HTML string as styled
 * text and closes through an image button. The constructor only builds it: callers show it through
 * the public dialog field, which CloseClickListener2 also uses to dismiss it.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.R;

public final class FilmInfoDialog {
	public Dialog dialog = null;

	LayoutInflater inflater = null;

	private TextView contentView;

	private ImageView closeButton;


	public FilmInfoDialog( LayoutInflater lInflater , String html ) {
		super();
		this.inflater = lInflater;

		dialog = new Dialog( inflater.getContext() );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_film_infor_2);
		// A ColorDrawable with color 0 is fully transparent, so only the layout's own drawing is
		// visible around the content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		contentView = (TextView) dialog.findViewById(R.id.web_webview);
		// Html.fromHtml turns the markup into spanned text, so tags render as formatting in the
		// TextView instead of raw text.
		contentView.setText(Html.fromHtml(html));

		closeButton = (ImageView) dialog.findViewById(R.id.img_close);
		closeButton.setOnClickListener(new CloseClickListener2(this));
	}
}

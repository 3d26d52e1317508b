/*
 * Opens VideoViewBuffer for a media item when tapped. It passes the item's downloadUrl as "url"
 * and the literal "local" as "ty"; the item's other fields are not sent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.VideoViewBuffer;

final class VideoClickListener implements View.OnClickListener {
	final WebDetailFragment fragment;

	private final VodItem item;

	VideoClickListener(WebDetailFragment webDetailFragment, VodItem vodItem) {
		fragment = webDetailFragment;
		item = vodItem;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.activity
				.getApplicationContext().getApplicationContext(),
				VideoViewBuffer.class);
		intent.putExtra("url", item.downloadUrl);
		intent.putExtra("ty", "local");
		fragment.startActivity(intent);
	}
}

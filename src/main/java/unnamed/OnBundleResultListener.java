/*
 * Callback that receives a result Bundle plus the request code it answers. PromptDialogFragment
 * passes its inputType as that code.
 */
package unnamed;

import android.os.Bundle;

public interface OnBundleResultListener {
	public void onResult(Bundle aBundle, int requestCode);
}

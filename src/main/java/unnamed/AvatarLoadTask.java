/*
 * Background task that decodes an image from a URI into a square thumbnail for the avatar editor
 * while a cancellable progress dialog is shown. onPreExecute shows the dialog on the UI thread.
 * doInBackground waits for the editor's image container to get a width, resolves the URI to a file
 * path, then decodes and crops the image. onPostExecute dismisses the dialog and either hands the
 * bitmap to the editor or shows a failure toast. Cancelling the dialog cancels the task.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belrotro.vinabox.EditAvatar;

public final class AvatarLoadTask extends AsyncTask implements DialogInterface.OnCancelListener {
    ProgressDialog progressDialog;
    /**
     * Set on the background thread by createThumbnail and read later in onPostExecute, both for
     * display and for the failure message.
     */
    private Uri imageUri;
    final EditAvatar editAvatar;

    @Override
    protected final Object doInBackground(Object... paramsArrayOfObject) {
        return createThumbnail((Uri[]) paramsArrayOfObject);
    }

    @Override
    protected final void onPostExecute(Object aObj) {
        Bitmap bitmap = (Bitmap) aObj;
        super.onPostExecute(bitmap);
        if (this.progressDialog.getWindow() != null) {
            this.progressDialog.dismiss();
        }
        if (bitmap != null) {
            EditAvatar.showBitmap(this.editAvatar, this.imageUri, bitmap);
            return;
        }
        // Null means decoding failed.
        Toast.makeText(this.editAvatar, "Failed to load image " + this.imageUri, Toast.LENGTH_SHORT).show();
    }

    public AvatarLoadTask(EditAvatar avatar) {
        this.editAvatar = avatar;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.editAvatar);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setMessage("Loading image...");
        this.progressDialog.setOnCancelListener(this);
        this.progressDialog.show();
    }

    /**
     * Only the first URI passed to execute is used.
     */
    private Bitmap createThumbnail(Uri... paramsVarArgs) {
        this.imageUri = paramsVarArgs[0];
        // Wait until the image container has been laid out
        while (this.editAvatar.imageContainer.getWidth() <= 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restoring the interrupt flag and returning null ends the wait when cancel(true),
                // called from onCancel, interrupts the thread.
                return null;
            }
        }
        String resolvedPath = EditAvatar.resolvePath(this.editAvatar, this.imageUri);
        int thumbnailSize;
        // The thumbnail side is the smaller screen dimension, so a 720 by 1280 screen gives a 720
        // by 720 thumbnail.
        if (this.editAvatar.screenWidth < this.editAvatar.screenHeight) {
            thumbnailSize = this.editAvatar.screenWidth;
        } else {
            thumbnailSize = this.editAvatar.screenHeight;
        }
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(resolvedPath), thumbnailSize, thumbnailSize);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        cancel(true);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }
}

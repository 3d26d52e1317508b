/*
 * Open button handler on the ebook detail screen: it looks for the ebook's PDF in the app folder
 * on external storage, then opens it, buys it directly, or asks whether to buy or subscribe. The
 * file check is stored in the activity's handled field. The dialog's buttons reach the activity
 * through this object's activity field.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.belrotro.vinabox.EbookDetailActivity;
import com.belrotro.vinabox.R;

import java.io.File;

public final class EbookDetailOpenClickListener implements View.OnClickListener {

    final EbookDetailActivity activity;

    public EbookDetailOpenClickListener(final EbookDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Event Handler for Open Item
     */
    @Override
    public final void onClick(final View v) {
        // Check if request pending
        if ((EbookDetailActivity.isRequestPending(this.activity))){
            // A click while a request is pending is ignored, so no second action starts alongside
            // it.
            return;
        }
        
        String path = Environment.getExternalStorageDirectory() + "/" +NetworkManager.appFolder + "/";
        // The file name is the title passed through FileNameUtils.toFileName with ".pdf" appended.
        File file = new File(path + "/" + FileNameUtils.toFileName(EbookDetailActivity.getEbook(this.activity).title) + ".pdf");
        
        // Check if file exist or not
        this.activity.handled = file.exists();
        
        // Case 1: having local file
        if ((EbookDetailActivity.getPrice(this.activity) == 0) && this.activity.handled ) {

            // Before the viewer starts, the default preference "prefKeyLanguage" is set to "en";
            // commit writes it synchronously on the click thread.
            PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext())
                    .edit().putString("prefKeyLanguage", "en").commit();
            // The URI is parsed from the plain absolute path, with no file scheme added.
            Uri uri = Uri.parse(file.getAbsolutePath());

            // The viewer activity gets ACTION_VIEW and the file URI as its data.
            Intent intent = new Intent(this.activity.getApplicationContext(), MuPDFActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            this.activity.startActivity(intent);

        }
        
        // Case 2: request the purchase
        else if ((EbookDetailActivity.getEbookType(this.activity) != null && EbookDetailActivity.getEbookType(this.activity).equals("eb.br")) || EbookDetailActivity.getPrice(this.activity) == 0 ) {
            // Reached when the type is "eb.br" at any price, or when the price is 0 but the file
            // is missing; the request carries only the ebook id.
            EbookDetailActivity.forwardResponse(this.activity, "eb.buy", ValueMap.newBuilder(1)
                    .put("id", EbookDetailActivity.getEbook(this.activity).id).build());
        } 
        
        // Case 3: let the user choose between buying and subscribing
        else {
       		// Only paid ebooks of another type reach this case; the price goes through
       		// AppUtils.buildMessage and, with the subscription text, is placed into
       		// msg_buy_or_sub.
       		String message = String.format(this.activity.getString(R.string.msg_buy_or_sub), AppUtils.buildMessage(String.valueOf(EbookDetailActivity.getPrice(this.activity))), this.activity.getString(R.string.sub_ebook));

            // The buy button sends "eb.buy" and the register button sends "sub.eb".
            DialogUtils.showTwoButtonDialog(this.activity,
            		EbookDetailActivity.getEbook(this.activity).title,
                    message,
                    this.activity.getString(R.string.btn_mua), new EbookBuyListener(this),
                    this.activity.getString(R.string.btn_register), new EbookSubListener(this));

        }
    }
}

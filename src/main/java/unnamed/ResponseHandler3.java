/*
 * Processes server replies for WebDetailFragment and turns each one into page content or an
 * empty/retry state. A reply arrives as a Message with what 0 and the Request in obj. The handler
 * clears the fragment's loading and needsLoad flags, then picks the output by the fragment's
 * command. A reply with a "dl" value becomes a button that opens VideoViewBuffer, account data
 * becomes formatted HTML, and any other reply renders its "bd" body.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.R;

final class ResponseHandler3 extends MessageHandlerBase {
	final WebDetailFragment owner;

	ResponseHandler3(WebDetailFragment webDetailFragment) {
		owner = webDetailFragment;

	}

	@Override
	public final void handleMessage(Message message) {
		Request request = (Request) message.obj;
		if (request != null) {
			switch (message.what) {
			case 0:
				ValueMap params = request.getParams();
				// Cleared before any branch runs, so the in-flight guard does not block a later
				// loadCommand.
				owner.loading = false;
				owner.needsLoad = false;
				// An "ec" key marks an error reply; "em" holds its text, and a string resource
				// replaces it when that text is empty.
				if (params.containsKey("ec")) {
					String errorMsg = params.getString("em");
					if (AppUtils.isEmpty(errorMsg))
						errorMsg = owner
								.getString(R.string.msg_request_error);
					DialogUtils.showToast(owner.activity
							.getApplicationContext(), errorMsg);
					owner.showState(LoadState.Empty);
				} else {
					if (owner.command.equals("fb.clp")) {
						if (AppUtils.isEmpty(params.getString("dl"))) {
							owner.showState(LoadState.Empty);

						} else {
							// VideoClickListener uses only downloadUrl. The empty view is reused
							// as the play button, and a later Empty state puts the retry listener
							// back.
							VodItem vodItem = new VodItem();
							vodItem.id = 0;
							vodItem.downloadUrl = params.getString("dl");
							vodItem.onlineUrl = params.getString("ol");
							owner.webView.setVisibility(View.GONE);
							owner.loadingBar.setVisibility(View.GONE);
							owner.emptyView.setVisibility(View.VISIBLE);
							owner.emptyView.setText(R.string.btn_xemclip);
							owner.emptyView
									.setOnClickListener(new VideoClickListener(
											owner, vodItem));
						}
					} else if( "acc.inf".equals(owner.command) ) {
						// Set back to true, so each resume fetches fresh account data instead of
						// keeping this page.
						owner.needsLoad = true;
						AccountInfo accInfo = ParseHelper.parseAccountInfo(params);
						if(accInfo != null) {
							String htmlContent = "";
							// The "POST" account type is formatted with only expireDate and
							// mainAccount; every other type lists each field, separated by blank
							// lines.
							if( accInfo.accountType.equals("POST") ) {
								htmlContent = String.format(owner.getString(R.string.title_taikhoan_tratruoc), accInfo.expireDate, accInfo.mainAccount);
							} else {
								htmlContent += String.format(owner.getString(R.string.title_taikhoan_msisdn), accInfo.msisdn) + "<br/><br/>";
								htmlContent += String.format(owner.getString(R.string.title_taikhoan_subtype), accInfo.accountType) + "<br/><br/>";
								htmlContent += String.format(owner.getString(R.string.title_taikhoan_main_acc), accInfo.mainAccount) + "<br/><br/>";
								htmlContent += String.format(owner.getString(R.string.title_taikhoan_promo_acc), accInfo.promoAccount) + "<br/><br/>";
								htmlContent += String.format(owner.getString(R.string.title_taikhoan_promo_acc1), accInfo.promoAccount1) + "<br/><br/>";
								htmlContent += String.format(owner.getString(R.string.title_taikhoan_promo_acc2), accInfo.promoAccount2) + "<br/><br/>";
								htmlContent += String.format(owner.getString(R.string.title_taikhoan_data_acc), accInfo.dataAccount) + "<br/><br/>";
								htmlContent += String.format(owner.getString(R.string.title_taikhoan_expiredate), accInfo.expireDate);
							}
							owner.webView.loadDataWithBaseURL(null,
									AppUtils.buildHtmlPage(htmlContent, MainActivity.viewCount, 14, true),
									"text/html", "utf-8", null);
							owner.showState(LoadState.Loaded);
						} else {
							owner.showState(LoadState.Empty);
						}
					} else {
						// Newlines in the body become <br/> so line breaks survive in HTML; pages
						// here render with size 14 and the background flag set to true.
						String body = params.getString("bd");
						if (!AppUtils.isEmpty(body)) {
							String htmlContent = body.replace("\n", "<br/>");
							owner.webView.loadDataWithBaseURL(
									null,
									AppUtils.buildHtmlPage(htmlContent,
											MainActivity.viewCount, 14, true),
									"text/html", "utf-8", null);
							owner.showState(LoadState.Loaded);
						} else {
							// An empty or missing body is still rendered and shown as Loaded
							// rather than Empty.
							owner.webView.loadDataWithBaseURL(null,
									AppUtils.buildHtmlPage(body,
											MainActivity.viewCount, 14, true),
									"text/html", "utf-8", null);
							owner.showState(LoadState.Loaded);
						}
					}

				}
			}
		}
	}
}

/*
 * Applies one server reply to a ServiceListFragment3, branching on the request name. vod.buy
 * starts a download service for the selected item. vas.rg and vas.urg show a result toast. vas.st
 * builds a register or unregister confirmation dialog. Any other name is treated as a list reply:
 * it replaces rows for vas.sv and vas.pk or appends a page for the paged commands. An ec key in
 * the reply marks an error, and em, when present, is the message shown.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.belrotro.vinabox.R;

final class ServiceListHandler extends MessageHandlerBase {
	final ServiceListFragment3 fragment;
	
	ServiceListHandler(ServiceListFragment3 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		Request req = (Request) message.obj;
		if (req != null && message.what == 0) {
			final String cmd = req.getName();
			final ValueMap params = req.getParams();
			// Cleared for every reply, including action replies, so the next request or page load
			// is not blocked.
			fragment.loading = false;
			fragment.needsLoad = false;
			if ("vod.buy".equals(cmd)) {
				fragment.activity.setSupportProgressBarIndeterminateVisibility(false);
				if (params.containsKey("ec")) {
					// A blank em falls back to the generic request error text.
					String em = params.getString("em");
					if (AppUtils.isEmpty(em))
						em = fragment.getString(R.string.msg_request_error);
					DialogUtils.showToast(
							fragment.activity.getApplicationContext(), em);
				} else {
					// selectedPosition is the row last tapped and must still index items when this
					// reply arrives.
					final VodItem item = (VodItem) fragment.items
							.get(fragment.selectedPosition);
					Intent calllIntent = AppUtils.downloadIntent(
							fragment.activity, item.id, item.title, "",
							item.downloadUrl);
					fragment.activity.startService(calllIntent);
				}
			} else if ("vas.rg".equals(cmd) || "vas.urg".equals(cmd)) {
				fragment.activity.setSupportProgressBarIndeterminateVisibility(false);
				if (params.containsKey("ec")) {
					String em = params.getString("em");
					if (AppUtils.isEmpty(em))
						em = fragment.getString(R.string.msg_request_error);
					DialogUtils.showToast(
							fragment.activity.getApplicationContext(), em);
				} else {
					DialogUtils.showToast(fragment.activity.getApplicationContext(),
							fragment.getString(R.string.msg_request_done));
					// Only an unregister opens the poll screen, passing the ids ItemClickListener5
					// stored before the vas.st request.
					if ("vas.urg".equals(cmd)) {
						fragment.activity
								.startActivity(AppUtils.vasPollIntent(fragment.activity.getApplicationContext(),
										fragment.serviceId,
										fragment.packageId));
					}
				}
			} else if ("vas.st".equals(cmd)) {
				fragment.activity.setSupportProgressBarIndeterminateVisibility(false);
				if (params.containsKey("ec")) {
					String em = params.getString("em");
					if (AppUtils.isEmpty(em))
						em = fragment.getString(R.string.msg_request_error);
					DialogUtils.showToast(
							fragment.activity.getApplicationContext(), em);
				} else {
					final int stt = params.getInt("stt");
					// stt 0 or 2 gives the register command and button, and any other value gives
					// unregister. For example, stt 1 gives vas.urg, with the unregister text
					// filled with ex, or N/A when ex is missing.
					String registerCmd = stt == 0 || stt == 2 ? "vas.rg"
							: "vas.urg";
					String expire = params.containsKey("ex") ? params
							.getString("ex") : "N/A";
					String sm = stt == 0 || stt == 2 ? fragment.activity
							.getString(R.string.btn_register) : fragment.activity
							.getString(R.string.btn_unregister);
					String msg = null;
					if (stt == 0)
						msg = fragment.activity.getString(R.string.msg_vas_register0);
					else if (stt == 1)
						msg = String.format(
								fragment.activity.getString(R.string.msg_vas_unregister),
								expire);
					else
						msg = fragment.activity.getString(R.string.msg_vas_register2);

					// The status text is then used as a format string filled with the service fee
					// or the package subtitle. The listener attached to the dialog button sends
					// registerCmd when it is pressed.
					if ("vas.sv".equals(fragment.cmd)) {
						ServiceItem item = (ServiceItem) fragment.adapter
								.getItem(fragment.selectedPosition);
						// The service description comes first, then a newline, then the formatted
						// status text.
						msg = new StringBuilder(String.valueOf(item.description)).append("\n")
								.append(String.format(msg, item.fee)).toString();
						DialogUtils.showConfirmDialog(fragment.activity, item.title,
								msg, sm, new ServiceSubscribeListener(
										fragment, registerCmd, item));
					} else if ("vas.pk".equals(fragment.cmd)) {
						CategoryItem item2 = (CategoryItem) fragment.adapter
								.getItem(fragment.selectedPosition);
						msg = String.format(msg, item2.subtitle);
						DialogUtils.showConfirmDialog(fragment.activity, item2.title,
								msg, sm, new PackageSubscribeListener(
										fragment, registerCmd, item2));
					}
				}
			} else if (params.containsKey("ec")) {
				// A list error after the first page is ignored and the loaded rows stay on screen.
				if (fragment.page == -1)
					fragment.showState(LoadState.Empty);
			} else {
				final ListValue listResult = params.getList("rs");
				final int size = listResult.size();
				// An empty reply shows the empty view only for the first page; an empty later page
				// still goes on to advance page.
				if (size == 0 && fragment.page == -1) {
					fragment.showState(LoadState.Empty);
				} else {
					int k;
					// vas.sv and vas.pk are single lists: they replace items and never change page
					// or endOfPage.
					if ("vas.sv".equals(cmd)) {
						fragment.items.clear();
						for (k = 0; k < size; k++) {
							ValueMap struct = listResult.getStruct(k);
							// A missing struct is added as a null row, so row positions still
							// match the reply.
							fragment.items.add(struct == null ? null
									: new ServiceItem(struct.getString("svi"),
											struct.getString("sn"),
											struct.getString("sf"),
											struct.getString("pki"),
											struct.getString("ico"),
											struct.getString("url"),
											struct.getString("des")));
						}
						fragment.adapter.notifyDataSetChanged();
						fragment.showState(LoadState.Loaded);
					} else if ("vas.pk".equals(cmd)) {
						fragment.items.clear();
						for (k = 0; k < size; k++) {
							ValueMap struct = listResult.getStruct(k);
							fragment.items.add(struct == null ? null
									: new CategoryItem(struct.getString("pki"),
											struct.getString("des")));
						}
						fragment.adapter.notifyDataSetChanged();
						fragment.showState(LoadState.Loaded);
					} else {
						// tp is the total page count reported by the server for this list.
						int tp = params.getInt("tp");
						// The last page is reached once the page index gets to tp - 1
						fragment.page++;
						// Example: with tp 3 and page 1 before this reply, page becomes 2 and 3 ==
						// 2 + 1, so endOfPage is set and no further page is requested.
						if (tp == fragment.page + 1)
							fragment.endOfPage = true;
						if ("vod.cat".equals(cmd)) {
							for (k = 0; k < size; k++)
								fragment.items.add(ParseHelper
										.parseBannerItem(listResult
												.getStruct(k)));
							fragment.adapter.notifyDataSetChanged();
							// The first page reveals the list; later pages only reset the footer
							// text and spinner.
							if (fragment.page == 0)
								fragment.showState(LoadState.Loaded);
							else
								fragment.showState(LoadState.MoreLoaded);
						} else if ("vs.ls".equals(cmd)) {
							for (k = 0; k < size; k++) {
								ValueMap struct = listResult.getStruct(k);
								VodItem video;
								if (struct == null) {
									video = null;
								} else {
									video = new VodItem();
									video.title = struct.getString("tl");
									video.imageUrl = struct.getString("img");
									video.downloadUrl = struct.getString("url");
									video.onlineUrl = struct.getString("dt");
									// onlineUrl falls back to downloadUrl.
									if (AppUtils.isEmpty(video.onlineUrl))
										video.onlineUrl = video.downloadUrl;
								}
								fragment.items.add(video);
							}
							fragment.adapter.notifyDataSetChanged();
							if (fragment.page == 0)
								fragment.showState(LoadState.Loaded);
							else
								fragment.showState(LoadState.MoreLoaded);
						}
						else if (("ns.ls".equals(cmd) || "vn.ls".equals(cmd))) {
							// Both commands share the thumbnail parser, which is told whether the
							// reply is vn.ls.
							boolean isVn = "vn.ls".equals(cmd);
							for (k = 0; k < size; k++)
								fragment.items.add(ParseHelper
										.parseThumbnailItem(
												listResult.getStruct(k),
												isVn));
							fragment.adapter.notifyDataSetChanged();
							if (fragment.page == 0)
								fragment.showState(LoadState.Loaded);
							else
								fragment.showState(LoadState.MoreLoaded);
						}
					}
				}
			}
		}
	}
}

/*
 * Processes replies queued by LotteryHomeFragment.handle and drives the home screen from them. A
 * processed reply first clears the fragment's requesting and autoLoad flags, then is dispatched by
 * name: "s2" commands and "lot.buy" give toasts, a dialog or the buy screen, while "lot.le" and
 * "lot.sc" build grids. The grid replies form a chain: "lot.le" always leads to a "lot.sc"
 * request, and "lot.sc" always ends with the menu grid, whether its reply was an error, empty or
 * full.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.R;

import java.util.ArrayList;

final class ResponseHandler2 extends MessageHandlerBase {
  final LotteryHomeFragment owner;

  ResponseHandler2(LotteryHomeFragment fragment) {
	  owner = fragment;
  }
  
  @Override
  public final void handleMessage(Message message) {
    Request request = (Request)message.obj;
    // With no valid session the reply is discarded, but the flags are still reset and the Loaded
    // state shown so the screen is not left locked or spinning.
    if (!owner.sessionValid) {
      owner.autoLoad = false;
      owner.requesting = false;
      owner.showState(LoadState.Loaded);
      return;
    }
    if ((request != null) && (message.what == 0)) {
      String command = request.getName();
      ValueMap params = request.getParams();
      owner.autoLoad = false;
      owner.requesting = false;
      owner.activity.setSupportProgressBarIndeterminateVisibility(false);

      // Register and unregister replies report failure through an "ec" key, with "em" as optional
      // text; an empty text falls back to the generic error string.
      if (("s2.rg".equals(command)) || ("s2.urg".equals(command))) {
        owner.activity.setSupportProgressBarIndeterminateVisibility(false);
        if (params.containsKey("ec")) {
          String message2 = params.getString("em");
          if (AppUtils.isEmpty(message2)) {
            message2 = owner.getString(R.string.msg_request_error);
          }
          DialogUtils.showToast(owner.activity.getApplicationContext(), message2);
        } else {
          DialogUtils.showToast(owner.activity.getApplicationContext(), owner.getString(R.string.msg_request_done));
        }
        return;
      }
      // "s2.st" reports a service status: stt 0 offers registration with the item's description,
      // any other value offers unregistration, and the chosen command is handed to
      // RegisterDialogListener.
      if ("s2.st".equals(command)) {
        owner.activity.setSupportProgressBarIndeterminateVisibility(false);
        if (params.containsKey("ec")) {
          String message2 = params.getString("em");
          if (AppUtils.isEmpty(message2)) {
            message2 = owner.getString(R.string.msg_request_error);
          }
          DialogUtils.showToast(owner.activity.getApplicationContext(), message2);
          return;
        }
        int status = params.getInt("stt");
        // Requires selectedIndex to be a valid index into items.
        ServiceItem item = (ServiceItem)owner.items.get(owner.selectedIndex);
        String cmd = status == 0 ? "s2.rg" : "s2.urg";
        String ok = status == 0 ? owner.getString(R.string.btn_register) : owner.getString(R.string.btn_unregister);
        String message3 = status == 0 ? item.description : String.format(owner.getString(R.string.msg_vas_unregister), "N/A");
        DialogUtils.showConfirmDialog(owner.activity, item.title, message3, ok, new RegisterDialogListener(owner, cmd, item));
        return;
      }
      // On success the buy screen opens for the ticket already held in selectedTicket.
      if ("lot.buy".equals(command)) {
        owner.activity.setSupportProgressBarIndeterminateVisibility(false);
        if (params.containsKey("ec")) {
          String message4 = params.getString("em");
          if (AppUtils.isEmpty(message4)) {
            message4 = owner.getString(R.string.msg_request_error);
          }
          DialogUtils.showToast(owner.activity.getApplicationContext(), message4);
        } else
          owner.openBuyScreen();
        return;
      }
      // An error on a grid command only skips that grid; the chain still continues to the next
      // step.
      if (params.containsKey("ec")) {
        owner.showState(LoadState.Loaded);
        if ("lot.le".equals(command)) {
          owner.requestData("lot.sc");
          return;
        }
        if ("lot.sc".equals(command)) {
          owner.showHomeGrid();
          return;
        }
      } else {
        owner.showState(LoadState.Loaded);
        ListValue results = params.getList("rs");
        int len = results.size();
        if (len == 0) {
          if ("lot.le".equals(command)) {
            owner.requestData("lot.sc");
            return;
          }
          if ("lot.sc".equals(command)) {
            owner.showHomeGrid();
            return;
          }
        } else {
          // A fresh list is created for each non-empty reply, so items refers to the latest grid's
          // data.
          owner.items = new ArrayList();
          if ("lot.le".equals(command)) {
            owner.items.clear();
            for (int k = 0; k < len; ++k) {
              owner.items.add(ParseHelper.parseArticleItem(results.getStruct(k), false));
            }
            owner.addCategoryGrid(owner.items, "lot.le", owner.getString(R.string.title_xoso_kqtt));
            // Results loaded; continue with the predictions list
            owner.requestData("lot.sc");
            return;
          }
          if ("lot.sc".equals(command)) {
            owner.items.clear();
            for (int k = 0; k < len; ++k) {
              owner.items.add(ParseHelper.parseArticleItem(results.getStruct(k), true));
            }
            owner.addCategoryGrid(owner.items,"lot.sc", owner.getString(R.string.title_xoso_soicau));
            owner.showHomeGrid();
            return;
          }
        }
      }
    }
  }
}

/*
 * Message handler for the user information screen. A message with what 0 that carries a Request
 * passes the request's name and parameters to EditUserInformation.handleProfileResponse, and other
 * messages are ignored.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.EditUserInformation;

public final class EditUserInfoHandler extends MessageHandlerBase {
    final EditUserInformation activity;

    public EditUserInfoHandler(EditUserInformation act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        Request request = (Request) msg.obj;
        if (request != null && msg.what == 0) {
            EditUserInformation.handleProfileResponse(this.activity, request.getName(), request.getParams());
        }
    }
}

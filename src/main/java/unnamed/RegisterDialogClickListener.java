/*
 * Sends the register or unregister command chosen from an s2.st status reply for one service item,
 * using that item's service and package ids.
 */
package unnamed;

import android.content.DialogInterface;

/** Register dialog click listener for register/unregister buttons */
final class RegisterDialogClickListener implements DialogInterface.OnClickListener {

    /** Target collector */
    final ServiceListFragment2 fragment;

    /** Command */
    private final String cmd;

    /** List item */
    private final ServiceItem item;

    /** Initialize collector */
    RegisterDialogClickListener(ServiceListFragment2 fragment, String cmd, ServiceItem item) {
        this.fragment = fragment;
        this.cmd = cmd;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button this listener is attached to sends the same command.
        // sendRequest() drops it while another request is loading.
        fragment.sendRequest(cmd, ValueMap.newBuilder(2).put("svi", item.serviceId)
                .put("pki", item.packageId).build());
    }
}

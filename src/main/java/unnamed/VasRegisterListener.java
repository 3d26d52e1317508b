/*
 * Listens for clicks on the register or unregister confirm dialog and sends the chosen command
 * with the "svi" and "pki" ids of the item captured when the dialog was built.
 */
package unnamed;

import android.content.DialogInterface;

final class VasRegisterListener implements DialogInterface.OnClickListener {
	final ServiceListFragment owner;

    private final String serviceName;
    private final ServiceItem item;

    VasRegisterListener(final ServiceListFragment owner, final String serviceName,
                        final ServiceItem item) {
        this.owner = owner;
        this.serviceName = serviceName;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // onClick does not look at which, so every click routed to this listener sends the
        // request.
        ValueMap data = ValueMap.newBuilder(2).put("svi", item.serviceId).put("pki", item.packageId).build();
        // request sends nothing while another request is loading or the connection is down; the
        // reply arrives as "s2.rg" or "s2.urg".
        owner.request(serviceName, data);
    }
}

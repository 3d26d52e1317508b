package unnamed;

/**
 * An operator service package the user can subscribe to ("pop" lists, "vas" lists).
 */
public final class ServiceItem implements ListItem {
	public String serviceId;
	public String title;
	public String fee;
	public String packageId;
	public String imageUrl;
	public String url;
	public String description;

	public ServiceItem(String serviceId, String title, String fee, String packageId,
			String imageUrl, String url, String description) {
		this.serviceId = serviceId;
		this.title = title;
		this.fee = fee;
		this.packageId = packageId;
		this.imageUrl = imageUrl;
		this.url = url;
		this.description = description;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}

package unnamed;

/**
 * The account's balances as the server sends them; accountType "POST" is a postpaid line.
 */
public final class AccountInfo {
	public String accountType;
	public String mainAccount;
	public String dataAccount;
	public String promoAccount;
	public String promoAccount1;
	public String promoAccount2;
	public String expireDate;
	public String msisdn;
}

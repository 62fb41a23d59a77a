package unnamed;

/**
 * A trade account of the Hong Kong and US markets (the "GMG" accounts: AccountHK, AccountUS),
 * which the HK/US trade pages take from WeituoAccountManager.getLastLoginGMGAccount.
 */
public class WeituoAccount extends LoginAccount {
}

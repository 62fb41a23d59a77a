package server.standin;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The quote accounts (users.csv: phone, password, user id, reminder) of a server's data, kept in
 * memory:
 * a phone number that asks for a password by SMS becomes a user, and the code sent to it is a
 * password of the user until the next code.
 */
public final class Users {

    public static final class User {
        public final String phone;
        public final String password;
        public final String userId;
        /** The reminder sent with the user's login, or null. */
        public final String notice;
        /** The last code "sent by SMS", or null. */
        public volatile String code;

        User(String phone, String password, String userId, String notice) {
            this.phone = phone;
            this.password = password;
            this.userId = userId;
            this.notice = notice == null || notice.isEmpty() ? null : notice;
        }

        /** The password or the last code. */
        public boolean accepts(String secret) {
            if (secret == null || secret.isEmpty()) {
                return false;
            }
            return secret.equals(password) || secret.equals(code);
        }
    }

    private static final Map<Market, Users> ALL = new WeakHashMap<Market, Users>();

    private final Map<String, User> byPhone = new LinkedHashMap<String, User>();
    private final SecureRandom random = new SecureRandom();

    /** The accounts of the market's data folder (read once). */
    public static synchronized Users of(Market market) {
        Users users = ALL.get(market);
        if (users == null) {
            users = new Users();
            try {
                for (Map<String, String> row : Market.readCsv(new File(market.dir, "users.csv"))) {
                    String phone = row.get("phone");
                    if (phone != null && !phone.isEmpty()) {
                        users.byPhone.put(phone, new User(phone, row.get("password"), row.get("userid"),
                                row.get("notice")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("users.csv: " + e.getMessage(), e);
            }
            ALL.put(market, users);
        }
        return users;
    }

    /** A mainland mobile number: 11 digits starting with 1[3-9]. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public synchronized User find(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    /** The user of the number, a new one (no password, the user id given) when unknown. */
    public synchronized User findOrAdd(String phone, String newUserId) {
        User user = byPhone.get(phone);
        if (user == null) {
            user = new User(phone, null, newUserId, null);
            byPhone.put(phone, user);
        }
        return user;
    }

    /** A new six-digit code for the user, which replaces the last one. */
    public synchronized String issueCode(User user) {
        user.code = String.format("%06d", random.nextInt(1000000));
        return user.code;
    }

    /** The last code sent to the number, or null. */
    public synchronized String codeOf(String phone) {
        User user = byPhone.get(phone);
        return user == null ? null : user.code;
    }
}

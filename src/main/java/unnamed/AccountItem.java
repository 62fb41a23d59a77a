/*
 * Mutable holder for one account entry: the constructor and copyFrom set six string fields
 * together, and count changes only through setCount or direct assignment. Every field is public,
 * so callers can read or write it directly as well as through the accessors.
 */
package unnamed;

public class AccountItem {
    public String code;
    public String name;
    public String market;
    public String type;
    public String extra;
    public String alias;
    /**
     * The constructor does not set this, so a new item starts at 0.
     */
    public int count;

    public AccountItem(String code, String name, String market, String type, String extra, String alias) {
        this.code = code;
        this.name = name;
        this.market = market;
        this.type = type;
        this.extra = extra;
        this.alias = alias;
    }

    /**
     * Overwrites the six string fields with those of item and leaves count unchanged. A null item
     * is ignored and nothing changes.
     */
    public void copyFrom(AccountItem item) {
        if (item != null) {
            this.code = item.code;
            this.name = item.name;
            this.market = item.market;
            this.type = item.type;
            this.extra = item.extra;

            this.alias = item.alias;
        }
    }

    public String getAlias() {
        return alias;
    }

    public int getCount() {
        return count;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMarket() {
        return market;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * An immutable holder; id may be null, and sendActionLog then logs it as null.
 */
package unnamed;

/**
 * Extra data of a statistics action record: the id of the page it is about.
 */
public class StatisticParam {

    public final String id;

    public StatisticParam(String id) {
        this.id = id;
    }
}

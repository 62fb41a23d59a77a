package unnamed;

/**
 * A parsed news list of the stock news processors (the same table form as NewsStruct).
 */
public class StuffNewsStruct extends NewsStruct {
}

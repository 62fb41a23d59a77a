/*
 * Gives the news filter an item's id and source to match against.
 */
package unnamed;

/**
 * A news item that the news filter (ZixunFilterManager) can hide by its id or its source.
 */
public interface FilterableNews {

    String getSeq();

    String getSource();
}

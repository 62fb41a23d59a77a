/*
 * Mutable holder whose ctrlId starts at -1 while both positions start at 0.
 */
package unnamed;

/**
 * What a quote list keeps across a screen change (HexinApplication.setMarketListState): the list's
 * ctrl id and where it was scrolled to (position or firstVisiblePosition, as the list writes it).
 */
public class HangQingListState {
    public int ctrlId = -1;
    public int position;
    public int firstVisiblePosition;
}

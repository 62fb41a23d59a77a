/*
 * Links a page's view to its presenter; P is the presenter type.
 */
package unnamed;

/** The view side of a page's presenter: it is handed its presenter and lets it go on removal. */
public interface MVPView<P> {

    /**
     * The view keeps this presenter until removePresenter is called.
     */
    void setPresenter(P presenter);

    /** The page goes away: the view drops its presenter. */
    void removePresenter();
}

package unnamed;

/**
 * A page view that gives the title bar its content.
 */
public interface TitleStructProvider {
    TitleStruct getTitleStruct();
}

package unnamed;

/**
 * The app frame under the name the session code uses: the same one instance as AppInstance
 * (an AndroidAppFrame once the application has started).
 */
public class AppContext extends AppInstance {
}

package unnamed;

/**
 * A page component that saves its state before the screen orientation changes; the name the new
 * page framework uses for the old framework's PageStateSaver.
 */
public interface LifecycleListener extends PageStateSaver {
}

/*
 * Adds typed register and get on top of ServiceLocator's shared instances map. get asks
 * getOrCreate with the default object factory and casts the result to the requested class.
 */
package unnamed;

/**
 * The app's services, one instance per class (ServiceLocator under the name its callers use): a
 * registered instance, or for a concrete class one made with its no-argument constructor on the
 * first request.
 */
public class ServiceLocator2 extends ServiceLocator {

    /**
     * A second call for the same class replaces the first instance.
     */
    public static <T> void register(Class<T> clazz, T service) {
        synchronized (instances) {
            instances.put(clazz, service);
        }
    }

    /** The service of this class; null for an interface nobody registered. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        try {
            return (T) getOrCreate(clazz, DefaultObjectFactory.getInstance());
        } catch (Exception e) {
            // Any failure to supply the service becomes an unchecked IllegalStateException that
            // names the class and keeps the cause.
            throw new IllegalStateException("cannot create service " + clazz.getName(), e);
        }
    }

    /** The same as get. */
    public static <T> T getService(Class<T> clazz) {
        return get(clazz);
    }
}

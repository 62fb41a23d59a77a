package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services, one instance per class: a registered instance, or for a concrete class
 * one made with its no-argument constructor on the first request.
 */
public class ServiceLocator2 {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public static synchronized <T> void register(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    /** The service of this class; null for an interface nobody registered. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null && !clazz.isInterface()) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /** The same as get. */
    public static <T> T getService(Class<T> clazz) {
        return get(clazz);
    }
}

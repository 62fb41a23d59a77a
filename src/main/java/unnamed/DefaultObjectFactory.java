/*
 * A single shared instance makes objects for the service locator by reflection. It uses the
 * class's declared no-argument constructor and gives null for types that cannot be instantiated.
 */
package unnamed;

/** ServiceLocator's factory: a concrete class with its no-argument constructor; none for an interface. */
public class DefaultObjectFactory implements ObjectFactory {

    private static final DefaultObjectFactory sInstance = new DefaultObjectFactory();

    public static DefaultObjectFactory getInstance() {
        return sInstance;
    }

    @Override
    public Object create(Class clazz) throws Exception {
        // Interfaces and abstract classes cannot be instantiated, so they give null instead of an
        // exception.
        if (clazz.isInterface() || java.lang.reflect.Modifier.isAbstract(clazz.getModifiers())) {
            return null;
        }
        // A missing no-argument constructor, an inaccessible constructor or a constructor that
        // throws surfaces as the reflective exception and propagates to the caller.
        return clazz.getDeclaredConstructor().newInstance();
    }
}

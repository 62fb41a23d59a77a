package unnamed;

/** Makes the instance of a service class for ServiceLocator. */
public interface ObjectFactory {

    /** A new instance of the class; null when this factory cannot make one. */
    Object create(Class clazz) throws Exception;
}

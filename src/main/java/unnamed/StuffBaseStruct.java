package unnamed;

/**
 * Base of every reply struct that the request layer hands to a request client through
 * {@link ComponentLifecycle#receive(StuffBaseStruct)}: tables, texts, resources and the like.
 */
public class StuffBaseStruct {
}

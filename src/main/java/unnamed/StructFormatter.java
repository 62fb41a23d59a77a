package unnamed;

/**
 * Turns the reply struct of a quote server request into the model its subscribers receive.
 */
public interface StructFormatter<T> {

    T format(StuffBaseStruct baseStruct);
}

package unnamed;

/**
 * Class-typed UI controllers and component models.
 */
public interface ClassTyped extends Typed {
}

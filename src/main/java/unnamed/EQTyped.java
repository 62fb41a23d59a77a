package unnamed;

/**
 * Class-typed values of the EQ layer: params, models and actions.
 */
public interface EQTyped extends Typed {
}

package unnamed;

/**
 * A named factory of the EQ layer, such as the model factory that turns page-tree nodes into
 * models.
 */
public interface EQFactory extends Named {
}

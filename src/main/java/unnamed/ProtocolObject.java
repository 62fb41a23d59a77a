package unnamed;

/**
 * Class-typed protocol objects of the page rules (7000 to 7004, app.rule).
 */
public interface ProtocolObject extends Typed {
}

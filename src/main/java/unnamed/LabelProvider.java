/*
 * Single-method contract for anything that supplies a text label.
 */
package unnamed;

public interface LabelProvider {
    String getLabel();
}

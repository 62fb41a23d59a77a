/*
 * Type that exposes a long identifier through getId.
 */
package unnamed;

public abstract interface Identifiable
{
  public abstract long getId();
}

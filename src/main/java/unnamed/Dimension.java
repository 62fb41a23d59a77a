/*
 * Immutable pair of int sizes; the constructor takes height first, then width.
 */
package unnamed;

public final class Dimension
{
  public final int height;
  public final int width;

  public Dimension(int height, int width)
  {
    this.height = height;
    this.width = width;
  }
}

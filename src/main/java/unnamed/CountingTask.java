/*
 * Adds to CountingTaskBase a public AtomicInteger counter that starts at zero and can be updated
 * atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class CountingTask extends CountingTaskBase
{
  public final AtomicInteger counter = new AtomicInteger();
}

/*
 * Millisecond lengths of a day, hour, minute and second as int constants, plus a Unit annotation
 * that is kept only in source.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeConstants
{
  /**
   * Fits in an int, but multiplying it by 25 or more overflows: 25 × 86400000 = 2,160,000,000,
   * which exceeds 2,147,483,647.
   */
  public static final int DAY_MS = 86400000;
  public static final int HOUR_MS = 3600000;
  public static final int MINUTE_MS = 60000;
  public static final int SECOND_MS = 1000;
  public static final int ONE = 1;

  @Retention(RetentionPolicy.SOURCE)
  public @interface Unit
  {
  }
}

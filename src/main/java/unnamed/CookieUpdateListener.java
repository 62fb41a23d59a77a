/*
 * Callback interface with a single method that receives a cookie string.
 */
package unnamed;

public abstract interface CookieUpdateListener
{
  public abstract void notityUserInfoCookieUpdate(String cookie);
}

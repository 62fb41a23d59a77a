/*
 * Page that can be dismissed and that accepts a listener whose onDismiss receives the page.
 */
package unnamed;

public abstract interface DismissablePage
{
  public abstract void dismissPage();

  public abstract void setOnPageDismissListener(OnPageDismissListener listener);

  public static abstract interface OnPageDismissListener
  {
    public abstract void onDismiss(DismissablePage page);
  }
}

/*
 * Base for fluent view builders that record an id, layout params, a click listener and a style for
 * subclasses to apply. Each setter stores its value and returns getThis(), so chained calls keep
 * the subclass type T.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class ViewBuilder<T extends ViewBuilder>
{
  public static final int INVALID_ID = 0;
  public Context mContext;
  public android.view.ViewGroup.LayoutParams mLayoutParams;
  public android.view.View.OnClickListener mOnClickListener;
  /**
   * Stays View.NO_ID until setId runs, just as mStyleId stays INVALID_ID (0) until setStyle runs.
   */
  public int mId = View.NO_ID;
  public int mStyleId = INVALID_ID;

  public ViewBuilder(@NonNull Context context)
  {
    this.mContext = context;
  }

  /**
   * Every setter returns this method's result, so chaining only keeps working on one builder if it
   * returns the same instance.
   */
  public abstract T getThis();

  public T setId(int id)
  {
    this.mId = id;
    return getThis();
  }

  public T setLayoutParams(ViewGroup.LayoutParams layoutParams)
  {
    this.mLayoutParams = layoutParams;
    return getThis();
  }

  public T setOnClickListener(View.OnClickListener onClickListener)
  {
    this.mOnClickListener = onClickListener;
    return getThis();
  }

  public T setStyle(int styleId)
  {
    this.mStyleId = styleId;
    return getThis();
  }
}

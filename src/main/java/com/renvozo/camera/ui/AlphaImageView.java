/*
 * An ImageView that, while dimming is on, goes to full opacity when enabled and to 0.4 alpha when
 * disabled, each time setEnabled is called.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlphaImageView extends ImageView
{
  private final float disabledAlpha = 0.4F;
  private boolean dimOnDisable = true;

  public AlphaImageView(Context context)
  {
    this(context, null);
  }

  public AlphaImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);

    // Alpha changes only while dimOnDisable is set, and it is true by default.
    if (this.dimOnDisable)
    {
      if (enabled)
      {
        setAlpha(1.0F);
      }
      else
      {
        setAlpha(0.4F);
      }
    }
  }
}

/*
 * Stacks the media view, footer and icon through a k, centred. Once an aspect ratio is known, it
 * fixes the media height from the screen width, capped so that some screen height stays free, and
 * reports that height as the exact media height.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.res.Resources;
import android.widget.FrameLayout;

import com.facebook.ads.internal.w.b.x;

class j extends c_2
{
  private static final int c = Resources.getSystem().getDisplayMetrics().widthPixels;
  private int e;
  private final k d;

  public j(e_2 componentContext, com.facebook.ads.internal.adapters.b.h colors)
  {
    super(componentContext, colors, true);
    this.d = new k(componentContext.a(), componentContext.d());
    this.d.a(componentContext.h(), componentContext.i());
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
    layoutParams.gravity = 17;
    addView(this.d, layoutParams);
  }

  @Override
  public boolean a()
  {
    return false;
  }

  @Override
  public void a(com.facebook.ads.internal.adapters.b.l adData, String s, double aspectRatio)
  {
    super.a(adData, s, aspectRatio);
    // The height is the screen width less a margin of a on each side, divided by the ratio. For
    // example, with c - 2a = 1000 and a ratio of 2.0, the media gets 500 pixels. A zero or
    // negative ratio leaves the height unchanged.
    if (aspectRatio > 0.0D)
    {
      int i = (int)((c - 2 * a) / aspectRatio);
      // leave at least n.a pixels of screen height below the media
      if (x.a.heightPixels - i < n.a)
        i = x.a.heightPixels - n.a;
      this.d.a(i);
      this.e = i;
    }
  }

  /**
   * Zero until a positive aspect ratio has been applied.
   */
  @Override
  public int getExactMediaHeightIfAvailable()
  {
    return this.e;
  }
}

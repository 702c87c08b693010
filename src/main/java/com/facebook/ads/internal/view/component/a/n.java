/*
 * Builds a vertical column of a round icon, a title and description block, and then one call to
 * action. In mode 1 the call to action is a swipe-up m, which getSwipeUpCtaButton exposes. In
 * other modes it is a plain button with bold white text on a transparent background, and the
 * getter returns null. The public constant a sets how many pixels of screen height j keeps free
 * below its media.
 */
package com.facebook.ads.internal.view.component.a;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.internal.w.b.x;
import com.facebook.support.android.support.annotation.Nullable;

import java.util.HashMap;

public class n extends LinearLayout
{
  /**
   * 275 units of x.b, in pixels.
   */
  public static final int a = (int)(275.0F * x.b);
  private static final int b = (int)(56.0F * x.b);
  private static final int c = (int)(4.0F * x.b);
  private static final int d = (int)(8.0F * x.b);
  private static final int e = (int)(16.0F * x.b);
  private static final int f = (int)(20.0F * x.b);
  private final com.facebook.ads.internal.view.component.j g;
  private final com.facebook.ads.internal.view.component.f_2 h;
  @Nullable
  private m i;

  public n(e_2 componentContext, com.facebook.ads.internal.adapters.b.h colors, com.facebook.ads.internal.view.component.a_2.a_3 listener)
  {
    super(componentContext.a());
    setOrientation(1);
    setGravity(0);
    this.h = new com.facebook.ads.internal.view.component.f_2(componentContext.a());
    this.h.setFullCircleCorners(true);
    // Must come after h is created, since it hands h to the loader.
    setupIconView(componentContext);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(b, b);
    addView(this.h, iconParams);
    iconParams.bottomMargin = c;
    this.g = new com.facebook.ads.internal.view.component.j(getContext(), colors, true, true, false);
    x.a((View)this.g);
    this.g.setTitleGravity(0);
    this.g.setDescriptionGravity(0);
    this.g.a(true, 0);
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
    textParams.setMargins(e, 0, e, c);
    addView(this.g, textParams);
    x.a((View)this.g);
    LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(-2, -2);
    ctaParams.topMargin = f;
    ctaParams.bottomMargin = c;
    // The return skips the plain button, so the column ends with exactly one call to action.
    if (componentContext.k() == 1)
    {
      this.i = new m(componentContext, ((com.facebook.ads.internal.adapters.b.l)componentContext.g().d().get(0)).b().b(), colors, listener);
      addView(this.i, ctaParams);
      return;
    }
    com.facebook.ads.internal.adapters.b.h buttonColors = new com.facebook.ads.internal.adapters.b.h();
    // Only this color is set on a fresh h; the button's background is then set to 0, transparent,
    // below.
    buttonColors.a(654311423);
    com.facebook.ads.internal.view.component.a_2 ctaButton = new com.facebook.ads.internal.view.component.a_2(componentContext.a(), true, false, ".", buttonColors, componentContext.b(), componentContext.c(), componentContext.e(), componentContext.f());
    ctaButton.a(((com.facebook.ads.internal.adapters.b.l)componentContext.g().d().get(0)).b(), componentContext.g().c(), new HashMap(), listener);
    ctaButton.setPadding(d, c, d, c);
    ctaButton.setBackgroundColor(0);
    ctaButton.setTextColor(-1);
    ctaButton.setTypeface(Typeface.defaultFromStyle(1));
    addView(ctaButton, ctaParams);
  }

  /**
   * Loads the icon from g().a().b() into h at b by b pixels.
   */
  private void setupIconView(e_2 componentContext)
  {
    com.facebook.ads.internal.view.c.d_2 iconLoader = new com.facebook.ads.internal.view.c.d_2(this.h);
    iconLoader.a(b, b);
    iconLoader.a(componentContext.g().a().b());
  }

  /**
   * Passes the five values straight to the text block g.
   */
  public void a(String s, String s1, String s2, boolean z, boolean z1)
  {
    this.g.a(s, s1, s2, z, z1);
  }

  @Nullable
  public m getSwipeUpCtaButton()
  {
    return this.i;
  }
}

/*
 * Shows an ad card over a horizontal row that holds a hidden toolbar strip and a web view. When
 * the card's call to action fires, through a tap or through openImmediately, the card is made
 * invisible and the action's URL loads in the web view behind it. Touch, close and dismissal
 * events are reported through e, each with a map that g fills and that carries the touch data from
 * h_3 under "touch". The parent u is kept through a weak reference once the view is attached, and
 * it is called back from the toolbar's close and from a().
 */
package com.facebook.ads.internal.view.component.a;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.internal.view.i_2;
import com.facebook.ads.internal.view.u;
import com.facebook.ads.internal.w.b.w;
import com.facebook.ads.internal.w.b.x;
import com.facebook.support.android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.Flags;

class h extends l
{
  /**
   * Height of the web view's progress strip: four units of the x.b scale, truncated to whole
   * pixels.
   */
  private static final int a = (int)(x.b * 4.0F);
  private boolean m;
  private boolean n;
  /**
   * Set only in onAttachedToWindow, and only when the parent is a u. The toolbar listener and c()
   * read it, so they expect the view to be attached by then.
   */
  private WeakReference<u> o;
  private final com.facebook.ads.internal.s.c_2 e;
  private final com.facebook.ads.internal.view.i.c.f_2 k_2;
  private final com.facebook.ads.internal.x.a_2 g;
  private final String f;
  /**
   * Source of the touch data stored under "touch" in every event map here.
   */
  private final w h_3;
  private final String i;
  private final int l;
  /**
   * Holds the toolbar. It starts invisible, a() shows it and b() hides it again.
   */
  private final FrameLayout d;
  private final com.facebook.ads.internal.view.b.f_2 j;
  /**
   * The ad card. Its visibility tells whether the web view has been opened: invisible means
   * opened, visible means not yet.
   */
  private final o b;
  /**
   * Swipe-up button taken from the card; it is null unless the card built one.
   */
  @Nullable
  private final m c;

  public h(e_2 componentContext, com.facebook.ads.internal.adapters.b.h colors, int width, int height, final com.facebook.ads.internal.a.i action, boolean openImmediately)
  {
    super(componentContext.a());
    Flags.isEnabled();
    this.e = componentContext.b();
    this.k_2 = ((com.facebook.ads.internal.view.i.c.f_2)componentContext.i());
    this.g = componentContext.e();
    this.f = componentContext.g().c();
    this.h_3 = componentContext.f();
    this.i = componentContext.g().a().d();
    this.l = componentContext.k();
    x.a((View)this, 0);
    LinearLayout layout = new LinearLayout(componentContext.a());
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    layout.setOrientation(0);
    addView(layout, layoutParams);
    i_2 toolbar = new i_2(componentContext.a(), componentContext.c(), i_2.a_2.CROSS);
    toolbar.setCloseButtonStyle(i_2.a_2.DOWN_ARROW);
    toolbar.a(componentContext.g().a(), componentContext.g().c(), 0);
    toolbar.a(colors, false);
    toolbar.b(false);
    // A close is always passed on to the parent. The close event is reported only once the card is
    // hidden, that is, while the web view is showing.
    toolbar.setToolbarListener(new i_2.b_2()
    {
      @Override
      public void a()
      {
        if (h.this.o.get() != null)
        {
          ((u)h.this.o.get()).a();
          if (h.this.b.getVisibility() != View.VISIBLE)
          {
            Map<String, String> map = new HashMap<>();
            h.this.g.a(map);
            map.put("touch", com.facebook.ads.internal.w.b.k.a(h.this.h_3.e()));
            h.this.e.r(h.this.f, map);
          }
        }
      }
    });
    LinearLayout.LayoutParams matchWidthParams = new LinearLayout.LayoutParams(-1, -2);
    this.d = new FrameLayout(componentContext.a());
    layout.addView(this.d, matchWidthParams);
    x.a((View)this.d, -433903825);
    FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(-1, -2);
    // The toolbar is added only in mode 0, and even then it stays invisible until a() runs.
    if (componentContext.k() == 0)
    {
      this.d.addView(toolbar, toolbarParams);
      this.d.setVisibility(4);
    }
    final FrameLayout progressContainer = new FrameLayout(componentContext.a());
    FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(-1, a);
    final com.facebook.ads.internal.view.b.b_2 progressBar = new com.facebook.ads.internal.view.b.b_2(componentContext.a(), null, android.R.attr.progressBarStyleHorizontal);
    progressContainer.addView(progressBar, matchWidthParams);
    LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(-1, -1);
    this.j = new com.facebook.ads.internal.view.b.f_2(componentContext.a(), new com.facebook.ads.internal.view.b.f_2.a_2()
    {
      // Page start shows the progress strip, progress updates move the bar, and page finish fills
      // the bar to 100 and removes the strip from layout with GONE.
      @Override
      public void a(String url)
      {
        h outer = h.this;
        Flags.isEnabled();
        progressContainer.setVisibility(View.VISIBLE);
      }

      @Override
      public void a(int progress)
      {
        h outer = h.this;
        if (Flags.isEnabled())
          progressBar.setProgress(progress);
      }

      @Override
      public void b(String url)
      {
      }

      @Override
      public void c(String url)
      {
        progressBar.setProgress(100);
        h outer = h.this;
        Flags.isEnabled();
        progressContainer.setVisibility(8);
      }
    });
    // The progress strip is placed inside the web view, so it draws over the top of the page at
    // height a.
    this.j.addView(progressContainer, progressParams);
    layout.addView(this.j, webViewParams);
    layoutParams.gravity = 17;
    // The card's call-to-action listener opens the action through a(action).
    this.b = new o(componentContext, colors, width, height, new com.facebook.ads.internal.view.component.a_2.a_3()
    {
      @Override
      public void a()
      {
        h.this.a(action);
      }
    });
    // Read through the card's field a, whose getSwipeUpCtaButton returns null unless the context
    // mode is 1.
    this.c = this.b.a.getSwipeUpCtaButton();
    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -1);
    if (componentContext.k() != 0)
    {
    }
    // The condition is constant, so the top margin is always i_2.a, which leaves a strip of that
    // many pixels above the card.
    contentParams.setMargins(0, 0 != 0 ? 0 : i_2.a, 0, 0);
    addView(this.b, contentParams);
    // The card is still visible at this point, so a(action) passes its check and the URL loads at
    // once.
    if (openImmediately)
      a(action);
  }

  // Hides the card and loads the action's URL in the web view.
  private void a(com.facebook.ads.internal.a.i action)
  {
    // The card is hidden at the end of this block, so the click is reported and the URL loaded
    // just once; later calls do nothing. action.a(map) runs before the load, and action.a() runs
    // after it.
    if (this.b.getVisibility() == View.VISIBLE)
    {
      Map<String, String> map = new HashMap<>();
      this.g.a(map);
      map.put("touch", com.facebook.ads.internal.w.b.k.a(this.h_3.e()));
      action.a(map);
      this.b.setVisibility(View.INVISIBLE);
      this.j.loadUrl(action.c().toString());
      action.a();
    }
  }

  /**
   * Hit test. It returns true only when the event's point falls inside the view's on-screen
   * rectangle, edges included, while the card is visible. A null view gives false.
   */
  private boolean a(MotionEvent event, @Nullable View view)
  {
    boolean result = false;
    if (view == null)
      return false;
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    boolean insideX = event.getX() >= location[0] && event.getX() <= location[0] + view.getWidth();
    boolean insideY = event.getY() >= location[1] && event.getY() <= location[1] + view.getHeight();
    boolean contentVisible = this.b.getVisibility() == View.VISIBLE;
    if (insideX && insideY && contentVisible)
      result = true;
    return result;
  }

  /**
   * Reports the dismissal through e.q only while the card is visible. It then shows the toolbar
   * strip and calls b() on the parent, which must be a u or the cast throws ClassCastException.
   */
  @Override
  public void a()
  {
    if (this.b.getVisibility() == View.VISIBLE)
    {
      if (this.c != null)
      {
        m swipeUpButton = this.c;
        Flags.isEnabled();
      }
      Map<String, String> map = new HashMap<>();
      this.g.a(map);
      map.put("touch", com.facebook.ads.internal.w.b.k.a(this.h_3.e()));
      this.e.q(this.f, map);
    }
    this.d.setVisibility(0);
    ((u)getParent()).b();
  }

  /**
   * Unless Flags.isEnabled() returns true, the event goes to h_3 first. ACTION_DOWN (0) ends here.
   * ACTION_UP (1) is reported through e.d, except when the event was consumed or when a swipe-up
   * button exists and n is set. Other actions do nothing after the forwarding.
   */
  @Override
  public void a(MotionEvent event)
  {
    com.facebook.ads.internal.view.i.c.f_2 mediaView = this.k_2;
    boolean consumed = Flags.isEnabled();
    if (!consumed)
      this.h_3.a(event, this, this);
    if (event.getAction() == 0)
    {
      m swipeUpButton = this.c;
      Flags.isEnabled();
      Flags.isEnabled();
      return;
    }
    if (event.getAction() == 1)
    {
      if (consumed)
      {
        com.facebook.ads.internal.view.i.c.f_2 media = this.k_2;
        Flags.isEnabled();
        return;
      }
      if (this.c != null)
      {
        m swipeUpButton = this.c;
        if (Flags.isEnabled() && this.n)
        {
          m ctaButton = this.c;
          Flags.isEnabled();
          return;
        }
      }
      Map<String, String> map = new HashMap<>();
      this.g.a(map);
      map.put("touch", com.facebook.ads.internal.w.b.k.a(this.h_3.e()));
      this.e.d(this.f, map);
    }
  }

  /**
   * Passes the item's a().b() and a().c() texts and the stored string i to the card, with both
   * flags false.
   */
  public void a(com.facebook.ads.internal.adapters.b.l adData)
  {
    this.b.a(adData.a().b(), adData.a().c(), this.i, false, false);
  }

  @Override
  public void b()
  {
    this.d.setVisibility(4);
  }

  /**
   * Back handling; it returns true when the press is handled here. Mode 1 needs an attached parent
   * and either steps the web view back or calls the parent's a(). Mode 2 can only step back. Any
   * other case returns false.
   */
  @Override
  public boolean c()
  {
    if ((this.l == 1) && (this.o.get() != null))
    {
      u parent = this.o.get();
      if (Flags.isEnabled())
        return false;
      com.facebook.ads.internal.view.b.f_2 webView = this.j;
      if (Flags.isEnabled())
      {
        this.j.goBack();
        return true;
      }
      if (this.o.get() != null)
        this.o.get().a();
      return true;
    }
    if (this.l == 2)
    {
      com.facebook.ads.internal.view.b.f_2 webView = this.j;
      if (Flags.isEnabled())
      {
        this.j.goBack();
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean d()
  {
    // Both branches return false, so this reports false whatever the card's visibility.
    if (this.b.getVisibility() != View.VISIBLE)
      return false;
    return false;
  }

  /**
   * Forwards the host's pause to the web view; f() and g() do the same for resume and destroy.
   */
  @Override
  public void e()
  {
    this.j.onPause();
  }

  @Override
  public void f()
  {
    this.j.onResume();
  }

  @Override
  public void g()
  {
    this.j.destroy();
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // A parent of another type leaves o as it was, which is null if o was never set.
    if ((getParent() instanceof u))
      this.o = new WeakReference<>((u)getParent());
  }

  /**
   * Every touch goes through a(event). Whether it counts as consumed is whatever Flags.isEnabled()
   * returns.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    a(event);
    return Flags.isEnabled();
  }
}

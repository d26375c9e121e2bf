package com.telmeno.component;

import android.view.View;

/**
 * Callbacks for a swipe right, a tap and a swipe left on an item view.
 */
public abstract interface OnItemActionListener
{
  public abstract void onSwipeRight(View view);

  public abstract void onTap(View view);

  public abstract void onSwipeLeft(View view);
}

package com.telmeno.component;

import android.view.View;

/**
 * Callbacks for an item view being pressed, released and selected.
 */
public abstract interface OnItemActionListener
{
  public abstract void onItemPressed(View view);

  public abstract void onItemReleased(View view);

  public abstract void onItemSelected(View view);
}

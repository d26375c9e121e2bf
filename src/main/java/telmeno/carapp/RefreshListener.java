/*
 * Single-method callback interface for a refresh notification.
 */
package telmeno.carapp;

public abstract interface RefreshListener
{

    public abstract void onRefresh();
}

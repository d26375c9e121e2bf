package telmeno.carapp;

/**
 * Each gauge update passes a float value and two flags.
 */
public interface GaugeListener {

  public abstract void onSpeedChanged(float f, boolean flag, boolean flag0);

  public abstract void onRpmChanged(float f, boolean flag, boolean flag0);

  public abstract void onTempChanged(float f, boolean flag, boolean flag0);
}

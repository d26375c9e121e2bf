package telmeno.carapp;

/**
 * Each alarm update passes the value, whether it is over the limit and whether the alarm sounds.
 */
public interface GaugeListener {

  public abstract void onSpeedChanged(float value, boolean overLimit, boolean sound);

  public abstract void onTempChanged(float value, boolean overLimit, boolean sound);

  public abstract void onDrivingTimeChanged(float value, boolean overLimit, boolean sound);
}

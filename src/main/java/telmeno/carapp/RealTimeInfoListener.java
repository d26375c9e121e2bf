/*
 * Receives one page's readings, where page names the page the values were read for.
 */
package telmeno.carapp;

import java.util.Map;

public interface RealTimeInfoListener {

  public void onDataChanged(int page, Map dataStream);
}

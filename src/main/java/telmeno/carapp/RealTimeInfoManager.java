package telmeno.carapp;

import android.content.Context;
import android.os.Handler;

import com.zenmeno.android.iCard.dao.Kwp2000Dao;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.RuntimeSettings;

/**
 * Owns a single poll thread for its whole life. stop() only clears flags, and a Thread can be
 * started only once.
 */
public class RealTimeInfoManager {

  private RealTimeInfoPollThread pollThread;

  private Kwp2000Dao storage;

  RuntimeSettings helper;

  VehicleDataReader service;

  public boolean running = false;

  /**
   * Static, so each setListener call replaces the listener for every manager. The handler binds to
   * the looper of the thread that first loads this class.
   */
  static RealTimeInfoListener listener;

  static Handler handler = new RealTimeInfoHandler();

  public RealTimeInfoManager(Context context) {
    helper = new RuntimeSettings(context);
    service = new VehicleDataReader(context);
    pollThread = new RealTimeInfoPollThread(this);
    storage = new Kwp2000Dao(context);
  }

  /**
   * If stop() let the loop exit, isAlive is false and start() throws IllegalThreadStateException.
   * A start before the loop exits just resumes it.
   */
  public void start() {
    pollThread.running = true;
    running = true;
    if (!pollThread.isAlive()) {
      pollThread.start();
    }
  }

  public void setListener(RealTimeInfoListener realTimeInfoListener) {
    listener = realTimeInfoListener;
  }

  public void stop() {
    running = false;
    pollThread.running = false;
  }

}

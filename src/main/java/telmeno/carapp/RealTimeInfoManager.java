package telmeno.carapp;

import android.content.Context;
import android.os.Handler;

import com.zenmeno.android.iCard.dao.Kwp2000Dao;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.RuntimeSettings;

/**
 * Owns one poll thread at a time. stop() only clears flags; a Thread can be started only once, so
 * start() makes a new one when the last has ended.
 */
public class RealTimeInfoManager {

  private RealTimeInfoPollThread pollThread;

  private Kwp2000Dao storage;

  RuntimeSettings settings;

  VehicleDataReader service;

  public boolean running = false;

  /**
   * Static, so each setListener call replaces the listener for every manager. The handler binds to
   * the looper of the thread that first loads this class.
   */
  static RealTimeInfoListener listener;

  static Handler handler = new RealTimeInfoHandler();

  public RealTimeInfoManager(Context context) {
    settings = new RuntimeSettings(context);
    service = new VehicleDataReader(context);
    pollThread = new RealTimeInfoPollThread(this);
    storage = new Kwp2000Dao(context);
  }

  /**
   * If stop() let the loop exit, isAlive is false and a new poll thread is started. A start before
   * the loop exits just resumes it.
   */
  public void start() {
    pollThread.running = true;
    running = true;
    if (!pollThread.isAlive()) {
      pollThread = new RealTimeInfoPollThread(this);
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

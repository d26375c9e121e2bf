/*
 * Delivers periodic device readings to a listener on the thread that created the poller. start
 * sends a start command and launches a worker that wakes every second. While running is set, the
 * worker reads the latest data, replaces its values with fixed constants when the connect-adapter
 * setting is not "true", and posts the data through PollHandler, which calls listener.onResult.
 * stop sends a stop command and clears running. The worker keeps looping after stop and resumes on
 * the next start.
 */
package com.telmeno.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.RuntimeSettings;

public class DevicePoller implements Runnable {
	VehicleDataReader connection;
	ResultListener listener;
	private Thread thread;
	private Handler handler = new PollHandler(this);
	public volatile boolean running = false;
	private RuntimeSettings settings;
	
	public DevicePoller(Context context){
		connection = new VehicleDataReader(context);
		thread = new Thread(this);
		settings = new RuntimeSettings(context);
	}
	
	public void start(){
		byte[] command = {0x55,(byte)0xAA,0x02,0x45,0x47};
		// Fuel type index 0 sends the first five-byte command. Any other index sends the same
		// command with its last two bytes swapped.
		if(settings.getFuelTypeIndex()==0){
			 command  = new byte[]{0x55,(byte)0xAA,0x02,0x45,0x47};
		}else{
			 command = new byte[]{0x55,(byte)0xAA,0x02,0x47,0x45};
		}
		connection.sendCommand(command);
		running = true;
		// The worker thread is started only once. A later start after stop just resends the
		// command and sets running again, since a Thread cannot be started twice.
		if(!thread.isAlive())
			thread.start();
	}
	
	public void setListener(ResultListener listener){
		this.listener = listener;
	}
	
	public void stop(){
		byte[] command = {0x55,(byte)0xAA,0x02,0x46,0x44};
		connection.sendCommand(command);
		running = false;
	}
	
	@Override
	public void run() {
		while(true){
			try{
				Thread.sleep(1000);
			}catch(Exception ignored){}
			if(running){
				Message m = handler.obtainMessage();
				DeviceData data = connection.readLocation();
				boolean needLocation = false;
				try{
					// parseBoolean is true only for "true", ignoring case. Any failure here leaves
					// needLocation false.
					needLocation = Boolean.parseBoolean(settings.getConnectAdapter());
				}catch(Exception ignored){}
				if(!needLocation)
					data.setValues(-2F, -2F, -10002F, -2F);
				m.obj = data;
				handler.sendMessage(m);
			}
		}
	}

}

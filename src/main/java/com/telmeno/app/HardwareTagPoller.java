/*
 * Sends a tag query to the device every second from its own thread. After each wait it logs the
 * shared receive buffer as spaced hex and posts an empty message to HardwareTagHandler. stop only
 * clears the flag, so the loop ends after its current sleep.
 */
package com.telmeno.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenmeno.android.bluetooth.BluetoothOperate;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.HexUtils;

/**
 * queries the hardware tag once a second while running.
 */
public class HardwareTagPoller implements Runnable {
	private VehicleDataReader connection;
	private Thread thread;
	private Handler handler = new HardwareTagHandler(this);
	private volatile boolean running = false;
	
	public HardwareTagPoller(Context context){
		connection = new VehicleDataReader(context);
		thread = new Thread(this);
	}
	
	public void start(){
		running = true;
		// A Thread can be started only once, so start may be called only once per poller. A second
		// call throws IllegalThreadStateException.
		thread.start();
	}
	
	public void stop(){
		running = false;
	}
	
	public void sendQuery(){
		// The fifth byte is never set and stays 0 from array initialisation.
		byte[] data = new byte[5];
		data[0]=0x55;
		data[1]=(byte) 0xAA;
		data[2]=0x02;
		data[3]=0x2F;
		BluetoothOperate.getInstance().writeData(data);
	}
	
	@Override
	public void run() {
		while(running){
			sendQuery();
			try{
				Thread.sleep(1000);
			}catch(Exception ignored){}
			if(running){
				Message m = handler.obtainMessage();
				// Reads the shared receive buffer as it stands after the one-second wait, and
				// nothing here ties its contents to this particular query.
				String hexStr = HexUtils.toHexStringWithSpaces(FrameBuffers.rxBuffer,true);
				Log.d("HardwareTagThread",hexStr);
				handler.sendMessage(m);
			}
		}
	}

}

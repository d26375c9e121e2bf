/*
 * Talks to a diagnostic adapter over Bluetooth and turns its reply frames into values, labels and
 * lists for display. Almost every read method sends a short command code through BluetoothOperate,
 * treats a return of 1 as success, and then reads the reply from the static FrameBuffers.rxBuffer
 * and rxLength. Live-data readers split the reply into 4-byte groups, one per PID, and decode each
 * group through LogFormatter. A numeric data-stream id can then replace that decoded value with
 * one of the local scaling helpers. Fault-code, readiness, version, serial and calibration readers
 * build text using Kwp2000Dao lookups and RuntimeSettings, and each reads the shared reply buffer
 * right after its own send.
 */
package com.zenmeno.android.iCard.service;

import android.content.Context;
import android.util.Log;

import com.telmeno.model.DataStream;
import com.telmeno.ot100.R;
import com.telmeno.tpms.TpmsSettings;
import com.zenmeno.android.bluetooth.BluetoothOperate;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.iCard.dao.Kwp2000Dao;
import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.util.DataStreamRangeLookup;
import com.zenmeno.android.iCard.util.HexUtils;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launch.LogFormatter;

/**
 * 车辆操作类  提供对车辆的基本操作
 */

public class VehicleDataReader {

	static public boolean enabled = true;    // 开关

   /**
    * Formats to at least one integer digit and one decimal, e.g. 3.14159 becomes "3.1" and 0.5
    * stays "0.5".
    */
   private DecimalFormat df;
	 /**
	  * Turns raw reply bytes into text for a given PID byte, and supplies label text by numeric id
	  * through getText.
	  */
	 private LogFormatter codec;//解码器
	 /**
	  * Source of data-stream records per PID and of fault titles and descriptions keyed by table
	  * name and code bytes.
	  */
	 private Kwp2000Dao faultdb;
	 /**
	  * Supplies the unit choice and car type index, and stores the device version strings read by
	  * readVersionInfo.
	  */
	 private RuntimeSettings config;//读取的device中的值
	 private DataStreamRangeLookup dataHelper;

	 /**
	  * Static, so every new instance overwrites it; readTroubleCodes uses it to load the
	  * undefined-message string resource.
	  */
	 private static Context appContext;//全局的context

		/**
		 * Indexed by the configured car type index to pick the fault table name for P1000 to P1999
		 * codes.
		 */
		private String[] carInfoTypeIds;

	 /**
	  * Each construction installs fresh 12-byte receive and transmit buffers in FrameBuffers with
	  * zero lengths, so any reply left in the shared buffers is dropped.
	  */
	 public VehicleDataReader(Context ct) {
		super();

		dataHelper = new DataStreamRangeLookup(ct);
		codec = new LogFormatter(ct);
		byte[] rx = new byte[12];
		byte[] tx = new byte[12];
		FrameBuffers.setRxBuffer(rx);
		FrameBuffers.setRxLength(0);
		FrameBuffers.setTxBuffer(tx);
		FrameBuffers.setTxLength(0);
		Log.i("if_delete_success", "++++++++++++++++++++asds");
		appContext=ct;
		 config = new RuntimeSettings(ct);
		 df = new DecimalFormat("##0.0");
		 faultdb = new Kwp2000Dao(ct);
		 carInfoTypeIds = ct.getResources().getStringArray(R.array.carinfo_type_id);
	}

	/**
	 * 
	 * 获取车辆电瓶电压
	 * 
	 * @return
	 * 
	 */
	public double parseVoltage(byte[] rx) {
		// The 0xFF mask reads the signed byte as 0 to 255, which scales to 0 to 1.275 V; e.g. 0xC8
		// = 200 gives 200 * 1.275 / 255 = 1.0. Without the mask, 0xC8 would be -56 and give a
		// negative voltage.
		double result = 0.0;
		result = ((0xFF & rx[0])) * 1.275 / 255;// 计算公式
		return result;
	}

	// 根据状态标志把显示序号映射为标题索引
	public int adjustPidIndex(int order, int pidOrder2) {
		// Used by parseReadinessItems to turn a display row into an index for both titlestr and
		// relsts. With the flag set, rows 0 to 8 map to 0, 1, 2, 11, 12, 14, 16, 17, 18. With it
		// clear, rows 0 to 9 map to 0 to 6, then 8, 9, 10, so index 7 is skipped.
		if (pidOrder2 > 0) {
			if (order >= 3) {
				if (order < 5) {
					order = order + 8;
				} else if (order < 6) {
					order = order + 8 + 1;
				} else {
					order = order + 8 + 2;
				}
			}
		} else {
			if (order >= 7) {
				order += 1;
			}
		}
		return order;
	}
	
	/**
	 * 
	 * 获取诊断工具当前闭环模式和开环模式
	 * 
	 * @return
	 * 
	 */
	public String parseStatusText(byte[] rx, int index) {
		// Any index other than 1 reads byte 0. Bits are tested from lowest to highest and the
		// first set bit wins; e.g. 0x06 has bits 1 and 2 set and returns "CL". A byte with none of
		// the five low bits set, such as 0x80, returns "N/A".
		String stmsg = null;
		int stint = rx[0];//得到第一个值
		if (index == 1) {
			stint = rx[1];
		}

		if ((stint & 0x01) == 0x01) {//判断的是最后位是否是1
			stmsg = "OL";
		} else if ((stint & 0x02) == 0x02) {
			stmsg = "CL";
		} else if ((stint & 0x04) == 0x04) {
			stmsg = "OL-Drive";
		} else if ((stint & 0x08) == 0x08) {
			stmsg = "OL_Fault";
		} else if ((stint & 0x10) == 0x10) {
			stmsg = "CL_Fault";
		} else {
			stmsg = "N/A";
		}
		return stmsg;
	}

	/**
	 * pids and types are parallel lists of Integer, and entry i of types picks the scaling for PID
	 * i. Returns null when the send fails, otherwise a map from PID to value.
	 */
	public Map readDataStream(List pids, List types) {
		Map<Integer, Float> result = new HashMap<Integer, Float>();
		// Each PID is narrowed to one byte, so values above 255 keep only their low 8 bits.
		byte[] pidarray = new byte[pids.size()];
		for (int i = 0; i < pids.size(); i++) {
			pidarray[i] = ((byte) (int) (Integer) pids.get(i));
		}
		int position = 0;
		// Command "27" carries the PID bytes as payload; the reply must hold 4 bytes per requested
		// PID, in request order.
		int rl = BluetoothOperate.getInstance().sendOneByteCommand(pidarray,
				"27", null, 0, null, 0);

		if (rl == 1) {
			//得到返回的数据
			byte[] rxDemo = FrameBuffers.rxBuffer;
			try {
				for (int i = 0; i < pids.size(); i++) {
					byte[] rx = new byte[4];
					rx[0] = rxDemo[i * 4];
					rx[1] = rxDemo[(i * 4) + 1];
					rx[2] = rxDemo[(i * 4) + 2];
					rx[3] = rxDemo[(i * 4) + 3];//最开始得到的是4个值是4个字节
					// 4个字节取到之后才记录当前位置
					position=i;

					{
							// The decoded bytes must be numeric text in GB2312; non-numeric text
							// throws NumberFormatException and ends the whole loop through the
							// catch.
							byte[] result2 = codec.decode(pidarray[i],
									rx);
						  //根据pid 将不同的传入进去，得到不同的值

						{
							Float value = Float.parseFloat(new String(result2,
									"GB2312"));

							 // The hex-"14" PID check runs before the type checks, so a matching
							 // type id can still replace the voltage value.
							 String currentPid = HexUtils.toHexByte((Integer) pids.get(i));
							if (currentPid.equals("14")) {//电压
								value = (float) parseVoltage(rx);
							}
							// The type ids are distinct, so at most one of these overrides
							// applies. Types 7 to 14 alternate between byte 0 (odd ids) and byte 1
							// (even ids) of the group.
							if ((Integer) types.get(i) == 7) {//温度
								value = (float) parseTemperature(rx, 0);
							}
							if ((Integer) types.get(i) == 8) {
								value = (float) parseTemperature(rx, 1);
							}
							if ((Integer) types.get(i) == 9) {
								value = (float) parseTemperature(rx, 0);
							}
							if ((Integer) types.get(i) == 10) {
								value = (float) parseTemperature(rx, 1);
							}
							if ((Integer) types.get(i) == 11) {
								value = (float) parseTemperature(rx, 0);
							}
							if ((Integer) types.get(i) == 12) {
								value = (float) parseTemperature(rx, 1);
							}
							if ((Integer) types.get(i) == 13) {
								value = (float) parseTemperature(rx, 0);
							}
							if ((Integer) types.get(i) == 14) {
								value = (float) parseTemperature(rx, 1);
							}

							// From 25 to 40, odd ids read a voltage from byte 0 and even ids read
							// a temperature from byte 1.
							if ((Integer) types.get(i) == 25) {//工作电压
								value = (float) parseVoltageAt(rx, 0);
							}
							if ((Integer) types.get(i) == 26) {
								value = (float) parseTemperature(rx, 1);
							}

							if ((Integer) types.get(i) == 27) {
								value = (float) parseVoltageAt(rx, 0);
							}
							if ((Integer) types.get(i) == 28) {
								value = (float) parseTemperature(rx, 1);
							}

							if ((Integer) types.get(i) == 29) {
								value = (float) parseVoltageAt(rx, 0);
							}
							if ((Integer) types.get(i) == 30) {
								value = (float) parseTemperature(rx, 1);
							}

							if ((Integer) types.get(i) == 31) {
								value = (float) parseVoltageAt(rx, 0);
							}
							if ((Integer) types.get(i) == 32) {
								value = (float) parseTemperature(rx, 1);
							}

							if ((Integer) types.get(i) == 33) {
								value = (float) parseVoltageAt(rx, 0);
							}
							if ((Integer) types.get(i) == 34) {
								value = (float) parseTemperature(rx, 1);
							}

							if ((Integer) types.get(i) == 35) {
								value = (float) parseVoltageAt(rx, 0);
							}
							if ((Integer) types.get(i) == 36) {
								value = (float) parseTemperature(rx, 1);
							}

							if ((Integer) types.get(i) == 37) {
								value = (float) parseVoltageAt(rx, 0);
							}
							if ((Integer) types.get(i) == 38) {
								value = (float) parseTemperature(rx, 1);
							}

							if ((Integer) types.get(i) == 39) {
								value = (float) parseVoltageAt(rx, 0);
							}
							if ((Integer) types.get(i) == 40) {
								value = (float) parseTemperature(rx, 1);
							}

							// Odd ids 47 to 61 and 71 to 85 use the 0 to 1.999 ratio scale. Even
							// ids 48 to 62 use pressure and 72 to 86 use angle, both from bytes 2
							// and 3.
							if ((Integer) types.get(i) == 47) {//equivalence ratio
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 48) {
								value = (float) parsePressure(rx, 0);
							}
							if ((Integer) types.get(i) == 49) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 50) {
								value = (float) parsePressure(rx, 0);
							}
							if ((Integer) types.get(i) == 51) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 52) {
								value = (float) parsePressure(rx, 0);
							}
							if ((Integer) types.get(i) == 53) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 54) {
								value = (float) parsePressure(rx, 0);
							}
							if ((Integer) types.get(i) == 55) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 56) {
								value = (float) parsePressure(rx, 0);
							}
							if ((Integer) types.get(i) == 57) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 58) {
								value = (float) parsePressure(rx, 0);
							}
							if ((Integer) types.get(i) == 59) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 60) {
								value = (float) parsePressure(rx, 0);
							}
							if ((Integer) types.get(i) == 61) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 62) {
								value = (float) parsePressure(rx, 0);
							}

							if ((Integer) types.get(i) == 71) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 72) {
								value = (float) parseAngle(rx, 0);
							}
							if ((Integer) types.get(i) == 73) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 74) {
								value = (float) parseAngle(rx, 0);
							}
							if ((Integer) types.get(i) == 75) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 76) {
								value = (float) parseAngle(rx, 0);
							}
							if ((Integer) types.get(i) == 77) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 78) {
								value = (float) parseAngle(rx, 0);
							}
							if ((Integer) types.get(i) == 79) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 80) {
								value = (float) parseAngle(rx, 0);
							}
							if ((Integer) types.get(i) == 81) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 82) {
								value = (float) parseAngle(rx, 0);
							}
							if ((Integer) types.get(i) == 83) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 84) {
								value = (float) parseAngle(rx, 0);
							}
							if ((Integer) types.get(i) == 85) {
								value = (float) parseRatio(rx, 0);
							}
							if ((Integer) types.get(i) == 86) {
								value = (float) parseAngle(rx, 0);
							}

							// Keyed by PID, so a PID listed twice keeps only its later value.
							result.put((Integer) pids.get(i), value);
						}
					}
				}
			} catch (Exception ex) {
				// Entries stored before the failure stay in the map and later PIDs are left out.
				// position is updated only after a full 4-byte copy, so a failure while copying
				// group i marks index i-1 (or 0) with null.
				Log.i("error", "true");
				result.put((Integer) pids.get(position), null);
				return result;
			}
			return result;
		}
		return null;

	}


	/**
	 * 读取支持的pid列表
	 * 
	 * */
	public int[] readSupportedPids() {
		// Stays null when command "25" fails.
		int[] suppids = null;
		int rl = -1;
		byte[] data = new byte[0];
		rl = BluetoothOperate.getInstance().sendOneByteCommand(data, "25",
				null, 0, null, 0);

		if (rl == 1) {
			byte[] rxDemo = FrameBuffers.rxBuffer;
			suppids = new int[FrameBuffers.rxLength];
			for (int i = 0; i < suppids.length; i++) {
				// Each reply byte is sign-extended, so PID bytes of 0x80 and above come out
				// negative, e.g. 0xA0 becomes -96.
				suppids[i] = rxDemo[i];

			}
			return suppids;
		} else {
			return suppids;
		}
	}

	/**
	 * 
	 * 获取诊断工具PID(oxygen sensor calculate temperature)
	 * 
	 * @return
	 * 
	 */
	public double parseTemperature(byte[] rx, int rxposition) {
		// Maps an unsigned byte to -100 to 99.2; e.g. 0 gives -100.0, 128 gives about 0.0 and 255
		// gives 99.2. Any position other than 1 reads byte 0.
		double result = 0.0;
		int rxint = rx[0];
		if (rxposition == 1) {
			rxint = rx[1];
		}
		result = ((0xFF & rxint)) * 199.2 / 255 - 100;// 计算公式
		return result;
	}

	/**
	 * 读取pid数据项,返回pid和value
	 * 
	 * */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List readPidItems() {

		// Works in two steps: command "26" returns the PID list, then command "28" with those PIDs
		// returns 4 value bytes per PID. Each PID becomes one row per DataStream record.
		byte[] data = new byte[0];
		List retlist = null;
		int rl = -1;

		rl = BluetoothOperate.getInstance().sendOneByteCommand(data, "26",
				null, 0, null, 0);

		if (rl == 1) {
			byte[] rxDemo = FrameBuffers.rxBuffer;
			// 取得pid列表
			if (FrameBuffers.rxLength < 1) {
				return null;
			}
			int[] pidints = new int[FrameBuffers.rxLength - 1];
			{
				byte[] pidbytes = new byte[FrameBuffers.rxLength - 1];
				for (int i = 0; i < FrameBuffers.rxLength - 1; i++) {
					// Reply byte 0 is skipped, so the PIDs start at byte 1.
					pidbytes[i] = rxDemo[i + 1];
					pidints[i] = rxDemo[i + 1];
				}
				retlist = new ArrayList();
				rl = BluetoothOperate.getInstance().sendOneByteCommand(pidbytes, "28",
						null, 0, null, 0);
				byte[] valueRx = FrameBuffers.rxBuffer;

				// Only complete 4-byte groups are read; e.g. rxLength 10 gives groups 0 and 1, and
				// the last 2 bytes are ignored.
				for (int i = 0; (i * 4 + 3) < FrameBuffers.rxLength; i++) {
					try {
						byte[] rx = new byte[4];
						rx[0] = valueRx[i * 4];
						rx[1] = valueRx[(i * 4) + 1];
						rx[2] = valueRx[(i * 4) + 2];
						rx[3] = valueRx[(i * 4) + 3];
						byte[] result2 = codec.decode(rxDemo[i + 1], rx);

						// The PID byte is sign-extended before the lookup, so PID bytes of 0x80
						// and above are looked up as negative ids.
						int currentPid = Integer.valueOf(rxDemo[i + 1]);
						List<DataStream> ret = faultdb.getDataStreamsByStreamId(currentPid);

						// A PID with no data-stream records adds no rows.
						if (ret == null) {
							continue;
						}


						{
							for (DataStream rs : ret) {
								Map one = new HashMap();
								one.put("pid", currentPid);
								one.put("pidName", rs.getName());
								one.put("pidInformation", rs.getCaption());

								// Every record of the same PID reads the same 4 raw bytes, so the
								// record id alone decides which bytes and which formula are shown.
								int num = rs.getId();
								one.put("_id", num);
								String sres = new String(result2, "UTF-8");
								float fres = 0;
								// Numeric decoder text is reformatted to one decimal. Otherwise
								// the raw text is kept and fres stays 0, which the id 17/18 branch
								// would then show as "0".
								try {
									fres = Float.parseFloat(sres);
									sres = df.format(fres);
								} catch (Exception ex) {
								}
								// These branches match readDataStream's type ids, and here the
								// result is also formatted with df.
								if (num == 3) {
									sres = parseStatusText(rx, 0);
								} else if (num == 4) {
									sres = parseStatusText(rx, 1);
								}else if (num == 7) {
									fres = (float) parseTemperature(rx, 0);
									sres = df.format(fres);
								} else if (num == 8) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 9) {
									fres = (float) parseTemperature(rx, 0);
									sres = df.format(fres);
								} else if (num == 10) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 11) {
									fres = (float) parseTemperature(rx, 0);
									sres = df.format(fres);
								} else if (num == 12) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 13) {
									fres = (float) parseTemperature(rx, 0);
									sres = df.format(fres);
								} else if (num == 14) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 17||num == 18) {
									// Math.round on a float rounds halves up, e.g. 2.5 gives "3".
									sres = Math.round(fres) + "";
								}
								else if (num == 25) {//工作电压
									fres = (float) parseVoltageAt(rx, 0);
									sres = df.format(fres);
								}else if (num == 26) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 27) {
									fres = (float) parseVoltageAt(rx, 0);
									sres = df.format(fres);
								}else if (num == 28) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 29) {
									fres = (float) parseVoltageAt(rx, 0);
									sres = df.format(fres);
								}else if ((num) == 30) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 31) {
									fres = (float) parseVoltageAt(rx, 0);
									sres = df.format(fres);
								}else if (num == 32) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 33) {
									fres = (float) parseVoltageAt(rx, 0);
									sres = df.format(fres);
								}else if (num == 34) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 35) {
									fres = (float) parseVoltageAt(rx, 0);
									sres = df.format(fres);
								}else if (num == 36) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 37) {
									fres = (float) parseVoltageAt(rx, 0);
									sres = df.format(fres);
								}else if (num == 38) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}else if (num == 39) {
									fres = (float) parseVoltageAt(rx, 0);
									sres = df.format(fres);
								}else if (num == 40) {
									fres = (float) parseTemperature(rx, 1);
									sres = df.format(fres);
								}
								else if (num == 47) {//equivalence ratio
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 48) {
									fres = (float) parsePressure(rx, 0);
									sres = df.format(fres);
								}else if (num == 49) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 50) {
									fres = (float) parsePressure(rx, 0);
									sres = df.format(fres);
								}else if (num == 51) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 52) {
									fres = (float) parsePressure(rx, 0);
									sres = df.format(fres);
								}else if (num == 53) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 54) {
									fres = (float) parsePressure(rx, 0);
									sres = df.format(fres);
								}else if (num == 55) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 56) {
									fres = (float) parsePressure(rx, 0);
									sres = df.format(fres);
								}else if (num == 57) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 58) {
									fres = (float) parsePressure(rx, 0);
									sres = df.format(fres);
								}else if (num == 59) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 60) {
									fres = (float) parsePressure(rx, 0);
									sres = df.format(fres);
								}else if (num == 61) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 62) {
									fres = (float) parsePressure(rx, 0);
									sres = df.format(fres);
								}else if (num == 71) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 72) {
									fres = (float) parseAngle(rx, 0);
									sres = df.format(fres);
								}else if (num == 73) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 74) {
									fres = (float) parseAngle(rx, 0);
									sres = df.format(fres);
								}else if (num == 75) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 76) {
									fres = (float) parseAngle(rx, 0);
									sres = df.format(fres);
								}else if (num == 77) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 78) {
									fres = (float) parseAngle(rx, 0);
									sres = df.format(fres);
								}else if (num == 79) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 80) {
									fres = (float) parseAngle(rx, 0);
									sres = df.format(fres);
								}else if (num == 81) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 82) {
									fres = (float) parseAngle(rx, 0);
									sres = df.format(fres);
								}else if (num == 83) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 84) {
									fres = (float) parseAngle(rx, 0);
									sres = df.format(fres);
								}else if (num == 85) {
									fres = (float) parseRatio(rx, 0);
									sres = df.format(fres);
								}else if (num == 86) {
									fres = (float) parseAngle(rx, 0);
									sres = df.format(fres);
								}

							
								// Unit index 0 appends the metric unit and any other index appends
								// the imperial unit, after two spaces. A missing unit leaves the
								// two trailing spaces.
								if (config.getUnitIndex() == 0) {
									sres += "  "
											+ (rs.getMetricUnit() == null ? "" : rs.getMetricUnit());
									one.put("value", sres);
								} else {
									sres += "  "
											+ (rs.getImperialUnit() == null ? "" : rs.getImperialUnit());
									one.put("value", sres);
								}
								
								retlist.add(one);
								
								
							}
						}
					} catch (Exception e) {
						// An exception skips only the current value group; the loop goes on with
						// the next group.
						e.printStackTrace();
						Log.i("cError", "this is a mistake!");
					}
				}

			}

		} else {
			// Null here means the PID-list command itself failed.
			return retlist;
		}

		return retlist;
	}

	public void sendCommand(byte[] cmd) {
		// Writes the bytes as given, with no command code, and reads no reply in this method.
		BluetoothOperate.getInstance().writeData(cmd);
	}

	/**
	 * 
	 * 获取传感器工作电压
	 * 
	 * @return
	 * 
	 */
	public double parseVoltageAt(byte[] rx, int rxposition) {
		// Same 0 to 1.275 V scale as parseVoltage, but the byte can be chosen; any position other
		// than 1 reads byte 0.
		double result = 0.0;
		int rxint = rx[0];
		if (rxposition == 1) {
			rxint = rx[1];
		}
		result = ((0xFF & rxint)) * 1.275 / 255;// 计算公式
		return result;
	}

	/**
	 * 读取故障码列表
	 * 
	 * */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List readTroubleCodes() {
		// Command "23" returns fault entries in 3-byte groups: two code bytes and one status byte.
		// Returns null on failure or when there are no codes, and an empty list when codes are
		// reported but none are listed.
		int rl = -1;
		List retlist = null;
		byte[] data = new byte[0];
		rl = BluetoothOperate.getInstance().sendOneByteCommand(data, "23",
				null, 0, null, 0);
		if (rl == 1) {//读取故障码
			byte[] rxDemo = FrameBuffers.rxBuffer;

			// The (byte) cast is needed because a Java byte holding 0xFF is -1, so comparing
			// against the int 0xFF would never match.
			if (rxDemo[2] == 3 && rxDemo[4] == 0) {
				return retlist;
			} else if (rxDemo[2] == 3 && rxDemo[4] == (byte) 0xFF) {
				// 读故障码确认有, 但是没有具体故障码
				retlist = new ArrayList();

				return retlist;
			} else {

				int i = 0;
				retlist = new ArrayList();
				// Only complete 3-byte groups are read; e.g. rxLength 6 gives entries 0 and 1.
				for (; (i * 3 + 2) < FrameBuffers.rxLength; i++) {
					try {
						Map one = new HashMap();
						int unsigned = 0xFF;
						// The text id is the two code bytes read unsigned and big-endian; e.g.
						// 0x01, 0x23 gives 1 * 256 + 35 = 291.
						byte[] titleBytes = codec.getText(((((rxDemo[0
								+ (3 * i)] & unsigned) * 256) + (rxDemo[1 + (3
								* i)] & unsigned))), 6);
						// Zero bytes become spaces so the later GB2312 string has no NUL
						// characters.
						for(int a=titleBytes.length-1;a>=0;a--) {
							if (titleBytes[a] == 0)
								titleBytes[a] = ' ';
						}
						Log.d(this.getClass().getSimpleName(),
								"read:"
										+ HexUtils.toHexStringWithSpaces(rxDemo,
												true));
						byte[] fullcode = new byte[] { rxDemo[0 + (3 * i)],
								rxDemo[1 + (3 * i)] };
						// The decoder is called with the array length, 2, in place of a PID to
						// turn the two code bytes into the displayed code text.
						String f5code = new String(codec.decode(
								(byte) ((fullcode).length & 0xff), fullcode),
								"gb2312");

						if (titleBytes != null && titleBytes.length > 0) {
							// 文本不足6个字符时抛出异常, 跳过该条
							new String(titleBytes, "gb2312").substring(6);
						}

						// A status byte of 2 appends "pd". That makes the code longer than 5
						// characters, so such entries keep the "00" table below.
						if (rxDemo[i * 3 + 2] == 2) {
							f5code += "pd";
						}
						one.put("title", f5code);

						// "00" is the default table name. It is replaced by the car type string
						// only for codes of the form P1000 to P1999; e.g. "P1234" gives 1234,
						// which is in range.
						String title = "00";

						if (f5code != null && f5code.length() == 5
								&& f5code.subSequence(0, 1).equals("P")) {
							String f5code2 = f5code.substring(1);
							int codeNum = 0;
							try {
								codeNum = Integer.parseInt(f5code2);
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							if (codeNum >= 1000 && codeNum <= 1999) {

								// 判断车型号
								int carId = config.getCarTypeIndex();
								// An out-of-range car index, or a missing array, keeps "00".
								if(carInfoTypeIds!=null) {
									if (carId < carInfoTypeIds.length) {
										title = carInfoTypeIds[carId]
												.toUpperCase();
									}
								}
							}
						}

						// Both code bytes are turned into hex strings, read unsigned, and used as
						// lookup keys together with the table name.
						String fc = HexUtils.toHexByte(HexUtils.toUnsigned(rxDemo[(i*3)]));
						String sc = HexUtils.toHexByte(HexUtils.toUnsigned(rxDemo[(i*3)+1]));
						String ftitle = faultdb.getFaultTitle(title, fc, sc);
						// Titles longer than 5 characters are shown from index 6 onward. Shorter,
						// empty or null titles fall back to the undefined string resource.
						if (ftitle != null && !ftitle.equals("")&&ftitle.length()>5) {
								ftitle = ftitle.substring(6);
							one.put("message", ftitle);//错误消息
						}
						else{

							one.put("message",appContext.getResources().getString(R.string.undefine));
						}
						String fcontent = faultdb.getFaultContent(title, fc, sc);
						// Descriptions of 5 characters or fewer are replaced by an empty string.
						if (fcontent != null && !fcontent.equals("")&&fcontent.length()>5) {
							one.put("content", fcontent);
						}
						else{
							one.put("content", "");
						}

						retlist.add(one);

					} catch (Exception ex) {
						// Any exception drops only that entry; later entries are still read.
						ex.printStackTrace();
					}
				}
			}

		} else {
			return retlist;
		}
		return retlist;
	}

	/**
	 * 清除故障码, 返回1表示成功
	 * 
	 * */
	public int clearFaultCodes() {
		byte[] data = new byte[0];
		// Sends command "21" with no payload and passes the send result through unchanged.
		return BluetoothOperate.getInstance().sendOneByteCommand(data, "21",
				null, 0, null, 0);
	}

	/**
	 * 解析readiness复位状态
	 * 
	 * */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List parseReadinessItems(byte[] data) {
		// Needs at least 4 bytes, since data[1], data[2] and data[3] are read. Returns one row per
		// shown monitor, each holding a title and an image resource id.
		List templist = new ArrayList();

		int[] titles = new int[] { 292, 293, 294, 320, 321, 322, 323, 324,
				325, 326, 327, 352, 353, 354, 355, 356, 357, 358, 359 };
		// 图片资源
		int[] values = new int[] { R.drawable.vehicle_ready_condition_imageview1,
				R.drawable.vehicle_ready_condition_imageview2,
				R.drawable.vehicle_ready_condition_imageview3, };
		// Indexes 0 to 18 are filled below: 0 to 2 from data[1], 3 to 10 from data[2] and data[3],
		// and 11 to 18 as a copy of 3 to 10.
		int[] relsts = new int[20];

		List titlestr = new ArrayList();
		for (int i : titles) {
			try {
				// Each title is fetched from the decoder with length 3. A failed fetch adds
				// nothing, so later titles move down one index.
				byte ret[]=  codec.getText(i, 3);
				for(int a =ret.length-1;a>=0;a--) {
					if (ret[a]==0)
						ret[a]=' ';
				}
				titlestr.add(new String(ret, "GB2312"));

			} catch (Exception ex) {

			}
		}

		// 逻辑处理
		int cino = 0;
		int pidindex = 0;

		// Bit 3 of data[1] chooses the layout: set shows 9 rows with the first mapping in
		// adjustPidIndex, clear shows 10 rows with the second.
		if ((data[1] & 0x08) > 0) {
			cino = 9;
			pidindex = 1;
		} else {
			cino = 10;
			pidindex = 0;
		}

		// Bits 0 to 2 of data[1] say whether a monitor applies, and bits 4 to 6 hold its state.
		// E.g. data[1] = 0x11 gives values[1] for monitor 0 and values[2] for monitors 1 and 2.
		for (int i = 0; i < 3; i++) {
			if ((data[1] & (1 << i)) > 0) {
				if ((data[1] & (16 << i)) > 0) {
					relsts[i] = values[1];
				} else {
					relsts[i] = values[0];
				}
			} else {
				relsts[i] = values[2];
			}
		}

		// A data[2] bit says the monitor applies and the matching data[3] bit selects values[1]
		// over values[0]. Each result is written at i+3 and again at i+11.
		for (int i = 0; i < 8; i++) {
			if ((data[2] & (1 << i)) > 0) {
				if ((data[3] & (1 << i)) > 0) {
					relsts[i + 3] = values[1];
					relsts[i + 3 + 8] = values[1];
				} else {
					relsts[i + 3] = values[0];
					relsts[i + 3 + 8] = values[0];
				}
			} else {
				relsts[i + 3] = values[2];
				relsts[i + 3 + 8] = values[2];
			}

		}

		for (int i = 0; i < cino; i++) {
			Map temp = new HashMap();
			// The same mapped index selects both the title and the image, so titles and states
			// stay paired; e.g. with 9 rows, row 3 uses index 11.
			int out = adjustPidIndex(i, pidindex);
			temp.put("title", titlestr.get(out));
			temp.put("value", relsts[out]);
			templist.add(temp);

		}

		return templist;
	}

	/**
	 * 
	 * 获取空燃比equivalence ratio（ECR）
	 * 
	 * @return
	 * 
	 */
	public double parseRatio(byte[] rx, int rxposition) {
		// Reads a big-endian 16-bit value from bytes 0 and 1 (or 1 and 2 for position 1) and
		// scales it to 0 to 1.999. E.g. 0x80, 0x00 = 32768 gives about 0.9995.
		double result = 0.0;
		int rxint = rx[0];
		int rxint2 = rx[1];
		if (rxposition == 1) {
			rxint = rx[1];
			rxint2 = rx[2];
		}
		result = ((0xFF & rxint2) + ((0xFF & rxint) * 256.0)) * 1.999 / 65535;// 计算公式
		return result;
	}

	/**
	 * 
	 * 检查连接状态
	 * 
	 * @return
	 * 
	 */
	public int checkLinkStatus() {

		byte data[] = new byte[0];
		// Command "24" with no payload; the link counts as up only if the reply is exactly one
		// byte equal to 0.
		int rl = BluetoothOperate.getInstance().sendOneByteCommand(data, "24",
				null, 0, null, 0);
		int result = 0;
		if (rl == 1) {
			byte[] rxDemo = FrameBuffers.rxBuffer;
			int rxLength = FrameBuffers.rxLength;
			if (rxDemo != null && rxLength == 1 && rxDemo[0] == 0) {
				result = 1;
			} else {
				result = 0;
			}

		}
		// Returns 0 both when the send fails and when the reply differs, so callers cannot tell
		// the two cases apart.
		return result;

	}

	/**
	 * 
	 * 获取燃油气压(Pressure)
	 * 
	 * @return
	 * 
	 */
	public double parsePressure(byte[] rx, int rxposition) {
		// Reads a big-endian 16-bit value from bytes 2 and 3 and scales it to 0 to 7.995; e.g.
		// 0x80, 0x00 gives about 3.998. Position 1 reads rx[4], so it needs at least 5 bytes.
		double result = 0.0;
		int rxint = rx[2];
		int rxint2 = rx[3];
		if (rxposition == 1) {
			rxint = rx[3];
			rxint2 = rx[4];
		}
		result = ((0xFF & rxint2) + ((0xFF & rxint) * 256.0)) * 7.995 / 65535;// 计算公式
		return result;
	}

	/**
	 * 读取软件和硬件版本
	 * 
	 * */
	public Map readVersionInfo() {
		// Command "10" returns software major and minor in bytes 0 and 1, and hardware major and
		// minor in bytes 2 and 3.
		int result = 0;
		byte[] data = new byte[0];
		Map rm = new HashMap();
		result = BluetoothOperate.getInstance().sendOneByteCommand(data, "10",
				null, 0, null, 0);
		String prefixSw="";
		String prefixHw="";
		Map f3 = null;
		if (result == 1) {

			if (TpmsSettings.label != null) {
				prefixSw = TpmsSettings.label + " ";
				prefixHw = TpmsSettings.label + " ";
			}

			byte[] rxDemo = FrameBuffers.rxBuffer;
			// When both major bytes are 0, the major is shown as 1; e.g. 00 05 00 03 gives "V 1.5"
			// and "V 1.3", while 02 01 03 04 gives "V 2.1" and "V 3.4". Bytes print as signed
			// decimals.
			if (rxDemo[0] == 0 && rxDemo[2] == 0) {
				prefixSw = prefixSw + "V 1." + rxDemo[1];
				prefixHw = prefixHw + "V 1." + rxDemo[3];
			} else {
				prefixSw = prefixSw + "V " + rxDemo[0] + "." + rxDemo[1];
				prefixHw = prefixHw + "V " + rxDemo[2] + "." + rxDemo[3];
			}

			// 进行map转换
			rm.put("software", prefixSw);
			rm.put("hardware", prefixHw);
			// Successful versions are also stored in settings, and a failed read stores empty
			// strings before returning null.
			config.setDeviceHardware(prefixHw);
			config.setDeviceSoftware(prefixSw);
			f3 = rm;
		} else {


			config.setDeviceHardware("");
			config.setDeviceSoftware("");//如果读版本信息失败，就是空的
			f3 = null;
		}

		return f3;
	}

	/**
	 * 
	 * 获取(Angle)
	 * 
	 * @return
	 * 
	 */
	public double parseAngle(byte[] rx, int rxposition) {
		// Reads a big-endian 16-bit value from bytes 2 and 3 and scales it to -128 to about 128;
		// e.g. 0x80, 0x00 gives about 0.0. Position 1 reads rx[4], so it needs at least 5 bytes.
		double result = 0.0;
		int rxint = rx[2];
		int rxint2 = rx[3];
		if (rxposition == 1) {
			rxint = rx[3];
			rxint2 = rx[4];
		}
		result = ((0xFF & rxint2) + ((0xFF & rxint) * 256.0)) * 255.996 / 65535 - 128;// 计算公式
		return result;
	}

	/**
	 * 读取序列号
	 * 
	 * @return
	 * 
	 */
	public String readSerialNumber() {
		int rl = -1;
		byte[] data = new byte[0];
		String serstr = "";
		// Command "2a" with no payload. The first rxLength reply bytes are decoded as GB2312, and
		// a failed send or decode gives an empty string.
		rl = BluetoothOperate.getInstance().sendOneByteCommand(data, "2a",
				null, 0, null, 0);
		if (rl == 1) {
			byte[] rxDemo = FrameBuffers.rxBuffer;
			try {
				byte[] tempb = new byte[FrameBuffers.rxLength];
				for (int i = 0; i < FrameBuffers.rxLength; i++) {
					tempb[i] = rxDemo[i];
				}
				serstr = new String(tempb, "GB2312");
			} catch (Exception ex) {
				return "";
			}

		} else {
			return "";
		}
		return serstr;
	}
	
	/**
	 * 读取标定ID
	 * 
	 * */
	public String readCalibrationId() {
		int rl = -1;
		byte[] data = new byte[0];
		String serstr = "";
		// Same flow as readSerialNumber, using command "2f".
		rl = BluetoothOperate.getInstance().sendOneByteCommand(data, "2f",
				null, 0, null, 0);
		if (rl == 1) {
			byte[] rxDemo = FrameBuffers.rxBuffer;
			try {
				byte[] tempb = new byte[FrameBuffers.rxLength];
				for (int i = 0; i < FrameBuffers.rxLength; i++) {
					tempb[i] = rxDemo[i];
				}
				serstr = new String(tempb, "GB2312");
			} catch (Exception ex) {
				return "";
			}

		} else {
			return "";
		}
		return serstr;
	}
	
	/**
	 * 读取准备状态
	 * 
	 * */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List readReadinessStatus() {
		int rl = -1;
		List tlist = null;
		// 读readiness

		byte[] data = new byte[] { (byte) 0x01 };
		// Command "29" is sent with the one-byte payload 0x01. A failed send or an empty reply
		// returns null.
		rl = BluetoothOperate.getInstance().sendOneByteCommand(data, "29",
				null, 0, null, 0);
		if (rl == 1) {
			int rcount = FrameBuffers.rxLength;
			if(rcount == 0){
				return null;
			}
			byte[] rtemp = FrameBuffers.rxBuffer;
			// Copies exactly rxLength bytes, so parseReadinessItems sees only this reply; it needs
			// at least 4 of them.
			byte[] rxDemo = new byte[rcount];

			for (int i = 0; i < rcount; i++) {
				rxDemo[i] = rtemp[i];
			}

			tlist = parseReadinessItems(rxDemo);
		} else {
			return null;
		}

		return tlist;
	}

	/**
	 * 
	 * 读取位置上传
	 * 
	 * */
	public DeviceData readLocation() {
		// Sends no command and parses whatever the shared receive buffer holds. The default
		// negative values are returned whenever the frame is not recognized.
		DeviceData dd = new DeviceData(-2.0F, -2.0F, -10002.0F, -2.0F);

		byte[] rxDemo = FrameBuffers.rxBuffer;
		// Tests the buffer's array length, not rxLength, before reading the three header bytes.
		if (rxDemo.length <= 3) {
			return dd;
		}

		int h1 = HexUtils.toUnsigned(rxDemo[0]);
		int h2 = HexUtils.toUnsigned(rxDemo[1]);

		// A recognized frame starts with 0x55, 0xAA and a length byte, and each length must match
		// a fixed total rxLength: 0x0A with 13, 0x08 with 11, or 0x0D with 16.
		if (h1 == 0x55 && h2 == 0xAA) {
			int size = HexUtils.toUnsigned(rxDemo[2]);
			if (size == 0x0A && FrameBuffers.rxLength == 13) {
				float speed = HexUtils.toUnsignedFloat(rxDemo[6]);
				float rtemp = HexUtils.toUnsignedFloat(rxDemo[8]);
				rtemp = rtemp * 256 + HexUtils.toUnsignedFloat(rxDemo[9]);
				// Bytes 8 and 9 form a 16-bit value scaled so 65535 maps to 16384; e.g. 0x10, 0x00
				// = 4096 gives about 1024.0.
				float engineSpeed = rtemp * 16384F / 65535F;
				// Byte 11 is offset by 40, so 0 gives -40 and 130 gives 90.
				float temp = HexUtils.toUnsignedFloat(rxDemo[11]) - 40F;
				dd.setValues(speed, engineSpeed, temp, -1);
			}
			else if (size == 0x08 && FrameBuffers.rxLength == 11) {
				float speed = HexUtils.toUnsignedFloat(rxDemo[6]);
				float engineSpeed = HexUtils.toUnsignedFloat(rxDemo[8]) * 256
						+ HexUtils.toUnsignedFloat(rxDemo[9]);
				engineSpeed = engineSpeed * 16384F / 65535F;

				// -10001 marks this frame type as carrying no temperature, unlike the -10002
				// default used when no frame matched.
				dd.setValues(speed, engineSpeed, -10001F, -1);
			}
			else if (size == 0x0D && FrameBuffers.rxLength == 16) {
				float speed = HexUtils.toUnsignedFloat(rxDemo[6]);
				float engineSpeed = HexUtils.toUnsignedFloat(rxDemo[8]) * 256
						+ HexUtils.toUnsignedFloat(rxDemo[9]);
				engineSpeed = engineSpeed * 16384F / 65535F;

				// Joins byte 12 and byte 14 as decimal text around a dot; e.g. 5 and 7 give "5.7",
				// which parses to 5.7.
				float fuelRate = Float.parseFloat(HexUtils.toUnsigned(rxDemo[12])
						+ "." + HexUtils.toUnsigned(rxDemo[14]));
				dd.setValues(speed, engineSpeed, -10001F, fuelRate);
			}
		}

		return dd;
	}

}

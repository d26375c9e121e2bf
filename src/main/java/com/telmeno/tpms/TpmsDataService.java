/*
 * Talks to a tire-pressure unit over Bluetooth through the BluetoothOperate singleton and the
 * static FrameBuffers: each command is sent by a two-character code, and a reply is read from
 * FrameBuffers.rxBuffer and rxLength only when the send returns status 1. Tire records of 8 bytes
 * (index, 3-byte ID, 10-bit pressure, offset temperature, status flags) are decoded into
 * TpmsReading objects, either from a polled "63" reply or from 12-byte frames passed in by the
 * caller. A block of pressure and temperature limits is written and read back with the scaling of
 * each mirrored. The first successful poll stores starting values and a batch time in four
 * TireTempAlarm slots, later polls add end values and flags, and saveRecords packs the slots into
 * a TireReport and stores it through TpmsDatabase, so readTireData must succeed before saveRecords
 * has data to save.
 */
package com.telmeno.tpms;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.telmeno.model.TireReport;
import com.telmeno.model.TireTempAlarm;
import com.telmeno.storage.TpmsDatabase;
import com.zenmeno.android.bluetooth.BluetoothOperate;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.iCard.util.HexUtils;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Service responsible for communication with TPMS sensors via Bluetooth.
 * Handles pairing, threshold read/write, live data acquisition and history storage.
 */
public class TpmsDataService {

    /**
     * Four slots, one per position in the poll reply. They stay null until fillTireItems runs, and
     * saveRecords passes all four on whether filled or not.
     */
    private TireTempAlarm[] tireItems;
    /**
     * Set by fillTireItems as 14 digits (year down to seconds). It stays null until the first
     * successful readTireData and becomes the start time of the saved report.
     */
    private String batchTime;                       // timestamp of current record batch
    private TireReport report;
    private RoundingHelper converter;
    private DecimalFormat pressureFormat;

    /**
     * Picks fillTireItems (false) or updateTireItems (true) after each successful readTireData.
     * Because it is public, setting it back to false makes the next poll start a new batch that
     * replaces the slots and batchTime.
     */
    public boolean initialized = false;

    /**
     * Gives FrameBuffers fresh 12-byte receive and transmit buffers with zero lengths. Every read
     * method below takes its reply from these shared static buffers.
     */
    public TpmsDataService() {
        tireItems = new TireTempAlarm[4];

        // initialize shared frame buffers
        byte[] rxBuf = new byte[12];
        byte[] txBuf = new byte[12];
        FrameBuffers.setRxBuffer(rxBuf);
        FrameBuffers.setRxLength(0);
        FrameBuffers.setTxBuffer(txBuf);
        FrameBuffers.setTxLength(0);

        Log.i("if_delete_success", "++++++++++++++++++++asds");

        pressureFormat = new DecimalFormat("#0.0");

        // rounding helper
        converter = new RoundingHelper();
    }

    /**
     * Reads pairing information from the device.
     * @param id parameter sent with the query command
     * @return tire hex ID if data was returned, or null otherwise
     */
    public String readPairedId(String id) {
        // Returns null unless the "66" query returns status 1 and the reply holds data.
        String result = null;

        TpmsReading reading = new TpmsReading();
        byte[] params = new byte[0];

        int status = BluetoothOperate.getInstance().sendLongCommand(params, "66", id, null, 0, null, 0);

        if (status == 1) {
            byte[] rxBuf = FrameBuffers.rxBuffer;
            // The hex dump covers the whole receive buffer, not only the rxLength bytes received,
            // and its tab separators are removed.
            String raw = HexUtils.toHexStringTabbed(rxBuf).replace("\t", "");

            // The length is clamped to the buffer size and to zero, so a negative rxLength gives
            // an empty array.
            int[] data = new int[Math.max(0, Math.min(FrameBuffers.rxLength, rxBuf.length))];
            String dump = "";
            for (int i = 0; i < data.length; i++) {
                data[i] = rxBuf[i];
                dump += data[i] + ",";
            }
            Log.d("InitDataService", "对码———参数设置区数据" + dump);

            // data[0] is the tire index as a signed byte. The ID is characters 2 to 7 of the dump,
            // always six characters with leading zeros kept, whereas buildTireId drops leading
            // zeros.
            if (data.length > 0 && raw.length() >= 8) {
                reading.setCode(data[0]);
                Log.d("InitDataService", "胎压编号---->" + reading.getCode());
                reading.setSensorId(raw.substring(2, 8));
                Log.d("InitDataService", "胎压ID号" + reading.getSensorId());
                result = reading.getSensorId();
            } else {
                Log.d("InitDataService", "无返回值时的数据是" + data + "--" + rxBuf);
            }
        }
        return result;
    }

    /**
     * Reads live tire data from the device.
     */
    public ArrayList readTireData() {
        // Returns null when the send fails or fewer than two bytes came back. With 2 to 7 bytes
        // the list is empty, yet it still goes to fillTireItems, which sets batchTime and flips
        // initialized while leaving every slot empty.
        ArrayList<TpmsReading> list = null;

        list = new ArrayList<TpmsReading>();
        byte[] params = new byte[0];

        int status = BluetoothOperate.getInstance().sendTwoByteCommand(params, "63", "00", null, 0, null, 0);

        Log.d("InitDataService", "read_mark====" + status);
        Log.d("InitDataService", "BluetoothParameter.readNum====" + FrameBuffers.rxLength);

        if (status != 1 || FrameBuffers.rxLength <= 1) {
            return null;
        }

        byte[] rxBuf = FrameBuffers.rxBuffer;

        // Bytes are copied signed, so values above 127 appear negative; the helpers and the
        // temperature step below undo this.
        int[] data = new int[Math.min(FrameBuffers.rxLength, rxBuf.length)];
        String dump = "";
        for (int i = 0; i < data.length; i++) {
            data[i] = rxBuf[i];
            dump += data[i] + ",";
        }
        Log.d("InitDataService", "参数设置区数据1111" + dump + "parameters.length==" + data.length);

        /*
         * Data frame format:
         * Byte0 - Tire register index
         * Byte1-3 - Tire ID
         * Byte4-5 - Pressure code
         * Byte6 - Temperature code
         * Byte7 - Status (flags)
         */
        for (int i = 0; i * 8 + 7 < data.length; i++) {
            Log.d("InitDataService", "______________________开始解析63数据");

            // Record i spans data[i*8] to data[i*8+7], and the loop stops once a whole record no
            // longer fits: with 12 bytes only record 0 is read and bytes 8 to 11 are ignored.
            TpmsReading reading = new TpmsReading();

            // Parse status bits
            String[] bits = toStatusBits(data[i * 8 + 7]);

            reading.setCode(data[i * 8]);
            System.out.print("胎压编号---->" + reading.getCode());

            reading.setSensorId(buildTireId(data[i * 8 + 1], data[i * 8 + 2], data[i * 8 + 3]));
            System.out.print("胎压ID号" + reading.getSensorId());

            // The pressure is a 10-bit raw value times 0.025. Bytes 0x01 and 0x90 give 400, which
            // is 10.0.
            reading.setPressure(combineWord(data[i * 8 + 4], data[i * 8 + 5]) * 0.025);
            System.out.print("胎压值" + reading.getPressure());

            System.out.print("未转换的胎压温度" + data[i * 8 + 6]);
            // A raw 0 stays 0 rather than becoming -50. Other values are the unsigned byte minus
            // 50: 70 gives 20, and signed -106 (unsigned 150) gives 100.
            if (data[i * 8 + 6] == 0) {
                reading.setTemperature(data[i * 8 + 6]);
            } else if (data[i * 8 + 6] < 0) {
                reading.setTemperature(data[i * 8 + 6] + 256 - 50);
            } else {
                reading.setTemperature(data[i * 8 + 6] - 50);
            }
            System.out.print("胎压温度" + reading.getTemperature());

            // Assemble status string
            String statusStr = "";
            for (int k = 0; k < bits.length; k++) {
                statusStr = statusStr + bits[k];
            }

            // specialFlags at bits[6..7]
            statusStr = bits[6] + bits[7];
            statusStr = statusStr.trim();
            reading.setStatus(Integer.valueOf(statusStr).intValue());
            System.out.print("特殊状态" + reading.getStatus());

            // temperatureStatus at bit[5]
            String s = bits[5];
            s = s.trim();
            // bits[5] is byte bit 2, so the value is 0 or 1.
            reading.setTemperatureStatus(Integer.valueOf(s).intValue());
            System.out.print("温度状态" + reading.getTemperatureStatus());

            // pressureStatus at bits[3..4]
            String p = bits[3] + bits[4];
            p = p.trim();
            // bits[3] and bits[4] are byte bits 4 and 3, again read as decimal 0, 1, 10 or 11.
            // updateTireItems treats 1 as low pressure and any other non-zero value as high.
            reading.setPressureStatus(Integer.valueOf(p).intValue());
            System.out.print("气压状态" + reading.getPressureStatus());

            // communicationStatus at bit[1]
            String c = bits[1];
            c = c.trim();
            // bits[1] is byte bit 6 here, and bits[0] below is bit 7, each 0 or 1.
            reading.setErrorFlag(Integer.valueOf(c).intValue());
            System.out.print("通信状态" + reading.getErrorFlag());

            // batteryStatus at bit[0]
            String b = bits[0];
            b = b.trim();
            reading.setBatteryStatus(Integer.valueOf(b).intValue());
            Log.d("InitDataService", "电池状态" + reading.getBatteryStatus());

            list.add(reading);
        }

        // Only the first successful poll of a batch records the starting values; each later poll
        // refreshes the end values and flags in the same slots.
        if (!initialized) {
            fillTireItems(list);
            initialized = true;
        } else {
            updateTireItems(list);
        }

        return list;
    }

    /**
     * Parses tire data actively reported by the device.
     */
    public TpmsReading parseUpdatedTireData(byte[] data, int len) {
        // Decodes one frame whose bytes 4 to 11 use the same 8-byte record layout that
        // readTireData parses; bytes 0 to 3 are not read. Neither tireItems nor initialized is
        // touched.
        TpmsReading reading = new TpmsReading();

        // debug dump
        String dump = "";
        // The dump covers the whole array regardless of len, with the digits run together without
        // separators.
        for (int i = 0; i < data.length; i++) {
            dump = dump + data[i];
        }
        Log.d("InitDataService", "主动更新胎压数据------》" + dump);

        // len is clamped to the array length and to zero. Fewer than 12 usable bytes returns null
        // before any field is set.
        int[] parsed = new int[Math.max(0, Math.min(len, data.length))];
        for (int i = 0; i < parsed.length; i++) {
            parsed[i] = data[i];
        }
        if (parsed.length < 12) {
            return null;
        }

        reading.setCode(parsed[4]);
        Log.d("InitDataService", "胎压编号---->" + reading.getCode());

        reading.setSensorId(buildTireId(parsed[5], parsed[6], parsed[7]));
        Log.d("InitDataService", "胎压ID号" + reading.getSensorId());

        reading.setPressure(combineWord(parsed[8], parsed[9]) * 0.025);
        Log.d("InitDataService", "胎压值" + reading.getPressure());

        if (parsed[10] == 0) {
            reading.setTemperature(parsed[10]);
        } else if (parsed[10] < 0) {
            reading.setTemperature(parsed[10] + 256 - 50);
        } else {
            reading.setTemperature(parsed[10] - 50);
        }
        Log.d("InitDataService", "胎压温度" + reading.getTemperature());

        String[] bits = toStatusBits(parsed[11]);

        // Concatenates all eight bits, most significant first, for the log: status byte 0x09 logs
        // as "00001001".
        String statusStr = "";
        for (int k = 0; k < bits.length; k++) {
            statusStr = statusStr + bits[k];
        }
        Log.d("InitDataService", statusStr);

        statusStr = bits[6] + bits[7];
        statusStr = statusStr.trim();
        reading.setStatus(Integer.valueOf(statusStr).intValue());
        Log.d("InitDataService", "特殊状态" + reading.getStatus());

        String temperatureStatus = bits[5];
        temperatureStatus = temperatureStatus.trim();
        reading.setTemperatureStatus(Integer.valueOf(temperatureStatus).intValue());
        Log.d("InitDataService", "温度状态" + reading.getTemperatureStatus());

        String pressureStatus = bits[3] + bits[4];
        pressureStatus = pressureStatus.trim();
        reading.setPressureStatus(Integer.valueOf(pressureStatus).intValue());
        Log.d("InitDataService", "气压状态" + reading.getPressureStatus());

        String communicationStatus = bits[1];
        communicationStatus = communicationStatus.trim();
        reading.setErrorFlag(Integer.valueOf(communicationStatus).intValue());
        Log.d("InitDataService", "通信状态" + reading.getErrorFlag());

        String batteryStatus = bits[0];
        batteryStatus = batteryStatus.trim();
        reading.setBatteryStatus(Integer.valueOf(batteryStatus).intValue());
        Log.d("InitDataService", "电池状态" + reading.getBatteryStatus());

        return reading;
    }

    /**
     * Parses raw data to TpmsReading object.
     */
    public TpmsReading parseTireData(byte[] data, int len) {
        // Decodes the same 12-byte layout as parseUpdatedTireData and returns null below 12 bytes;
        // only the logging differs.
        TpmsReading reading = new TpmsReading();

        // debug dump
        String dump = "";
        for (int i = 0; i < data.length; i++) {
            dump = dump + data[i];
        }

        int[] parsed = new int[Math.max(0, Math.min(len, data.length))];
        for (int i = 0; i < parsed.length; i++) {
            parsed[i] = data[i];
        }
        if (parsed.length < 12) {
            return null;
        }

        // Index from byte 4, ID from bytes 5 to 7, pressure from bytes 8 and 9, temperature from
        // byte 10, status from byte 11.
        reading.setCode(parsed[4]);
        Log.d("InitDataService", "胎压编号---->" + reading.getCode());

        reading.setSensorId(buildTireId(parsed[5], parsed[6], parsed[7]));
        Log.d("InitDataService", "胎压ID号" + reading.getSensorId());

        reading.setPressure(combineWord(parsed[8], parsed[9]) * 0.025);
        Log.d("InitDataService", "胎压值" + reading.getPressure());

        if (parsed[10] == 0) {
            reading.setTemperature(parsed[10]);
        } else if (parsed[10] < 0) {
            reading.setTemperature(parsed[10] + 256 - 50);
        } else {
            reading.setTemperature(parsed[10] - 50);
        }
        Log.d("InitDataService", "胎压温度" + reading.getTemperature());

        String[] bits = toStatusBits(parsed[11]);

        String statusStr = "";
        for (int k = 0; k < bits.length; k++) {
            statusStr = statusStr + bits[k];
        }
        Log.d("InitDataService", statusStr);

        statusStr = bits[6] + bits[7];
        statusStr = statusStr.trim();
        reading.setStatus(Integer.valueOf(statusStr).intValue());
        Log.d("InitDataService", "特殊状态" + reading.getStatus());

        String s = bits[5];
        s = s.trim();
        reading.setTemperatureStatus(Integer.valueOf(s).intValue());
        System.out.println("温度状态" + reading.getTemperatureStatus());

        String p = bits[3] + bits[4];
        p = p.trim();
        reading.setPressureStatus(Integer.valueOf(p).intValue());
        Log.d("InitDataService", "气压状态" + reading.getPressureStatus());

        String c = bits[1];
        c = c.trim();
        reading.setErrorFlag(Integer.valueOf(c).intValue());
        Log.d("InitDataService", "通信状态" + reading.getErrorFlag());

        String b = bits[0];
        b = b.trim();
        reading.setBatteryStatus(Integer.valueOf(b).intValue());
        Log.d("InitDataService", "电池状态" + reading.getBatteryStatus());

        return reading;
    }

    /**
     * Splits one byte into 8 bits array.
     */
    private String[] toStatusBits(int value) {
        // Right-aligns the binary text of value in 32 slots and returns the last 8 as "0" or "1"
        // strings, most significant first. A signed byte above 127 arrives negative and gives a
        // 32-digit two's-complement string whose last 8 digits are still the byte's bits: -112
        // yields 1,0,0,1,0,0,0,0.
        String[] numbers = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        String[] result = new String[]{"0", "0", "0", "0", "0", "0", "0", "0"};
        int k = 0;

        String bin = Integer.toBinaryString(value);
        bin.trim();

        k = numbers.length - bin.length();
        for (int j = 0; j < bin.length(); j++) {
            numbers[k] = bin.charAt(j) + "";
            numbers[k].trim();
            k++;
        }

        k = 0;
        // Only the low 8 bits are kept; any higher bits of value are dropped.
        for (int idx = numbers.length - 8; idx < numbers.length; idx++) {
            result[k] = numbers[idx];
            k++;
        }

        return result;
    }

    /**
     * Builds the tire hex ID from 3 bytes.
     */
    private String buildTireId(int b1, int b2, int b3) {
        // Each input contributes its last 8 binary digits, so signed bytes act as unsigned ones,
        // and the three are joined into a 24-bit number: -1, -1, -1 gives FFFFFF.
        String[] numbers0 = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        String[] numbers1 = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        String[] numbers2 = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        String str0 = "";
        String str1 = "";
        String str2 = "";

        str0 = Integer.toBinaryString(b1);
        str1 = Integer.toBinaryString(b2);
        str2 = Integer.toBinaryString(b3);

        int k = numbers0.length - str0.length();
        for (int j = 0; j < str0.length(); j++) {
            numbers0[k] = str0.charAt(j) + "";
            numbers0[k].trim();
            k++;
        }

        k = numbers1.length - str1.length();
        for (int j = 0; j < str1.length(); j++) {
            numbers1[k] = str1.charAt(j) + "";
            numbers1[k].trim();
            k++;
        }

        k = numbers2.length - str2.length();
        for (int j = 0; j < str2.length(); j++) {
            numbers2[k] = str2.charAt(j) + "";
            numbers2[k].trim();
            k++;
        }

        str0 = "";
        str1 = "";
        str2 = "";

        for (k = numbers0.length - 8; k < numbers0.length; k++) {
            str0 = str0 + numbers0[k];
            str0.trim();
        }

        for (k = numbers1.length - 8; k < numbers1.length; k++) {
            str1 = str1 + numbers1[k];
            str1.trim();
        }

        for (k = numbers2.length - 8; k < numbers2.length; k++) {
            str2 = str2 + numbers2[k];
            str2.trim();
        }

        String merged = str0 + str1 + str2;

        BigInteger bigInt1 = new BigInteger(merged, 2);

        // toHexString drops leading zeros, so the ID length varies from 1 to 6 characters: bytes
        // 0x01, 0x02, 0x03 give "10203", and 0, 0, 0x0A give "A".
        merged = Integer.toHexString(bigInt1.intValue()).toUpperCase();

        return merged;
    }

    /**
     * Combines the low two bits of hi with the 8 bits of lo into one unsigned value.
     */
    private int combineWord(int hi, int lo) {
        int idx = 0;
        int highVal = 0;
        int lowVal = 0;

        String[] numbers0 = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        String[] numbers1 = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        String str0 = "";
        String str1 = "";

        // Both inputs are moved into the range 0 to 255 first, so signed bytes read as unsigned.
        lowVal = lo;
        if (lowVal < 0) {
            lowVal += 256;
        }
        highVal = hi;
        if (highVal < 0) {
            highVal += 256;
        }

        str1 = Integer.toBinaryString(lowVal);
        str0 = Integer.toBinaryString(highVal);

        idx = numbers0.length - str0.length();
        for (int j = 0; j < str0.length(); j++) {
            numbers0[idx] = str0.charAt(j) + "";
            numbers0[idx].trim();
            idx++;
        }

        idx = numbers1.length - str1.length();
        for (int j = 0; j < str1.length(); j++) {
            numbers1[idx] = str1.charAt(j) + "";
            numbers1[idx].trim();
            idx++;
        }

        str0 = "";
        str1 = "";

        // Only the two low bits of hi are kept, so the result lies between 0 and 1023: hi 0x01 and
        // lo 0x90 give "01" plus "10010000", which is 400.
        str0 = numbers0[numbers0.length - 2] + numbers0[numbers0.length - 1];

        for (int k = numbers1.length - 8; k < numbers1.length; k++) {
            str1 = str1 + numbers1[k];
            str1.trim();
        }

        str0 = str0 + str1;

        BigInteger bigInt1 = new BigInteger(str0, 2);

        return bigInt1.intValue();
    }

    /**
     * Writes pressure and temperature limits to the device.
     */
    public int writeThresholds(TpmsSettings th) {
        // Pressure limits are multiplied by 10 and cast, which truncates: 2.55 gives 25. Products
        // from 128 to 255 become negative bytes with the same low 8 bits (13.0 becomes 130, sent
        // as 0x82). From 256 upward the value wraps, so 26.0 is sent as 4.
        byte by1 = (byte) (th.getFrontPressureMax() * 10.0);
        Log.d("InitDataService", "前轴胎压上限byte" + by1 + "double" + th.getFrontPressureMax() * 10.0);
        byte by2 = (byte) (th.getFrontPressureMin() * 10.0);
        Log.d("InitDataService", "前轴胎压下限byte" + by2 + "double" + th.getFrontPressureMin() * 10.0);
        byte by3 = (byte) (th.getRearPressureMax() * 10.0);
        Log.d("InitDataService", "后轴胎压上限byte" + by3 + "double" + th.getRearPressureMax() * 10.0);
        byte by4 = (byte) (th.getRearPressureMin() * 10.0);
        Log.d("InitDataService", "后轴胎压下限byte" + by4 + "double" + th.getRearPressureMin() * 10.0);
        // The temperature limit is sent with 50 added: 80 becomes 130 (0x82), and readThresholds
        // subtracts the 50 again. Limits below -50 or above 205 wrap.
        byte by5 = (byte) (th.getTemperatureMax() + 50);
        Log.d("InitDataService", "温度上限byte   " + by5 + "double  " + (th.getTemperatureMax() + 100));
        Log.d("InitDataService", "上传—前轴上限" + th.getFrontPressureMax());
        Log.d("InitDataService", "上传-前轴下限" + th.getFrontPressureMin());
        Log.d("InitDataService", "上传-后轴上限" + th.getRearPressureMax());
        Log.d("InitDataService", "上传-后轴下限" + th.getRearPressureMin());
        Log.d("InitDataService", "上传-温度上限" + th.getTemperatureMax());

        // In the 11-byte block, bytes 0 to 3 hold the pressure limits and byte 10 the temperature
        // limit, bytes 4, 6 and 8 are fixed at 11, and bytes 5, 7 and 9 stay 0. readThresholds
        // reads back the same positions.
        byte[] params = new byte[11];
        params[0] = by1;
        params[1] = by2;
        params[2] = by3;
        params[3] = by4;

        params[4] = 11;
        params[6] = 11;
        params[8] = 11;
        params[10] = by5;

        // The raw status goes back to the caller; 1 is logged as success and anything else as
        // failure.
        int status = BluetoothOperate.getInstance().sendUploadCommand(params, "62", "00", null, 0, null, 0);
        if (status == 1) {
            Log.d("InitDataService", "上传成功");
        } else {
            Log.d("InitDataService", "上传失败");
        }
        return status;
    }

    /**
     * 读取仪器设置的胎压上下限值,温度上限值
     */
    public TpmsSettings readThresholds() {
        // Sends code "62" with sub-code "00", as writeThresholds does, but through the two-byte
        // command. Returns null unless the status is 1 and at least 11 bytes were received and fit
        // the buffer, because byte 10 is read. A raw pressure byte of 25 becomes 2.5.
        TpmsSettings th = new TpmsSettings();

        TpmsSettings returnTH = null;
        byte[] data = new byte[0];
        int read_mark = BluetoothOperate.getInstance().sendTwoByteCommand(data, "62", "00", null, 0, null, 0);
        if (read_mark == 1 && FrameBuffers.rxLength > 10 && FrameBuffers.rxBuffer.length > 10) {
            byte[] parameters = FrameBuffers.rxBuffer;

            int[] readData = new int[Math.min(FrameBuffers.rxLength, parameters.length)];
            for (int i = 0; i < readData.length; i++) {
                readData[i] = parameters[i];
            }
            // The pressure bytes are used signed here, without the +256 step used in parsing, so a
            // raw value above 127 yields a negative limit: -56 gives -5.6.
            th.setFrontPressureMax(converter.roundOneDecimal(readData[0] * 0.1));
            th.setFrontPressureMin(converter.roundOneDecimal(readData[1] * 0.1));
            th.setRearPressureMax(converter.roundOneDecimal(readData[2] * 0.1));
            th.setRearPressureMin(converter.roundOneDecimal(readData[3] * 0.1));
            // This undoes the +50 offset that writeThresholds adds, read unsigned as in parsing.
            th.setTemperatureMax((readData[10] & 0xFF) - 50);

            Log.d("InitDataService", "设备—前轴上限" + th.getFrontPressureMax());
            Log.d("InitDataService", "设备-前轴下限" + th.getFrontPressureMin());
            Log.d("InitDataService", "设备-后轴上限" + th.getRearPressureMax());
            Log.d("InitDataService", "设备-后轴下限" + th.getRearPressureMin());
            Log.d("InitDataService", "设备-温度上限" + th.getTemperatureMax());
            returnTH = th;
        }
        return returnTH;
    }

    /*
     * Records the first readings of a batch, later readings update them.
     */
    private void fillTireItems(ArrayList list) {
        // Records when the batch began, then copies each reading's starting pressure and
        // temperature into the slot at the same list position.
        Time currentTime = new Time();
        currentTime.setToNow();
        batchTime = currentTime.format("%Y%m%d%H%M%S");

        // At most four readings are taken. Slots past the end of the list keep their previous
        // content: null on the first batch, or objects left from an earlier batch if initialized
        // was reset.
        for (int i = 0; i < list.size() && i < tireItems.length; i++) {
            tireItems[i] = new TireTempAlarm();
            tireItems[i].beginTire = String.valueOf(((TpmsReading) list.get(i)).getPressure());
            tireItems[i].beginTemp = String.valueOf(((TpmsReading) list.get(i)).getTemperature());
        }
    }

    private void updateTireItems(ArrayList list) {
        // Readings are matched to slots by list position, and null slots are skipped, so readings
        // for positions the first poll did not fill are dropped.
        for (int i = 0; i < list.size() && i < tireItems.length; i++) {
            if (tireItems[i] == null) {
                continue;
            }
            tireItems[i].endTire = String.valueOf(((TpmsReading) list.get(i)).getPressure());
            tireItems[i].endTemp = String.valueOf(((TpmsReading) list.get(i)).getTemperature());
            // leakFlag and highTempFlag are overwritten on every poll with the decimal status
            // values, for example "10".
            tireItems[i].leakFlag = String.valueOf(((TpmsReading) list.get(i)).getStatus());
            tireItems[i].highTempFlag = String.valueOf(((TpmsReading) list.get(i)).getTemperatureStatus());

            // This holds the pressure status. Low and high flags are only ever set to "1" here, so
            // once a low or high reading is seen it stays set until fillTireItems replaces the
            // slot.
            int specialStatus = ((TpmsReading) list.get(i)).getPressureStatus();
            if (1 == specialStatus) {
                tireItems[i].lowTireFlag = "1";
            } else if (specialStatus != 0) {
                tireItems[i].highTireFlag = "1";
            }
        }
    }

    public void saveRecords(Context ctx) {
        Time currentTime = new Time();
        currentTime.setToNow();
        // The report spans batchTime to now. batchTime is still null if readTireData has never
        // succeeded.
        String endTime = currentTime.format("%Y%m%d%H%M%S");

        report = new TireReport(ctx, batchTime, endTime);

        ArrayList<TireTempAlarm> dataList = new ArrayList<TireTempAlarm>();
        // Exactly four entries are passed every time, including null slots that were never filled.
        for (int i = 0; i < 4; i++) {
            dataList.add(tireItems[i]);
        }

        report.insertTires(dataList);

        // A return of -1L from the insert means it failed; the outcome is only printed, not
        // returned.
        if (TpmsDatabase.getInstance(ctx).insertTpmsRecord(report) == -1L) {
            System.out.print("储存失败");
        } else {
            System.out.print("储存成功");
        }
    }

    public void enableMonitoring() {
        byte[] data = new byte[0];
        // Sent without waiting for a reply, so no status is available; every toggle below works
        // the same way.
        BluetoothOperate.getInstance().sendWithoutWaiting(data, "60", "01", null, 0, null, 0);
    }

    public void disableMonitoring() {
        byte[] data = new byte[0];
        BluetoothOperate.getInstance().sendWithoutWaiting(data, "60", "00", null, 0, null, 0);
    }

    public void stopPairing() {
        byte[] data = new byte[0];
        BluetoothOperate.getInstance().sendWithoutWaiting(data, "12", "00", null, 0, null, 0);
    }

    public void startPairing() {
        byte[] data = new byte[0];
        BluetoothOperate.getInstance().sendWithoutWaiting(data, "12", "01", null, 0, null, 0);
    }

    /**
     * Sends sub-code 00 to enable and 01 to disable, the reverse of the pairs used by
     * enableMonitoring and startPairing.
     */
    public void enableSensorReport() {
        byte[] data = new byte[0];
        BluetoothOperate.getInstance().sendWithoutWaiting(data, "61", "00", null, 0, null, 0);
    }

    public void disableSensorReport() {
        byte[] data = new byte[0];
        BluetoothOperate.getInstance().sendWithoutWaiting(data, "61", "01", null, 0, null, 0);
    }
}

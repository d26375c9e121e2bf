/*
 * Reports car and app data to the server by building JSON bodies and posting them through
 * HttpClient with method code 1. uploadCarInfo reads account and device values from AccountStore,
 * and the VIN and MAC from the "carInformation" preferences. It encrypts the JSON with DesCipher
 * and parses an UploadResult from the array reply. sendFeedback and sendFuelConsumption URL-encode
 * their JSON and expect an object reply, checking only for Status 1. Every method blocks the
 * calling thread until the server answers or the request fails.
 */
package com.telmeno.storage;

import android.content.Context;
import android.util.Log;

import com.telmeno.app.AccountStore;
import com.telmeno.model.Feedback;
import com.telmeno.model.FuelRecord;
import com.telmeno.model.UploadResult;
import com.telmeno.obd.DesCipher;
import com.telmeno.obd.HttpClient;
import com.zenmeno.android.iCard.util.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class CarInfoReporter {

    private HttpClient server;
    private PreferenceStore carInfoPrefs;
    private AccountStore deviceInfo;

    public CarInfoReporter(Context context) {
        deviceInfo = AccountStore.getInstance(context);
        carInfoPrefs = new PreferenceStore(context, "carInformation");
        server = new HttpClient();
    }

    /**
     * Returns null in three cases: the request fails, the reply is not a JSON array of objects, or
     * the first element lacks any of ResultCode, ResultReason, StartTime or EndTime. A ResultCode
     * or ResultReason that is present but not numeric becomes 0 instead.
     */
    public UploadResult uploadCarInfo() {
        String userId = deviceInfo.getAccount();
        String phoneTag = deviceInfo.getPhoneTag();
        String vin = carInfoPrefs.getValue("VIN");
        String oemName = AccountStore.appName;
        String appVersion = deviceInfo.getAppVersion();
        String hardwareName = deviceInfo.getHardwareName();
        String macAddr = carInfoPrefs.getValue("MAC");
        String hardwareTag = deviceInfo.getHardwareTag();

        // Besides the account, device and car values, the object carries constant fields such as
        // userType 3, softwareType 0 and systemType 1.
        JSONStringer jsonStr = new JSONStringer();
        try {
            jsonStr.object();
            jsonStr.key("account").value(userId);
            jsonStr.key("pwd").value("YOUR_PASSWORD");
            jsonStr.key("userName").value("AutoGenerateUserName");
            jsonStr.key("email").value("autogenerate@mail.example");
            jsonStr.key("phoneTag").value(phoneTag);
            jsonStr.key("vin").value(vin);
            jsonStr.key("remark").value("");
            jsonStr.key("userType").value(3);
            jsonStr.key("softwareName").value("CARAPP");
            jsonStr.key("oEMName").value(oemName);
            jsonStr.key("version").value(appVersion);
            jsonStr.key("softwareType").value(0);
            jsonStr.key("systemType").value(1);
            jsonStr.key("hardwareName").value(hardwareName);
            jsonStr.key("versionHardwareInfo").value("");
            jsonStr.key("macAddress").value(macAddr);
            jsonStr.key("hardwareTag").value(hardwareTag);
            jsonStr.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(getClass().getName(), jsonStr.toString());

        // If encryption throws, data keeps its initial value and the request is still sent.
        String data = "";
        try {
            String seed = "CHANGEME";
            data = DesCipher.encrypt(jsonStr.toString(), seed);
            // The cipher text is sent without URL encoding, so characters with form meaning are
            // swapped out: '+' would read as a space and '=' is the key/value separator. They
            // become '|' and '-'.
            data = data.replace("+", "|");
            data = data.replace("=", "-");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = "data=" + data;
        String url = "http://server.example:8090/CMS/Mobile.action?act=0";
        Log.i(getClass().getName(), "url:" + url);
        Log.i(getClass().getName(), "params:" + params);
        Log.i(getClass().getName(), "method:POST");

        try {
            JSONArray jsonArray = this.server
                    .requestJsonArray(url, params, 1);
            if (jsonArray != null) {
                try {
                    // Only the first element of the array is read; any further elements are
                    // ignored.
                    JSONObject result = jsonArray.getJSONObject(0);
                    String resultCode = result.getString("ResultCode");
                    String resultReason = result.getString("ResultReason");
                    String startTime = result.getString("StartTime");
                    String endTime = result.getString("EndTime");
                    int code, _resultReason;
                    try {
                        code = Integer.parseInt(resultCode);
                    } catch (Exception e) {
                        code = 0;
                    }
                    try {
                        _resultReason = Integer.parseInt(resultReason);
                    } catch (Exception e) {
                        _resultReason = 0;
                    }

                    UploadResult uploadResult = new UploadResult(code, _resultReason,
                            startTime, endTime);
                    return uploadResult;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when the reply is a JSON object whose Status is the integer 1. A failed
     * request, a missing or non-integer Status, or any other value gives false.
     */
    public boolean sendFeedback(Feedback feedbackEntity) {
        JSONStringer jsonStr = new JSONStringer();
        try {
            jsonStr.object();
            jsonStr.key("email").value(feedbackEntity.getEmail());
            jsonStr.key("userName").value(feedbackEntity.getUserName());
            jsonStr.key("phone").value(feedbackEntity.getPhone());
            jsonStr.key("title").value(feedbackEntity.getTitle());
            jsonStr.key("content").value(feedbackEntity.getContent());
            jsonStr.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(getClass().getSimpleName(), jsonStr.toString());
        String data = jsonStr.toString();
        try {
            // The whole JSON text is URL-encoded as UTF-8, so its quotes, braces, '&' and '='
            // travel as the single form value data. If encoding fails, the raw JSON is sent.
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String params = "data=" + data;
        String url = "http://server.example:8090/CMS/Mobile.action?act=1";
        Log.i(getClass().getSimpleName(), "url:" + url);
        Log.i(getClass().getSimpleName(), "params:" + params);
        Log.i(getClass().getSimpleName(), "method:POST");

        try {
            JSONObject jsonObj = server.requestJsonObject(url, params, 1);
            if (jsonObj != null) {
                try {
                    int status = jsonObj.getInt("Status");
                    if (status == 1) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the fuel-consumption records (FuelConsumptionDb) to the server in the feedback's
     * request form, as act=2. The server answers {"Status":1} when it kept them.
     */
    public boolean sendFuelConsumption(List records) {
        // records must hold only FuelRecord items. Any other element throws ClassCastException,
        // which the JSONException handler does not catch, so it reaches the caller. An empty list
        // sends "[]".
        JSONStringer jsonStr = new JSONStringer();
        try {
            jsonStr.array();
            for (Object item : records) {
                FuelRecord record = (FuelRecord) item;
                jsonStr.object();
                jsonStr.key("DrivingTime").value(record.getDrivingTime());
                jsonStr.key("FCTotal").value(record.getFcTotal());
                jsonStr.key("Mileage").value(record.getMileage());
                jsonStr.key("FCAverageHK").value(record.getFcAverageHK());
                jsonStr.key("FCAveragePH").value(record.getFcAveragePH());
                jsonStr.key("UserId").value(record.getUserId());
                jsonStr.key("Vin").value(record.getVin());
                jsonStr.key("EngineDisplacement").value(record.getEngineDisplacement());
                jsonStr.key("CarType").value(record.getCarType());
                jsonStr.key("CarDate").value(record.getCarDate());
                jsonStr.key("FuelType").value(record.getFuelType());
                jsonStr.key("FCRatio").value(record.getFcRatio());
                jsonStr.endObject();
            }
            jsonStr.endArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonStr.toString();
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = server.requestJsonObject("http://server.example:8090/CMS/Mobile.action?act=2",
                    "data=" + data, 1);
            // A reply without an integer Status throws JSONException here, and the handler below
            // turns it into false.
            return jsonObj != null && jsonObj.getInt("Status") == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

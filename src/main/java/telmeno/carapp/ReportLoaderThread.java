/*
 * Gathers diagnostic report data off the UI thread: the car's basic details and VIN, the vehicle's
 * trouble codes and its data stream values. Each section is appended to its own buffer on the
 * activity and also to reportBuffer, in the order basic info, fault codes, data streams.
 * refreshTask is then posted to the activity's handler for display. The buffers are appended to
 * and not cleared, so their contents build on whatever they held before the run.
 */
package telmeno.carapp;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.PreferenceStore;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 功能：加载诊断报告数据
 */
class ReportLoaderThread extends Thread {

    final DiagnosticReportActivity report;

    ReportLoaderThread(DiagnosticReportActivity report) {
        this.report = report;
    }

    @Override
    public void run() {
        super.run();
        String vin = this.report.carInfo.getValue("VIN");
        // A missing VIN, the literal text null, or an empty string triggers a read of the serial
        // number. That number is stored as the VIN only if it is exactly 17 characters long.
        if (vin == null || vin.equals("null") || vin.equals("")) {
            vin = this.report.serviceHelper.readSerialNumber();
            if (vin != null && vin.length() == 17) {
                this.report.carInfo.putValue("VIN", vin);
            }
        }

        this.report.basicInfoBuffer.append(this.report.getResources().getText(R.string.carname).toString())
                .append(this.report.carInfoTypes[this.report.carInfoHelper.getCarTypeIndex()]).append(" ")
                .append(this.report.carInfoHelper.getCarDate()).append("\n")
                .append(this.report.getResources().getText(R.string.oil).toString()).append(this.report.fuelTypes[this.report.carInfoHelper.getFuelTypeIndex()]).append("\n")
                .append(this.report.getResources().getText(R.string.vincode).toString()).append(new PreferenceStore(this.report.context, "carInformation").getValue("VIN")).append("\n");

        String dateStr = this.report.dateFormat.format(new Date());
        this.report.basicInfoBuffer.append(this.report.getResources().getText(R.string.timestring).toString()).append(dateStr);
        this.report.reportBuffer.append(this.report.basicInfoBuffer + "\n\n");

        List faultCodeList = new VehicleDataReader(this.report.context).readTroubleCodes();
        // Each code becomes one line built from the map's title and message, such as P0301 :
        // message text.
        StringBuffer faultCodes = new StringBuffer();
        if (faultCodeList != null) {
            for (int i = 0; i < faultCodeList.size(); i++) {
                faultCodes.append(((Map) faultCodeList.get(i)).get("title") + " :  " + ((Map) faultCodeList.get(i)).get("message") + "\n");
            }
        }
        // An empty result, whether the read returned null or no codes, falls back to the
        // no-fault-code text.
        if (faultCodes.length() == 0) {
            faultCodes = new StringBuffer(this.report.getResources().getText(R.string.nofaultcode).toString() + "\n");
        }
        try {
            sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List dataStreamList = new VehicleDataReader(this.report.context).readPidItems();
        StringBuffer dataStreams = new StringBuffer();
        if (dataStreamList != null) {
            for (int i = 0; i < dataStreamList.size(); i++) {
                String dataName = (String) ((Map) dataStreamList.get(i)).get("pidName");
                String dataValue = (String) ((Map) dataStreamList.get(i)).get("value");
                // Entries with a null, empty or literal null name, or with a null or empty value,
                // are left out.
                if (dataName != null && !dataName.equals("") && !dataName.equals("null") && dataValue != null && !dataValue.equals("")) {
                    dataStreams.append(dataName + " :  " + dataValue + "\n");
                }
            }
        }
        if (dataStreams.length() == 0) {
            dataStreams = new StringBuffer(this.report.getResources().getText(R.string.nofreazeFrame).toString() + "\n");
        }
        this.report.faultCodeBuffer.append(this.report.getResources().getText(R.string.faultcode).toString()).append("\n").append(faultCodes);
        this.report.reportBuffer.append(this.report.faultCodeBuffer + "\n");

        this.report.freezeFrameBuffer.append(this.report.getResources().getText(R.string.freazeFrame).toString()).append("\n").append(dataStreams);
        this.report.reportBuffer.append(this.report.freezeFrameBuffer + "\n");
        // Posted through the handler so the display update runs on the handler's thread after all
        // buffers are filled.
        this.report.handler.post(this.report.refreshTask);
    }
}

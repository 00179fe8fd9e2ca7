package app.crash.report;

import com.talmetec.event.EventDispatcher;
import com.uc.crashsdk.export.ICrashClient;

import java.io.File;
import java.util.HashMap;

// Told by the crash SDK of each crash log: hands it to the analytics plugins' crash upload.
public class CrashReportClient implements ICrashClient {

    @Override
    public void onLogGenerated(File logFile, String logType) {
        HashMap<String, Object> data = new HashMap<>();
        // A null file is reported as path "" and size 0; size is in bytes, also 0 for a missing
        // file.
        data.put("file", logFile == null ? "" : logFile.getAbsolutePath());
        data.put("size", logFile == null ? 0 : logFile.length());
        EventDispatcher.getInstance().crashUpload(logType, data);
    }
}

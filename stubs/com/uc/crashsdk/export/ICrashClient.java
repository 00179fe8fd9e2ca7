// Stand-in for the UC crash SDK's com.uc.crashsdk.export.ICrashClient (not served on Maven): what the crash SDK
// calls when it has written a crash log.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File logFile, String logType);
}

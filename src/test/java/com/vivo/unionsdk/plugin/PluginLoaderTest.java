package com.vivo.unionsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.download.apk.verify.ApkInstaller;
import com.vivo.unionsdk.plugin.update.remote.model.PluginUpdateInfo;
import com.vivo.unionsdk.update.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A downloaded plugin APK is verified before it is installed or loaded; these checks stay in force. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    /** A plugin file that is not an APK signed with vivo's certificate is neither installed nor registered. */
    @Test
    public void pluginWithoutVivosSignatureIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig.setAppContext(app);
        File apk = new File(app.getFilesDir(), "plugin.apk");
        // Plain text is not a zip, so the file cannot be read as an APK at all, let alone a signed
        // one.
        Files.write(apk.toPath(), "not an apk".getBytes(StandardCharsets.UTF_8));

        PluginInfo info = new PluginInfo();
        info.packageName = "com.example.plugin";
        info.versionCode = 5000;
        info.minVersionCode = 1;
        // downloadUrl points at the local file written above.
        info.downloadUrl = apk.getAbsolutePath();
        // install refuses the file and returns false.
        assertFalse(PluginLoader.install(app, info));

        PluginUpdateInfo update = new PluginUpdateInfo();
        update.hasUpdate = true;
        update.pluginId = "com.example.plugin";
        update.latestVersionCode = 5000;
        update.checksum = "0000";
        // 3: the file can't be read as an APK, so nothing is registered
        assertEquals(3, ApkInstaller.verifyApk(app, apk.getAbsolutePath(), update));
    }
}

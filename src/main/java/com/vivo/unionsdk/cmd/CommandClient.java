/*
 * Singleton that sends BaseCommands to the game service and runs the commands the service sends
 * back. init must run before any incoming command is executed, because doExec receives the stored
 * application context. onInvokerChanged supplies the connection, and only a PluginServiceClient is
 * used. A command goes straight through the service AIDL when the service is bound; otherwise the
 * command is handed to the client to send once it is connected. An incoming command is mapped from
 * its code to a Callback, its JSON is parsed, and it runs on the main thread.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayInfoCallback2;
import com.vivo.sdkplugin.callback.StatusCallback;
import com.vivo.unionsdk.plugin2.ConnectionState;
import com.vivo.unionsdk.plugin2.PluginServiceClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * The client end of the command channel to the vivo game service: sends commands over the bound service
 * (binding first when it is not bound yet) and runs the commands the service sends back.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    /**
     * Sent with every command as the client version.
     */
    private static final int CLIENT_VERSION = 4771;
    private static final CommandClient INSTANCE = new CommandClient();

    private Context context;
    /**
     * May be any ConnectionState; only a PluginServiceClient yields a service.
     */
    private ConnectionState invoker;

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onInvokerChanged(ConnectionState invoker) {
        this.invoker = invoker;
    }

    private ExecuteServiceAIDL service() {
        // Null unless the invoker is a PluginServiceClient. A null result from getServiceAidl is
        // treated by sendCommandToServer as not bound.
        return invoker instanceof PluginServiceClient ? ((PluginServiceClient) invoker).getServiceAidl() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service != null) {
            // A failing remote call is logged and the command is dropped, not retried.
            try {
                service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, CLIENT_VERSION);
            } catch (Exception e) {
                LOG.e(TAG, "send failed: " + command, e);
            }
        } else if (invoker instanceof PluginServiceClient) {
            // not bound (yet): bind, and send the command once connected
            ((PluginServiceClient) invoker).sendCommand(command);
        } else {
            LOG.w(TAG, "no game service for " + command);
        }
    }

    /**
     * Returns false both when the service is not bound and when the call fails, so a caller cannot
     * tell an unsupported ability from an unreachable service.
     */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (Exception e) {
            LOG.e(TAG, "ability check failed: " + ability, e);
            return false;
        }
    }

    /**
     * Only codes 50202 and 50203 are known. Any other code yields null, and onReceiveServerCommand
     * drops that command.
     */
    private Callback createCallback(int code) {
        switch (code) {
            case 50202:
                return new StatusCallback();
            case 50203:
                return new PayInfoCallback2();
            default:
                return null;
        }
    }

    public void onReceiveServerCommand(int code, String jsonArg, final boolean result) {
        final Callback callback = createCallback(code);
        if (callback == null) {
            LOG.w(TAG, "unknown command from service: " + code);
            return;
        }
        callback.setParams(jsonArg);
        // The parameters are parsed on the calling thread, and doExec runs on the main thread with
        // the context from init, which is null if init never ran.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.doExec(context, result);
            }
        });
    }
}

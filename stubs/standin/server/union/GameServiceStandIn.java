// Stand-in for the vivo game service (an installed app the Union SDK binds over AIDL), as a local Binder.
// A login (jump command 2) is answered with the account its data file (game-service.json beside this file)
// names; a pay is answered unpaid ("-1") unless a test's own call (markPaid) set that order paid.
package standin.server.union;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameServiceStandIn extends ExecuteServiceAIDL.Stub {

    public static final Path DATA_FILE = Paths.get("stubs/standin/server/union/game-service.json");
    private static final int LOGIN_JUMP = 2;
    private static final Set<Integer> PAY_JUMPS = new HashSet<>(java.util.Arrays.asList(3, 27, 39, 40, 45));

    private final JSONObject data;
    private final List<String> commands = new ArrayList<>();
    private final Set<String> paidOrders = new HashSet<>();
    private IAccountCallBack accountCallBack;
    private IPayAndRechargeCallBack payCallBack;

    public GameServiceStandIn(Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    public static GameServiceStandIn start() throws IOException, JSONException {
        return new GameServiceStandIn(DATA_FILE);
    }

    public int versionCode() {
        return data.optInt("versionCode");
    }

    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** A test's own call: the order with this transaction number counts as paid. */
    public synchronized void markPaid(String transNo) {
        paidOrders.add(transNo);
    }

    @Override
    public synchronized void registerCallBack(String packageName, IAccountCallBack accountCallBack,
            IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack) {
        this.accountCallBack = accountCallBack;
        this.payCallBack = payCallBack;
    }

    @Override
    public synchronized void registerClient(IClient client, String packageName, String appId, int sdkVersion, int clientVersion) {
        commands.add("registerClient " + packageName + " " + appId + " " + sdkVersion);
    }

    @Override
    public synchronized void registerProcessDeath(IBinder token, String packageName) {
        commands.add("registerProcessDeath " + packageName);
    }

    /**
     * As a local Binder this runs on the caller's thread, so the callback fires before doCommand
     * returns; a service in another process would run it on one of its own binder threads.
     */
    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int clientVersion) throws RemoteException {
        IAccountCallBack account;
        IPayAndRechargeCallBack pay;
        boolean paid;
        JSONObject args;
        synchronized (this) {
            commands.add(commandKey + " " + jsonArg);
            account = accountCallBack;
            pay = payCallBack;
            try {
                args = new JSONObject(jsonArg);
            } catch (JSONException e) {
                return;
            }
            paid = paidOrders.contains(args.optString("transNo"));
        }
        int jumpType = args.optInt("jumpType", -1);
        if (jumpType == LOGIN_JUMP && account != null) {
            JSONObject user = data.optJSONObject("account");
            account.loginResult(user.optString("openId"), user.optString("userName"), user.optString("authToken"));
        } else if (PAY_JUMPS.contains(jumpType) && pay != null) {
            pay.payResult(args.optString("transNo"), paid, paid ? "0" : "-1", "", "");
        }
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        JSONArray abilities = data.optJSONArray("abilities");
        for (int i = 0; abilities != null && i < abilities.length(); i++) {
            if (abilities.optString(i).equals(ability)) {
                return true;
            }
        }
        return false;
    }
}

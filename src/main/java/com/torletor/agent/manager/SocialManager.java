/*
 * Lazily created singleton that keeps a list of SocialShareBase agents and routes share, invite,
 * login, user-info and mini-program requests to the agent whose getType equals the requested type.
 * init, called from activityOnCreate, reads agent class names from config entries into
 * pendingCodes, creates each agent by reflection and adds it to the list from the runnable it
 * hands to the agent's init, then picks a default agent type from an asset XML file. Most request
 * methods post their work through MainHandler.post3 and do nothing when no agent matches, while
 * activity lifecycle calls are forwarded to every agent in the list. Two listener lists fan out
 * mini-program results and deliver wxAppid once it has been set.
 */
package com.torletor.agent.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sdk.share.base.SocialShareBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.callback.ReportListener;
import app.callback.Response2;
import app.callback.ResponseCallback;
import app.callback.StringCallback;
import app.config.loader.AppLog2;
import app.config.loader.ConfigLoader;
import app.config.loader.MainHandler;
import app.launcher.core.LaunchManager;
import app.launcher.config.ConfigDecoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Class names of agents to create, filled by loadAgentConfigs and read by init; static, so it
     * is shared by every SocialManager instance and cleared at the start of each config load.
     */
    private static final List<String> pendingCodes = new ArrayList<String>() {};
    /**
     * Created by getInstance on first use.
     */
    private static SocialManager instance = null;
    /**
     * Filled only from the completion runnables created in loadAgent; getAgent scans it in
     * insertion order, so if two agents report the same type the one added first always wins.
     */
    private List<SocialShareBase> agents = new ArrayList<>();
    /**
     * Set at the start of init so that config loading and agent creation run at most once per
     * instance.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs; init then sets it to 1 and may replace it with 2, 3 or 4 according
     * to the asset XML.
     */
    private int defaultAgentType = 0;
    /**
     * Null until the first registerMiniProgramCallbacks call; while it is null both dispatch
     * methods return without doing anything.
     */
    private List<ReportListener> miniProgramCallbacks;
    /**
     * Volatile so that a value written by setWxAppid on one thread is seen by
     * registerWxConfigCallback running on another.
     */
    private volatile String wxAppid;
    /**
     * Callbacks waiting for wxAppid; a CopyOnWriteArrayList iterator works on a snapshot, so
     * notifyWxConfigCallbacks can remove entries while it walks the list.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;


    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    //for activity
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards the result to each agent in insertion order; an agent whose init runnable has
        // not run yet is not in the list and does not receive it.
        Iterator it = agents.iterator();
        while(it.hasNext()) {
            ((SocialShareBase)it.next()).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    //for activity
    public void activityOnCreate(Activity activity) {
        // init runs before the loop so that agents added during it can receive onCreate; calls
        // after the first one return at once because of the inited flag.
        init();
        Iterator it = agents.iterator();
        while(it.hasNext()) {
            ((SocialShareBase)it.next()).onCreate(activity);
        }

    }
    //for activity
    public void activityOnRestart(Activity activity) {
        Iterator it = agents.iterator();
        while(it.hasNext()) {
            ((SocialShareBase)it.next()).onRestart(activity);
        }
    }
    //for activity
    public void activityOnResume(Activity activity) {
        Iterator it = agents.iterator();
        while (it.hasNext()) {
            ((SocialShareBase) it.next()).onResume(activity);
        }
    }
    //for activity
    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator it = agents.iterator();
        while (it.hasNext()) {
            ((SocialShareBase)it.next()).onNewIntent(activity, intent);
        }
    }
    //for activity
    public void activityOnPause(Activity activity) {
        Iterator it = agents.iterator();
        while (it.hasNext()) {
            ((SocialShareBase) it.next()).onPause(activity);
        }
    }
    //for activity
    public void activityOnStop(Activity activity) {
        Iterator it = agents.iterator();
        while (it.hasNext()) {
            ((SocialShareBase) it.next()).onStop(activity);
        }
    }
    //for activity
    public void activityOnDestroy(Activity activity) {
        Iterator it = agents.iterator();
        while(it.hasNext()) {
            ((SocialShareBase)it.next()).onDestroy(activity);
        }
    }
    //for activity
    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        Iterator it = agents.iterator();
        while(it.hasNext()) {
            ((SocialShareBase)it.next()).onConfigurationChanged(activity, configuration);
        }
    }
    //for activity
    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator it = agents.iterator();
        while(it.hasNext()) {
            ((SocialShareBase)it.next()).onSaveInstanceState(activity, outState);
        }
    }

    public void activityonStart(Activity activity) {
        // The loop body is empty; the update clause itself calls onStart on each agent in turn.
        for(Iterator it = this.agents.iterator(); it.hasNext(); ((SocialShareBase)it.next()).onStart(activity)) {}
    }



    ///////////////////////////////////////////////////////////////////////////////
    //   分享通道调用，分享的信息对象中包含通道id，获取通道对象去分享。            //
    ///////////////////////////////////////////////////////////////////////////////

    public void share(final HashMap<String, String> params) {
        // The params map is read when the posted runnable runs, not when share is called, so
        // changes the caller makes in between are visible to it.
        MainHandler.post3(new Runnable() {
            public void run() {
                // Needs a non-null value under the checked key; the type value read next must
                // parse as an int, otherwise parseInt throws NumberFormatException inside the
                // posted runnable.
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 107)) != null) {
                    SocialShareBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 98))));
                    if (agent != null) {
                        agent.share(params, new ResponseCallback() {
                            @Override
                            public void onResult(Response2 response) {
                                // The internal callback only logs the result code, and ignores a
                                // null response.
                                if (response != null) {
                                    Log.i(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 233) + response.getCode());
                                }

                            }
                        });
                    }
                }
            }
        });
    }



    /**
     * Same lookup as the one-argument share, but the caller's callback goes to the agent; it is
     * never invoked when params is null, the key is missing or no agent matches.
     */
    public void share(final HashMap<String, String> params, final ResponseCallback callback) {
        MainHandler.post3(new Runnable() {
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 112)) != null) {
                    SocialShareBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 254))));
                    if (agent != null) {
                        agent.share(params, callback);
                    }
                }
            }
        });
    }
    /**
     * Dialog variant of share that supplies its own response callback.
     */
    public void shareWithDialog(final HashMap<String, String> params) {
        MainHandler.post3(new Runnable() {
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 115)) != null) {
                    SocialShareBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 28))));
                    if (agent != null) {
                        agent.shareWithDialog(params, new ResponseCallback() {
                            @Override
                            public void onResult(Response2 response) {
                                if (response != null) {
                                    new StringBuilder().append(HexDecryptUtils.decrypt(new byte[]{}, 56));
                                    response.getCode();
                                    throw null;
                                }

                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * Dialog variant that passes the caller's callback through; as with share, it is not called
     * when no agent is found.
     */
    public void shareWithDialog(final HashMap<String, String> params, final ResponseCallback callback) {
        MainHandler.post3(new Runnable() {
            public void run() {
                if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 37)) != null) {
                    SocialShareBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 141))));
                    if (agent != null) {
                        agent.shareWithDialog(params, callback);
                    }
                }
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////////
    //   邀请接口                                                                //
    ///////////////////////////////////////////////////////////////////////////////
    public void invite(final HashMap<String, String> params) {
        // The result of invite is discarded because the callback given to the agent is empty.
        MainHandler.post3(new Runnable() {
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 224)) != null) {
                    SocialShareBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 193))));
                    if (agent != null) {
                        agent.invite(params, new ResponseCallback() {
                            @Override
                            public void onResult(Response2 response) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike invite; returns false when params is null, the key is
     * missing or no agent matches.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 169)) != null) {
            SocialShareBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 53))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   登录接口                                                                //
    ///////////////////////////////////////////////////////////////////////////////
    public HashMap<String, String> getLoginResult(int type) {
        // Runs on the caller's thread and returns null when no agent has the type or the agent has
        // no login result.
        SocialManager mSocialManager = getInstance();
        SocialShareBase agent = mSocialManager.getAgent(type);
        if (agent != null) {
            Response2 _response = agent.getLoginResult();
            if (_response != null) {
                _response.setHeaders(new HashMap<String, String>());
                throw null;
            }
        }
        return null;
    }


    /**
     * Unlike share, a missing agent is reported by calling the callback with a null response, so
     * callers must handle null.
     */
    public void login(int type, final ResponseCallback callback) {
        MainHandler.post3(new Runnable() {
            public void run() {
                SocialShareBase agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });

    }

    public void login(int type) {
        // The login is done by a DefaultLoginTask, which looks the agent up again when it runs.
        MainHandler.post3(new DefaultLoginTask(SocialManager.this, type));

    }

    public void login(int type, int mode) {
        // The mode is passed on to the agent's two-argument login by LoginTask.
        MainHandler.post3(new LoginTask(SocialManager.this, type, mode));

    }

    public void logout(int type) {
        // Ignored when no agent has the type; nothing reports the outcome back to the caller.
        MainHandler.post3(new Runnable() {
            public void run() {
                SocialShareBase agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });

    }

    /**
     * Runs on the caller's thread; false when no agent matches.
     */
    public boolean isLogined(int type) {
        SocialShareBase agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   获取用户信息                                                            //
    ///////////////////////////////////////////////////////////////////////////////
    public HashMap<String, String> getUserInfo(int type) {
        // Runs on the caller's thread and returns null when no agent matches or the agent has no
        // user info.
        SocialManager mSocialManager = getInstance();
        SocialShareBase agent = mSocialManager.getAgent(type);
        if (agent != null) {
            Response2 response = agent.getUserInfo();
            if (response != null) {
                response.setHeaders(new HashMap<String, String>());
                throw null;
            }
        }
        return null;
    }

    /**
     * Runs on the caller's thread; the map is handed to the agent as given and is ignored when no
     * agent matches.
     */
    public void setUserInfo(int type, HashMap<String, String> userInfo) {
        SocialManager mSocialManager = getInstance();
        SocialShareBase agent = mSocialManager.getAgent(type);
        if (agent != null) {
            agent.setUserInfo(userInfo);
        }
    }

    /**
     * As with login, a missing agent results in the callback being called with null.
     */
    public void updateUserInfo(int type, final ResponseCallback callback) {
        MainHandler.post3(new Runnable() {
            public void run() {
                SocialShareBase agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    public void updateUserInfo(int type, final int delay) {
        // UpdateUserInfoTask picks the call form from the delay: 0 selects the one-argument
        // updateUserInfo, and any other value, for example 500, is passed to the two-argument
        // form.
        MainHandler.post3(new UpdateUserInfoTask(SocialManager.this, type, delay));
    }

    public void openApplication(int type) {
        // Ignored when no agent has the type.
        MainHandler.post3(new Runnable() {
            public void run() {
                SocialShareBase agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    public void openWxCustomer(final String url, final String businessType, final ResponseCallback listener) {
        MainHandler.post3(new Runnable() {
            public void run() {
                // Always uses the agent of type 1, the same value init uses as its fallback
                // default; the listener gets null if that agent is not loaded.
                SocialShareBase agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(url, businessType, listener);
                } else {
                    listener.onResult(null);
                }
            }
        });
    }

    public void askPeopleForSomething(int businessType, String[] userPhones, String funcName, String androidScene, int wxType) {
        // Runs on the caller's thread; the agent is chosen by wxType, while businessType is only
        // passed on to it.
        SocialManager maker = getInstance();
        SocialShareBase agent = maker.getAgent(wxType);
        if(agent != null) {
            agent.askPeopleForSomething(businessType, userPhones, funcName, androidScene, new ResponseCallback() {
                @Override
                public void onResult(Response2 response) {
                    response.setHeaders(new HashMap<String, String>());
                    throw null;
                }
            });
        }
    }

    /**
     * Asks the agent itself whether it is initialised; false when no agent of that type is in the
     * list.
     */
    public boolean isInited(int type) {
        SocialShareBase agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        // False both when no agent of that type is loaded and when the agent says it is not
        // supported.
        SocialShareBase agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    public void launchPage(int type, String url, String wxOriginID) {
        // Only type 3 does anything. getPackageInfo throws when the checked package is missing,
        // and the catch block then opens a URI built from wxOriginID instead of url; a failure of
        // the first startActivity also leads to that fallback.
        if (type == 3) {
            try {
                LaunchManager.obtainInstance().getActiveContext().getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 63), 0);
                Context WXctx = LaunchManager.obtainInstance().getActiveContext();
                Intent wxIntent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                        Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 134) + url));
                WXctx.startActivity(wxIntent);
            } catch (Exception e) {
                // An exception thrown here is not caught and propagates to the caller.
                Context WXctx = LaunchManager.obtainInstance().getActiveContext();
                Intent wxIntent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 112),
                        Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 103) + wxOriginID));
                WXctx.startActivity(wxIntent);
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////////
    //   以下为小程序相关                                                        //
    ///////////////////////////////////////////////////////////////////////////////

    public void launchMiniProgram(int type, String profile, String userName) {
        // Runs on the caller's thread and does nothing when no agent has the type.
        SocialManager maker = getInstance();
        SocialShareBase agent = maker.getAgent(type);
        if (agent != null) {
            //必要过滤
            if(!TextUtils.isEmpty(userName) && userName.contains(HexDecryptUtils.decrypt(new byte[]{}, 246))) {
                // When userName is non-empty and contains the checked text, String.replace removes
                // every occurrence of the text decoded here before the name reaches the agent.
                userName = userName.replace(HexDecryptUtils.decrypt(new byte[]{}, 208), "");
            }

            agent.launchMiniProgram(profile, userName);
        }
    }

    public void dispatchLaunchMiniProgramResult(int code, String message, String scene) {
        // Each non-null listener gets reportFailure in registration order; a null list or an empty
        // one returns at once.
        List temp = this.miniProgramCallbacks;
        if(temp != null) {
            if(temp.isEmpty()) {
                return;
            }

            Iterator it = this.miniProgramCallbacks.iterator();
            while (it.hasNext()) {
                ReportListener callback = (ReportListener) it.next();
                if (callback != null) {
                    callback.reportFailure(code, message, scene);
                }
            }
        }
        return;
    }

    public void dispatchLaunchAppResult(String action, int code, String message, String param) {
        // Uses the same listener list as dispatchLaunchMiniProgramResult, but calls reportEvent
        // with the action and param.
        List temp = this.miniProgramCallbacks;
        if(temp != null) {
            if(temp.isEmpty()) {
                return;
            }

            Iterator it = this.miniProgramCallbacks.iterator();
            while (it.hasNext()) {
                ReportListener callback = (ReportListener) it.next();
                if (callback != null) {
                    callback.reportEvent(action, code, message, param);
                }
            }
        }
        return;
    }

    public void registerMiniProgramCallbacks(ReportListener callback) {
        // The list is created even when callback is null, but null is never added; duplicates are
        // kept, so a listener registered twice is called twice for each event.
        if(miniProgramCallbacks == null) {
            miniProgramCallbacks = new ArrayList<>();
        }
        if(callback != null) {
            miniProgramCallbacks.add(callback);
        }
    }

    public SocialShareBase getDefaultAgent() {
        // Before init runs this looks for an agent of type 0; afterwards it uses the type chosen
        // in init.
        return getAgent(defaultAgentType);
    }

    public void setWxAppid(String appid) {
        // The value is stored before the waiting callbacks are notified, so callbacks registered
        // after this line and receiving a non-empty value are called at once rather than queued;
        // callbacks already waiting get whatever value is set, even an empty one.
        wxAppid = appid;
        notifyWxConfigCallbacks();
    }

    private void notifyWxConfigCallbacks() {
        // Holds the class lock, so two notifications cannot overlap while they drain the list.
        synchronized(SocialManager.class) {
            if(wxConfigCallbacks != null && wxConfigCallbacks.size() != 0) {
                Iterator it = wxConfigCallbacks.iterator();
                while (it.hasNext()) {
                    StringCallback callback = (StringCallback) it.next();
                    // Each waiting callback gets the current value once and is then removed, so a
                    // later setWxAppid call does not reach it again.
                    callback.onResult(wxAppid);
                    wxConfigCallbacks.remove(callback);
                }
                return;
            }

            // Reached only when nothing is waiting; the event is logged along with the call stack.
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 181));
        }
    }

    public void registerWxConfigCallback(StringCallback callback) {
        // Created lazily; a callback is queued only while wxAppid is still null or empty.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }

        // With wxAppid already set the callback runs at once on the caller's thread and is never
        // stored.
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }


    public void init() {
        // Locks on the instance; because inited is set first, a nested call to init from the same
        // thread returns without repeating the work.
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                // Must run before the loop below, because it fills pendingCodes with the class
                // names that loadAgent uses.
                this.loadAgentConfigs(LaunchManager.obtainInstance().getActiveContext());
                Iterator codeIterator = pendingCodes.iterator();

                while(codeIterator.hasNext()) {
                    String it = (String)codeIterator.next();
                    this.loadAgent(it);
                }

                // Set before the asset is read, so a missing asset, a parse error or an unmatched
                // value leaves the default at 1.
                this.defaultAgentType = 1;

                try {
                    InputStream stream = LaunchManager.obtainInstance().getActiveContext().getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 128));
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(stream);
                    Element docEle = doc.getDocumentElement();
                    if(docEle != null) {
                        // Only the first element with this tag name is used; its text is compared
                        // with four values, ignoring case, and mapped to types 1 to 4 in order.
                        NodeList nl = docEle.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 124));
                        Element element = (Element)nl.item(0);
                        if (element != null) {
                            String value = element.getTextContent();
                            if (value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 20))) {
                                this.defaultAgentType = 1;
                            } else if (value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 117))) {
                                this.defaultAgentType = 2;
                            } else if (value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
                                this.defaultAgentType = 3;
                            } else if (value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception ignored) {
                    ;
                }

            }
        }
    }

    /**
     * Does nothing, and leaves pendingCodes untouched, when context is null.
     */
    private void loadAgentConfigs(Context context) {
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 234));
        if(context != null) {
            // Clearing first means a reload replaces the earlier class names rather than adding to
            // them.
            pendingCodes.clear();

            try {
                String configPath = ConfigDecoder.obtain().decode(Base64DecryptUtils.decrypt(new byte[]{}, 240));
                AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 190) + configPath);
                // Each entry is parsed as its own XML document, and the text of the first element
                // with the tag name becomes one class name.
                List callList = ConfigLoader.loadEntries(context, configPath);
                AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 192) + callList);
                if (callList != null && callList.size() != 0) {
                    Iterator it = callList.iterator();
                    while(it.hasNext()) {
                        String entry = (String)it.next();
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        // getBytes uses the platform default charset.
                        ByteArrayInputStream in = new ByteArrayInputStream(entry.getBytes());
                        Document doc = builder.parse(in);
                        Element ele = doc.getDocumentElement();
                        if(ele != null) {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 147));
                            NodeList nl = ele.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 179));
                            Element element = (Element)nl.item(0);
                            if (element != null) {
                                pendingCodes.add(element.getTextContent());
                                AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 46) + element.getTextContent());
                            }
                        }
                    }
                } else {
                    // An empty or null entry list returns early, before the final debug log.
                    AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 204));
                    return;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (ParserConfigurationException ex) {
                ex.printStackTrace();
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (Throwable ex) {
                // Other throwables are logged and rethrown, so they propagate out of init while
                // inited is already true, and init will not retry.
                AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 62));
                throw ex;
            }
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 7));

        }
    }

    /**
     * Does nothing for a null name. The class must extend SocialShareBase and have a public
     * no-argument constructor; otherwise it is skipped, because every exception from the load is
     * ignored.
     */
    private void loadAgent(String className) {
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 31) + className);
        if(className != null) {
            Class parentCls = SocialShareBase.class;
            ClassLoader classLoader = this.getClass().getClassLoader();

            try {
                Class agentClass = classLoader.loadClass(className);
                if(parentCls.isAssignableFrom(agentClass)) {
                    final SocialShareBase agent = (SocialShareBase)agentClass.newInstance();
                    AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 53));
                    Context context = LaunchManager.obtainInstance().getActiveContext();
                    // The agent joins agents only when its init calls this runnable; an agent that
                    // never calls it can never be reached through getAgent.
                    agent.init(context, new Runnable() {
                        public void run() {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 60) + className);
                            agents.add(agent);
                        }
                    });
                }
            } catch (Exception ignored) {
                ;
            }

        }
    }

    /**
     * Returns the first agent in insertion order whose getType equals type, or null when none does
     * or the list is empty.
     */
    public SocialShareBase getAgent(int type) {
        Iterator it = agents.iterator();

        SocialShareBase agent;
        do {
            if (!it.hasNext()) {
                return null;
            }

            agent = (SocialShareBase) it.next();
        } while (agent.getType() != type);

        return agent;
    }
}

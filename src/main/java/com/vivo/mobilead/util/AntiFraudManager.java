/*
 * Decides which device data items the anti-fraud SDK may collect, and starts that SDK. Eight mask
 * fields hold four A/B mask pairs: setCustomController stores the app's controller and loads the
 * masks from ConfigManager, and each saveMask method overwrites one pair and persists it. init
 * rebuilds notCollectItems by asking defaultCustomController about each permission key and passing
 * the answer to updatePermissionState, which picks one mask pair from AdManager's collection
 * switch and mode and maps each refused key to item names. init then hands the set to
 * VivoAntiFraud.create and keeps the server id and time once the SDK reports success.
 * setCustomController should run before init, or the set is built from the initial mask values and
 * a null controller.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

/**
 * 描述：控制风控采集的manager类
 * 数据通过掩码控制采集
 */
public class AntiFraudManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AntiFraudManager instance = null;
    //不采集的内容
    private Set<String> notCollectItems = new HashSet<String>();
    //采集开关开启且模式为1时使用的掩码值
    private volatile int maskOneA = 0x0F3F;
    /**
     * Every B mask starts at zero, so until a saved or loaded value sets a bit,
     * updatePermissionState ignores the A mask and uses only the caller's state.
     */
    private volatile int maskOneB = 0x0000;
    //采集开关关闭且模式为1时使用的掩码值
    private volatile int maskTwoA = 0x0D17;
    private volatile int maskTwoB = 0x0000;
    //采集开关开启且模式不为1时使用的掩码值
    private volatile int maskThreeA = 0x0F3F;
    private volatile int maskThreeB = 0x0000;
    //采集开关关闭且模式不为1时使用的掩码值
    private volatile int maskFourA = 0x0D1F;
    private volatile int maskFourB = 0x0000;
    // 全局的权限管理
    private VCustomController customController;
    // 获取到的id
    private String serverId;
    //获取的时间
    private long serverTime;



    /**
     * Checks instance once without the lock and again inside the synchronized block, so two
     * threads racing on the first call create only one object.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyController.class) {
                if (instance == null) {
                    instance = new AntiFraudManager();
                }
            }
        }
        return instance;
    }
    /*----------------------------初始化---------------------------------------*/

    /**
     * 获取服务端id的时间,毫秒级
     */
    public long getServerTime() {
        // Stays 0 until the anti-fraud SDK reports a server id through the callback registered in
        // init.
        return serverTime;
    }
    /**
     * 设置获取服务端id的时间,毫秒级
     */
    private long setServerTime(long serverTime){
        // Returns its argument so it can be used inline; the callback in init ignores the returned
        // value.
        this.serverTime = serverTime;
        return serverTime;
    }

    /**
     * 服务端返回的id
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 设置服务端返回的id
     */
    private String setServerId(String serverId){
        this.serverId = serverId;
        return serverId;
    }

    /**
     * 第一组掩码设置，并做持久化存储
     */
    public void saveMaskOne(int flag1, int flag2) {
        // The new values only affect later updatePermissionState calls; a notCollectItems set
        // already built by init is not recomputed here.
        maskOneA = flag1;
        maskOneB = flag2;
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 252), flag1);
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 94), flag2);

    }

    /**
     * 第二组掩码设置，并做持久化存储
     */
    public void saveMaskTwo(int flag1, int flag2) {
        maskTwoA = flag1;
        maskTwoB = flag2;
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 195), flag1);
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 144), flag2);
    }


    /**
     * 第三组掩码设置，并做持久化存储
     */
    public void saveMaskThree(int flag1, int flag2) {
        maskThreeA = flag1;
        maskThreeB = flag2;
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[]{}, 178), flag1);
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[]{}, 136), flag2);
    }

    /**
     * 第四组掩码设置，并做持久化存储
     */
    public void saveMaskFour(int flag1, int flag2) {
        maskFourA = flag1;
        maskFourB = flag2;
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[]{}, 36), flag1);
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 252), flag2);
    }


    /**
     * 初始化，并进行返回数据的回调
     * @param application
     */
    public void init(Application application) {
        // Clearing first makes init rebuild the exclusion set from scratch, so a second call does
        // not keep items that were refused under an earlier mask or controller.
        notCollectItems.clear();
        // Must run before setNotCollect and create so that the SDK receives the finished exclusion
        // set.
        initPermissionDefaults();

        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(HexDecryptUtils.decrypt(new byte[]{}, 57));
        option.setAppId(HexDecryptUtils.decrypt(new byte[]{}, 240));
        option.setPublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 41));
        option.setUrl(HexDecryptUtils.decrypt(new byte[]{}, 192));
        option.setConfUrl(Base64DecryptUtils.decrypt(new byte[]{}, 45));
        option.setNotCollect(notCollectItems);
        // The result is only logged; the id callback below is registered even when create returns
        // false.
        boolean isSuccess = VivoAntiFraud.create(application, option);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 111) + isSuccess;
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 161), msg);
        // The callback can fire after init returns; onSuccess stores the id and the local
        // wall-clock time in milliseconds, while onError leaves both fields unchanged.
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String id) {
                AntiFraudManager antiFraudManager = AntiFraudManager.this;
                antiFraudManager.setServerId(id);
                antiFraudManager.setServerTime(System.currentTimeMillis());
            }
            @Override
            public void onError(int i) {
            }
        });
    }

    /**
     * Wraps the app-supplied customController. Each method returns the app's answer when a
     * controller is set and the call does not throw; otherwise it returns a built-in default, so a
     * missing or failing controller never stops the permission checks.
     */
    private VCustomController defaultCustomController = new VCustomController() {
        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            }catch (Exception e){}

            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            }catch (Exception e){}

            return super.getLocation();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            }catch (Exception e){}

            // Phone state, external storage, personal recommendation and app list all default to
            // allowed when no controller answers.
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            }catch (Exception e){}

            return true;
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            }catch (Exception e){}
            // Location and Android id fall back to AdManager's collection switch, so they are
            // refused by default whenever collection is off.
            return AdManager.getInstance().isCollectionEnabled();
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            }catch (Exception e){}
            return AdManager.getInstance().isCollectionEnabled();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            }catch (Exception e){}
            // IMSI and MAC default to refused when no controller answers.
            return false;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            }catch (Exception e){}
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            }catch (Exception e){}
            // IP defaults to allowed unless the collection mode is 1.
            return AdManager.getInstance().getCollectionMode() != 1;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            }catch (Exception e){}
            return true;
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            }catch (Exception e){}
            return true;
        }
    };

    /**
     * 根据掩码和开发者的配置计算不采集的内容
     */
    private void initPermissionDefaults() {
        // 如果app内开发者明确其想限制的数据，则对应设置成false即可
        updatePermissionState(1, defaultCustomController.isCanUseMac());
        // Each key is paired with the controller check that feeds it; key 1, on the line above,
        // uses isCanUseMac. Keys 10 and 13 always pass true, so they are excluded only when the
        // selected B mask has their bit set and the A mask has it clear.
        updatePermissionState(2, defaultCustomController.isCanUseIp());
        updatePermissionState(10, true);
        updatePermissionState(9, defaultCustomController.isCanUseAndroidId());
        updatePermissionState(13, true);
        updatePermissionState(5, defaultCustomController.isCanUseLocation());
        updatePermissionState(6, defaultCustomController.isCanUseWriteExternal());


    }
    /**
     * 设置开发者的权限控制，并读取持久化的掩码值
     * */

    public void setCustomController(VCustomController controller) {
        // Replaces the controller that defaultCustomController consults, then reloads all eight
        // mask fields, passing each field's initial value as the default for ConfigManager.getInt.
        this.customController = controller;
        this.maskOneA = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 10), 0x0F3F);
        this.maskOneB = ConfigManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[]{}, 238), 0x0000);
        this.maskTwoA = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 9), 0x0D17);
        this.maskTwoB = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 171), 0x0000);

        this.maskThreeA = ConfigManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[]{}, 79), 0x0F3F);
        this.maskThreeB = ConfigManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[]{}, 138), 0x0000);
        this.maskFourA = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 85), 0x0D1F);
        this.maskFourB = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 221), 0x0000);



    }

    /**
     * Only adds a key's items to notCollectItems and never removes any; only init's clear resets
     * the set. The collection switch picks masks One or Three when on and Two or Four when off,
     * and mode 1 picks One or Two over Three or Four. Within the chosen pair, a set bit in B lets
     * A decide, with a clear A bit excluding the key, while a clear bit in B leaves the choice to
     * state.
     */
    public void updatePermissionState(int permissionKey, boolean state) {
        if(!AdManager.getInstance().isCollectionEnabled()) {
            // Example: with the switch off and mode 1, maskTwoB = 0x0020 sets bit 6; the default
            // maskTwoA 0x0D17 has bit 6 clear, so key 6 is excluded even when state is true.
            if (AdManager.getInstance().getCollectionMode() == 1) {
                //掩码B中该位为1时由掩码A决定是否采集
                boolean isRequired = isBitSet(this.maskTwoB, permissionKey);
                //掩码A中该位是否允许采集
                boolean isAllowedByAtlas = isBitSet(this.maskTwoA, permissionKey);
                // While B is zero, its starting value, only the else branch runs and the caller's
                // state alone decides.
                if (isRequired) {
                    if (!isAllowedByAtlas) {
                        addNotCollectItems(permissionKey);
                    }
                } else {
                    if (!state) {
                        addNotCollectItems(permissionKey);
                    }
                }
            } else {
                //掩码B中该位为1时由掩码A决定是否采集
                boolean isRequired = isBitSet(this.maskFourB, permissionKey);
                //掩码A中该位是否允许采集
                boolean isAllowedByAtlas = isBitSet(this.maskFourA, permissionKey);
                if (isRequired) {
                    if (!isAllowedByAtlas) {
                        addNotCollectItems(permissionKey);
                    }
                } else {
                    if (!state) {
                        addNotCollectItems(permissionKey);
                    }
                }
            }
        } else {
            if (AdManager.getInstance().getCollectionMode() == 1) {
                //掩码B中该位为1时由掩码A决定是否采集
                boolean isRequired = isBitSet(this.maskOneB, permissionKey);
                //掩码A中该位是否允许采集
                boolean isAllowedByAtlas = isBitSet(this.maskOneA, permissionKey);
                if (isRequired) {
                    if (!isAllowedByAtlas) {
                        addNotCollectItems(permissionKey);
                    }
                } else {
                    if (!state) {
                        addNotCollectItems(permissionKey);
                    }
                }
            } else {
                //掩码B中该位为1时由掩码A决定是否采集
                boolean isRequired = isBitSet(this.maskThreeB, permissionKey);
                //掩码A中该位是否允许采集
                boolean isAllowedByAtlas = isBitSet(this.maskThreeA, permissionKey);
                if (isRequired) {
                    if (!isAllowedByAtlas) {
                        addNotCollectItems(permissionKey);
                    }
                } else {
                    if (!state) {
                        addNotCollectItems(permissionKey);
                    }
                }
            }
        }
    }

    /**
     * 添加需要控制不采集的权限
     * @param permissionKey
     */
    private void addNotCollectItems(int permissionKey) {
        // Keys not listed here, such as 3 or 4, add nothing, so updatePermissionState with such a
        // key has no effect. Key 1 adds three items at once.
        switch (permissionKey) {
            case 1:
                notCollectItems.add(HexDecryptUtils.decrypt(new byte[]{}, 51));
                notCollectItems.add(HexDecryptUtils.decrypt(new byte[]{}, 170));
                notCollectItems.add(HexDecryptUtils.decrypt(new byte[]{}, 196));
                break;
            case 2:
                notCollectItems.add(Base64DecryptUtils.decrypt(new byte[]{}, 72));
                break;
            case 5:
                notCollectItems.add(Base64DecryptUtils.decrypt(new byte[]{}, 216));
                break;
            case 6:
                notCollectItems.add(Base64DecryptUtils.decrypt(new byte[]{}, 218));
                break;

            case 9:
                notCollectItems.add(HexDecryptUtils.decrypt(new byte[]{}, 46));
                break;
            case 10:
                notCollectItems.add(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                break;

            case 13:
                notCollectItems.add(HexDecryptUtils.decrypt(new byte[]{}, 104));
                break;
        }
    }


    /**
     * 检查掩码中特定位置是否为 1
     *
     * @param mask  掩码
     * @param index 测试的bit位
     * @return 如果该位为 1 则返回 true，否则返回 false。
     */
    private boolean isBitSet(int mask, int index) {
        // 使用位运算提取特定位置的值
        int bitValue = bitAt(mask, index);
        // Any nonzero value counts as set; bitAt only ever returns 0 or 1.
        return bitValue != 0;
    }

    /**
     * 获取数字在二进制中特定位置的值
     *
     * @param value 要获取二进制的数字
     * @param index 测试的bit位
     * @return 该位的值（0 或 1）
     */
    private int bitAt(int value, int index) {
        // The index is 1-based, so index 1 tests the lowest bit. Example: bitAt(0x0D1F, 6) shifts
        // right by 5 to get 0x68, and 0x68 & 1 = 0, so bit 6 is clear.
        return (value >> (index - 1)) & 1;
    }



}

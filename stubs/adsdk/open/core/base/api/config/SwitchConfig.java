// Stand-in for a third-party ad SDK's switch adsdk.open.core.base.api.config.SwitchConfig (not served on Maven):
// whether the SDK may work at all.
package adsdk.open.core.base.api.config;

public class SwitchConfig {

    private static volatile boolean enabled = true;

    public static void setEnabled(boolean isOpen) {
        enabled = isOpen;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

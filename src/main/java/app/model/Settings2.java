package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class Settings2 {
    public int retries;
    public String label;
    public String token;
    public boolean enabled;
    public String agent;
    public String getLabel() {
        return label;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public Settings2(SettingsBuilder settingsBuilder){
        retries = settingsBuilder.retries;
        label =settingsBuilder.label;
        enabled = settingsBuilder.enabled;
        token =settingsBuilder.token;
        agent = settingsBuilder.agent;

    }

    public int getRetries() {
        return retries;
    }
    public boolean isEnabled() {
        return enabled;
    }

        public String getAgent() {
        return agent;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 139) + retries +
                Base64DecryptUtils.decrypt(new byte[]{}, 95) + label + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 48) + enabled +
                Base64DecryptUtils.decrypt(new byte[]{}, 6) + token + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 231) + agent + '\'' +
                '}';
    }

    public static class SettingsBuilder {
        public int retries = -1;
        public String label;
        public boolean enabled = false;
        public String token;
        public String agent;

        public SettingsBuilder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public SettingsBuilder setLabel(String label) {
            this.label = label;
            return this ;
        }

        public SettingsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this ;
        }

        public SettingsBuilder setToken(String token) {

            this.token = token ;
            return this ;
        }
        public Settings2 build(){

            return new Settings2(this);

        }

    }
}

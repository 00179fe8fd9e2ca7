/*
 * Settings and order data built through the nested SettingsBuilder, whose values the constructor
 * copies once. After that only token and agent have setters, though all fields stay public.
 * isValid combines the enabled flag with the order id, and toString prints only the non-order
 * part.
 */
package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class Settings2 {
    public int retries;
    public String label;
    public String token;
    public boolean enabled;
    public String agent;
    public String orderId;
    public String productId;
    public int price;
    public int state;
    public long createTime;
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

    /**
     * Copies all ten builder fields. For example, a builder with no setters called yields retries
     * -1, enabled false, zero price, state and createTime, and null strings.
     */
    public Settings2(SettingsBuilder settingsBuilder){
        retries = settingsBuilder.retries;
        label =settingsBuilder.label;
        enabled = settingsBuilder.enabled;
        token =settingsBuilder.token;
        agent = settingsBuilder.agent;
        orderId = settingsBuilder.orderId;
        productId = settingsBuilder.productId;
        price = settingsBuilder.price;
        state = settingsBuilder.state;
        createTime = settingsBuilder.createTime;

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

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public long getCreateTime() {
        return createTime;
    }

    // an order the server knows and has marked paid
    public boolean isValid() {
        // Example: enabled true with orderId "A1" gives true, while orderId "" or null gives
        // false. The null check runs before length(), so a null orderId never throws.
        return enabled && orderId != null && orderId.length() > 0;
    }

    @Override
    public String toString() {
        // Prints only retries, label, enabled, token and agent, each after a label from
        // Base64DecryptUtils. String values get a closing single quote, and the order fields are
        // left out.
        return Base64DecryptUtils.decrypt(new byte[]{}, 139) + retries +
                Base64DecryptUtils.decrypt(new byte[]{}, 95) + label + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 48) + enabled +
                Base64DecryptUtils.decrypt(new byte[]{}, 6) + token + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 231) + agent + '\'' +
                '}';
    }

    public static class SettingsBuilder {
        /**
         * Starts at -1 rather than 0, so build() without setRetries gives getRetries() == -1.
         */
        public int retries = -1;
        public String label;
        /**
         * Defaults to false, so isValid on the built object stays false until setEnabled(true) is
         * called.
         */
        public boolean enabled = false;
        public String token;
        /**
         * No builder method sets agent. It gets a value only by assigning this public field
         * directly, or through Settings2.setAgent after build.
         */
        public String agent;
        public String orderId;
        public String productId;
        public int price;
        public int state;
        public long createTime;

        /**
         * Each setter stores one value and returns this builder, so calls can chain before
         * build().
         */
        public SettingsBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public SettingsBuilder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public SettingsBuilder setPrice(int price) {
            this.price = price;
            return this;
        }

        public SettingsBuilder setState(int state) {
            this.state = state;
            return this;
        }

        public SettingsBuilder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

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

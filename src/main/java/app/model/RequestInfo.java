/*
 * Name and value pair built through the nested RequestInfoBuilder. Set name and value on the
 * builder, then build() copies both into a new RequestInfo.
 */
package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class RequestInfo {

    public String name;

    public String value;

    /**
     * Copies the builder's two fields once, so later changes to the builder do not reach this
     * object.
     */
    public RequestInfo(RequestInfoBuilder requestInfoBuilder) {
        name =requestInfoBuilder.name;
        value = requestInfoBuilder.value;


    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Joins a label with name and a label with value, each followed by a single quote, then a
        // closing brace.
        return Base64DecryptUtils.decrypt(new byte[]{}, 54)+ name + '\''+
                Base64DecryptUtils.decrypt(new byte[]{}, 132) + value + '\''
                + '}';
    }

    public static class RequestInfoBuilder {
        public String name;
        public String value;

        /**
         * Returns the builder itself so calls chain; any field never set stays null.
         */
        public RequestInfoBuilder setName(String name){
            this.name = name ;
            return this ;
        }
        public RequestInfoBuilder setValue(String value) {

            this.value = value ;
            return this ;
        }
        public RequestInfo build(){

            return new RequestInfo(this);

        }

    }



}

/*
 * Builds an outgoing command from a numeric code and string parameters. It is sent as the code's
 * decimal string, for example "10017", together with a JSON object of the parameters. Subclasses
 * fill the parameters through addParam, and a repeated key overwrites the earlier value.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command the client sends to the vivo game service: a command code and its parameters as JSON. */
public class BaseCommand {
    private final int commandCode;
    protected final Map<String, String> params = new HashMap<>();

    public BaseCommand(int commandCode) {
        this.commandCode = commandCode;
    }

    public int getCommandCode() {
        return commandCode;
    }

    public String getCommandKey() {
        return String.valueOf(commandCode);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * A null map is ignored. Keys that are already present are replaced.
     */
    public void addParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * The map is a HashMap, so the key order in the JSON is not fixed.
     */
    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + commandCode + ", " + params + "}";
    }
}

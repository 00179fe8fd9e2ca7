/*
 * Base for parsers that turn a server JSON object into a result, throwing on request or JSON
 * errors.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端响应的解析器
 */
public abstract class BaseParser {

    public abstract Object parse(JSONObject obj) throws RequestException, JSONException;
}

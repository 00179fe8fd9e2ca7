/*
 * Wraps payloads into encrypted packets and unwraps them again, on top of native AES and RSA
 * routines, for byte arrays, text, query strings and string maps. On the encrypt side the text and
 * map entry points go through encryptBytes, which draws a fresh 16-byte IV, AES-encrypts with the
 * caller's key, RSA-encrypts that key and serializes all of it into a SecPacket; text and map
 * results are then Base64-encoded in URL-safe, unpadded, unwrapped form. On the decrypt side
 * decryptBytes checks the packet's result code, parses the header and body, and AES-decrypts with
 * the caller's key and the packet's IV. Public methods log each failure and report it as a
 * SecBoxCipherException whose code tells the kind of failure. Apart from one lazily created shared
 * instance, the class keeps no state.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.secboxsdk.crypto.DigestUtil;
import com.vivo.secboxsdk.crypto.QueryStringUtil;
import com.vivo.secboxsdk.crypto.SecLog;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.PacketUtils;
import com.vivo.secboxsdk.protocol.SecPacket;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state and works only on the arguments given, so the one shared instance from
 * getInstance can serve all callers.
 */
public class SecBoxCipher {
    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static SecBoxCipher instance;

    /**
     * Turns a non-empty string map into a one-entry map. The entry's value is the whole input map,
     * serialized as a query string, encrypted into a packet and Base64-encoded. Null or empty
     * input fails with code -19 before any encryption.
     */
    private Map<String, String> encryptParamsToMap(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        try {
            if (map == null || map.size() == 0) {
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 131), -19);
            }
            Map<String, String> result = null;
            try {
                // The query string is encoded with a named charset, which is why
                // UnsupportedEncodingException is caught below and mapped to code -26.
                byte[] payload = encryptBytes(QueryStringUtil.buildQuery(map).getBytes(HexDecryptUtils.decrypt(new byte[]{}, 234)), key);
                // A null or empty packet leaves result null, so callers must handle a null map
                // rather than an exception.
                if (payload != null && payload.length != 0) {
                    result = new HashMap<>();
                    // Flag 11 combines Android's Base64 NO_PADDING (1), NO_WRAP (2) and URL_SAFE
                    // (8). The value therefore has no padding and no line breaks, and uses '-' and
                    // '_' in place of '+' and '/'.
                    result.put(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64.encodeToString(payload, 11));
                }
                return result;
            } catch (UnsupportedEncodingException ioError) {
                String message = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 189)).append(ioError.getMessage()).toString();
                SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 227), message);
                throw new SecBoxCipherException(ioError.getMessage(), ioError, -26);
            } catch (SecBoxCipherException error) {
                String message2 = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 101)).append(error.getMessage()).toString();
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 223), message2);
                throw error;
            } catch (Throwable error2) {
                String message3 = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 95)).append(error2.getMessage()).toString();
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 64), message3);
                throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
            }
        } catch (Throwable undeclared$) {
            throw rethrowUnchecked(undeclared$);
        }
    }

    /**
     * Same flow as encryptParamsToMap, but for a single string. Its bytes in a named charset are
     * encrypted and stored Base64-encoded as the only entry of a new map. Empty text fails with
     * -19, and an empty packet yields null.
     */
    private Map<String, String> encryptTextToMap(String str, byte[] key) throws SecBoxCipherException {
        try {
            if (TextUtils.isEmpty(str)) {
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 185), -19);
            }
            Map<String, String> result = null;
            try {
                byte[] payload = encryptBytes(str.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 154)), key);
                if (payload != null && payload.length != 0) {
                    result = new HashMap<>();
                    result.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64.encodeToString(payload, 11));
                }
                return result;
            } catch (UnsupportedEncodingException ioError) {
                String message = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 20)).append(ioError.getMessage()).toString();
                SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 90), message);
                throw new SecBoxCipherException(ioError.getMessage(), ioError, -26);
            } catch (SecBoxCipherException error) {
                String message2 = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 143)).append(error.getMessage()).toString();
                SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 52), message2);
                throw error;
            } catch (Throwable error2) {
                String message3 = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 220)).append(error2.getMessage()).toString();
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 129), message3);
                throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
            }
        } catch (Throwable undeclared$) {
            throw rethrowUnchecked(undeclared$);
        }
    }

    /**
     * Encrypts a query string while keeping its leading part in clear. The text before the first
     * separator is kept as uniKey, and the whole string is parsed into a map, rebuilt and
     * encrypted. The result is then formatted from uniKey and the Base64 packet.
     */
    private String encryptQueryString(String str, byte[] key) throws SecBoxCipherException {
        try {
            // Empty input fails here with code -1, unlike the -19 used by the later checks.
            if (TextUtils.isEmpty(str)) {
                throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 6), -1);
            }
            // split with limit 2 cuts only at the first separator, so element 0 is the prefix.
            // Input without the checked token leaves uniKey null, and input that starts with the
            // separator gives an empty prefix; both are rejected below with -19.
            String uniKey = (TextUtils.isEmpty(str) || !str.contains(HexDecryptUtils.decrypt(new byte[]{}, 75))) ? null : str.split(HexDecryptUtils.decrypt(new byte[]{}, 111), 2)[0];
            if (TextUtils.isEmpty(uniKey)) {
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 124), -19);
            }
            Map<String, String> map = QueryStringUtil.parseQuery(str);
            if (map == null || map.size() == 0) {
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 58), -19);
            }
            // Starts empty rather than null, so an empty packet makes the method return an empty
            // string.
            String result = "";
            try {
                // The map is rebuilt with buildQuery before encryption, so the encrypted bytes are
                // buildQuery's rendering of the parsed pairs rather than the input text itself.
                byte[] payload = encryptBytes(QueryStringUtil.buildQuery(map).getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 97)), key);
                if (payload != null && payload.length != 0) {
                    result = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 128), uniKey, Base64.encodeToString(payload, 11));
                }
                return result;
            } catch (UnsupportedEncodingException ioError) {
                String message = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 207)).append(ioError.getMessage()).toString();
                SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 237), message);
                throw new SecBoxCipherException(ioError.getMessage(), ioError, -26);
            } catch (SecBoxCipherException error) {
                String message2 = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 4)).append(error.getMessage()).toString();
                SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 105), message2);
                throw error;
            } catch (Throwable error2) {
                String message3 = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 144)).append(error2.getMessage()).toString();
                SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 237), message3);
                throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
            }
        } catch (Throwable undeclared$) {
            throw rethrowUnchecked(undeclared$);
        }
    }

    /**
     * Builds one encrypted packet. Because a new random 16-byte IV is drawn on each call,
     * encrypting the same payload twice gives different output. The key itself travels
     * RSA-encrypted inside the packet, beside the IV and the ciphertext.
     */
    private byte[] buildEncryptedPacket(byte[] payload, byte[] key) throws SecBoxCipherException {
        byte[] iv = randomBytes(16);
        byte[] encrypted = SecBoxNative.aesEncrypt(payload, key, iv);
        byte[] rsaKey = SecBoxNative.rsaEncrypt(key);
        // The values 1 and 19 sit in the version and flags positions, the same ones decryptPacket
        // fills from a parsed header.
        SecPacket packet = new SecPacket(HexDecryptUtils.decrypt(new byte[]{}, 184), 1, 19, encrypted, iv, rsaKey);
        return packet.encode();
    }

    /**
     * Reverses buildEncryptedPacket: it checks the result code, parses the packet and AES-decrypts
     * the body with the caller's key and the IV carried in the packet. The RSA-encrypted key in
     * the packet is not used here, so the caller must already hold the key.
     */
    private byte[] decryptPacket(byte[] payload, byte[] key) throws SecBoxCipherException {
        if (DigestUtil.isEmptyBytes(payload) || DigestUtil.isEmptyBytes(key)) {
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 19), -1);
        }
        byte[] tmpl = new byte[2];
        // This check guards the copy of bytes 10 and 11 below: an 11-byte packet would otherwise
        // overrun the array, so it fails with -20 instead.
        if (payload.length < 12) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 67), -20);
        }
        // bytes 10 and 11 of the packet hold the result code
        System.arraycopy(payload, 10, tmpl, 0, 2);
        int ret = PacketUtils.readResultCode(tmpl);
        // Only code 500 leads to decryption. Any other value falls through to the -21 error, whose
        // message includes the code that was read.
        if (ret == 500) {
            PacketParser parser = new PacketParser(payload);
            CryptoHeader header = parser.getHeader();
            // A missing header or algorithm means the packet is malformed (-20); a missing body
            // gets its own code, -23.
            if (header == null) {
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 180));
                throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 214), -20);
            }
            String algorithm = header.getAlgorithm();
            if (TextUtils.isEmpty(algorithm)) {
                SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 51));
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 194), -20);
            }
            byte[] body = parser.getBody();
            if (body == null) {
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 195));
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 77), -23);
            }
            // Signature, tag and checksum are copied onto the rebuilt packet, but only its payload
            // and IV feed the decryption below.
            SecPacket packet = new SecPacket(algorithm, header.getVersion(), header.getFlags(), body, parser.getIv(), parser.getRsaKey());
            packet.setSignature(parser.getSignature());
            packet.setTag(parser.getTag());
            packet.setChecksum(parser.getChecksum());
            // The plaintext is returned directly. Any non-SDK throwable from the native call
            // reaches decryptBytes, which wraps it as -1000.
            return SecBoxNative.aesDecrypt(packet.getPayload(), key, packet.getIv());
        }
        throw new SecBoxCipherException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 40)).append(ret).append(Base64DecryptUtils.decrypt(new byte[]{}, 60)).toString(), -21);
    }

    /**
     * Rejects null or empty input with -1 and otherwise returns DigestUtil's string digest of the
     * bytes.
     */
    private String digestBytes(byte[] payload) throws SecBoxCipherException {
        if (DigestUtil.isEmptyBytes(payload)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 42), -1);
        }
        return DigestUtil.computeDigest(payload);
    }

    /**
     * Renders a string map as a JSON object string. With z true the keys are added in natural
     * string order, so equal maps give identical text; otherwise they follow the map's iteration
     * order. A JSONException is logged and gives an empty string instead of an exception.
     */
    private String mapToJson(Map<String, String> map, boolean z) {
        try {
            List<String> keys = new ArrayList<>(map.keySet());
            if (z) {
                Collections.sort(keys);
            }
            JSONObject jsonObj = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = map.get(key);
                jsonObj.put(key, value);
            }
            return jsonObj.toString();
        } catch (JSONException e) {
            String message = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 93)).append(e.getMessage()).toString();
            SecLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 217), message, e);
            return "";
        }
    }

    /**
     * Double-checked creation. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    public static String getSdkName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 176);
    }

    public static int getVersionCode() {
        return 1;
    }

    // Rethrows any throwable without it having to be declared
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Decodes text in the same URL-safe, unpadded, unwrapped Base64 form that the encoders here
     * produce. Null or empty input gives -1. Any decoding failure, such as the
     * IllegalArgumentException Android throws for bad characters, becomes -17.
     */
    public byte[] decodeBase64(String base64Str) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmptyString(base64Str)) {
                throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 117), -1);
            }
            byte[] bytes = Base64.decode(base64Str, 11);
            return bytes;
        } catch (SecBoxCipherException error) {
            String message = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 127)).append(error.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 134), message);
            throw error;
        } catch (Throwable error2) {
            String message2 = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 155)).append(error2.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 166), message2);
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 91), -17);
        }
    }

    /**
     * Base64-decodes the text, decrypts the packet and turns the plaintext into a String in the
     * platform default charset, since no charset is named. Decoding and packet errors keep their
     * own codes.
     */
    public String decryptBase64Text(String b64Str, byte[] key) throws SecBoxCipherException {
        try {
            byte[] payload = decryptBytes(decodeBase64(b64Str), key);
            return new String(payload);
        } catch (SecBoxCipherException error) {
            String message = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 116)).append(error.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 88), message);
            throw error;
        } catch (Throwable error2) {
            String message2 = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 219)).append(error2.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 116), message2);
            throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
        }
    }

    /**
     * Public entry to decryptPacket. It keeps the SDK error codes and wraps any other throwable,
     * such as one from the native AES call, as -1000.
     */
    public byte[] decryptBytes(byte[] payload, byte[] key) throws SecBoxCipherException {
        try {
            byte[] bytes = decryptPacket(payload, key);
            return bytes;
        } catch (SecBoxCipherException error) {
            String message = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 203)).append(error.getMessage()).toString();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 188), message);
            throw error;
        } catch (Throwable error2) {
            String message2 = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 150)).append(error2.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 121), message2);
            throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
        }
    }

    public String decryptString(String str, byte[] key) throws SecBoxCipherException {
        return encryptQueryString(str, key);
    }

    public String decryptText(String text, byte[] key) throws SecBoxCipherException {
        return decryptBase64Text(text, key);
    }

    public String decryptToJson(String str, byte[] key) throws SecBoxCipherException {
        Map<String, String> result = encryptTextToMap(str, key);
        if (result != null) {
            return mapToJson(result, false);
        }
        SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 149));
        return null;
    }

    public Map<String, String> encryptParams(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        return encryptParamsToMap(map, key);
    }

    /**
     * Encrypts the text's bytes in the platform default charset and returns the packet
     * Base64-encoded. Null text fails inside the try and is reported as -1000.
     */
    public String encryptText(String text, byte[] key) throws SecBoxCipherException {
        try {
            byte[] payload = encryptBytes(text.getBytes(), key);
            return encodeBase64(payload);
        } catch (SecBoxCipherException error) {
            String message = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 81)).append(error.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 87), message);
            throw error;
        } catch (Throwable error2) {
            String message2 = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 203)).append(error2.getMessage()).toString();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 16), message2);
            throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
        }
    }

    /**
     * Both arguments are checked before any native call: a null or empty payload or key fails with
     * -1.
     */
    public byte[] encryptBytes(byte[] payload, byte[] key) throws SecBoxCipherException {
        if (DigestUtil.isEmptyBytes(payload) || DigestUtil.isEmptyBytes(key)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 82), -1);
        }
        try {
            byte[] bytes = buildEncryptedPacket(payload, key);
            return bytes;
        } catch (SecBoxCipherException error) {
            String message = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 122)).append(error.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 81), message);
            throw error;
        } catch (Throwable error2) {
            String message2 = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 86)).append(error2.getMessage()).toString();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 129), message2);
            throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
        }
    }

    /**
     * Encrypts the map with encryptParams and flattens the resulting entries into one byte string.
     * A separator goes between each key and value, and another after every entry except the last.
     * A null result from encryptParams fails on keySet inside the try and is reported as -1000.
     */
    public byte[] encodeParams(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 34), -19);
        }
        try {
            Map<String, String> encryptedMap = encryptParams(map, key);
            List<String> keys = new ArrayList<>(encryptedMap.keySet());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                String key_ = keys.get(i);
                String value = encryptedMap.get(key_);
                // The last entry is written without the trailing entry separator, so the output
                // does not end with one. For a single-entry map only this branch runs.
                if (i == keys.size() - 1) {
                    builder.append(key_);
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 188));
                    builder.append(value);
                } else {
                    builder.append(key_);
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 174));
                    builder.append(value);
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 61));
                }
            }
            // getBytes without a charset uses the platform default.
            return builder.toString().getBytes();
        } catch (SecBoxCipherException error) {
            String message = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 155)).append(error.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 68), message);
            throw error;
        } catch (Throwable error2) {
            String message2 = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 226)).append(error2.getMessage()).toString();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 64), message2);
            throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
        }
    }

    /**
     * Returns 16 random bytes from randomBytes, the same length buildEncryptedPacket uses for each
     * IV.
     */
    public byte[] generateKey() throws SecBoxCipherException {
        return randomBytes(16);
    }

    public String encodeToBase64(byte[] payload) throws SecBoxCipherException {
        try {
            String result = digestBytes(payload);
            return result;
        } catch (SecBoxCipherException error) {
            String message = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 21)).append(error.getMessage()).toString();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 79), message);
            throw error;
        } catch (Throwable error2) {
            String message2 = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 167)).append(error2.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 183), message2);
            throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
        }
    }

    /**
     * Null or empty input fails with -1. Otherwise the encoding uses flag 11, matching
     * decodeBase64, so its output decodes back through that method.
     */
    public String encodeBase64(byte[] payload) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmptyBytes(payload)) {
                throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 15), -1);
            }
            String result = Base64.encodeToString(payload, 11);
            return result;
        } catch (SecBoxCipherException error) {
            String message = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 61)).append(error.getMessage()).toString();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 54), message);
            throw error;
        } catch (Throwable error2) {
            String message2 = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 213)).append(error2.getMessage()).toString();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 6), message2);
            throw new SecBoxCipherException(error2.getMessage(), error2, -1000);
        }
    }

    /**
     * A length of zero or less fails with -2, with the rejected length appended to the message;
     * for example, randomBytes(0) throws rather than returning an empty array. A new SecureRandom
     * is created on each call and fills the whole array.
     */
    public byte[] randomBytes(int len) throws SecBoxCipherException {
        byte[] value;
        if (len <= 0) {
            String str = String.valueOf(len);
            String message = HexDecryptUtils.decrypt(new byte[]{}, 110).concat(str);
            throw new SecBoxCipherException(message, -2);
        }
        SecureRandom random = new SecureRandom();
        value = new byte[len];
        random.nextBytes(value);
        return value;
    }
}

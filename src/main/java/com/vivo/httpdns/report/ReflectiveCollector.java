/*
 * Forwards DNS report messages to an event-reporting library that is reached only through
 * reflection, with every class, method and fixed string looked up by name at run time. init stores
 * a Context, and the first onEvent call that finds it set runs one-time setup under a lock. That
 * setup configures an instance of one reflected class through its setters, registers the object
 * that instance returns with a service class, and initialises that service. Each onEvent then
 * wraps its message in a single-entry map, builds an event object from it and hands that to a
 * static dispatch method. The event constructor and dispatch method are cached in fields after
 * their first lookup.
 */
package com.vivo.httpdns.report;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.DnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReflectiveCollector extends BaseCollector {
	/**
	 * Guards the one-time setup. It is also set after setup steps that failed and were only
	 * logged, so those steps are not retried on later events.
	 */
	private final AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * Null until init runs, and onEvent drops every message while it is null.
	 */
	private Context context;

	/**
	 * Cached four-argument constructor of the event type, taking three Strings and a Map. It is
	 * filled on the first onEvent that gets this far.
	 */
	private Constructor<?> eventConstructor = null;
	/**
	 * Cached static dispatch method taking a String and an event object. It is invoked with a null
	 * receiver.
	 */
	private Method dispatchMethod = null;

	@Override
	public void init(Context context) {
		// Only stores the Context and does no reflection, so all setup waits for the first event.
		this.context = context;
	}

	/**
	 * Reflective failures are caught and logged by exception type, so a missing class or method
	 * ends setup without throwing to onEvent. The handler object is read from the instance after
	 * its setters have run, and it is registered before the service's init call.
	 */
	private void initSdk() {
		try {
			Class clazz = Class.forName(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 249));

			Object sdkInstance = clazz.newInstance();

			Method firstStringSetter = clazz.getMethod(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 128), String.class);
			firstStringSetter.setAccessible(true);
			firstStringSetter.invoke(sdkInstance, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 219));

			Method secondStringSetter = clazz.getMethod(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 168), String.class);
			secondStringSetter.setAccessible(true);
			secondStringSetter.invoke(sdkInstance, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 57));

			Method thirdStringSetter = clazz.getMethod(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 4), String.class);
			thirdStringSetter.setAccessible(true);
			thirdStringSetter.invoke(sdkInstance, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 36));

			Method fourthStringSetter = clazz.getMethod(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 255), String.class);
			fourthStringSetter.setAccessible(true);
			fourthStringSetter.invoke(sdkInstance, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 111));

			Method firstIntSetter = clazz.getMethod(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 100), int.class);
			firstIntSetter.setAccessible(true);
			// Both int setters receive 0.
			firstIntSetter.invoke(sdkInstance, 0);

			Method secondIntSetter = clazz.getMethod(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 14), int.class);
			secondIntSetter.setAccessible(true);
			secondIntSetter.invoke(sdkInstance, 0);

			// A missing flag setter is only logged; setup continues.
			try {
				Method flagSetter = clazz.getMethod(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 236), boolean.class);
				flagSetter.setAccessible(true);
				flagSetter.invoke(sdkInstance, false);
				if (DnsLogger.internalLogEnabled) {
					DnsLogger.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 74), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 17));
				}
			} catch (NoSuchMethodException ex) {
				DnsLogger.error(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 132), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 161) + ex.getMessage());
			}

			// Zero-argument getter whose result is the object registered with the service below.
			Method handlerGetter = clazz.getMethod(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 123));
			handlerGetter.setAccessible(true);
			Object handlerObject = handlerGetter.invoke(sdkInstance);

			Class serviceClass = Class.forName(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 13));
			Class handlerType = Class.forName(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 200));
			// The parameter type is loaded by name first because getMethod matches exact parameter
			// classes.
			Method registerMethod = serviceClass.getMethod(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 249), String.class, handlerType);
			registerMethod.invoke(null, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 83), handlerObject);

			Method initMethod = serviceClass.getMethod(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 189), Context.class, String.class, String.class);
			// Static init receives the Context stored by init plus two fixed strings.
			initMethod.invoke(null, context, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 191), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 53));

			if (DnsLogger.internalLogEnabled) {
				DnsLogger.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 97), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 237));
			}

		} catch (ClassNotFoundException e) {
			DnsLogger.error(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 190), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 129) + e.getMessage());
		} catch (NoSuchMethodException e) {
			DnsLogger.error(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 27), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 243) + e.getMessage());
		} catch (InvocationTargetException e) {
			DnsLogger.error(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 156), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 226) + e.getMessage());
		} catch (IllegalAccessException e) {
			DnsLogger.error(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 41), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 190) + e.getMessage());
		} catch (InstantiationException e) {
			DnsLogger.error(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 79), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 159) + e.getMessage());
		}
	}

	@Override
	public void onEvent(String message) {
		// Without a Context nothing can be initialised, so the message is logged through the
		// platform log and dropped.
		if (this.context == null) {
			Log.i(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 158), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 231));
			return;
		}

		// Double-checked locking. The outer get avoids taking the lock on every event, and the
		// inner check keeps a thread that waited on the lock from running setup a second time.
		if (!this.initialized.get()) {
			synchronized (this.initialized) {
				if (!this.initialized.get()) {
					initSdk();

					try {
						// A second static configuration call. Any Throwable is caught here, so a
						// failure still lets the flag be set and the event go ahead.
						Class<?> configClass = Class.forName(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 181));

						Method configMethod = configClass.getMethod(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 150), String.class);
						configMethod.invoke(null, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 153));
					} catch (Throwable ex) {
						if (DnsLogger.internalLogEnabled) {
							DnsLogger.error(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 183), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 219) + ex);
						}
					}

					this.initialized.set(true);
				}
			}
		}

		// The message becomes the only value in the event's map.
		Map<String, String> tempMap = new HashMap<String, String>();
		tempMap.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 179), message);

		try {
			if (this.eventConstructor == null) {
				Class<?> eventClass = Class.forName(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 9));

				Constructor constructor = eventClass.getConstructor(String.class, String.class, String.class, Map.class);
				this.eventConstructor = constructor;
			}
			// The event is built from a fixed first string, two empty strings and the map.
			Object event = this.eventConstructor.newInstance(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 240), "", "", tempMap);

			if (this.dispatchMethod == null) {
				Class<?> cls = Class.forName(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 211));
				Class<?> eventCls = Class.forName(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 5));
				Method method = cls.getMethod(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 7), String.class, eventCls);
				this.dispatchMethod = method;
			}

			// Static call, hence the null receiver.
			this.dispatchMethod.invoke(null, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 104), event);

			if (DnsLogger.internalLogEnabled) {
				DnsLogger.info(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 170), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 176) + message);
			}
		} catch (Exception e) {
			// Any failure in lookup, construction or dispatch is swallowed, so the event is lost
			// and is logged only when internal logging is enabled.
			if (DnsLogger.internalLogEnabled) {
				DnsLogger.error(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 18), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 91) + e);
			}
		}
	}
}

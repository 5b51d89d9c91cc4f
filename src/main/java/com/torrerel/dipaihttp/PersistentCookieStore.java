package com.torrerel.dipaihttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CookieStore kept in SharedPreferences, so cookies such as the login cookie "userkey" outlive the
 * process. Each instance reads the saved cookies when it is made and writes every change back at
 * once, so the many short-lived instances the callers create all see the same cookies.
 * Cookies are grouped by the host of the URI they came with; get(uri) returns those whose domain
 * matches the URI's host.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String TAG = "PersistentCookieStore";
	private static final String COOKIE_PREFS = "CookiePrefsFile";

	private final SharedPreferences cookiePrefs;
	/**
	 * host -> (name@domain@path -> cookie)
	 */
	private final Map<String, Map<String, HttpCookie>> cookies = new HashMap<String, Map<String, HttpCookie>>();
	/**
	 * Absolute expiry time in ms per cookie (same key as above), for cookies with a max age;
	 * HttpCookie itself counts its max age from when the object was made.
	 */
	private final Map<String, Long> expiries = new HashMap<String, Long>();

	public PersistentCookieStore(Context context) {
		cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		// 读取本地保存的COOKIE
		for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
			String host = entry.getKey();
			if (!(entry.getValue() instanceof String)) {
				continue;
			}
			try {
				JSONArray array = new JSONArray((String) entry.getValue());
				Map<String, HttpCookie> hostCookies = new LinkedHashMap<String, HttpCookie>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					HttpCookie cookie = decodeCookie(json, now);
					// An expired cookie is dropped while loading; its saved entry goes with the next
					// change to this host.
					if (cookie == null) {
						continue;
					}
					String key = cookieToken(cookie);
					hostCookies.put(key, cookie);
					if (json.has("expiry")) {
						expiries.put(host + "|" + key, json.getLong("expiry"));
					}
				}
				cookies.put(host, hostCookies);
			} catch (JSONException e) {
				Log.d(TAG, "bad cookie entry for " + host, e);
			}
		}
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		String host = hostOf(uri, cookie);
		Map<String, HttpCookie> hostCookies = cookies.get(host);
		if (hostCookies == null) {
			hostCookies = new LinkedHashMap<String, HttpCookie>();
			cookies.put(host, hostCookies);
		}
		String key = cookieToken(cookie);
		// A cookie that has already expired (e.g. Max-Age=0) removes the stored one.
		if (cookie.hasExpired()) {
			hostCookies.remove(key);
			expiries.remove(host + "|" + key);
		} else {
			hostCookies.put(key, cookie);
			if (cookie.getMaxAge() >= 0) {
				expiries.put(host + "|" + key, System.currentTimeMillis() + cookie.getMaxAge() * 1000L);
			} else {
				expiries.remove(host + "|" + key);
			}
		}
		save(host);
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		List<HttpCookie> result = new ArrayList<HttpCookie>();
		String uriHost = uri.getHost();
		if (uriHost == null) {
			return result;
		}
		for (Map.Entry<String, Map<String, HttpCookie>> entry : new ArrayList<Map.Entry<String, Map<String, HttpCookie>>>(cookies.entrySet())) {
			String host = entry.getKey();
			boolean changed = false;
			Iterator<Map.Entry<String, HttpCookie>> it = entry.getValue().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, HttpCookie> ce = it.next();
				HttpCookie cookie = ce.getValue();
				if (isExpired(host, ce.getKey())) {
					it.remove();
					expiries.remove(host + "|" + ce.getKey());
					changed = true;
					continue;
				}
				if (matches(cookie, host, uriHost)) {
					result.add(cookie);
				}
			}
			if (changed) {
				save(host);
			}
		}
		return result;
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		List<HttpCookie> result = new ArrayList<HttpCookie>();
		for (Map.Entry<String, Map<String, HttpCookie>> entry : cookies.entrySet()) {
			for (Map.Entry<String, HttpCookie> ce : entry.getValue().entrySet()) {
				if (!isExpired(entry.getKey(), ce.getKey())) {
					result.add(ce.getValue());
				}
			}
		}
		return result;
	}

	@Override
	public synchronized List<URI> getURIs() {
		List<URI> result = new ArrayList<URI>();
		for (String host : cookies.keySet()) {
			try {
				result.add(new URI("http", host, null, null));
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		String host = hostOf(uri, cookie);
		Map<String, HttpCookie> hostCookies = cookies.get(host);
		if (hostCookies == null) {
			return false;
		}
		String key = cookieToken(cookie);
		boolean removed = hostCookies.remove(key) != null;
		expiries.remove(host + "|" + key);
		if (removed) {
			save(host);
		}
		return removed;
	}

	@Override
	public synchronized boolean removeAll() {
		boolean had = !cookies.isEmpty();
		cookies.clear();
		expiries.clear();
		cookiePrefs.edit().clear().commit();
		return had;
	}

	private boolean isExpired(String host, String key) {
		Long expiry = expiries.get(host + "|" + key);
		return expiry != null && expiry <= System.currentTimeMillis();
	}

	/**
	 * A cookie with a domain goes to hosts that domain-match it; one without goes only to the host
	 * it was stored for.
	 */
	private static boolean matches(HttpCookie cookie, String storedHost, String uriHost) {
		String domain = cookie.getDomain();
		if (domain == null) {
			return storedHost.equalsIgnoreCase(uriHost);
		}
		return domain.equalsIgnoreCase(uriHost) || HttpCookie.domainMatches(domain, uriHost);
	}

	private static String hostOf(URI uri, HttpCookie cookie) {
		if (uri != null && uri.getHost() != null) {
			return uri.getHost();
		}
		String domain = cookie.getDomain();
		if (domain == null) {
			return "";
		}
		return domain.startsWith(".") ? domain.substring(1) : domain;
	}

	private static String cookieToken(HttpCookie cookie) {
		return cookie.getName() + "@" + cookie.getDomain() + "@" + cookie.getPath();
	}

	/**
	 * Writes all cookies of one host as a JSON array under the host's name.
	 */
	private void save(String host) {
		Map<String, HttpCookie> hostCookies = cookies.get(host);
		SharedPreferences.Editor editor = cookiePrefs.edit();
		if (hostCookies == null || hostCookies.isEmpty()) {
			cookies.remove(host);
			editor.remove(host);
		} else {
			JSONArray array = new JSONArray();
			for (Map.Entry<String, HttpCookie> ce : hostCookies.entrySet()) {
				try {
					array.put(encodeCookie(ce.getValue(), expiries.get(host + "|" + ce.getKey())));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			editor.putString(host, array.toString());
		}
		editor.commit();
	}

	private static JSONObject encodeCookie(HttpCookie cookie, Long expiry) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", cookie.getName());
		json.put("value", cookie.getValue());
		if (cookie.getDomain() != null) {
			json.put("domain", cookie.getDomain());
		}
		if (cookie.getPath() != null) {
			json.put("path", cookie.getPath());
		}
		json.put("secure", cookie.getSecure());
		json.put("version", cookie.getVersion());
		if (expiry != null) {
			json.put("expiry", expiry.longValue());
		}
		return json;
	}

	/**
	 * Returns null for a cookie whose saved expiry has passed.
	 */
	private static HttpCookie decodeCookie(JSONObject json, long now) throws JSONException {
		HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
		if (json.has("domain")) {
			cookie.setDomain(json.getString("domain"));
		}
		if (json.has("path")) {
			cookie.setPath(json.getString("path"));
		}
		cookie.setSecure(json.optBoolean("secure", false));
		cookie.setVersion(json.optInt("version", 0));
		if (json.has("expiry")) {
			long left = (json.getLong("expiry") - now + 999) / 1000L;
			if (left <= 0) {
				return null;
			}
			cookie.setMaxAge(left);
		}
		return cookie;
	}
}

/*
 * Wraps a servlet request so that parameter names, parameter values and header values are returned
 * after passing through SecUtils.parseForXSS. Each accessor memoizes its results in its own map,
 * keyed by the name requested, so repeated reads of one name return the same array or string
 * object. The full parameter map is built once, under a lock, on first use.
 */
package br.com.gallatix.sbs.servlet.components.security.filters.xxsprotection;

import br.com.lornelio.base.security.SecUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.ConcurrentReferenceHashMap;

public class XSSProtectionRequestWrapper extends HttpServletRequestWrapper {

	/**
	 * Stays null until populateParameterMapCache builds it, then holds an unmodifiable map.
	 */
	private Map<String, String[]> encodedParameterMapCache;
	private Map<String, String[]> encodedParametersValuesCache = new ConcurrentReferenceHashMap<>();
	private Map<String, String> encodedParameterValueCache = new ConcurrentReferenceHashMap<>();
	private Map<String, String> encodedHeaderValueCache = new ConcurrentReferenceHashMap<>();
	
	public XSSProtectionRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		// The synchronized method repeats the null check, so concurrent first calls build the map
		// only once.
		if (encodedParameterMapCache == null) {
			populateParameterMapCache();
		}
		return encodedParameterMapCache;
	}

	private synchronized void populateParameterMapCache() {
		if (encodedParameterMapCache == null) {
			Map<String, String[]> originalMap = super.getParameterMap();
			Map<String, String[]> encodedMap = new HashMap<>();
			String key;
			for (Map.Entry<String, String[]> element : originalMap.entrySet()) {
				// Keys are parsed too. If two raw names parse to the same text, they collapse into
				// one entry, and the one put later overwrites the other.
				key = SecUtils.parseForXSS(element.getKey());
				String[] values = element.getValue();
				if (values == null) {
					encodedMap.put(key, values);
					continue;
				}
				 int count = values.length;
				 String[] encodedValues = new String[count];
				for (int i = 0; i < count; i++) {
					encodedValues[i] = SecUtils.parseForXSS(values[i]);
				}
				encodedMap.put(key, encodedValues);
			}
			
			encodedParameterMapCache = Collections.unmodifiableMap(encodedMap);
		}
	}
	
	@Override
	public String[] getParameterValues(String name) {
		// By the Map contract, computeIfAbsent records no mapping for a null result, so a missing
		// parameter is looked up again on every call.
		return encodedParametersValuesCache.computeIfAbsent(name, (key) -> {
			String[] values = super.getParameterValues(name);
			if (values == null) {
				return null;
			}
			int count = values.length;
			String[] encodedValues = new String[count];
			for (int i = 0; i < count; i++) {
				encodedValues[i] = SecUtils.parseForXSS(values[i]);
			}
			return encodedValues;			
		});
	}

	@Override
	public String getParameter(String name) {
		return encodedParameterValueCache.computeIfAbsent(name, (key) -> SecUtils.parseForXSS(super.getParameter(name)));
	}
	
	@Override
	public String getHeader(String name) {
		return encodedHeaderValueCache.computeIfAbsent(name, (key) -> SecUtils.parseForXSS(super.getHeader(name)));
	}

}

package com.zensavo.tool;

/**
 * The backend's root address, ending in "/". The three names hold one value, set by
 * AppHelper.initApp from the "api.url" setting.
 */
public class ApiConfig {
	public static String baseUrl;
	public static String BASE_URL;
	public static String API_URL;
}

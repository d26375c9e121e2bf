/*
 * Compile-time constants. Java inlines static final strings into the classes that read them, so
 * changing one needs those classes rebuilt.
 */
package com.zenmeno.android.iCard.model;

/**
 * Constants of the version-check API (VersionChecker): the app's version, the API key that signs
 * each request, and the API's address.
 */
public class ApiConfig {

	public static final String version = "2.0.0";

	public static final String appKey = "YOUR_APP_KEY";

	public static final String backupApiUrl = "http://server.example:8090/CMS/Api.action";
}

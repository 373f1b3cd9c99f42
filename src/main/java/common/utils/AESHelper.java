package common.utils;

/**
 * Wraps the app's request and page URLs. Every caller uses the result directly as a URL (OkHttp,
 * WebView, image URI prefixes) and the URLs in the code are plain text, so the value is passed
 * through unchanged.
 */
public class AESHelper {

	public static String encrypt(String value) {
		return value;
	}
}

/*
 * Parses an authorisation reply map into three strings. resultStatus is copied straight from the
 * map, while result_code and auth_code are pulled out of the &-separated result text. Anything
 * missing stays null.
 */
package com.sylebex.yuedong.alipay;

import java.util.Map;

/**
 * What an Alipay authorisation returned: resultStatus, and in result the fields
 * "result_code=200&auth_code=..." (values in quotes when removeBrackets is set).
 */
public class AuthResult {
	private String resultStatus;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		// A null map leaves all three fields null instead of throwing.
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		// Without a result string, only resultStatus is set.
		if (result == null) {
			return;
		}
		// Each field is split at its first '=', so a value may itself contain '='; fields with no
		// '=' are skipped.
		for (String field : result.split("&")) {
			int eq = field.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String value = field.substring(eq + 1);
			// Strips one pair of surrounding quotes, so with removeBrackets the field
			// result_code="200" gives 200. The length() > 1 check keeps a lone quote from reaching
			// substring(1, 0), which would throw.
			if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
				value = value.substring(1, value.length() - 1);
			}
			// Fields are matched by prefix; if a key repeats, the last value wins.
			if (field.startsWith("result_code=")) {
				resultCode = value;
			} else if (field.startsWith("auth_code=")) {
				authCode = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}

package com.amap.api.gesture;

import java.util.Map;

/**
 * A request for the upload manager: URL, headers, form parameters and raw body.
 */
public abstract class BaseRequest {
	public abstract Map<String, String> getParams();

	public abstract Map<String, String> getHeaders();

	public abstract String getUrl();

	public abstract byte[] getBody();
}

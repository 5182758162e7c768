/* Stand-in for the Facebook SDK 3.x HttpMethod (see Session). */
package com.facebook;

public enum HttpMethod {
	POST
}

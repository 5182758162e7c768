/* Stand-in for the AdWhirl manager (see AdWhirlLayout): there is no ad configuration to expire. */
package com.adwhirl;

public class AdWhirlManager {
	public static void setConfigExpireTimeout(long timeout) {
	}
}

/* Stand-in for Chartboost's logging levels (see Chartboost). */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level { NONE, INTEGRATION, ALL }
}

/* Stand-in for Chartboost's error kinds (see Chartboost). */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { NO_AD_FOUND }
}

/*
 * Stand-in for Google Play Games services, which no registry serves here: the connection handle
 * that GameHelper hands out. The service's state lives in Games.Achievements and
 * Games.Leaderboards, in memory.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
}

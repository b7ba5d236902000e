/*
 * Stand-in for BaseGameUtils' GameHelper over Google Play Games services (see GoogleApiClient):
 * sign-in always succeeds at once, with no account or server; it keeps only the signed-in state.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * onSignInFailed is never called. onStart signs in only when connect-on-start is set, and the
 * activity, clients, debug flag and activity results are ignored, unlike BaseGameUtils.
 */
public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean connectOnStart = true;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setConnectOnStart(boolean connect) {
        connectOnStart = connect;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        if (connectOnStart) beginUserInitiatedSignIn();
    }

    public void onStop() {
    }

    public void onActivityResult(int request, int response, Intent data) {
    }

    public void beginUserInitiatedSignIn() {
        signedIn = true;
        if (listener != null) listener.onSignInSucceeded();
    }

    public void signOut() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}

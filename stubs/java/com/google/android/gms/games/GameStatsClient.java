// Stand-in for the Play Games Services v2 Game Stats client (play-services-games-v2, not served
// here). Recorded events are kept until an upload is requested; the upload writes them to the log,
// as there is no Play Games server here.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;

import java.util.ArrayList;
import java.util.List;

public class GameStatsClient {

    private static final String TAG = "GameStatsClient";
    private static final List<PlayerGameEvent> sPending = new ArrayList<PlayerGameEvent>();

    GameStatsClient(Activity activity) {
    }

    public void recordEvent(PlayerGameEvent event) {
        synchronized (sPending) {
            sPending.add(event);
        }
    }

    public void requestEventsUpload() {
        List<PlayerGameEvent> events;
        synchronized (sPending) {
            events = new ArrayList<PlayerGameEvent>(sPending);
            sPending.clear();
        }
        String account = GamesSignInClient.getSignedInAccount();
        for (PlayerGameEvent event : events) {
            Log.i(TAG, "upload player=" + account + " event=" + event);
        }
    }
}

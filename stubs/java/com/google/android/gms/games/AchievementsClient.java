// Stand-in for Play Games Services v2 AchievementsClient (play-services-games-v2, not served here).
// Achievements are kept per signed-in player for the process. The achievement definitions (steps
// to unlock) live in the Play Console, which the stand-in does not have, so an increment answers
// true only for an achievement already unlocked.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {

    private static final Map<String, Set<String>> sUnlocked = new HashMap<String, Set<String>>();
    private static final Map<String, Integer> sSteps = new HashMap<String, Integer>();

    AchievementsClient(Activity activity) {
    }

    public Task<Void> unlockImmediate(String id) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        String account = GamesSignInClient.getSignedInAccount();
        if (account == null) {
            source.setException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
            return source.getTask();
        }
        synchronized (sUnlocked) {
            Set<String> set = sUnlocked.get(account);
            if (set == null) {
                set = new HashSet<String>();
                sUnlocked.put(account, set);
            }
            set.add(id);
        }
        source.setResult(null);
        return source.getTask();
    }

    public Task<Boolean> incrementImmediate(String id, int numSteps) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<Boolean>();
        String account = GamesSignInClient.getSignedInAccount();
        if (account == null) {
            source.setException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
            return source.getTask();
        }
        if (numSteps <= 0) {
            source.setException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "numSteps must be positive")));
            return source.getTask();
        }
        boolean unlocked;
        synchronized (sUnlocked) {
            String key = account + "/" + id;
            Integer steps = sSteps.get(key);
            // The summed steps are never compared with a total, so an increment here never unlocks
            // anything, unlike Play Games, where reaching an achievement's step count unlocks it.
            sSteps.put(key, (steps == null ? 0 : steps) + numSteps);
            Set<String> set = sUnlocked.get(account);
            unlocked = set != null && set.contains(id);
        }
        source.setResult(unlocked);
        return source.getTask();
    }
}

// Stand-in for Play Games Services v2 PlayerGameEvent (play-services-games-v2, not served here):
// an event id with typed properties, built by PlayerGameEvent.Builder.
package com.google.android.gms.games.playergameevent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayerGameEvent {

    private final String mEventId;
    private final Map<String, Object> mProperties;

    private PlayerGameEvent(String eventId, Map<String, Object> properties) {
        mEventId = eventId;
        mProperties = Collections.unmodifiableMap(new LinkedHashMap<String, Object>(properties));
    }

    @Override
    public String toString() {
        return mEventId + mProperties;
    }

    public static final class Builder {

        private final String mEventId;
        private final Map<String, Object> mProperties = new LinkedHashMap<String, Object>();

        public Builder(String eventId) {
            mEventId = eventId;
        }

        public Builder addProperty(String key, String value) {
            mProperties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, int value) {
            mProperties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, long value) {
            mProperties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, double value) {
            mProperties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, boolean value) {
            mProperties.put(key, value);
            return this;
        }

        public PlayerGameEvent build() {
            return new PlayerGameEvent(mEventId, mProperties);
        }
    }
}

/*
 * Stand-in for the analytics hit builders: EventBuilder collects category, action and label into
 * a map. See the README.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final p hit = new p();

        public EventBuilder setCategory(String category) {
            hit.a(category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.b(action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.c(label);
            return this;
        }

        public Map<String, String> build() {
            return hit.a();
        }
    }
}

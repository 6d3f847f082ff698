/*
 * Stand-in for the analytics tracker: every call is accepted and nothing is sent. See the README.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class u {

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void a(Map<String, String> hit) {
    }

    public void send(Map<String, String> hit) {
    }
}

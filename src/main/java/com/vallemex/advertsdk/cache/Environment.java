/*
 * Maps a name to a server environment and its host; matching ignores case, and an unknown or null
 * name falls back to PROD.
 */
package com.vallemex.advertsdk.cache;

public enum Environment {
    PROD(StringDecryptor.decrypt("", ""));

    private final String host;

    Environment(String host) {
        this.host = host;
    }

    public static Environment getEnvironment(String name) {
        for (Environment environment : values()) {
            if (environment.name().equalsIgnoreCase(name)) {
                return environment;
            }
        }
        return PROD;
    }

    public String getHost() {
        return host;
    }
}

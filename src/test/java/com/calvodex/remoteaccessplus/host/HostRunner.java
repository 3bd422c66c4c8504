/*
 * Builds a JUnit runner that configures Robolectric from system properties. The constructor binds
 * hostConfig as the GlobalConfigProvider, so the Config built from host.application and
 * host.qualifiers is the base every test in the class starts from.
 */
package com.calvodex.remoteaccessplus.host;

import android.app.Application;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * Robolectric with the application that host.application names (DC runs under DCApplication) and the host.qualifiers,
 * handed to Robolectric as its global configuration (the base that robolectric.properties and @Config overlay).
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector().bind(GlobalConfigProvider.class, HostRunner::hostConfig).build());
    }

    /**
     * The cast cannot be checked, because Class.forName returns Class<?>. Whether the named class
     * really extends Application is not checked here.
     */
    @SuppressWarnings("unchecked")
    private static Config hostConfig() {
        // A missing or empty host.application leaves the builder's application untouched. Missing
        // qualifiers become "", the same as none given.
        String name = System.getProperty("host.application", "");
        Config.Builder config = new Config.Builder().setQualifiers(System.getProperty("host.qualifiers", ""));
        try {
            return (name.isEmpty() ? config : config.setApplication((Class<? extends Application>) Class.forName(name))).build();
        } catch (ClassNotFoundException e) {
            // A name that resolves to no class stops the run with an unchecked exception rather
            // than falling back to the default application.
            throw new IllegalArgumentException(e);
        }
    }
}

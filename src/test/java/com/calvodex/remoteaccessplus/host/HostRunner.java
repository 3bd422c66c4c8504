package com.calvodex.remoteaccessplus.host;

import android.app.Application;
import java.lang.reflect.Method;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Robolectric with the application that host.application names (DC runs under DCApplication) and the host.qualifiers. */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Config buildGlobalConfig() {
        String name = System.getProperty("host.application", "");
        Config.Builder config = new Config.Builder(super.buildGlobalConfig())
                .setQualifiers(System.getProperty("host.qualifiers", ""));
        try {
            return (name.isEmpty() ? config : config.setApplication((Class<? extends Application>) Class.forName(name))).build();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

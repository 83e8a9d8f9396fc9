package com.normemex.voice.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start command: runs StartRun (the app under Robolectric, beside the replacement server). */
public final class StartMain {
    private StartMain() {
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "Start run OK" : "Start run FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

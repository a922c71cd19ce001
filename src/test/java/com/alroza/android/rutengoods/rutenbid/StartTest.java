/*
 * Checks app start-up: the launcher screen waits about a second, then starts MainActivity and
 * finishes. MainActivity then hosts a React Native root view for the AlrozaApp module as the first
 * child of rlMain.
 */
package com.alroza.android.rutengoods.rutenbid;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.alroza.android.rutengoods.rutenbid.activity.LauncherActivity;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppHost.class)
public class StartTest {
    @Test
    public void launcherHandsOverToMainWithTheReactRoot() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // No activity has started at 900 ms, and the next 100 ms brings it, so the hand-over delay
        // lies between 900 and 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Main is built from the very intent the launcher sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup rlMain = main.findViewById(R.id.rlMain);
        assertTrue(rlMain.getChildAt(0) instanceof ReactRootView);
        assertEquals("AlrozaApp", ((ReactRootView) rlMain.getChildAt(0)).getJSModuleName());
    }
}

/*
 * Base of the Robolectric tests. Before each test, a CounterServer is started from
 * CounterServer.DATA and its address is published in the overcounter.rootUrl system property;
 * after each test, it is stopped. startApp sets up MainActivity_ and waits out the download, and
 * heroes and names read the lists after advancing the main looper. waitFor is how tests wait on
 * server and worker threads.
 */
package com.solvitra.overcounter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import counterserver.CounterServer;

// The app as it runs: the counter server replacement on a free loopback port, and MainActivity_ pointed at it.
public abstract class RunningApp {

    protected CounterServer server;
    protected MainActivity_ activity;

    @Before
    public void startServer() throws IOException {
        server = serve(CounterServer.DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static CounterServer serve(Path data) throws IOException {
        // Port 0 lets the system choose, and port() reports the port chosen.
        CounterServer server = new CounterServer(0, data);
        // Overwrites any earlier value, so the last server started is the one named.
        System.setProperty("overcounter.rootUrl", "http://127.0.0.1:" + server.port());
        return server;
    }

    // starts the app from its launcher activity and waits until the download has ended
    protected MainActivity_ startApp() {
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        String loading = activity.getString(R.string.loading);
        waitFor(() -> !activity.hintText.getText().toString().equals(loading));
        return activity;
    }

    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round. Each round advances the looper clock 20 ms
        // and sleeps 20 ms of real time, so after 400 failed rounds, about 8 s, the check fails
        // with "timed out".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // the hero views of a list, in the list's order, once it is laid out
    protected static List<AHeroView> heroes(RecyclerView list) {
        // The 50 ms idle lets the list lay out. An item not laid out has no view holder, so every
        // item must be on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<AHeroView> heroes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            heroes.add((AHeroView) list.findViewHolderForAdapterPosition(i).itemView);
        }
        return heroes;
    }

    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (AHeroView hero : heroes(list)) {
            names.add(hero.heroName.getText().toString());
        }
        return names;
    }
}

/*
 * Covers the start-up load when the server fails it and when the activity is recreated or
 * destroyed mid-load. Tests point the client elsewhere by setting loa.base_url before launch,
 * since ApiClient reads that property each time it builds Retrofit. One test restarts the stub
 * backend on a copy of the data in which the start season no longer exists.
 */
package cz.welridor.loa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cz.welridor.loa.Fragments.MatchesFragment;
import cz.welridor.loa.stubs.StubBackend;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The start when the server fails it, and when the activity goes or comes back meanwhile. */
public class StartupTest extends AppHarness {

    @Test
    public void noServerGivesConnectionErrorAndTryAgainAsksAgain() throws IOException {
        int port;
        // The loopback port is bound and closed at once, so the app is sent to a port that has no
        // listener of its own.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty("loa.base_url", "http://localhost:" + port + "/loa/");
        launch();
        waitFor(() -> overlayVisible() && overlay().startsWith("Chyba připojení"));
        assertTrue(overlay(), overlay().endsWith("Zkusit znovu"));

        TextView message = activity.findViewById(R.id.message);
        // Clearing the message first lets the wait tell a fresh error from the one already shown
        // after the retry.
        message.setText("");
        activity.findViewById(R.id.waiting_button).performClick();
        waitFor(() -> message.getText().toString().startsWith("Chyba připojení"));
    }

    @Test
    public void serverErrorForTheStartSeasonIsShownAndTheSplashGoes() throws IOException {
        stub.stop();
        Path data = Files.createTempFile("data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
        // Renaming season 2019 to 1999 in the copied data makes the start request for league 24,
        // season 2019 end in a server error.
        Files.write(data, json.replace("\"season\": \"2019\"", "\"season\": \"1999\"").getBytes(StandardCharsets.UTF_8));
        stub = new StubBackend(data, tip).start();
        System.setProperty("loa.base_url", stub.baseUrl());
        launch();
        waitFor(() -> overlay().startsWith("Neznámý turnaj nebo sezóna: 24/2019"), this::overlay);
        // Even after the failed load, idling the main looper for 3 s must hide the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        Files.delete(data);
    }

    @Test
    public void recreatedActivityLoadsAgainIntoOneMatchesScreen() {
        launchLoaded();
        // recreate destroys and rebuilds the activity. The test expects exactly one
        // MatchesFragment afterwards, with the full eight rows.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> activity.findViewById(R.id.splash).getVisibility() == View.GONE);
        int screens = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchesFragment) screens++;
        }
        assertEquals(1, screens);
        assertEquals(8, rows(MATCHES, R.id.listMatches).size());
    }

    @Test
    public void activityDestroyedWhileLoadingGetsNoCallbacks() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver go into this list instead of the default handler. An empty
        // list at the end shows that no response reached the destroyed activity.
        RxJavaPlugins.setErrorHandler(crashes::add);
        launch();
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 2000;
        // The condition only turns true after 2 s, so this keeps idling the main looper and lets
        // late responses arrive.
        waitFor(() -> System.currentTimeMillis() > end);
        // Resetting the plugins before the assertion keeps the handler from leaking into other
        // tests.
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<>(), crashes);
    }
}

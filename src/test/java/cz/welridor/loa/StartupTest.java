package cz.welridor.loa;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class StartupTest extends AppHarness {

    @Test
    public void noServerGivesConnectionErrorAndTryAgainAsksAgain() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty("loa.base_url", "http://localhost:" + port + "/loa/");
        launch();
        waitFor(() -> overlayVisible() && overlay().startsWith("Chyba připojení"));
        assertTrue(overlay(), overlay().endsWith("Zkusit znovu"));

        TextView message = activity.findViewById(R.id.message);
        message.setText("");
        activity.findViewById(R.id.waiting_button).performClick();
        waitFor(() -> message.getText().toString().startsWith("Chyba připojení"));
    }
}

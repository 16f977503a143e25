package cz.welridor.loa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

/**
 * The start command (see README): runs MainActivity under Robolectric against the stand-in
 * backend and prints what each pane of the matches screen shows. Surefire runs it only when asked
 * with -Dtest=RunApp.
 */
public class RunApp extends AppHarness {

    @Test
    public void run() {
        launchLoaded();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int[] tabs = {R.id.infos, R.id.matches, R.id.standings, R.id.finals};
        int[] panes = {R.id.listInfoLayout, R.id.listMatches, R.id.listStandings, R.id.listFinals};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.length; i++) {
            click(MATCHES, tabs[i]);
            out.append("\n== ").append(((TextView) view(MATCHES, tabs[i])).getText()).append(" ==\n");
            View pane = view(MATCHES, panes[i]);
            if (pane instanceof RecyclerView) {
                for (String row : rows((RecyclerView) pane)) out.append(row).append('\n');
            } else {
                out.append(texts(pane)).append('\n');
            }
        }
        System.out.println(out);
    }
}

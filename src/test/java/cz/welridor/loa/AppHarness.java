package cz.welridor.loa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cz.welridor.loa.stubs.StubBackend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the stand-in backend from stubs/, points the app at it, launches MainActivity under
 * Robolectric and reads what its screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** The tag MainActivity gives the matches screen. */
    protected static final String MATCHES = "MATCHES";
    protected StubBackend stub;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** A copy of stubs/tip.txt that a test may change or delete. */
    protected Path tip;

    @Before
    public void startStub() throws IOException {
        tip = Files.createTempFile("tip", ".txt");
        Files.copy(Paths.get("stubs/tip.txt"), tip, StandardCopyOption.REPLACE_EXISTING);
        stub = new StubBackend(Paths.get("stubs/data.json"), tip).start();
        System.setProperty("loa.base_url", stub.baseUrl());
        System.setProperty("loa.points_url", stub.pointsUrl());
    }

    @After
    public void stopStub() throws IOException {
        stub.stop();
        Files.deleteIfExists(tip);
    }

    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Launches and waits until the matches screen shows its data. */
    protected void launchLoaded() {
        launch();
        waitFor(() -> fragment(MATCHES) != null && !overlayVisible());
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, () -> "");
    }

    protected static void waitFor(BooleanSupplier condition, Supplier<String> state) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached " + state.get());
    }

    protected Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected View view(String tag, int id) {
        return fragment(tag).getView().findViewById(id);
    }

    protected void click(String tag, int id) {
        view(tag, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(String tag, int id, String text) {
        ((EditText) view(tag, id)).setText(text);
    }

    protected boolean overlayVisible() {
        return activity.findViewById(R.id.waiting_overlay).getVisibility() == View.VISIBLE;
    }

    /** The overlay's message, then its buttons' labels where they show. */
    protected String overlay() {
        return texts(activity.findViewById(R.id.waiting_overlay));
    }

    /** Waits for the overlay to show with the message and taps the button that reads label. */
    protected void answerOverlay(String message, String label) {
        waitFor(() -> overlayVisible() && overlay().contains(message), this::overlay);
        int button = label.equals(((TextView) activity.findViewById(R.id.message_back)).getText().toString())
                ? R.id.waiting_back : R.id.waiting_button;
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, joined by " ". */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = texts(group.getChildAt(i));
                if (!child.isEmpty()) out.add(child);
            }
        }
        return String.join(" ", out);
    }

    /** Binds a row of a list as the list itself would and returns its view. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The visible text of every row of a list that shows something. */
    protected static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String text = texts(row(list, i));
            if (!text.isEmpty()) out.add(text);
        }
        return out;
    }

    protected List<String> rows(String tag, int id) {
        return rows((RecyclerView) view(tag, id));
    }
}

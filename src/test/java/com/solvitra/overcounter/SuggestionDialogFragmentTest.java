/*
 * Robolectric tests of the suggestion dialog opened from the menu. A valid suggestion reaches the
 * server and closes the dialog, each invalid field gets a toast and no request, and a server
 * refusal is shown as an error. waitForToast waits on the latest toast because the answer comes
 * back from a background send.
 */
package com.solvitra.overcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestionDialogFragmentTest extends RunningApp {

    private static final String TIP = "Strike the rogue as he leaves the shadows.";

    private SuggestionDialogFragment open() {
        shadowOf(activity).clickMenuItem(R.id.action_suggest);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper runs the fragment transaction, after which the dialog is found under
        // "TAG".
        return (SuggestionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
    }

    private void send(SuggestionDialogFragment dialog, int enemy, int hero, String description) {
        // Item 0 of each spinner is "Select...", so position 4 is Rogue; false applies the
        // selection without animation.
        dialog.countered.setSelection(enemy, false);
        dialog.counterer.setSelection(hero, false);
        dialog.description.setText(description);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.ok_button).performClick();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSuggestionIsSentWithTheHeroesPositionsAndTheDialogCloses() {
        startApp();
        SuggestionDialogFragment dialog = open();
        assertEquals(5, dialog.countered.getAdapter().getCount());
        assertEquals("Select...", dialog.counterer.getAdapter().getItem(0));
        assertEquals("Rogue", dialog.counterer.getAdapter().getItem(4));

        // Rogue as enemy, position 3 as hero; the server stores these spinner positions, 4 and 3,
        // as the new counter's ids.
        send(dialog, 4, 3, TIP);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The progress dialog stays up until the thanks toast; after it, both the suggestion
        // dialog and the progress dialog are gone.
        waitForToast("Thanks! :)");
        assertFalse(dialog.isAdded());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Counter[] counters = new ICounterService_(activity).get().getCounters();
        Counter added = counters[counters.length - 1];
        assertEquals(4, added.getCounteredId());
        assertEquals(3, added.getCountererId());
        assertEquals(TIP, added.getDescription());
    }

    @Test
    public void eachMissingFieldIsToldAndNothingIsSent() {
        startApp();
        SuggestionDialogFragment dialog = open();
        send(dialog, 0, 3, TIP);
        waitForToast("Select Enemy!");
        send(dialog, 4, 0, TIP);
        waitForToast("Select Hero!");
        send(dialog, 4, 3, "Just run at him");
        waitForToast("Explanation too short!");
        assertTrue(dialog.isAdded());
        // Still six counters on the server: none of the three attempts sent one.
        assertEquals(6, new ICounterService_(activity).get().getCounters().length);
    }

    @Test
    public void aSuggestionTheServerRefusesIsToldAsAnError() throws IOException {
        startApp();
        server.stop();
        // With no heroes in the data, the server's addCounter finds neither id and answers success
        // false. The dialog shows this as "Error :(" and stays open.
        Path empty = Files.createTempFile("db", ".json");
        Files.writeString(empty, "{\"character\": [], \"character_counter\": []}");
        server = serve(empty);
        SuggestionDialogFragment dialog = open();
        send(dialog, 4, 3, TIP);
        waitForToast("Error :(");
        assertTrue(dialog.isAdded());
    }
}

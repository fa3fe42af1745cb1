/*
 * Runs the app once against the loopback server and prints the hint, then each enemy hero's name
 * indented; it checks only what startApp's wait does.
 */
package com.solvitra.overcounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start (README): the app on Robolectric, its host here, against the counter server replacement;
// prints what the main screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start extends RunningApp {

    @Test
    public void start() {
        startApp();
        System.out.println("OverCounter: " + activity.hintText.getText());
        for (String name : names(activity.counteredPhoneList)) {
            System.out.println("  " + name);
        }
    }
}

/*
 * The start command (README): runs the app from its launcher activity under Robolectric, with
 * the API stand-in serving the sample documents in stubs/sample, and prints each screen it
 * reaches with its visible texts. Logged out, the app lands on the log-in screen; the run then
 * logs in with the phone and password as a user would, and starts the app again, which now
 * lands on the main tabs. A run, not a test: `mvn test` leaves it out.
 */
package com.torrerel.apistub;

import android.widget.EditText;

import com.torrerel.dipaiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStandIn api = new ApiStandIn().start(new File("stubs/sample"));
        try {
            AppDriver app = new AppDriver();
            app.print = true;
            System.out.println("-- start, logged out");
            app.launch();
            System.out.println("-- phone log-in");
            app.click(R.id.login_phone);
            ((EditText) app.current.findViewById(R.id.phonenumber)).setText("13800000000");
            ((EditText) app.current.findViewById(R.id.password)).setText("secret");
            app.click(R.id.login);
            System.out.println("-- start again, logged in");
            app.launch();
            for (ApiStandIn.Sent sent : api.sent()) {
                System.out.println("   sent " + sent.method + " " + sent.path);
            }
        } finally {
            api.shutdown();
        }
    }
}

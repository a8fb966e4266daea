/*
 * Without run.type the run ends after printing the menu. With it, the login's spinners and fields
 * are set from the properties, and the screen the login starts is opened and printed after two
 * seconds. If a dialog appears instead, its text is printed and the run ends.
 */
package com.mireto.life_care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start under Robolectric (see README.md): LauncherActivity, the menu after the splash, and,
 * given run.type, run.branch, run.user and run.pass, a login through the menu to the role's dashboard.
 * It prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    private static void show(Activity screen) {
        Screens.waitFor(() -> true);
        System.out.println("==== " + screen.getClass().getSimpleName() + "\n"
                + Screens.texts(screen.getWindow().getDecorView()));
    }

    @Test
    public void run() {
        // An unset property means Api.BASE_URL is in use.
        System.out.println("Server: " + System.getProperty("lifecare.api.url", "(the clinic's own)"));
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        show(launcher);
        // Advances the main looper three seconds so the splash can move on to the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Main1Activity menu = Screens.open(launcher, Main1Activity.class);
        show(menu);
        String type = System.getProperty("run.type");
        if (type == null) {
            return;
        }
        menu.findViewById(R.id.ll_login).performClick();
        LoginActivity login = Screens.open(menu, LoginActivity.class);
        Spinner branches = login.findViewById(R.id.spinner_branchtype);
        // More than one entry means the branch list arrived; a dialog means the screen showed a
        // message instead.
        Screens.waitFor(() -> branches.getCount() > 1 || Screens.dialogText() != null);
        show(login);
        Screens.select(login.findViewById(R.id.spinner_logintype), type);
        Screens.select(branches, System.getProperty("run.branch"));
        ((EditText) login.findViewById(R.id.edttxt_uid)).setText(System.getProperty("run.user"));
        ((EditText) login.findViewById(R.id.edttxt_pwd)).setText(System.getProperty("run.pass"));
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || Screens.dialogText() != null);
        // A dialog here takes the place of a started screen; its text is printed and the run ends.
        if (Screens.dialogText() != null) {
            System.out.println("==== Login says: " + Screens.dialogText());
            return;
        }
        // The dashboard class depends on the role, so it is read from the started intent.
        String name = shadowOf(login).peekNextStartedActivity().getComponent().getClassName();
        Activity dashboard;
        try {
            dashboard = Screens.open(login, Class.forName(name).asSubclass(Activity.class));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Waits two seconds of real time so the dashboard's first requests can answer before
        // printing.
        long end = System.currentTimeMillis() + 2000;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        show(dashboard);
    }
}

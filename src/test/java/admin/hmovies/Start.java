/*
 * Runs the app from its launcher activity one screen at a time. Each screen is built, and the loop
 * waits until it either starts another screen or has loaded; a started screen becomes the next
 * one. At the end it prints the last screen's name, followed by MainActivity's movie names or, for
 * any other screen, every visible text in its view tree.
 */
package admin.hmovies;

import static org.robolectric.Shadows.shadowOf;

import admin.hmovies.model.MovieItem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not one of the tests that mvn test runs (README): launches the manifest's launcher
 * activity against the stand-in site, follows each screen it opens and prints what the first real
 * screen shows once it has loaded.
 */
public class Start extends OnSite {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        while (true) {
            // The lambda below needs an effectively final reference, which screen is not, because
            // it is reassigned.
            Activity current = screen;
            until(() -> shadowOf(current).peekNextStartedActivity() != null || loaded(current));
            intent = shadowOf(current).getNextStartedActivity();
            // No started intent means the screen has loaded and stays, so the walk ends there.
            if (intent == null) {
                break;
            }
            System.out.println("Opened " + intent.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (screen instanceof MainActivity) {
            for (MovieItem item : ((MainActivity) screen).movieItems) {
                System.out.println("  " + item.getMovie_name());
            }
        } else {
            print(screen.getWindow().getDecorView());
        }
    }

    static boolean loaded(Activity screen) {
        // MainActivity counts as loaded once its list fills, and any screen other than
        // FlashActivity counts as loaded at once.
        return screen instanceof MainActivity ? !((MainActivity) screen).movieItems.isEmpty()
                : !screen.getClass().getSimpleName().equals("FlashActivity");
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recurses depth first, so the texts print in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

/*
 * Runs the app as shipped, for looking at rather than for asserting: it starts the server and app
 * with the pop-up switches left on, optionally taps a tab, and lets one second of server answers
 * arrive. It then prints the visible view tree of the window and of any dialog in front, and
 * renders the window to a PNG. The NATIVE graphics mode makes draw produce real pixels. With no
 * @After, it stops StandIn itself.
 */
package com.evtanix.plat.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in quote server, then the app as Android does (the
 * manifest's Application, the launcher Activity, the CommunicationService it starts), waits for
 * the link to the server (the pop-ups that come after it as shipped), taps tab -Dstart.tab=N if given, prints the visible view tree and
 * writes target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // as shipped: the pop-ups that come by themselves stay on (StandIn.startApp turns them off)
        LoginTest.agreedBefore();
        StandIn.startServer();
        Hexin hexin = HexinStartTest.start();
        StandIn.startLink();
        StandIn.waitForAuth();
        // N is a child index in tabwidget; a value that is not a number makes parseInt throw.
        String tab = System.getProperty("start.tab");
        if (tab != null && !tab.isEmpty()) {
            ((ViewGroup) hexin.findViewById(R.id.tabwidget)).getChildAt(Integer.parseInt(tab)).performClick();
            // Runs the work posted by the click before the wait below.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Answers to the first screen's requests.
        StandIn.waitFor(() -> false, 1000);
        View root = hexin.getWindow().getDecorView();
        print(root, "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog in front:");
            // A dialog has its own window, which the print of root does not reach.
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // The size comes from the laid-out root; a width or height of 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to target/start.png");
        StandIn.stop();
    }

    /** The id's resource name, or the number a page set in code. */
    private static String name(View view) {
        try {
            // Throws for an id that has no resource entry, such as one a page set in code; the
            // number is printed then.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    public static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with their subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        // Any TextView subclass, buttons and edit fields included, is printed with its text in
        // quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Stand-in for the device: the README's start command runs this. It starts the clinic server
 * stand-in, then MainActivity under Robolectric (the app's host here), and reads one command a line
 * from the file named as its argument, or from standard input, to do what a person's finger and eye
 * do. Commands:
 *   tap NAME|TEXT     taps the view with that id name or shown text (list rows, dialog buttons too)
 *   type NAME TEXT    types TEXT into the field with that id name
 *   action NAME       presses the keyboard action (done) of that field
 *   back              presses back
 *   texts             prints the texts of the top dialog, or of the top screen and the tab bar
 *   png FILE          saves a PNG of the screen (the top dialog drawn over it)
 *   wait MS           lets MS milliseconds pass (requests answer meanwhile)
 */
package com.jalsavan.healthcheckapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.server.ClinicServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private MainActivity activity;

    public static void main(String[] args) {
        // The runner loads this class again in Robolectric's sandbox: the file goes as a property.
        System.setProperty("host.commands", args.length > 0 ? args[0] : "");
        ClinicServer.start();
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        String commands = System.getProperty("host.commands", "");
        try (BufferedReader in = new BufferedReader(commands.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(commands))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] words = line.split("\\s+", 3);
                String rest = line.substring(words[0].length()).trim();
                switch (words[0]) {
                    case "tap" -> tap(rest);
                    case "type" -> ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                    case "action" -> ((TextView) find(rest)).onEditorAction(EditorInfo.IME_ACTION_DONE);
                    case "back" -> activity.getOnBackPressedDispatcher().onBackPressed();
                    case "texts" -> {
                        for (View root : roots()) {
                            texts(root == activity.getWindow().getDecorView() ? activity.bottomNav : root, "  ");
                        }
                    }
                    case "png" -> png(rest);
                    case "wait" -> settle(Long.parseLong(rest));
                    default -> System.out.println("unknown command");
                }
                settle(300);
                report();
            }
        }
    }

    /** Where a person looks first: the newest showing dialog, else the top screen, then the rest. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
            return roots;
        }
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (top != null && top.getView() != null) {
            roots.add(top.getView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private View find(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        for (View root : roots()) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name);
    }

    private void tap(String what) {
        View view = null;
        try {
            view = find(what);
        } catch (IllegalArgumentException e) {
            for (View root : roots()) {
                view = view == null ? withText(root, what) : view;
            }
        }
        if (view == null) {
            System.out.println("nothing shows " + what);
            return;
        }
        // A list row is tapped through its list, as a finger on it would be, unless the tapped
        // view answers taps itself.
        for (View child = view; !view.hasOnClickListeners() && child.getParent() instanceof View;
                child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            System.out.println(indent + name + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void png(String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /** Runs the main looper for the given time, so that requests answer. */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What changed besides the screen: a toast, an activity the app started, the app closing. */
    private void report() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
            ShadowToast.reset();
        }
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        started.forEach(intent -> System.out.println("started: " + intent));
        if (activity.isFinishing()) {
            System.out.println("the app closed");
        }
    }
}

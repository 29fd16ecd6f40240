/*
 * Stand-in for the device: the README's start command runs this. It starts the clinic server
 * stand-in, then MainActivity under Robolectric (the app's host here), and reads one command a line
 * from the file named as its argument, or from standard input, to do what a person's finger and eye
 * do. Commands:
 *   tap NAME|TEXT     taps the view with that id name or shown text (or hint, while empty), as a
 *                     finger does: the first view under it that takes taps, else the list's row
 *   type NAME TEXT    types TEXT into the field with that id name (or shown text or hint)
 *   action NAME       presses the keyboard action (done) of that field
 *   back              presses back
 *   texts             prints the texts of the top dialog, or of the top screen and the tab bar, and
 *                     the address a WebView shows
 *   png FILE          saves a PNG of the screen (the top dialog drawn over it)
 *   wait MS           lets MS milliseconds pass (requests answer meanwhile)
 *   allow, deny       answers the pending permission request as the system's dialog does
 *   push TITLE|BODY   hands the app's messaging service a push message (alone: a data-only one)
 * Like a device, it opens the app's own activities that the app starts (back closes them), keeps
 * the app's permission requests pending until answered, has the system chooser, and prints what
 * else the app starts and the notifications it posts.
 */
package com.jalsavan.healthcheckapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalsavan.healthcheckapp.server.ClinicServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private MainActivity activity;
    /** The app's screens, MainActivity first, the one shown last. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The pending permission request and the activity that made it. */
    private Intent permissionRequest;
    private Activity asker;
    private FirebaseMessagingService messaging;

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
        // A device has the system chooser.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter chooses = new IntentFilter(Intent.ACTION_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(chooser);
        packages.addIntentFilterForActivity(chooser, chooses);
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        activity = (MainActivity) screens.get(0).get();
        settle(500);
        report();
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
                    case "type" -> {
                        if (find(words[1]) instanceof TextView field) {
                            // Sets the whole text in one call, so text watchers see one change,
                            // where a keyboard enters it key by key.
                            field.setText(words.length > 2 ? words[2] : "");
                        }
                    }
                    case "action" -> {
                        if (find(rest) instanceof TextView field) {
                            // Always sends the done action, whatever action the field's imeOptions
                            // name; a keyboard sends the one they name.
                            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
                        }
                    }
                    // Goes to the top screen even while a dialog shows, where a device hands back
                    // to the dialog first.
                    case "back" -> top().onBackPressed();
                    case "texts" -> {
                        for (View root : roots()) {
                            texts(root == activity.getWindow().getDecorView() ? activity.bottomNav : root, "  ");
                        }
                    }
                    case "png" -> png(rest);
                    case "wait" -> settle(Long.parseLong(rest));
                    case "allow", "deny" -> answer(words[0].equals("allow"));
                    case "push" -> push(rest);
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
        Fragment top = top() != activity ? null
                : activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (top != null && top.getView() != null) {
            roots.add(top.getView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The activity shown. */
    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** The view with that id name, else the one that shows that text (or hint, while empty). */
    private View find(String what) {
        int id = activity.getResources().getIdentifier(what, "id", activity.getPackageName());
        for (View root : roots()) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        for (View root : roots()) {
            View view = withText(root, what);
            if (view != null) {
                return view;
            }
        }
        System.out.println("nothing shows " + what);
        return null;
    }

    private void tap(String what) {
        // The tap goes to the first view under the finger that takes taps; a list gets it as an
        // item click only when nothing below the list takes it.
        for (View view = find(what); view != null; view = view.getParent() instanceof View parent ? parent : null) {
            // performClick runs the listener even on a disabled view, which a finger's tap on a
            // device would not reach.
            if (view.isClickable() || view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            if (view.getParent() instanceof AdapterView<?> list) {
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView field && shown(field).trim().equals(text)) {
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

    /** What a field shows: its text, or its hint while it is empty. */
    private static String shown(TextView field) {
        return String.valueOf(field.getText().length() > 0 || field.getHint() == null ? field.getText() : field.getHint());
    }

    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView field && !shown(field).isEmpty()) {
            String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            System.out.println(indent + name + shown(field));
        }
        if (view instanceof WebView page) {
            System.out.println(indent + "page: " + page.getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void png(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            // The dialog is drawn centred whatever its window's gravity, while a device places it
            // by that gravity.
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

    /** Answers the pending permission request as the system's dialog does, to the activity that asked. */
    private void answer(boolean allow) {
        if (permissionRequest == null) {
            System.out.println("no permission asked");
            return;
        }
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every name gets the same answer; the system's dialog asks about each permission group in
        // turn.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        Intent request = permissionRequest;
        permissionRequest = null;
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Hands the app's messaging service a push message, as the push channel does. */
    private void push(String message) throws Exception {
        if (messaging == null) {
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
            String service = activity.getPackageManager().resolveService(event, 0).serviceInfo.name;
            messaging = (FirebaseMessagingService) Robolectric.setupService(
                    Class.forName(service).asSubclass(Service.class));
        }
        Bundle bundle = new Bundle();
        if (!message.isEmpty()) {
            String[] parts = message.split("\\|", 2);
            bundle.putString("gcm.notification.title", parts[0]);
            bundle.putString("gcm.notification.body", parts.length > 1 ? parts[1] : "");
        }
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        List<Notification> before = shadowOf(notifications).getAllNotifications();
        messaging.onMessageReceived(new RemoteMessage(bundle));
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            if (!before.contains(posted)) {
                System.out.println("notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + posted.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + ", opens " + shadowOf(posted.contentIntent).getSavedIntent());
            }
        }
    }

    /**
     * What changed besides the screen: a toast, what the app started (its own activities open, a
     * permission request waits for its answer), a screen or the app closing.
     */
    private void report() throws Exception {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
            ShadowToast.reset();
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                permissionRequest = intent;
                asker = top();
                System.out.println("asks permission: "
                        + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
                below.pause();
                screens.add(Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                below.stop();
                System.out.println("opened: " + intent.getComponent().getShortClassName()
                        + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
                settle(300);
            } else {
                System.out.println("started: " + intent.toInsecureString());
            }
        }
        while (screens.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> closing = screens.remove(screens.size() - 1);
            closing.pause();
            screens.get(screens.size() - 1).restart().resume();
            closing.stop().destroy();
            System.out.println("closed: " + closing.get().getComponentName().getShortClassName());
            settle(300);
        }
        if (activity.isFinishing()) {
            System.out.println("the app closed");
        }
    }
}

/*
 * Runs a script of commands from the system property "run" against the app under Robolectric and
 * prints what each one produces. The host is set up once, before any command. Each command then
 * goes to run(String[]), which either builds an activity, service or receiver from a class name
 * and an intent, or runs a backup pass or a restore through PlatformHost. State carries from one
 * command to the next: backup records its packages in mBackedUp and checks the local service's
 * stored copies, and restore later asks the transport for exactly those packages.
 */
package com.amazon.device.backup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.transport.AmazonBackupTransport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app in its host (Robolectric) and runs the commands of the system property "run",
 * separated by ';' (see the README):
 * <pre>
 *   activity CLASS [action=A] [category=C] [extra:KEY=VALUE]...   shows the screen's texts
 *   service CLASS [action=A] [call=METHOD[:ARG,...]]              binds it and calls its binder
 *   receiver CLASS action=A [extra:KEY=VALUE]...                  sends it the broadcast
 *   backup PACKAGE=DATA...                                        a backup pass through the transport
 *   restore                                                       restores the last backup's packages
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    /**
     * Starts the local backup service before run() and stops it afterwards; the backup command
     * reads its stored copies through the public service field.
     */
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    /**
     * Packages of every backup command so far, in order; restore passes all of them, so a restore
     * with no earlier backup asks for no packages.
     */
    private final List<PackageInfo> mBackedUp = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Host setup happens once, before the first command: Wi-Fi connected, download manager and
        // progress service registered, backup manager registered as enabled.
        PlatformHost.setWifiConnected(true);
        PlatformHost.installRestoreServices();
        PlatformHost.installBackupManager(true);
        // A missing property gives "", which yields no commands, and blank segments are skipped;
        // "backup a=x ; restore" runs two commands, split on runs of whitespace into
        // ["backup","a=x"] and ["restore"].
        for (String command : System.getProperty("run", "").split(";")) {
            if (!command.trim().isEmpty()) {
                System.out.println("> " + command.trim());
                run(command.trim().split("\\s+"));
            }
        }
    }

    private void run(String[] words) throws Exception {
        // words[0] picks the command, and for activity, service and receiver words[1] is the
        // component's class name; any other first word throws and ends the whole run.
        switch (words[0]) {
            case "activity": {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(words[1]).asSubclass(Activity.class), intent(words)).setup().get();
                // setup() takes the activity through create, start and resume; idling one second
                // of main-looper time lets work the activity posted run before its texts are read.
                idle();
                printTexts(activity.getWindow().getDecorView());
                // The latest dialog the host recorded is printed only while it is still showing.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog:");
                    printTexts(dialog.getWindow().getDecorView());
                }
                break;
            }
            case "service": {
                Intent intent = intent(words);
                IBinder binder = Robolectric.buildService(Class.forName(words[1]).asSubclass(Service.class), intent)
                        .create().get().onBind(intent);
                System.out.println("binder: " + binder.getInterfaceDescriptor());
                String call = option(words, "call=");
                if (call != null) {
                    // The binder method runs on a separate "binder" thread while the main looper
                    // keeps idling, so calls that post to the main thread can still finish.
                    System.out.println("answer: " + PlatformHost.onBinderThread(() -> call(binder, call)));
                }
                break;
            }
            case "receiver": {
                Intent intent = intent(words);
                ((BroadcastReceiver) Class.forName(words[1]).getDeclaredConstructor().newInstance())
                        .onReceive(PlatformHost.context(), intent);
                idle();
                // Lists every broadcast recorded on the context so far, so broadcasts from earlier
                // commands appear again.
                for (Intent sent : shadowOf(PlatformHost.context()).getBroadcastIntents()) {
                    System.out.println("broadcast: " + sent.getAction());
                }
                break;
            }
            case "backup": {
                Map<PackageInfo, byte[]> data = new LinkedHashMap<>();
                for (int i = 1; i < words.length; i++) {
                    // Each word splits at its first '=', so "p=a=b" stores "a=b" for package p; a
                    // word with no '=' throws.
                    String[] pair = words[i].split("=", 2);
                    data.put(PlatformHost.installPackage(pair[0]), pair[1].getBytes(StandardCharsets.UTF_8));
                }
                AmazonBackupTransport transport = transport();
                // A manual pass on a binder thread; the status is -1 when the transport refuses
                // the pass, otherwise the OR of the per-package statuses.
                int status = PlatformHost.onBinderThread(() -> PlatformHost.backupPass(transport, true, data));
                System.out.println("backup pass status: " + status);
                // Stored backups are looked up under the source id in the app's prefs, and the
                // length printed is that of the stored, encrypted bytes.
                String sourceId = new InternalPrefs(PlatformHost.context()).getBackupSourceId();
                for (PackageInfo packageInfo : data.keySet()) {
                    byte[] stored = local.service.getStoredBackup(sourceId, packageInfo.packageName);
                    System.out.println(packageInfo.packageName + ": " + (stored == null ? "not stored"
                            : "stored " + stored.length + " encrypted bytes"));
                }
                mBackedUp.addAll(data.keySet());
                break;
            }
            case "restore": {
                AmazonBackupTransport transport = transport();
                // Uses the first restore set the transport offers; when it offers none, this index
                // throws.
                long token = PlatformHost.onBinderThread(() -> transport.getAvailableRestoreSets()[0].token);
                // Only packages whose data the transport handed over appear in the map, keyed by
                // package name.
                Map<String, byte[]> restored = PlatformHost.restore(transport, token,
                        mBackedUp.toArray(new PackageInfo[0]));
                for (Map.Entry<String, byte[]> entry : restored.entrySet()) {
                    System.out.println(entry.getKey() + ": restored \""
                            + new String(entry.getValue(), StandardCharsets.UTF_8) + "\"");
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    /**
     * Builds and binds a new transport service on every call.
     */
    private static AmazonBackupTransport transport() {
        return PlatformHost.bindTransport();
    }

    /**
     * Options start at words[2]; the substring offsets 7, 9 and 6 are the lengths of "action=",
     * "category=" and "extra:". Words with none of these prefixes, such as call=, are ignored
     * here.
     */
    private static Intent intent(String[] words) throws ClassNotFoundException {
        Intent intent = new Intent(PlatformHost.context(), Class.forName(words[1]));
        for (int i = 2; i < words.length; i++) {
            if (words[i].startsWith("action=")) {
                intent.setAction(words[i].substring(7));
            } else if (words[i].startsWith("category=")) {
                intent.addCategory(words[i].substring(9));
            } else if (words[i].startsWith("extra:")) {
                String[] pair = words[i].substring(6).split("=", 2);
                // Only the exact texts "true" and "false" become boolean extras; anything else,
                // "1" included, stays a string.
                if ("true".equals(pair[1]) || "false".equals(pair[1])) {
                    intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
                } else {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }
        return intent;
    }

    /**
     * Returns the rest of the first word that starts with the prefix, or null when none does.
     */
    private static String option(String[] words, String prefix) {
        for (String word : words) {
            if (word.startsWith(prefix)) {
                return word.substring(prefix.length());
            }
        }
        return null;
    }

    /** Calls METHOD[:ARG,...] on the binder's interface; arguments are numbers, booleans or text. */
    private static Object call(IBinder binder, String call) throws Exception {
        // "getX:3,true" gives name getX and args ["3","true"]; "getX:" gives one empty argument,
        // because "".split(",") returns [""].
        String[] parts = call.split(":", 2);
        String[] args = parts.length > 1 ? parts[1].split(",") : new String[0];
        for (Method method : binder.getClass().getMethods()) {
            // The first public method with this name and argument count is used, so overloads with
            // the same count are not told apart.
            if (method.getName().equals(parts[0]) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    // int, long and boolean parameters are parsed from the text, and any other
                    // parameter type gets the raw string.
                    values[i] = types[i] == int.class ? Integer.valueOf(args[i])
                            : types[i] == long.class ? Long.valueOf(args[i])
                            : types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                method.setAccessible(true);
                Object answer = method.invoke(binder, values);
                // Array answers are printed element by element through deepToString.
                return answer instanceof Object[] ? java.util.Arrays.deepToString((Object[]) answer) : answer;
            }
        }
        throw new IllegalArgumentException("no method " + call);
    }

    /**
     * Advances the main looper's clock by one second, running the tasks due in that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree; non-empty texts print
     * depth-first in child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

// Stand-in for the Android host under Robolectric (test class path only): grants permissions, starts the
// activities and services the app asks for, as Android would, and runs the main looper in step with real time.
package com.quavidex.fty.sim;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public AppHost grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        return this;
    }

    /** The user answers the permission request of the current screen. */
    public void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        run(50);
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // Only the singleTask launch mode is honoured here. Intent flags such as
            // FLAG_ACTIVITY_CLEAR_TOP and the singleTop mode are ignored, unlike Android, which
            // applies them.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get().getClass().getName().equals(info.name)) {
                        while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                        return stack.get(i).newIntent(intent).restart().resume().get();
                    }
                }
            }
            // The old top is paused and stopped before the new activity is created, whereas
            // Android stops it only after the new one has resumed.
            if (!stack.isEmpty()) top().pause().stop();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            return controller.get();
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current screen is rebuilt, as when the phone is turned. */
    public Activity recreate() {
        top().recreate();
        run(50);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the app until condition holds or timeoutMs of real time pass. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        return SimulatedLight.await(() -> {
            follow();
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    public void run(long ms) {
        runUntil(() -> false, ms);
    }

    /** Taps the view with this id on the current screen. */
    public void click(int id) {
        current().findViewById(id).performClick();
        run(50);
    }

    public String text(int id) {
        View view = current().findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The view with this id in the newest dialog shown on the current screen, or null. */
    public View dialogView(int id) {
        List<Fragment> fragments = ((FragmentActivity) current()).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && fragments.get(i).getView() != null) {
                View view = fragments.get(i).getView().findViewById(id);
                if (view != null) return view;
            }
        }
        return null;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void follow() {
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Every start command gets startId 1, unlike Android, which gives each start of a
            // service a higher id.
            service.withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            // Activities of other packages are dropped, not launched as Android would launch them.
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                start(intent);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> finished = stack.remove(i);
            if (wasTop) finished.pause().stop();
            finished.destroy();
            if (wasTop && !stack.isEmpty()) top().restart().resume();
        }
    }
}

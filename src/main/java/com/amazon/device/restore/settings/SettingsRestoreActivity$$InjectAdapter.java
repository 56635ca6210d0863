/*
 * Dagger wiring that fills SettingsRestoreActivity's four injected fields and then runs the
 * injector for its AppCompatActivity superclass. The constructor registers the binding's keys.
 * attach() must run first: it asks the Linker for one binding per field plus the superclass
 * members binding, and until then every field here is null. getDependencies() reports those
 * bindings to the graph. injectMembers() copies a value from each binding into the activity, and
 * get() builds a new activity and injects it the same way.
 */
package com.amazon.device.restore.settings;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver;
import com.amazon.device.restore.RestoreInBackgroundHelper;
import com.amazon.device.restore.RestoreState;
import com.amazon.device.utils.NotificationHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class to help dependency inject the SettingsRestoreActivity.
 */
public final class SettingsRestoreActivity$$InjectAdapter extends Binding<SettingsRestoreActivity>
        implements MembersInjector<SettingsRestoreActivity>, Provider<SettingsRestoreActivity> {
    private Binding<RestoreProgressObserver> mRestoreProgressObserver;
    private Binding<RestoreState> mRestoreState;
    private Binding<RestoreInBackgroundHelper> mRestoreInBackgroundHelper;
    private Binding<NotificationHelper> mNotificationHelper;

    private Binding<AppCompatActivity> supertype;

    public SettingsRestoreActivity$$InjectAdapter() {
        // The first key is the provide key and the "members/" key names the members injector. The
        // false marks the binding as not a singleton.
        super("com.amazon.device.restore.settings.SettingsRestoreActivity",
                "members/com.amazon.device.restore.settings.SettingsRestoreActivity",
                false,
                SettingsRestoreActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mRestoreProgressObserver = (Binding<RestoreProgressObserver>) linker.requestBinding(
                "com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver",
                SettingsRestoreActivity.class,
                getClass().getClassLoader());
        mRestoreState = (Binding<RestoreState>) linker.requestBinding(
                "com.amazon.device.restore.RestoreState",
                SettingsRestoreActivity.class,
                getClass().getClassLoader());
        mRestoreInBackgroundHelper = (Binding<RestoreInBackgroundHelper>) linker.requestBinding(
                "com.amazon.device.restore.RestoreInBackgroundHelper",
                SettingsRestoreActivity.class,
                getClass().getClassLoader());
        mNotificationHelper = (Binding<NotificationHelper>) linker.requestBinding(
                "com.amazon.device.utils.NotificationHelper",
                SettingsRestoreActivity.class,
                getClass().getClassLoader());

        // The "members/" key asks for the superclass's members injector rather than a provider.
        // The false lets AppCompatActivity have no injected members, and the true marks the
        // request as a library binding.
        supertype = (Binding<AppCompatActivity>) linker.requestBinding(
                "members/androidx.appcompat.app.AppCompatActivity",
                SettingsRestoreActivity.class,
                getClass().getClassLoader(),
                false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mRestoreProgressObserver);
        injectMembersBindings.add(mRestoreState);
        injectMembersBindings.add(mRestoreInBackgroundHelper);
        injectMembersBindings.add(mNotificationHelper);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SettingsRestoreActivity get() {
        SettingsRestoreActivity result = new SettingsRestoreActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsRestoreActivity object) {
        object.mRestoreProgressObserver = mRestoreProgressObserver.get();
        object.mRestoreState = mRestoreState.get();
        object.mRestoreInBackgroundHelper = mRestoreInBackgroundHelper.get();
        object.mNotificationHelper = mNotificationHelper.get();
        supertype.injectMembers(object);
    }
}

/*
 * Fills in the five injected fields of ManualBackupPreference from a Dagger 1 object graph. attach
 * looks up one binding per dependency through the Linker. getDependencies reports those bindings
 * to the graph as members-injection dependencies. injectMembers copies each binding's value into
 * the matching package-visible field of the target. attach has to run before the other two
 * methods, because until then all five binding fields are null.
 */
package com.amazon.device.backup.settings;

import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.transport.backup.BackupStateRecorder;
import com.amazon.device.settings.BarSettings;
import com.amazon.device.utils.NotificationHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * {@link dagger.internal.Binding Binding} for {@link ManualBackupPreference}'s
 * {@link javax.inject.Inject injectable} fields.
 */
public final class ManualBackupPreference$$InjectAdapter extends Binding<ManualBackupPreference>
        implements
        MembersInjector<ManualBackupPreference>
{
    /**
     * Each field holds the linked binding for one injected field of the target, and stays null
     * until attach assigns it.
     */
    private Binding<BackupState> mBackupState;
    private Binding<BackupStateRecorder> mBackupStateRecorder;
    private Binding<MetricsManager> mMetricsManager;
    private Binding<BarSettings> mBarSettings;
    private Binding<NotificationHelper> mNotificationHelper;

    /**
     * Creates a new binding to {@link ManualBackupPreference}'s members.
     */
    public ManualBackupPreference$$InjectAdapter()
    {
        // A null provide key together with a "members/" key makes this a members-only binding: it
        // fills in an instance that already exists rather than constructing one. The false
        // argument marks it as not a singleton.
        super(null,
              "members/com.amazon.device.backup.settings.ManualBackupPreference",
              false,
              ManualBackupPreference.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        // Each request key is the dependency's plain fully qualified class name with no qualifier,
        // so the graph's modules must provide a binding under exactly that name.
        mBackupState = (Binding<BackupState>) linker.requestBinding(
                "com.amazon.device.backup.state.BackupState",
                ManualBackupPreference.class,
                ManualBackupPreference$$InjectAdapter.class.getClassLoader()
        );
        mBackupStateRecorder = (Binding<BackupStateRecorder>) linker.requestBinding(
                "com.amazon.device.backup.transport.backup.BackupStateRecorder",
                ManualBackupPreference.class,
                ManualBackupPreference$$InjectAdapter.class.getClassLoader()
        );
        mMetricsManager = (Binding<MetricsManager>) linker.requestBinding(
                "com.amazon.device.backup.metrics.MetricsManager",
                ManualBackupPreference.class,
                ManualBackupPreference$$InjectAdapter.class.getClassLoader()
        );
        mBarSettings = (Binding<BarSettings>) linker.requestBinding(
                "com.amazon.device.settings.BarSettings",
                ManualBackupPreference.class,
                ManualBackupPreference$$InjectAdapter.class.getClassLoader()
        );
        mNotificationHelper = (Binding<NotificationHelper>) linker.requestBinding(
                "com.amazon.device.utils.NotificationHelper",
                ManualBackupPreference.class,
                ManualBackupPreference$$InjectAdapter.class.getClassLoader()
        );
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // These go into the second set rather than getBindings, because they are needed to fill an
        // existing object's fields, not to construct one.
        injectMembersBindings.add(mBackupState);
        injectMembersBindings.add(mBackupStateRecorder);
        injectMembersBindings.add(mMetricsManager);
        injectMembersBindings.add(mBarSettings);
        injectMembersBindings.add(mNotificationHelper);
    }

    @Override
    public void injectMembers(ManualBackupPreference object)
    {
        // get() is called once per field on every injection, so the scoping of each target binding
        // decides whether instances are shared between rows.
        object.mBackupState = mBackupState.get();
        object.mBackupStateRecorder = mBackupStateRecorder.get();
        object.mMetricsManager = mMetricsManager.get();
        object.mBarSettings = mBarSettings.get();
        object.mNotificationHelper = mNotificationHelper.get();
    }
}

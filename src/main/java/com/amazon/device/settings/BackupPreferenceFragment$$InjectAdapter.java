/*
 * Dagger binding that fills the four @Inject fields of BackupPreferenceFragment and then those of
 * its PreferenceFragment superclass. attach requests one binding per field plus the superclass's
 * members binding, getDependencies reports all five as members-injection dependencies, and
 * injectMembers copies each current instance into the fragment. get builds a fragment with the
 * no-argument constructor and runs the same injection, while the fragment itself asks the
 * application for injection from onCreate.
 */
package com.amazon.device.settings;

import amazon.fluid.preference.PreferenceFragment;

import android.app.backup.BackupManager;

import com.amazon.device.backup.state.BackupState;
import com.amazon.device.backup.state.ManualBackupState;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BackupPreferenceFragment$$InjectAdapter extends Binding<BackupPreferenceFragment> implements MembersInjector<BackupPreferenceFragment>, Provider<BackupPreferenceFragment> {
    private Binding<BarSettings> mBarSettings;
    private Binding<ManualBackupState> mManualBackupState;
    private Binding<BackupState> mBackupState;
    private Binding<BackupManager> mBackupManager;
    /**
     * Members binding of the superclass, applied after this class's own fields are set so that any
     * injected fields PreferenceFragment declares are filled too.
     */
    private Binding<PreferenceFragment> supertype;

    public BackupPreferenceFragment$$InjectAdapter() {
        super("com.amazon.device.settings.BackupPreferenceFragment", "members/com.amazon.device.settings.BackupPreferenceFragment", false, BackupPreferenceFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.mBarSettings = (Binding<BarSettings>) linker.requestBinding("com.amazon.device.settings.BarSettings", BackupPreferenceFragment.class, getClass().getClassLoader());
        this.mManualBackupState = (Binding<ManualBackupState>) linker.requestBinding("com.amazon.device.backup.state.ManualBackupState", BackupPreferenceFragment.class, getClass().getClassLoader());
        this.mBackupState = (Binding<BackupState>) linker.requestBinding("com.amazon.device.backup.state.BackupState", BackupPreferenceFragment.class, getClass().getClassLoader());
        this.mBackupManager = (Binding<BackupManager>) linker.requestBinding("android.app.backup.BackupManager", BackupPreferenceFragment.class, getClass().getClassLoader());
        // The members/ prefix names field injection rather than construction; false for
        // mustHaveInjections lets the superclass have no @Inject fields, and true marks it as a
        // library binding.
        this.supertype = (Binding<PreferenceFragment>) linker.requestBinding("members/amazon.fluid.preference.PreferenceFragment", BackupPreferenceFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.mBarSettings);
        injectMembersBindings.add(this.mManualBackupState);
        injectMembersBindings.add(this.mBackupState);
        injectMembersBindings.add(this.mBackupManager);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public BackupPreferenceFragment get() {
        // Uses the no-argument constructor, so every dependency arrives through injectMembers.
        BackupPreferenceFragment result = new BackupPreferenceFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BackupPreferenceFragment object) {
        object.mBarSettings = this.mBarSettings.get();
        object.mManualBackupState = this.mManualBackupState.get();
        object.mBackupState = this.mBackupState.get();
        object.mBackupManager = this.mBackupManager.get();
        this.supertype.injectMembers(object);
    }
}

/*
 * Dagger binding that fills the @Inject field of a RestorePreference. attach looks up the
 * RestoreStateRecorder binding through the linker, getDependencies reports it as a
 * members-injection dependency, and injectMembers copies its current instance into the preference,
 * so attach must run before injectMembers.
 */
package com.amazon.device.restore.settings;

import com.amazon.device.restore.RestoreStateRecorder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RestorePreference$$InjectAdapter extends Binding<RestorePreference> implements MembersInjector<RestorePreference> {
    private Binding<RestoreStateRecorder> mRestoreStateRecorder;

    public RestorePreference$$InjectAdapter() {
        // A null provide key means this binding only injects members and never constructs a
        // RestorePreference; false marks it as not a singleton.
        super(null, "members/com.amazon.device.restore.settings.RestorePreference", false, RestorePreference.class);
    }

    @Override
    public void attach(Linker linker) {
        this.mRestoreStateRecorder = (Binding<RestoreStateRecorder>) linker.requestBinding("com.amazon.device.restore.RestoreStateRecorder", RestorePreference.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.mRestoreStateRecorder);
    }

    @Override
    public void injectMembers(RestorePreference object) {
        object.mRestoreStateRecorder = this.mRestoreStateRecorder.get();
    }
}

/*
 * Builds BackupStateRecorder instances for Dagger. attach resolves bindings for the three
 * constructor arguments and a members binding for the BackupState.Observer superclass.
 * getDependencies reports those bindings to the graph. get calls the constructor and then runs
 * superclass member injection. attach must run before get or injectMembers, because the binding
 * fields stay null until it does.
 */
package com.amazon.device.backup.transport.backup;

import android.content.Context;

import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.state.BackupState;
import com.amazon.device.settings.BarSettings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger glue code for the BackupStateRecorder class.
 */
public final class BackupStateRecorder$$InjectAdapter extends Binding<BackupStateRecorder> implements MembersInjector<BackupStateRecorder>, Provider<BackupStateRecorder> {
  private Binding<Context> context;
  private Binding<BarSettings> barSettings;
  private Binding<InternalPrefs> internalPrefs;
  private Binding<BackupState.Observer> supertype;

  public BackupStateRecorder$$InjectAdapter() {
    // The arguments are the provider key, the members key, the singleton flag and the required-by
    // class; the flag is true, which matches BackupStateRecorder's Singleton annotation.
    super("com.amazon.device.backup.transport.backup.BackupStateRecorder", "members/com.amazon.device.backup.transport.backup.BackupStateRecorder", true, com.amazon.device.backup.transport.backup.BackupStateRecorder.class);
  }
  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", com.amazon.device.backup.transport.backup.BackupStateRecorder.class, getClass().getClassLoader());
    barSettings = (Binding<BarSettings>) linker.requestBinding("com.amazon.device.settings.BarSettings", com.amazon.device.backup.transport.backup.BackupStateRecorder.class, getClass().getClassLoader());
    internalPrefs = (Binding<InternalPrefs>) linker.requestBinding("com.amazon.device.backup.settings.prefs.InternalPrefs", com.amazon.device.backup.transport.backup.BackupStateRecorder.class, getClass().getClassLoader());
    // The members/ key asks only for injection into an existing Observer, not for one to be built;
    // false lets the superclass have no injectable members.
    supertype = (Binding<BackupState.Observer>) linker.requestBinding("members/com.amazon.device.backup.state.BackupState$Observer", com.amazon.device.backup.transport.backup.BackupStateRecorder.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(barSettings);
    getBindings.add(internalPrefs);
    // The superclass binding goes in the members set because it injects fields and never supplies
    // an instance.
    injectMembersBindings.add(supertype);
  }
  @Override
  public com.amazon.device.backup.transport.backup.BackupStateRecorder get() {
    // Arguments follow the constructor's order: Context, BarSettings, InternalPrefs.
    com.amazon.device.backup.transport.backup.BackupStateRecorder result = new com.amazon.device.backup.transport.backup.BackupStateRecorder(context.get(), barSettings.get(), internalPrefs.get());
    // Superclass members can only be filled once the object exists, so injection follows
    // construction.
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(com.amazon.device.backup.transport.backup.BackupStateRecorder object) {
    supertype.injectMembers(object);
  }
}

package com.amazon.device.restore.oobe.view;

import com.amazon.device.backup.metrics.MetricsManager;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.oobe.commons.state.StateChangeNotifier;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The Injection Adapter for {@link RestoreSelectionActivity}.
 * <p>
 * This class supports Dependency Injection in the {@link RestoreSelectionActivity} class.
 * </p>
 */
public final class RestoreSelectionActivity$$InjectAdapter extends Binding<RestoreSelectionActivity> implements Provider<RestoreSelectionActivity>, MembersInjector<RestoreSelectionActivity>
{
    private Binding<StateChangeNotifier> mChangeNotifier;
    private Binding<MetricsManager> mMetricsManager;
    private Binding<InternalPrefs> mInternalPrefs;
    private Binding<BaseRestoreActivity> supertype;

    /**
     * Sole constructor for the Injection Adapter.
     */
    public RestoreSelectionActivity$$InjectAdapter()
    {
        // The first key serves provider lookups and the second serves members injection. False
        // means not a singleton.
        super( "com.amazon.device.restore.oobe.view.RestoreSelectionActivity", "members/com.amazon.device.restore.oobe.view.RestoreSelectionActivity", false, RestoreSelectionActivity.class );

    }

    /**
     * Implementation {@link Binding#attach( Linker )} for this class.
     *
     * @param linker   - The {@link Linker} that performs the linking.
     */
    @Override
    public void attach( Linker linker )
    {
        // The activity class is passed as the requester, so a link failure names
        // RestoreSelectionActivity.
        mChangeNotifier = (Binding<StateChangeNotifier>) linker.requestBinding( "com.amazon.oobe.commons.state.StateChangeNotifier", RestoreSelectionActivity.class, getClass().getClassLoader() );
        mMetricsManager = (Binding<MetricsManager>) linker.requestBinding( "com.amazon.device.backup.metrics.MetricsManager", RestoreSelectionActivity.class, getClass().getClassLoader() );
        mInternalPrefs = (Binding<InternalPrefs>) linker.requestBinding( "com.amazon.device.backup.settings.prefs.InternalPrefs", RestoreSelectionActivity.class, getClass().getClassLoader() );
        // With mustHaveInjections false, BaseRestoreActivity may declare no injected fields.
        supertype = (Binding<BaseRestoreActivity>) linker.requestBinding( "members/com.amazon.device.restore.oobe.view.BaseRestoreActivity", RestoreSelectionActivity.class, getClass().getClassLoader(), false, true );
    }

    /**
     * Implementation {@link Binding#getDependencies( Set, Set )} for this class.
     */
    @Override
    public void getDependencies( Set<Binding<?>> getBindings, Set<Binding<?>> injectMembers )
    {
        // Every dependency goes into the members set, since nothing is injected through a
        // constructor.
        injectMembers.add( mChangeNotifier );
        injectMembers.add( mMetricsManager );
        injectMembers.add( mInternalPrefs );
        injectMembers.add( supertype );
    }

    /**
     * Implementation {@link Binding#injectMembers(Object)} for this class.
     *
     * @param object   - instance to inject member bindings into.
     */
    @Override
    public void injectMembers( RestoreSelectionActivity object )
    {
        // The three fields are set first, then BaseRestoreActivity's members through supertype.
        object.mChangeNotifier = mChangeNotifier.get();
        object.mMetricsManager = mMetricsManager.get();
        object.mInternalPrefs = mInternalPrefs.get();
        supertype.injectMembers( object );
    }

    /**
     * Implementation {@link Binding#get()} for this class.
     *
     * @return   - fully injected instance of this object.
     */
    @Override
    public RestoreSelectionActivity get()
    {
        // get() uses the no-argument constructor. An instance made this way is not started by the
        // system.
        RestoreSelectionActivity result = new RestoreSelectionActivity();
        injectMembers( result );
        return result;
    }
}

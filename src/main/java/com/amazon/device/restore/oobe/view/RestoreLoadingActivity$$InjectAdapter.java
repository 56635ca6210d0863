package com.amazon.device.restore.oobe.view;

import com.amazon.oobe.commons.activity.WhiteLoadingActivity;
import com.amazon.oobe.commons.state.StateChangeNotifier;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The Injection Adapter for {@link RestoreLoadingActivity}.
 * <p>
 * This class supports Dependency Injection in the {@link RestoreLoadingActivity} class.
 * </p>
 */
public final class RestoreLoadingActivity$$InjectAdapter extends Binding<RestoreLoadingActivity> implements Provider<RestoreLoadingActivity>, MembersInjector<RestoreLoadingActivity>
{
    private Binding<StateChangeNotifier> mStateChangeNotifier;
    private Binding<RestoreHelper> mRestoreHelper;
    private Binding<WhiteLoadingActivity> supertype;

    /**
     * Sole constructor for the Injection Adapter.
     */
    public RestoreLoadingActivity$$InjectAdapter()
    {
        // The first key serves provider lookups and the second serves members injection. False
        // means each get() builds a new, non-singleton instance.
        super( "com.amazon.device.restore.oobe.view.RestoreLoadingActivity", "members/com.amazon.device.restore.oobe.view.RestoreLoadingActivity", false, RestoreLoadingActivity.class );

    }

    /**
     * Implementation {@link Binding#attach( Linker )} for this class.
     *
     * @param linker   - The {@link Linker} that performs the linking.
     */
    @Override
    public void attach( Linker linker )
    {
        // Passing the activity class as the requester means a binding that fails to link is
        // reported against RestoreLoadingActivity.
        mStateChangeNotifier = (Binding<StateChangeNotifier>) linker.requestBinding( "com.amazon.oobe.commons.state.StateChangeNotifier", RestoreLoadingActivity.class, getClass().getClassLoader() );
        mRestoreHelper = (Binding<RestoreHelper>) linker.requestBinding( "com.amazon.device.restore.oobe.view.RestoreHelper", RestoreLoadingActivity.class, getClass().getClassLoader() );
        // The superclass is requested by its members key with mustHaveInjections false, so
        // WhiteLoadingActivity may declare no injectable fields.
        supertype = (Binding<WhiteLoadingActivity>) linker.requestBinding( "members/com.amazon.oobe.commons.activity.WhiteLoadingActivity", RestoreLoadingActivity.class, getClass().getClassLoader(), false, true );
    }

    /**
     * Implementation {@link Binding#getDependencies( Set, Set )} for this class.
     */
    @Override
    public void getDependencies( Set<Binding<?>> getBindings, Set<Binding<?>> injectMembers )
    {
        // All three go into the members set and none into the get set, since nothing here is
        // injected through a constructor.
        injectMembers.add( mStateChangeNotifier );
        injectMembers.add( mRestoreHelper );
        injectMembers.add( supertype );
    }

    /**
     * Implementation {@link Binding#injectMembers(Object)} for this class.
     *
     * @param object   - instance to inject member bindings into.
     */
    @Override
    public void injectMembers( RestoreLoadingActivity object )
    {
        // This class's own fields are set first, then the superclass fields through supertype.
        object.mStateChangeNotifier = mStateChangeNotifier.get();
        object.mRestoreHelper = mRestoreHelper.get();
        supertype.injectMembers( object );
    }

    /**
     * Implementation {@link Binding#get()} for this class.
     *
     * @return   - fully injected instance of this object.
     */
    @Override
    public RestoreLoadingActivity get()
    {
        // Instances from get() are built with the no-argument constructor and are not started by
        // the system.
        RestoreLoadingActivity result = new RestoreLoadingActivity();
        injectMembers( result );
        return result;
    }
}

package com.amazon.device.restore.oobe.view;

import com.amazon.oobe.commons.state.StateChangeNotifier;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * The Injection Adapter for {@link RestoreSelectionAdapter}.
 * <p>
 * This class supports Dependency Injection in the {@link RestoreSelectionAdapter} class.
 * </p>
 */
public final class RestoreSelectionAdapter$$InjectAdapter extends Binding<RestoreSelectionAdapter> implements MembersInjector<RestoreSelectionAdapter>
{
    private Binding<StateChangeNotifier> mStateChangeNotifier;

    /**
     * Sole constructor for the Injection Adapter.
     */
    public RestoreSelectionAdapter$$InjectAdapter()
    {
        // The null provider key means members injection only. The adapter needs constructor
        // arguments and injects itself from its constructor.
        super( null, "members/com.amazon.device.restore.oobe.view.RestoreSelectionAdapter", false, RestoreSelectionAdapter.class );

    }

    /**
     * Implementation {@link Binding#attach( Linker )} for this class.
     *
     * @param linker   - The {@link Linker} that performs the linking.
     */
    @Override
    public void attach( Linker linker )
    {
        // The adapter class is passed as the requester, so a link failure names
        // RestoreSelectionAdapter.
        mStateChangeNotifier = (Binding<StateChangeNotifier>) linker.requestBinding( "com.amazon.oobe.commons.state.StateChangeNotifier", RestoreSelectionAdapter.class, getClass().getClassLoader() );
    }

    /**
     * Implementation {@link Binding#getDependencies( Set, Set )} for this class.
     */
    @Override
    public void getDependencies( Set<Binding<?>> getBindings, Set<Binding<?>> injectMembers )
    {
        // Only this one member is declared; no superclass binding is requested.
        injectMembers.add( mStateChangeNotifier );
    }

    /**
     * Implementation {@link Binding#injectMembers(Object)} for this class.
     *
     * @param object   - instance to inject member bindings into.
     */
    @Override
    public void injectMembers( RestoreSelectionAdapter object )
    {
        // Only this field is set; no superclass members are injected.
        object.mStateChangeNotifier = mStateChangeNotifier.get();
    }
}

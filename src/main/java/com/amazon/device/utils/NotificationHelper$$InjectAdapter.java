package com.amazon.device.utils;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is a dagger generated injection adapter that represents a binding among whatever
 * objects the NotificationHelper needs for injection.
 */
public final class NotificationHelper$$InjectAdapter extends Binding<NotificationHelper>
        implements Provider<NotificationHelper> {
    private Binding<Context> context;

    /** Creates our dagger binding with a key. */
    public NotificationHelper$$InjectAdapter() {
        // Arguments are the provide key, the members-injection key, a singleton flag matching
        // @Singleton on the class, and the requiring class.
        super(
                "com.amazon.device.utils.NotificationHelper",
                "members/com.amazon.device.utils.NotificationHelper",
                true,
                NotificationHelper.class);
    }


    @Override
    public void attach(Linker linker) {
        // attach must run before get(). Until then context is null, and get() would throw
        // NullPointerException.
        context =
                (Binding<Context>)
                        linker.requestBinding(
                                "android.content.Context",
                                NotificationHelper.class,
                                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> membersBindings) {
        // Context is the only constructor dependency and there are no injected fields, so nothing
        // is added to membersBindings.
        injectBindings.add(context);
    }

    @Override
    public NotificationHelper get() {
        return new NotificationHelper(context.get());
    }

}

package com.amazon.device.backup.service;

import com.amazon.device.backup.metrics.MetricsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.Binding} for {@code com.amazon.device.backup.service.MetricsRecordingService}
 */                                                               	
public final class MetricsRecordingService$$InjectAdapter extends Binding<MetricsRecordingService> implements Provider<MetricsRecordingService>, MembersInjector<MetricsRecordingService> {
	private Binding<MetricsManager> mMetricsManager;

	/**
	 * Creates a new {@code com.amazon.device.backup.service.MetricsRecordingService} binding.
	 */
	public MetricsRecordingService$$InjectAdapter() {
		// The arguments are the provide key, the members-injection key, and false for not
		// singleton.
		super("com.amazon.device.backup.service.MetricsRecordingService", "members/com.amazon.device.backup.service.MetricsRecordingService", false, MetricsRecordingService.class);
	}

	/**
	 * Links to the bindings that this binding needs through matching the keys to the bindings
	 * in the {@code dagger.Linker}.
	 * 
	 * @param linker the linker to use to find dependent bindings.
	 */
	@Override
	public void attach(Linker linker) {
		// The key must match the MetricsManager class name, or linking fails.
		mMetricsManager = (Binding<MetricsManager>) linker.requestBinding("com.amazon.device.backup.metrics.MetricsManager", MetricsRecordingService.class, getClass().getClassLoader());
	}

	/**
	 * Adds this to the given sets when this binding is needed by other bindings or when members 
	 * need to be injected.
	 * 
	 * @param getBindings set to add this to if it is needed.
	 * @param injectMembersBindings set to add this to when other bindings need this member injected. 
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// The metrics manager is only needed for member injection, so getBindings is left
		// unchanged.
		injectMembersBindings.add(mMetricsManager);
	}

	/**
	 * Creates a new instance and injects its members.
	 * 
	 * @return the injected instance.
	 */
	@Override
	public MetricsRecordingService get() {
		// This uses the no-argument constructor and then injects the metrics manager.
		MetricsRecordingService result = new MetricsRecordingService();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the members of the given object.
	 * 
	 * @param object object that needs it members injected.
	 */
	@Override
	public void injectMembers(MetricsRecordingService object) {
		// Writes the package-visible field directly, so it must stay non-private.
		object.mMetricsManager = mMetricsManager.get();
	}

}

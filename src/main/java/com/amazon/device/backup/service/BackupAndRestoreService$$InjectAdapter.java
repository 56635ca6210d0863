package com.amazon.device.backup.service;

import com.amazon.device.backup.transport.AmazonBackupTransport;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.Binding} for {@code com.amazon.device.backup.service.BackupAndRestoreService}
 */                                                                       	
public final class BackupAndRestoreService$$InjectAdapter extends Binding<BackupAndRestoreService> implements Provider<BackupAndRestoreService>, MembersInjector<BackupAndRestoreService> {
	private Binding<AmazonBackupTransport> mAmazonBackupTransport;

	/**
	 * Creates a new {@code com.amazon.device.backup.service.BackupAndRestoreService} binding.
	 */
	public BackupAndRestoreService$$InjectAdapter() {
		// The arguments are the provide key, the members-injection key, and false for not
		// singleton.
		super("com.amazon.device.backup.service.BackupAndRestoreService", "members/com.amazon.device.backup.service.BackupAndRestoreService", false, BackupAndRestoreService.class);
	}

	/**
	 * Links to the bindings that this binding needs through matching the keys to the bindings
	 * in the {@code dagger.Linker}.
	 * 
	 * @param linker the linker to use to find dependent bindings.
	 */
	@Override
	public void attach(Linker linker) {
		// The key string must match the transport's fully qualified class name, or linking fails.
		mAmazonBackupTransport = (Binding<AmazonBackupTransport>) linker.requestBinding("com.amazon.device.backup.transport.AmazonBackupTransport", BackupAndRestoreService.class, getClass().getClassLoader());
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
		// The transport is only needed for member injection, so nothing is added to getBindings.
		injectMembersBindings.add(mAmazonBackupTransport);
	}

	/**
	 * Creates a new instance and injects its members.
	 * 
	 * @return the injected instance.
	 */
	@Override
	public BackupAndRestoreService get() {
		// This uses the service's no-argument constructor and then fills its injected field.
		BackupAndRestoreService result = new BackupAndRestoreService();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the members of the given object.
	 * 
	 * @param object object that needs it members injected.
	 */
	@Override
	public void injectMembers(BackupAndRestoreService object) {
		// Assigns the package-visible field directly, so the field must not become private.
		object.mAmazonBackupTransport = mAmazonBackupTransport.get();
	}

}

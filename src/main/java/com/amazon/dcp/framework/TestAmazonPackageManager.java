/*
 * Provides an in-memory package manager for tests: callers seed packages, applications,
 * permissions, update archives, services and broadcast receivers through the add, register and
 * grant methods, and the overridden package-manager queries answer from those maps and lists.
 * Services live in a registry of ServiceMetadata entries that queryIntentServices filters by
 * component or intent filter. Broadcast receivers are kept twice: receiver objects with their
 * filters for delivery lookups, and ResolveInfo entries for queryBroadcastReceivers.
 * installPackage and grantPermission write back into the installed-package map that
 * getPackageInfo, getInstalledPackages and checkSignatures read.
 */
package com.amazon.dcp.framework;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;

import com.amazon.com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TestAmazonPackageManager extends MockAmazonPackageManager {
	
	/**
	 * Fixed signature set that tests can pass to addInstalledPackage so that checkSignatures
	 * reports a match between two packages given the same array.
	 */
	public static final Signature[] STANDARD_SIGNATURES = new Signature[] { new Signature("5354414e444152445f5349474e4154555245") };

	private static final String TAG = TestAmazonPackageManager.class.getName();
	
	/**
	 * Pairs a service object with its component name and optional intent filter; serviceInfo is
	 * filled from the component so queryIntentServices can copy it into results.
	 */
	public static class ServiceMetadata {
		private static final String TAG = ServiceMetadata.class.getName();
		
		public final ServiceInfo serviceInfo = new ServiceInfo();
		public final ComponentName componentName;
		public final Service service;
		private final IntentFilter mIntentFilter;

		/**
		 * The component name must be non-null, since its package and class names are read right
		 * away.
		 */
		public ServiceMetadata(Service serv, ComponentName compName, IntentFilter filter) {
			this.service = serv;
			this.componentName = compName;
			serviceInfo.packageName = this.componentName.getPackageName();
			serviceInfo.name = this.componentName.getClassName();
			mIntentFilter = filter;
		}

		/**
		 * Matches when the intent names this exact component, or when the filter accepts the
		 * intent; IntentFilter.match returns a negative code on mismatch, so any result of zero or
		 * more counts as a match.
		 */
		public boolean matches(ContentResolver resolver, Intent intent) {
			return (componentName != null && componentName.equals(intent.getComponent())
					|| (mIntentFilter != null && mIntentFilter.match(resolver, intent, false, TAG) >= 0));
		}

	}

	/**
	 * Searched in registration order by the lookup methods; the copy-on-write list lets iteration
	 * run while other threads register.
	 */
	private List<ServiceMetadata> mServiceRegistry = new CopyOnWriteArrayList<ServiceMetadata>();
	private Map<String, PermissionInfo> mPermissions = new ConcurrentHashMap<String, PermissionInfo>();
	private ContentResolver mContentResolver;

	/**
	 * The resolver is handed to IntentFilter.match for both service and receiver lookups.
	 */
	@Inject
	public TestAmazonPackageManager(ContentResolver resolver) {
		this.mContentResolver = resolver;
	}

	/**
	 * Keyed by package name, so adding a second ApplicationInfo with the same name replaces the
	 * first.
	 */
	private Map<String, ApplicationInfo> mInstalledApplications = new ConcurrentHashMap<String, ApplicationInfo>();
	public void addInstalledApplication(ApplicationInfo app) {
		mInstalledApplications.put(app.packageName, app);
	}
	
	/**
	 * Returns null rather than throwing for a package that was never added; flags are ignored.
	 */
	@Override
	public ApplicationInfo getApplicationInfo(String packageName, int flags) {
		return mInstalledApplications.get(packageName);
	}

	@Override
	public CharSequence getApplicationLabel(ApplicationInfo info) {
		return info.packageName == null ? "" : info.packageName;
	}
	
	/**
	 * Scans every installed application for the uid; several packages may share one uid, and with
	 * none matching the result is an empty array.
	 */
	@Override
	public String[] getPackagesForUid(int uid) {
		List<String> results = new ArrayList<String>();
		for (ApplicationInfo appInfo : mInstalledApplications.values()) {
			if (appInfo.uid == uid)
				results.add(appInfo.packageName);
		}
		return results.toArray(new String[results.size()]);
	}

	/**
	 * Defines a permission for getPermissionInfo to return; it does not grant it to any package.
	 */
	public void addPermission(String permissionName, String permissionOwner) {
		PermissionInfo permInfo = new PermissionInfo();
		permInfo.packageName = permissionOwner;
		mPermissions.put(permissionName, permInfo);
	}

	/**
	 * Read by getPackageInfo, getInstalledPackages and checkSignatures, and written by
	 * installPackage and grantPermission.
	 */
	private Map<String, PackageInfo> mInstalledPackages = new ConcurrentHashMap<String, PackageInfo>();
	public void addInstalledPackage(PackageInfo pkg) {
		mInstalledPackages.put(pkg.packageName, pkg);
	}
	public void addInstalledPackage(String packageName, int softwareVersion) {
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = packageName;
		pkg.versionCode = softwareVersion;		
		addInstalledPackage(pkg);
	}
	/**
	 * Replaces any entry of the same name, so a version code set earlier is lost.
	 */
	public void addInstalledPackage(String packageName, Signature... signatures) {
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = packageName;
		pkg.signatures = signatures;
		mInstalledPackages.put(packageName, pkg);
	}
	public void removeInstalledPackage(String packageName) {
		mInstalledPackages.remove(packageName);
	}

	private Map<String, PackageInfo> mUpdatePackages = new ConcurrentHashMap<String, PackageInfo>();
	public void addUpdatePackage(String fileName, PackageInfo pkg) {
		mUpdatePackages.put(fileName, pkg);
	}
	
	/**
	 * Result code passed to the install observer; only the default 1 makes installPackage record
	 * the package.
	 */
	private int mInstallError = 1;
	public void setInstallError( int error ) {
		mInstallError = error;
	}
	
	/**
	 * With code 1 the package is fetched or created and its version code set, so a later
	 * getPackageInfo sees the new version; any other code, for example 5 from setInstallError,
	 * leaves the map untouched and getPackageInfo still throws. The observer is always told the
	 * code, and a RemoteException from it is rethrown unchecked.
	 */
	@Override
	public void installPackage(
			String packageName,
			int packageVersionCode, 
			Uri packageURI,
			IPackageInstallObserver installObserver,
			int flags, 
			String installerPackageName) {
		try {
			if (mInstallError == 1) {
				PackageInfo pkg;
				try {
					pkg = getPackageInfo(packageName, flags);
				} catch (PackageManager.NameNotFoundException e) {
					pkg = new PackageInfo();
					pkg.packageName = packageName;
					mInstalledPackages.put(packageName, pkg);
				}
				// getPackageInfo returns the stored object, so this updates the map entry in
				// place.
				pkg.versionCode = packageVersionCode;
			}
			installObserver.packageInstalled(packageName, mInstallError);
		} catch (RemoteException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Returns a fresh list, so callers can change it without touching the map.
	 */
	@Override
	public java.util.List<PackageInfo> getInstalledPackages(int flags) {
		return new ArrayList<PackageInfo>(mInstalledPackages.values());
	};

	@Override
	public PermissionInfo getPermissionInfo(String name, int flags)
			throws PackageManager.NameNotFoundException {
		if (!mPermissions.containsKey(name))
			throw new PackageManager.NameNotFoundException(name);
		return mPermissions.get(name);
	}

	/**
	 * Returns the stored object itself, so changes to it are seen by later lookups.
	 */
	@Override
	public PackageInfo getPackageInfo(String packageName, int flags)
			throws PackageManager.NameNotFoundException {	
		if (!mInstalledPackages.containsKey(packageName))
			throw new PackageManager.NameNotFoundException(packageName);
		return mInstalledPackages.get(packageName);
	}

	@Override
	public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
		// Only the file name is used, so /sdcard/dl/app.apk and /tmp/app.apk both look up app.apk;
		// a missing entry yields null.
		String fileName = new File(archiveFilePath).getName();
		return mUpdatePackages.get(fileName);
	}

	/**
	 * Returns an empty ServiceInfo for any component, registered or not, and never throws.
	 */
	@Override
	public ServiceInfo getServiceInfo(ComponentName component, int flags)
			throws PackageManager.NameNotFoundException {
		return new ServiceInfo();
	}

	/**
	 * No duplicate check: registering a component twice makes findServicesListeningForIntent
	 * return both entries and getServiceMetadata the first.
	 */
	public ServiceMetadata registerService(Service service,
			ComponentName compName, IntentFilter intentFilter) {
		ServiceMetadata retval = new ServiceMetadata(service, compName, intentFilter);
        mServiceRegistry.add(retval);
        return retval;
	}
	
	public List<ServiceMetadata> findServicesListeningForIntent(Intent intent) {
		List<ServiceMetadata> results = new ArrayList<ServiceMetadata>();
		for (ServiceMetadata serviceData : mServiceRegistry) {
			if (serviceData.matches(mContentResolver, intent))
				results.add(serviceData);
		}		
		return results;
	}

	public ServiceMetadata getServiceMetadata(ComponentName componentName) {

		for (ServiceMetadata metadata: mServiceRegistry) {
			if(metadata.componentName.equals(componentName))
				return metadata;
		}

		return null;
	}
	
	/**
	 * Appends the filter to the receiver's list, so one receiver can hold several filters;
	 * permission and handler are ignored and the result is always null.
	 */
	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter, String permissions, Handler hander) {

		if (receiver == null)
			throw new IllegalArgumentException("receiver cannot be null");
		
		if (!mBroadcastReceiverMap.containsKey(receiver))
			mBroadcastReceiverMap.put(receiver, new ArrayList<IntentFilter>());

		mBroadcastReceiverMap.get(receiver).add(filter);

		return null;
	}
	
	public void unregisterReceiver(BroadcastReceiver receiver) {
		mBroadcastReceiverMap.remove(receiver);
	}
	
	/**
	 * A receiver is added once per matching filter, so one registered with two filters that both
	 * accept the intent appears twice.
	 */
	public List<BroadcastReceiver> findBroadcastReceiversListeningForIntent(
			Intent intent) {

		List<BroadcastReceiver> results = new ArrayList<BroadcastReceiver>();

		for (Map.Entry<BroadcastReceiver, List<IntentFilter>> entry : mBroadcastReceiverMap
				.entrySet()) {
			for (IntentFilter filter : entry.getValue()) {
				if (filter.match(mContentResolver, intent, false, TAG) >= 0)
					results.add(entry.getKey());
			}
		}

		return results;
	}
	

	private Map<BroadcastReceiver, List<IntentFilter>> mBroadcastReceiverMap = new ConcurrentHashMap<BroadcastReceiver, List<IntentFilter>>();

	/**
	 * Each result holds a copy of the entry's ServiceInfo, so callers' changes do not reach the
	 * registry.
	 */
	@Override
	public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
		List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();

		for (ServiceMetadata serviceData : findServicesListeningForIntent(intent)) {
			ResolveInfo resolveInfo = new ResolveInfo();
			resolveInfo.serviceInfo = new ServiceInfo(serviceData.serviceInfo);
			resolveInfos.add(resolveInfo);
		}

		return resolveInfos;
	}

	@Override
	public List<ResolveInfo> queryIntentServicesAsUser(Intent intent, int flags, int androidUser) {
		return queryIntentServices(intent, flags);
	}

	/**
	 * Receivers from addBroadcastReceiver come back for every intent; those from
	 * addQueryableBroadcastReceiver are put ahead of them only when their filter listed the
	 * intent's action. With a null intent or an unlisted action the shared list itself is returned
	 * rather than a copy.
	 */
	@Override
	public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {

		if (intent == null
				|| mQueryableBroadcastReceiver.get(intent.getAction()) == null)
			return mBroadcastReceivers;

		// add both explicit and implicit receivers.
		ArrayList<ResolveInfo> copy = new ArrayList<ResolveInfo>(
				mQueryableBroadcastReceiver.get(intent.getAction()));
		copy.addAll(mBroadcastReceivers);

		return copy;
	}

	
	// Receivers returned by queryBroadcastReceivers based on the intent action.
	private Map<String, Set<ResolveInfo>> mQueryableBroadcastReceiver = new HashMap<String, Set<ResolveInfo>>();

	/**
	 * Registers the receiver for delivery and records a ResolveInfo named after its runtime class
	 * under each action of the filter; a filter with no actions leaves it registered for delivery
	 * only.
	 */
	public void addQueryableBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, String packageName, Handler handler) {

		String className = receiver.getClass().getName();
		ResolveInfo resolveInfo = createResolveInfo(packageName, className, permission);

		String action = null;
		
		registerReceiver( receiver, filter, permission, handler );
		
		for (Iterator<String> iter = filter.actionsIterator(); iter != null
				&& iter.hasNext();) {
			action = iter.next();

			if (!mQueryableBroadcastReceiver.containsKey(action)) {
				mQueryableBroadcastReceiver.put(action,
						new HashSet<ResolveInfo>());
			}

			mQueryableBroadcastReceiver.get(action).add(resolveInfo);
		}
	}

	private List<ResolveInfo> mBroadcastReceivers = new CopyOnWriteArrayList<ResolveInfo>();
	
	public void addBroadcastReceiver(String packageName, String className) {
		addBroadcastReceiver(packageName, className, null);
	}
	
	private ResolveInfo createResolveInfo(String packageName, String className, String permission) {
		ResolveInfo resolveInfo = new ResolveInfo();
		resolveInfo.activityInfo = new ActivityInfo();
		resolveInfo.activityInfo.packageName = packageName;
		resolveInfo.activityInfo.name = className;
		resolveInfo.activityInfo.permission = permission;

		return resolveInfo;
	}
	/**
	 * The entry is returned by every queryBroadcastReceivers call whatever the intent; the same
	 * package and class may be added more than once.
	 */
	public void addBroadcastReceiver(String packageName, String className, String permission) {
		ResolveInfo resolveInfo = createResolveInfo(packageName, className, permission);

		mBroadcastReceivers.add(resolveInfo);

		// trace broadcast receivers
		for (ResolveInfo info : mBroadcastReceivers) {
			if (info.activityInfo != null) {
				String.format(
						"packageName:%s permission:%s name:%s",
						(info.activityInfo.packageName == null) ? "null"
								: info.activityInfo.packageName,
						(info.activityInfo.permission == null) ? "null"
								: info.activityInfo.permission,
						(info.activityInfo.name == null) ? "null"
								: info.activityInfo.name);
			}						
		}
	}

	/**
	 * Reports an unknown package if either name is missing, otherwise compares the arrays element
	 * by element in order. Two packages given STANDARD_SIGNATURES match, and so do two added with
	 * only a version code, since both arrays are null.
	 */
	@Override
	public int checkSignatures(String pkg1, String pkg2) {
		int retval = PackageManager.SIGNATURE_NO_MATCH;
		if (mInstalledPackages.containsKey(pkg1) && mInstalledPackages.containsKey(pkg2)) {
			Signature[] pkg1Signatures = mInstalledPackages.get(pkg1).signatures;
			Signature[] pkg2Signatures = mInstalledPackages.get(pkg2).signatures;
			retval = Arrays.equals(pkg1Signatures, pkg2Signatures) 
						? PackageManager.SIGNATURE_MATCH
						: PackageManager.SIGNATURE_NO_MATCH;
		} else {
			retval = PackageManager.SIGNATURE_UNKNOWN_PACKAGE;
		}
		
		return retval;
	}

	private Map<String, Set<String>> mPackagePermissions = new ConcurrentHashMap<String, Set<String>>();

	/**
	 * Granted only when grantPermission recorded this exact permission for this package;
	 * permissions defined by addPermission or listed in requestedPermissions do not count.
	 */
	@Override
	public int checkPermission(String perm, String packageName) {
		return (mPackagePermissions.containsKey(packageName) && mPackagePermissions.get(packageName).contains(perm))
				? PackageManager.PERMISSION_GRANTED
				: PackageManager.PERMISSION_DENIED;
	}

	/**
	 * The set ignores a repeated grant, but an installed package's requestedPermissions gains
	 * another copy on each call.
	 */
	public void grantPermission(String perm, String packageName) {
		if (!mPackagePermissions.containsKey(packageName))
			mPackagePermissions.put(packageName, new HashSet<String>());
		mPackagePermissions.get(packageName).add(perm);
		
		// if there is a package, update its permissions to be in sync with the permission map
		try {
			PackageInfo info = getPackageInfo(packageName, 0);
			List<String> permissions = new ArrayList<String>();
			if (info.requestedPermissions != null)
				permissions.addAll(Arrays.asList(info.requestedPermissions));
			permissions.add(perm);
			info.requestedPermissions = permissions.toArray(new String[permissions.size()]);
		} catch (PackageManager.NameNotFoundException e) { /* no package, no permissions */ }
	}
}

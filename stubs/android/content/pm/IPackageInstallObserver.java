/*
 * Stand-in for the platform's hidden android.content.pm.IPackageInstallObserver, which SDK 35 (the
 * Robolectric host here) no longer has. It holds only what MachineUtil's install path uses, so that
 * the path compiles and its observer can be created.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
	void packageInstalled(String packageName, int returnCode) throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub, has no onTransact reaching packageInstalled.
	 */
	abstract class Stub extends Binder implements IPackageInstallObserver {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

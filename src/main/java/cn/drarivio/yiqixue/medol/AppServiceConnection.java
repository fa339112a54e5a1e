package cn.drarivio.yiqixue.medol;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.drarivio.yiqixue.aidl.ServiceControl;

/**
 * Keeps StudyApp.presenceService in step with the bound service: it is set on connect and cleared on
 * disconnect.
 */
class AppServiceConnection implements ServiceConnection {

	final StudyApp app;

	AppServiceConnection(StudyApp studyApp) {
		app = studyApp;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Cleared so callers find null, and not a dead binder, while the service is gone.
		app.presenceService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		app.presenceService = ServiceControl.Stub.asInterface(service);
	}
}

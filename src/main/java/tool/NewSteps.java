/*
 * Wraps StepService for an activity that hosts a SylebexWebView page. The expected order is
 * startStepService, then bindStepService; once the connection reports, the service object is kept
 * and mCallback is registered, and from then on every count it reports goes to the page through
 * update. At the end, unbindStepService and stopStepService release the binding and stop the
 * service. resetValues zeroes the counts through the service when one is connected, and otherwise
 * writes zeros to the page directly.
 */
package tool;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.TextView;

import com.sylebex.yuedong.SylebexWebView;

import name.bagi.levente.pedometer.StepService;

/**
 * Runs the pedometer's StepService for a running page: each value it counts goes to the page as
 * update(value, 'step'|'pace'|'distance'|'speed'|'cal'), and the distance (km) also to the
 * TextView when there is one.
 */
public class NewSteps {
	private Activity activity;
	private SylebexWebView wb;
	private TextView km_view;
	/**
	 * Set when the connection reports the service and cleared only if it disconnects; it is still
	 * null between bindStepService and that report.
	 */
	private StepService mService;
	/**
	 * True only when bindService reported success, so unbindStepService never unbinds a connection
	 * that was not bound, and a second call does nothing.
	 */
	private boolean mIsBound = false;

	public NewSteps(Activity activity, SylebexWebView wb, TextView km_view) {
		this.activity = activity;
		this.wb = wb;
		this.km_view = km_view;
	}

	private StepService.ICallback mCallback = new StepService.ICallback() {
		public void stepsChanged(int value) {
			update(String.valueOf(value), "step");
		}

		public void paceChanged(int value) {
			update(String.valueOf(value), "pace");
		}

		public void distanceChanged(float value) {
			update(String.valueOf(value), "distance");
			if (km_view != null) {
				// Two decimals in the default locale, so 1.2345 shows as "1.23", or "1,23" where
				// the locale uses a comma.
				km_view.setText(String.format("%.2f", value));
			}
		}

		public void speedChanged(float value) {
			update(String.valueOf(value), "speed");
		}

		public void caloriesChanged(float value) {
			update(String.valueOf(value), "cal");
		}
	};

	private void update(String value, String kind) {
		// Builds a call such as javascript:update(1.5,'distance'); the value is numeric text, so
		// it goes unquoted, and the page must define update(value, kind).
		wb.loadUrl("javascript:update(" + value + ",'" + kind + "')");
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = ((StepService.StepBinder) service).getService();
			mService.registerCallback(mCallback);
			mService.reloadSettings();
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	public void startStepService() {
		// A started service keeps running after unbinding until stopService; bindService alone
		// would tie the service's life to the binding.
		activity.startService(new Intent(activity, StepService.class));
	}

	public void bindStepService() {
		mIsBound = activity.bindService(new Intent(activity, StepService.class), mConnection,
				Context.BIND_AUTO_CREATE);
	}

	public void unbindStepService() {
		if (mIsBound) {
			activity.unbindService(mConnection);
			mIsBound = false;
		}
	}

	public void stopStepService() {
		if (mService != null) {
			mService.registerCallback(null);
		}
		// A started service stops only after it is no longer bound, so both unbindStepService and
		// this call are needed to end it.
		activity.stopService(new Intent(activity, StepService.class));
	}

	/** Zero on the page; the running service starts counting again from zero. */
	public void resetValues() {
		if (mService != null) {
			mService.resetValues();
		} else {
			// With no service connected, every callback runs once with 0, so the page gets zeros
			// and the TextView shows "0.00".
			mCallback.stepsChanged(0);
			mCallback.paceChanged(0);
			mCallback.distanceChanged(0);
			mCallback.speedChanged(0);
			mCallback.caloriesChanged(0);
		}
	}
}

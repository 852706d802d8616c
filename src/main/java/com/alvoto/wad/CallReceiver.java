/*
 * On each broadcast, registers a call-state listener that destroys the LibWadc held in
 * MainActivity.mLibWadc once a call goes off-hook. The ringing and idle states do nothing.
 */
package com.alvoto.wad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cinet.libwadc.LibWadc;

public class CallReceiver extends BroadcastReceiver {

	Context context;

	TelephonyManager telManager;
	
	private LibWadc mLibWadc;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Listen for phone calls
		this.context = context;
		// The shared instance is read at receive time, so the listener acts on whatever
		// MainActivity held at that moment.
		mLibWadc = MainActivity.mLibWadc;
		telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	private final PhoneStateListener phoneListener = new PhoneStateListener() {

		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					// Any exception from destroy is swallowed, so call-state handling carries on.
					mLibWadc.destroy();
				} catch (Exception e) {
				}

				break;
			case TelephonyManager.CALL_STATE_IDLE:
				
				break;
			}
		}

	};
}

/*
 * Watches the accelerometer, light and significant-motion sensors on a low-priority looper thread
 * and turns movement into a mobility timer that counts down between checks. Other threads post
 * SensorReaderMessages, whose ordinals MyHandler maps back to actions that start or stop
 * listeners, apply preference thresholds, reset the timer or run a timer check. Sensor callbacks
 * compute a change rate per millisecond: accelerometer shakes raise the timer, and large changes
 * or significant-motion triggers go to the monitor thread as heartbeat JSON. A timer check lowers
 * the timer and reports it to the UI thread, a pause flag to the main loop and a per mille ping to
 * the audio control thread. Maps of sensors, listeners and running flags share mSensorSync, and
 * the enabled flags use mSensorEnableSync.
 */
package com.galvadex.mpmlib.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.R;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.service.AudioRecordingControlThread;
import com.galvadex.mpmlib.service.HeartBeat;
import com.galvadex.mpmlib.service.LooperThread;
import com.galvadex.mpmlib.service.MainLoopThread;
import com.galvadex.mpmlib.service.MonitorHandler;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmlib.service.ServiceEvents;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorReader extends LooperThread {
	private static final String TAG = SensorReader.class.getSimpleName();
	private static final boolean DEBUG = false;
	public final static int MAX_NATIVE_ACCELEROMETER_VALUE = 1000;

	/**
	 * Minimum gap in milliseconds between two counted accelerometer shakes; LIGHT_INTERVAL does
	 * the same for light changes.
	 */
	private static final int ACCELEROMETER_INTERVAL = 200;
	private static final int LIGHT_INTERVAL = 500;

	/**
	 * Its ordinal is the parameter value that getState accepts.
	 */
	public enum GetStateParameter {
		MOBILITY_TIMER_VALUE,
	}

	/**
	 * Thresholds compare against change per millisecond as computed in the listeners; they are
	 * volatile because handler messages write them while sensor callbacks read them.
	 */
	volatile private float mAccelerometerThreshold = 0.015f;
	volatile private float mAccelerometerLogThreshold = 0.14999999f;
	volatile private float mLightThreshold = 0.5f;
	volatile private float mLightLogThreshold = 5.0f;
	/**
	 * Divisor for the countdown step; the constructor replaces zero or negative values with
	 * 30*60*1000 = 1,800,000.
	 */
	private int mMobilityTimerDelay;
	/**
	 * Mobility timer, kept between 0 and 2,000,000,000; it starts full, shakes add to it and
	 * checks subtract from it.
	 */
	private int mMobilityTimerValue = 2000000000;

	private HashMap<Integer, Sensor> mSensors = new HashMap<Integer, Sensor>();
	/**
	 * Result of the last registration per type, set to false by a stop; an absent key means the
	 * type was never started.
	 */
	private HashMap<Integer, Boolean> mRunning = new HashMap<Integer, Boolean>();
	/**
	 * Holds either a SensorEventListener or a TriggerEventListener per type, hence Object; a null
	 * value records a type the device has but this class has no listener for.
	 */
	private HashMap<Integer, Object> mSensorEventListener = new HashMap<Integer, Object>();
	/**
	 * Whether callbacks act on a type's readings; a listener can stay registered while disabled,
	 * as during the alarm sound.
	 */
	private HashMap<Integer, Boolean> mEnabled = new HashMap<Integer, Boolean>();
	/**
	 * Created with new so the two locks are distinct objects rather than one shared cached
	 * Integer.
	 */
	private Integer mSensorSync = new Integer(0);
	private Integer mSensorEnableSync = new Integer(0);
	private SensorManager mSensorManager;
	
	/**
	 * Cached so a message's what value can index the enum by ordinal.
	 */
	private SensorReaderMessages[] mServiceMessages = SensorReaderMessages.values();

	/**
	 * Handed to MyHandler so pending messages do not keep the reader reachable.
	 */
	private final WeakReference<SensorReader> mClassWeakReference = new WeakReference<SensorReader>(
			this);


	/**
	 * Held by postQuit during teardown; MSG_QUIT releases a permit.
	 */
	private final Semaphore mQuitSemaphore = new Semaphore(1);
	private Context mContext = null;
	/**
	 * Keeps registering and unregistering mScreenReceiver paired.
	 */
	private boolean mScreenReceiverRegistered = false;

	/**
	 * A threshold outside 0.001..0.05 leaves the 0.015 default. The screen-off receiver is
	 * registered here and removed in postQuit.
	 */
	public SensorReader(Context c, int mobilityTimerDelay, float accelerometerThreshold) {
		super(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_SENSOR_READER, SensorReaderMessages.MSG_QUIT);

		setPriority(MIN_PRIORITY);

		mContext = c;
		if (mobilityTimerDelay <= 0) {
			mobilityTimerDelay = 30*60*1000;
		}
		mMobilityTimerDelay = mobilityTimerDelay;
		setAccelerometerThreshold(accelerometerThreshold);

		synchronized (mSensorSync) {
			mSensorManager = (SensorManager) (mContext
					.getSystemService(Context.SENSOR_SERVICE));
		}

		registerScreenReceiver(mContext);
	}


	/**
	 * Each call builds a fresh handler bound to the reader only through the weak reference.
	 */
	@Override
	protected Handler getHandler() {
		return new MyHandler(mClassWeakReference);
	}

	/**
	 * Returns the boxed timer for MOBILITY_TIMER_VALUE's ordinal and null for any other parameter.
	 */
	@Override
	public Object getState(int parameter) {
		if (parameter == GetStateParameter.MOBILITY_TIMER_VALUE.ordinal()){
			return mMobilityTimerValue;
		}
		return null;
	}

	@Override
	protected void preQuit() {

	}

	/**
	 * Tears down after the loop ends: the receiver, every listener and the alarm player, then the
	 * manager and context references, after which isRunning and isSupported report false.
	 */
	@Override
	protected void postQuit() {

		try {
			mQuitSemaphore.acquire();
			unregisterScreenReceiver(mContext);
			stopListening();
			if (mNotificationMp3MediaPlayer != null) {
				mNotificationMp3MediaPlayer.release();
				mNotificationMp3MediaPlayer = null;
			}
			mSensorManager = null;
			mContext = null;
			mQuitSemaphore.release();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * False when the manager is gone or the type was never started; otherwise the stored
	 * registration result, which a stop sets to false.
	 */
	private boolean isRunning(int sensorType) {
		boolean retVal = false;
		synchronized (mSensorSync) {
			if (mSensorManager == null) {
				return retVal;
			}
			if (mRunning == null) {
				return retVal;
			}
			if (!mRunning.containsKey(sensorType)) {
				return retVal;
			}
		}
		retVal = mRunning.get(sensorType);
		return retVal;
	}

	/**
	 * Fills the listener cache lazily on first query, but only if the device lists a sensor of
	 * that type; without one nothing is cached, so the next call asks again. Types other than the
	 * three handled map to null and report false.
	 */
	private boolean isSupported(int sensorType) {
		synchronized (mSensorSync) {
			if (mSensorManager == null) {
				return false;
			}
			if (mSensorEventListener == null) {
				return false;
			}
			if (!mSensorEventListener.containsKey(sensorType)) {
				if (mSensorManager.getSensorList(sensorType).size() > 0) {
					switch(sensorType){
					case Sensor.TYPE_ACCELEROMETER:
						mSensorEventListener.put(sensorType, mAccelerometerSensorEventListener);
						break;
					case Sensor.TYPE_LIGHT:
						mSensorEventListener.put(sensorType, mLightSensorEventListener);
						break;
					case Sensor.TYPE_SIGNIFICANT_MOTION:
						mSensorEventListener.put(sensorType, mSignificantMotionEventListener);
						break;
					default:
						mSensorEventListener.put(sensorType, null);
						break;
					}
				}
			}
		}
		return (mSensorEventListener.get(sensorType) != null);
	}

	/**
	 * Adds in long so the sum cannot wrap: 2,000,000,000 + 400,000,000 = 2,400,000,000 exceeds
	 * Integer.MAX_VALUE. With the default step of 1,111,111, one shake buys 360 more checks.
	 */
	private synchronized void onShake() {
		// every shake raises the mobility timer, capped at its maximum
		long value = mMobilityTimerValue + 400000000L;
		if (value > 2000000000L)
			mMobilityTimerValue = 2000000000;
		else
			mMobilityTimerValue = (int) value;
		setEvent(ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE, mMobilityTimerValue);
	}

	/**
	 * Created on the first alarm and reused afterwards; released in postQuit.
	 */
	private MediaPlayer mNotificationMp3MediaPlayer = null;
	/**
	 * Turns shake handling off while the sound plays and back on from the completion callback, so
	 * readings during playback, including the 300 ms vibration, do not raise the timer.
	 */
	private void playNotificationMp3() {
		if (mContext != null && mNotificationMp3MediaPlayer == null) {
			mNotificationMp3MediaPlayer = MediaPlayer.create(mContext,
					R.raw.notify_mp3);
			mNotificationMp3MediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							setEnabled(Sensor.TYPE_ACCELEROMETER, true);
						}
					});
		}

		setEnabled(Sensor.TYPE_ACCELEROMETER, false);
		mNotificationMp3MediaPlayer.start();

		Vibrator v = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(300);
	}

	/**
	 * Listens only for screen-off; the flag prevents a second registration.
	 */
	private void registerScreenReceiver(Context c) {
		if (!mScreenReceiverRegistered) {
			IntentFilter intentFilter = new IntentFilter(
					Intent.ACTION_SCREEN_OFF);
			c.registerReceiver(mScreenReceiver, intentFilter);
			mScreenReceiverRegistered = true;
		}
	}

	/**
	 * On screen off, a running accelerometer listener is unregistered and registered again at
	 * SENSOR_DELAY_UI, and mRunning takes the new registration result.
	 */
	private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (isRunning(Sensor.TYPE_ACCELEROMETER)
						&& isSupported(Sensor.TYPE_ACCELEROMETER)) {
					// The cast is checked because the map can hold either listener kind.
					if (mSensorEventListener.get(Sensor.TYPE_ACCELEROMETER) instanceof SensorEventListener){
						mSensorManager
								.unregisterListener((SensorEventListener) mSensorEventListener.get(Sensor.TYPE_ACCELEROMETER));
					}
					synchronized (mSensorSync) {
						if (mSensorEventListener.get(Sensor.TYPE_ACCELEROMETER) instanceof SensorEventListener){
							mRunning.put(
									Sensor.TYPE_ACCELEROMETER,
									mSensorManager
											.registerListener((SensorEventListener) mSensorEventListener.get(Sensor.TYPE_ACCELEROMETER),
													mSensors.get(Sensor.TYPE_ACCELEROMETER),
													SensorManager.SENSOR_DELAY_UI));
						}
					}
				}
			}
		}
	};

	private void unregisterScreenReceiver(Context c) {
		if (mScreenReceiverRegistered) {
			c.unregisterReceiver(mScreenReceiver);
			mScreenReceiverRegistered = false;
		}
	}


	/**
	 * Each firing is reported with the sensor type and event timestamp. The request is renewed
	 * only while mRunning still marks the type, so a stop ends the chain of triggers.
	 */
	@SuppressLint("NewApi")
	private TriggerEventListener mSignificantMotionEventListener = new TriggerEventListener() {
		@Override
		public void onTrigger(TriggerEvent event) {
			synchronized(mSensorSync){
				JSONObject json = new JSONObject();
				try {
					json.put("type", Sensor.TYPE_SIGNIFICANT_MOTION);
					json.put("timestamp", event.timestamp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MonitorHandler.MpmMonitorMessages.MSG_HEARTBEAT_DATA, new HeartBeat(System.currentTimeMillis(), MonitorHandler.MpmMonitorHeartBeatType.SENSOR.ordinal(), MonitorHandler.MpmMonitorHeartBeatSubtype.CHANGE_STATE.ordinal(), 
						json));
				// one-shot sensor: request the trigger again
				if ((mSensorManager != null) && isRunning(Sensor.TYPE_SIGNIFICANT_MOTION) && (mSensorEventListener.get(Sensor.TYPE_SIGNIFICANT_MOTION) instanceof TriggerEventListener)){
					mRunning.put(Sensor.TYPE_SIGNIFICANT_MOTION, mSensorManager.requestTriggerSensor(((TriggerEventListener) mSensorEventListener.get(Sensor.TYPE_SIGNIFICANT_MOTION)),mSensors.get(Sensor.TYPE_SIGNIFICANT_MOTION)));
				}
			}
		}
	};

	
	/**
	 * Tracks the rate of change of the first light value per millisecond and only logs it; the
	 * timer is never touched. Example: 100 to 600 over 50 ms gives 10, above both defaults 0.5 and
	 * 5.0, so a heartbeat is sent if 500 ms passed since the last counted change.
	 */
	private SensorEventListener mLightSensorEventListener = new SensorEventListener() {
		private long now = 0;
		private long timeDiff = 0;
		private long lastUpdate = 0;
		private long lastShake = 0;
		private float x = 0;
		private float force = 0;
		private float lastX = 0;
		
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Event timestamps are nanoseconds; dividing by 1,000,000 gives milliseconds for rates
			// and intervals.
			now = event.timestamp / 1000000;
			x = event.values[0];
			// A lastUpdate of 0 marks the first reading, which only seeds the previous values.
			if (lastUpdate == 0) {
				lastUpdate = now;
				lastShake = now;
				lastX = x;
			} else {
				timeDiff = now - lastUpdate;
				// A zero or negative gap would divide by zero or run backwards, so such a reading
				// is skipped and the previous values are kept.
				if (timeDiff > 0) {
					force = Math.abs(x - lastX) / timeDiff;
					boolean shake = (force > mLightThreshold)
							&& (now - lastShake >= LIGHT_INTERVAL);
					if (shake) {
						synchronized (mSensorEnableSync) {
							if (mEnabled.containsKey(Sensor.TYPE_LIGHT) && mEnabled.get(Sensor.TYPE_LIGHT)) {
								
								float threshold = mLightThreshold;
								if (force > mLightLogThreshold) {
									JSONObject json = new JSONObject();
									try {
										json.put("type", Sensor.TYPE_LIGHT);
										json.put("timestamp", event.timestamp);
										json.put("logThreshold", mLightLogThreshold);
										json.put("force", force);
										json.put("x(0)", x);
										json.put("x(-1)", lastX);
										json.put("timeDiff", timeDiff);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MonitorHandler.MpmMonitorMessages.MSG_HEARTBEAT_DATA, new HeartBeat(System.currentTimeMillis(), MonitorHandler.MpmMonitorHeartBeatType.SENSOR.ordinal(), MonitorHandler.MpmMonitorHeartBeatSubtype.CHANGE_STATE.ordinal(), 
											json));
								}
							}
						}
						// The interval restarts even when the type is disabled, so disabled
						// periods also space out counted changes.
						lastShake = now;
					}
					lastX = x;
					lastUpdate = now;

				}
			}
		}
	};


	
	/**
	 * Uses the change of x+y+z between readings per millisecond. Example: sums differing by 4.0
	 * over 200 ms give 0.02, above the 0.015 default, so onShake runs if the type is enabled and
	 * 200 ms passed since the last shake; a change of exactly 3.0 gives 0.015 and is not counted.
	 * A log entry needs more than 0.14999999, for example 40 over 200 ms.
	 */
	private SensorEventListener mAccelerometerSensorEventListener = new SensorEventListener() {
		private long now = 0;
		private long timeDiff = 0;
		private long lastUpdate = 0;
		private long lastShake = 0;
		private float x = 0;
		private float force = 0;
		private float y = 0;
		private float z = 0;

		private float lastX = 0;
		private float lastY = 0;
		private float lastZ = 0;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Same nanosecond-to-millisecond conversion as the light listener.
			now = event.timestamp / 1000000;
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
			if (lastUpdate == 0) {
				lastUpdate = now;
				lastShake = now;
				lastX = x;
				lastY = y;
				lastZ = z;
			} else {
				timeDiff = now - lastUpdate;
				if (timeDiff > 0) {
					force = Math.abs(x + y + z - lastX - lastY - lastZ)
							/ timeDiff;
					boolean shake = (force > mAccelerometerThreshold)
							&& (now - lastShake >= ACCELEROMETER_INTERVAL);
					if (shake) {
						synchronized (mSensorEnableSync) {
							if (mEnabled.containsKey(Sensor.TYPE_ACCELEROMETER) && mEnabled.get(Sensor.TYPE_ACCELEROMETER)) {
								if (force > mAccelerometerThreshold){
									onShake();
								}
								if (force > mAccelerometerLogThreshold) {
									JSONObject json = new JSONObject();
									try {
										json.put("type", Sensor.TYPE_ACCELEROMETER);
										json.put("timestamp", event.timestamp);
										json.put("force", force);
										json.put("logThreshold", mAccelerometerLogThreshold);
										json.put("x(0)", x);
										json.put("x(-1)", lastX);
										json.put("y(0)", y);
										json.put("y(-1)", lastY);
										json.put("z(0)", z);
										json.put("z(-1)", lastZ);
										json.put("timeDiff", timeDiff);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MonitorHandler.MpmMonitorMessages.MSG_HEARTBEAT_DATA, new HeartBeat(System.currentTimeMillis(), MonitorHandler.MpmMonitorHeartBeatType.SENSOR.ordinal(), MonitorHandler.MpmMonitorHeartBeatSubtype.CHANGE_STATE.ordinal(), 
											json));
								}
							}
						}
						lastShake = now;
					}
					// Previous values advance on every usable reading, shake or not, so force
					// always compares neighbouring samples.
					lastX = x;
					lastY = y;
					lastZ = z;
					lastUpdate = now;
				}
			}
		}
	};

	/**
	 * Refills the timer without an event whenever the sensor exists, even if listening already
	 * runs; startListening then ignores the duplicate start.
	 */
	private void startAccelerometerListening() {
		if (isSupported(Sensor.TYPE_ACCELEROMETER)) {
			mMobilityTimerValue = 2000000000;
			startListening(Sensor.TYPE_ACCELEROMETER);
		}
	}

	/**
	 * The check after stopping finds the sensor not running, so it sends ping -1 and clears the
	 * pause state.
	 */
	private void stopAccelerometerListening() {
		stopListening(Sensor.TYPE_ACCELEROMETER);
		updateAccelerometerState();
	}

	private void startLightListening() {
		if (isSupported(Sensor.TYPE_LIGHT)) {
			startListening(Sensor.TYPE_LIGHT);
		}
	}

	private void stopLightListening() {
		stopListening(Sensor.TYPE_LIGHT);
	}

	private void startSignificantMotionListening() {
		if (isSupported(Sensor.TYPE_SIGNIFICANT_MOTION)) {
			startListening(Sensor.TYPE_SIGNIFICANT_MOTION);
		}
	}

	private void stopSignificantMotionListening() {
		stopListening(Sensor.TYPE_SIGNIFICANT_MOTION);
	}

	/**
	 * Uses the first sensor the manager lists for the type and marks it enabled before
	 * registering. Continuous sensors get a SensorEventListener at SENSOR_DELAY_UI; one-shot
	 * sensors go through requestTriggerSensor. A type already running is left as it is.
	 */
	private void startListening(int sensorType) {
		synchronized (mSensorSync) {
			if (mSensorManager != null) {
				if (!isRunning(sensorType)) {
					List<Sensor> sensors = mSensorManager
							.getSensorList(sensorType);
					if (sensors.size() > 0) {
						mSensors.put(sensorType, sensors.get(0));
						synchronized (mSensorEnableSync) {
							mEnabled.put(sensorType, true);
						}
						if (mSensors.get(sensorType).getReportingMode() != Sensor.REPORTING_MODE_ONE_SHOT){
							if (mSensorEventListener.get(sensorType) instanceof SensorEventListener){
								mRunning.put(
										sensorType,
										mSensorManager
												.registerListener((SensorEventListener) mSensorEventListener.get(sensorType),
														mSensors.get(sensorType),
														SensorManager.SENSOR_DELAY_UI));
							}
						} else {
							if (mSensorEventListener.get(sensorType) instanceof TriggerEventListener){
								mRunning.put(sensorType, mSensorManager.requestTriggerSensor(((TriggerEventListener) mSensorEventListener.get(sensorType)), mSensors.get(sensorType)));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stops every type ever started, then replaces the maps so a later start rebuilds the listener
	 * cache through isSupported. Stopping a type only overwrites its existing value in mRunning,
	 * which is not a structural change to the HashMap, so the loop can go on.
	 */
	private void stopListening() {
		synchronized (mSensorSync) {
			if (mSensorManager != null) {
				for (Map.Entry<Integer, Boolean> entry : mRunning.entrySet()) {
					stopListening(entry.getKey());
				}
				mSensorEventListener = new HashMap<Integer, Object>();
				mRunning = new HashMap<Integer, Boolean>();
				mSensors = new HashMap<Integer, Sensor>();
			}
		}
		// mEnabled is cleared even when the manager is already gone.
		synchronized (mSensorEnableSync) {
			mEnabled = new HashMap<Integer, Boolean>();
		}
	}

	/**
	 * Acts only on a running type. Disabling first makes callbacks already in flight ignore their
	 * readings; continuous listeners are unregistered, triggers are cancelled, and any exception
	 * from the manager is ignored.
	 */
	private void stopListening(int sensorType) {
		if (isRunning(sensorType)) {
			synchronized (mSensorSync) {
				if (mSensorManager != null) {
					synchronized (mSensorEnableSync) {
						mEnabled.put(sensorType, false);
					}
					mRunning.put(sensorType, false);
					try {
						if (mSensorEventListener != null && mSensorEventListener
								.containsKey(sensorType)) {
							if (mSensorEventListener.get(sensorType) instanceof SensorEventListener){
								mSensorManager
										.unregisterListener((SensorEventListener) mSensorEventListener
												.get(sensorType));
							} else if (mSensorEventListener.get(sensorType) instanceof TriggerEventListener){
								if (mSensors.containsKey(sensorType) && mSensors.get(sensorType) instanceof Sensor){
								mSensorManager
										.cancelTriggerSensor((TriggerEventListener) mSensorEventListener
												.get(sensorType),mSensors.get(sensorType));
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * With the default delay of 1,800,000, the step is 2,000,000,000,000 / 1,800,000 = 1,111,111.
	 * A full timer takes 1,800 full steps, which leave 200, and reaches 0 on check 1,801; that
	 * check sets paused and plays the alarm if the preference allows. If the timer is already 0
	 * while running, only ping 0 is sent.
	 */
	private void updateAccelerometerState() {
		boolean paused = true;
		long ping;
		if (isRunning(Sensor.TYPE_ACCELEROMETER)) {
			ping = 0;
			if (mMobilityTimerValue > 0) {
				// the timer runs down in steps sized by the mobility timer delay
				long threshold = 2000000000000L / mMobilityTimerDelay;
				long value = threshold;
				// The last step takes only what remains, so the timer lands exactly on 0 and never
				// goes negative. onShake runs under mSensorEnableSync, so the step takes it too and
				// neither loses the other's change.
				synchronized (mSensorEnableSync) {
					if (mMobilityTimerValue <= threshold) {
						value = mMobilityTimerValue;
					}
					mMobilityTimerValue -= value;
				}

				setEvent(ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE, mMobilityTimerValue);
				
				if (mMobilityTimerValue == 0) {
					if (MpmServicePreferences.isMobilityAlarmEnabled()) {
						playNotificationMp3();
					}
				} else {
					paused = false;
				}
				// remaining timer in per mille of its maximum
				ping = (mMobilityTimerValue * 1000L) / 2000000000L;
				MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MAIN_LOOP, MainLoopThread.MpmServiceMessages.MSG_UPDATE_ACC_PAUSE_STATE, paused);
			}
		} else {
			// Ping -1 marks a stopped accelerometer, and the pause state is cleared.
			ping = -1;
			MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MAIN_LOOP, MainLoopThread.MpmServiceMessages.MSG_UPDATE_ACC_PAUSE_STATE, false);
		}

		MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, AudioRecordingControlThread.MpmARCMessages.MSG_AUDIO_PING, ping);
	}

	/**
	 * Unlike startAccelerometerListening, this refill also notifies the UI thread.
	 */
	private void resetMobilityTimer() {
		mMobilityTimerValue = 2000000000;
		setEvent(ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE, 2000000000);

	}

	/**
	 * Both setEvent forms turn the map into a Bundle and send it to the UI thread as
	 * MSG_SET_EVENT; this one carries only the event code.
	 */
	private void setEvent(int event) {
		java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
		map.put(MpmService.MpmServiceEventParamType.EVENT.toString(), event);
		MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_UI, MpmService.MpmServiceMessages.MSG_SET_EVENT, MobilePeopleMeter.getTCS().mapToBundle(map));
	}

	/**
	 * Adds the value under VALUE; int timer values widen to long.
	 */
	private void setEvent(int event, long value) {
		java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
		map.put(MpmService.MpmServiceEventParamType.EVENT.toString(), event);
		map.put(MpmService.MpmServiceEventParamType.VALUE.toString(), value);
		MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_UI, MpmService.MpmServiceMessages.MSG_SET_EVENT, MobilePeopleMeter.getTCS().mapToBundle(map));
	}

	/**
	 * Runs on the reader's looper and maps what to SensorReaderMessages by ordinal. Values outside
	 * the enum are ignored, and so is every message after MSG_QUIT.
	 */
	private static class MyHandler extends Handler {
		private boolean mQuiting = false;
		private final WeakReference<SensorReader> mClassWeakReference;

		public MyHandler(final WeakReference<SensorReader> ref) {
			super();
			mClassWeakReference = ref;
		}

		@Override
		public void handleMessage(Message inputMessage) {
			if (mQuiting){
				return;
			}

			SensorReader classReference = mClassWeakReference.get();
			if (classReference != null) {
				if (inputMessage.what < classReference.mServiceMessages.length){
					SensorReaderMessages msg = classReference.mServiceMessages[inputMessage.what];
					switch (msg) {
					// obj must be a Bundle of preference values.
					case MSG_UPDATE_VALUES_FROM_PREFERENCES:
						classReference
								.updatePreferences(MobilePeopleMeter.getTCS().bundleToMap((Bundle) inputMessage.obj));
						break;
					case MSG_RESET_MOBILITY_TIMER:
						classReference.resetMobilityTimer();
						// falls through: listening is started after the reset
					case MSG_START_ACCELEROMETER_LISTENING:
						classReference.startAccelerometerListening();
						break;
					case MSG_STOP_ACCELEROMETER_LISTENING:
						classReference.stopAccelerometerListening();
						break;
					// obj must be a Boolean; it switches shake handling without unregistering the
					// listener.
					case MSG_ACCELEROMETER_ENABLE_CALLBACK:
						classReference.setEnabled(Sensor.TYPE_ACCELEROMETER,
								(Boolean) inputMessage.obj);
						break;
					case MSG_START_LIGHT_LISTENING:
						classReference.startLightListening();
						break;
					case MSG_STOP_LIGHT_LISTENING:
						classReference.stopLightListening();
						break;
					case MSG_START_SIGNIFICANT_MOTION_LISTENING:
						classReference.startSignificantMotionListening();
						break;
					case MSG_STOP_SIGNIFICANT_MOTION_LISTENING:
						classReference.stopSignificantMotionListening();
						break;
					case MSG_CHECK_ACCELEROMETER_VALUE:
						classReference.updateAccelerometerState();
						break;
					// Drops all pending messages and callbacks, then releases a permit of the quit
					// semaphore.
					case MSG_QUIT:
						mQuiting = true;
						this.removeCallbacksAndMessages(null);
						classReference.mQuitSemaphore.release();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Senders use the ordinal as the message code, so reordering or inserting entries changes what
	 * existing codes mean. MSG_QUIT is also passed to the base thread as its quit message.
	 */
	public enum SensorReaderMessages {
		MSG_UPDATE_VALUES_FROM_PREFERENCES,
		MSG_RESET_MOBILITY_TIMER, 
		MSG_START_ACCELEROMETER_LISTENING, 
		MSG_STOP_ACCELEROMETER_LISTENING, 
		MSG_START_LIGHT_LISTENING, 
		MSG_STOP_LIGHT_LISTENING, 
		MSG_START_SIGNIFICANT_MOTION_LISTENING, 
		MSG_STOP_SIGNIFICANT_MOTION_LISTENING, 
		MSG_CHECK_ACCELEROMETER_VALUE, 
		MSG_ACCELEROMETER_ENABLE_CALLBACK, 
		MSG_LIGHT_ENABLE_CALLBACK,
		MSG_QUIT,
	}

	/**
	 * Values outside 0.001..0.05 are ignored and the current threshold is kept; NaN fails both
	 * comparisons and is ignored too.
	 */
	private void setAccelerometerThreshold(float accelerometerThreshold) {
		if (accelerometerThreshold >= 0.001f && accelerometerThreshold <= 0.05f) {
			mAccelerometerThreshold = accelerometerThreshold;
		}
	}

	/**
	 * Accepted range is 0.001..1.0; other values keep the current threshold.
	 */
	private void setAccelerometerLogThreshold(float accelerometerLogThreshold) {
		if (accelerometerLogThreshold >= 0.001f
				&& accelerometerLogThreshold <= 1.0f) {
			mAccelerometerLogThreshold = accelerometerLogThreshold;
		}
	}

	/**
	 * Accepted range is 0.001..100; other values keep the current threshold.
	 */
	private void setLightThreshold(float lightThreshold) {
		if (lightThreshold >= 0.001f && lightThreshold <= 100.0f) {
			mLightThreshold = lightThreshold;
		}
	}

	/**
	 * Accepted range is 0.001..1000; other values keep the current threshold.
	 */
	private void setLightLogThreshold(float lightLogThreshold) {
		if (lightLogThreshold >= 0.001f && lightLogThreshold <= 1000.0f) {
			mLightLogThreshold = lightLogThreshold;
		}
	}

	
	/**
	 * Changes whether callbacks act on a type's readings without touching its registration.
	 */
	private void setEnabled(int sensorType, boolean enabled){
		synchronized(mSensorEnableSync){
			mEnabled.put(sensorType, enabled);
		}
	}
	
	
	/**
	 * Each preference is applied only if its key is present, so a partial map leaves the other
	 * thresholds as they are; a null map changes nothing.
	 */
	private void updatePreferences(HashMap<String, Object> preferences) {
		if (preferences != null) {
			if (preferences
					.containsKey(MpmServicePreferenceType.SHAKE_DETECTOR_THRESHOLD
							.toString())) {
				// Preference values must be Float. The timer state event follows every shake threshold
				// preference, even when the value is rejected as out of range.
				setAccelerometerThreshold((Float) preferences
						.get(MpmServicePreferenceType.SHAKE_DETECTOR_THRESHOLD
								.toString()));
				setEvent(ServiceEvents.EVENT_UPDATE_MOBILITY_TIMER_STATE);
			}
			if (preferences
					.containsKey(MpmServicePreferenceType.SHAKE_DETECTOR_LOG_THRESHOLD
							.toString())) {
				setAccelerometerLogThreshold((Float) preferences
						.get(MpmServicePreferenceType.SHAKE_DETECTOR_LOG_THRESHOLD
								.toString()));
			}
			if (preferences
					.containsKey(MpmServicePreferenceType.LIGHT_CHANGE_THRESHOLD
							.toString())) {
				setLightThreshold((Float) preferences
						.get(MpmServicePreferenceType.LIGHT_CHANGE_THRESHOLD
								.toString()));
			}
			if (preferences
					.containsKey(MpmServicePreferenceType.LIGHT_CHANGE_LOG_THRESHOLD
							.toString())) {
				setLightLogThreshold((Float) preferences
						.get(MpmServicePreferenceType.LIGHT_CHANGE_LOG_THRESHOLD
								.toString()));
			}
		}
	}
	
	/**
	 * The enum names, through toString, are the keys looked up in the preferences map.
	 */
	public enum MpmServicePreferenceType{
		SHAKE_DETECTOR_THRESHOLD,
		SHAKE_DETECTOR_LOG_THRESHOLD,
		LIGHT_CHANGE_THRESHOLD,
		LIGHT_CHANGE_LOG_THRESHOLD,
	}
}

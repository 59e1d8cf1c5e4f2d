/*
 * Singleton that listens to the device's default proximity sensor and tells one static listener
 * when a reading crosses between near and far. A reading under 1.0 counts as near. start registers
 * with the sensor only once until stop is called. start with a listener also replaces the static
 * listener, while stop leaves it set.
 */
package com.dalmedex.alian.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * proximity:
 * false 远离人耳
 * true 靠近耳朵
 * <p>
 * distance:
 * 0.0 有物体接近
 */
public class ProximitySensor implements SensorEventListener {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ProximitySensor instance;
    private SensorManager mSensorManager;
    private static ProximitySensorListener proximitySensorListener = null;
    /**
     * -1 means no reading has arrived yet. stop never resets it, so after a restart only a change
     * of state notifies.
     */
    private float distance = -1;
    /**
     * Guards against registering twice and against unregistering when not registered.
     */
    private boolean mHasStarted = false;

    private boolean proximity = false;

    private ProximitySensor() {
    }

    public static ProximitySensor getInstance() {
        if (instance == null) {
            instance = new ProximitySensor();
        }
        return instance;
    }


    public static void start(Context context, ProximitySensorListener listener) {
        getInstance().registerListener(context);
        proximitySensorListener = listener;
    }

    public static void start(Context context) {
        getInstance().registerListener(context);
    }

    public static void stop() {
        getInstance().unregisterListener();
    }

    private void registerListener(Context context) {
        if (!mHasStarted) {
            mHasStarted = true;
            // The application context keeps the singleton from holding on to an Activity.
            mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // On devices without a proximity sensor, nothing is registered and no callbacks
            // arrive, yet mHasStarted stays true.
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    private void unregisterListener() {
        if (mHasStarted && mSensorManager != null) {
            mHasStarted = false;
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (distance == -1) {
                distance = event.values[0];
                // The first reading always notifies a set listener. For example, 0.0 calls
                // proximityState and 5.0 calls remotenessState.
                proximity = distance < 1.0f;
                if (proximitySensorListener != null) {
                    if (proximity) {
                        proximitySensorListener.proximityState();
                    } else {
                        proximitySensorListener.remotenessState();
                    }
                }
            } else if (proximitySensorListener != null) {
                // Later readings notify only when near or far changes. While no listener is set
                // they are ignored, and distance and proximity are not updated.
                distance = event.values[0];
                boolean proxim = distance < 1.0f;
                if(proximity != proxim) {
                    proximity = proxim;
                    if (proximity) {
                        proximitySensorListener.proximityState();
                    } else {
                        proximitySensorListener.remotenessState();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * 与设备接近的状态
     */
    public interface ProximitySensorListener {
        void proximityState();
        void remotenessState();
    }
}

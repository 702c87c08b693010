package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * Accelerometer listener that reports a shake: a reading well above gravity, at most once per
 * second.
 */
public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake(Vibrator vibrator);
    }

    /** The same listener under the name the recorder service uses. */
    public interface Listener extends ShakeListener {
    }

    private static final float THRESHOLD_G = 2.5f;
    private static final long MIN_INTERVAL_MS = 1000;

    private final Vibrator vibrator;
    private final ShakeListener listener;
    private long lastShake;

    public ShakeDetector(Vibrator vibrator, ShakeListener listener) {
        this.vibrator = vibrator;
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        double g = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        if (g > THRESHOLD_G && now - lastShake > MIN_INTERVAL_MS) {
            lastShake = now;
            if (listener != null) listener.onShake(vibrator);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

package lordevia.SoccerFlashlight911;

import android.hardware.Camera;

/**
 * This is a single shared strobe loop, meant to run on a worker thread. The fields are volatile
 * because the UI thread sets requestStop and the delays while run() reads them.
 */
public class StrobeRunner implements Runnable {

    private static StrobeRunner instance = null;

    public volatile boolean requestStop = false;
    public volatile boolean isRunning = false;

    /**
     * The delays are milliseconds passed to Thread.sleep. A negative value throws
     * IllegalArgumentException, which the RuntimeException handler treats as a stop.
     */
    public volatile int delayOn;
    public volatile int delayOff;

    protected StrobeRunner() {
    }

    /**
     * This method is not synchronized, so it should only be called from one thread.
     */
    public static StrobeRunner getInstance() {
        if (instance == null) {
            instance = new StrobeRunner();
        }
        return instance;
    }

    public void run() {

        // This check makes a second run() a no-op while a loop is already active.
        if (!isRunning) {
        	
            requestStop = false;
            isRunning = true;

			// The camera is tried and released first; if another user holds it, no loop starts.
			try {
				Camera.open().release();
			} catch(Exception exception) {
				isRunning = false;
				return;
			}

            final Camera camera = Camera.open();
            Camera.Parameters cameraParamOn = camera.getParameters();
            Camera.Parameters cameraParamOff = camera.getParameters();

            cameraParamOn.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            cameraParamOff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            // Each pass is one on/off cycle lasting delayOn + delayOff ms. For example, 50 + 50
            // gives 10 flashes per second.
            while (!requestStop) {
                try {
                    // Turn camera flashlight on
                    camera.setParameters(cameraParamOn);
                    // Delay
                    Thread.sleep(delayOn);
                    // Turn camera flashlight off
                    camera.setParameters(cameraParamOff);
                    // Delay
                    Thread.sleep(delayOff);
                }
                catch (InterruptedException exception) {
                    // Keep strobing until a stop is requested
                }
                catch (RuntimeException exception) {
                    // Camera error: stop strobing
                    requestStop = true;
                }
            }

            // Strobe function stopped. Release camera.
            camera.release();

            // Both flags are reset after the camera is released, so a later run() can start a
            // fresh loop, and a stop requested during shutdown is not carried over.
            isRunning = false;
            requestStop = false;
        }
    }
}

/*
 * Switches the device torch and reports whether it is lit. Below API level 23 it uses the old
 * Camera API, and from 23 up it uses CameraManager torch mode. On 23 and up the constructor
 * registers a torch callback that copies the first camera id's torch state into flashOn, so
 * changes made outside this class are seen as well; release() unregisters that callback. Below 23
 * the constructor opens the camera, turnOn and turnOff set the flash mode in the camera parameters
 * and start or stop the preview, and isFlashOn reads the mode back. The released flag gates every
 * old-API call.
 */
package app.flash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

public class FlashController {
    /**
     * Last known torch state. On 23 and up it is what isFlashOn returns, and it is kept current by
     * turnOn, turnOff and the torch callback.
     */
    public boolean flashOn;
    public Camera camera;
    public Camera.Parameters params;
    /**
     * While true, old-API methods leave the camera alone and isFlashOn returns false; openCamera
     * sets it back to false.
     */
    public boolean released;
    public CameraManager cameraManager;
    public CameraManager.TorchCallback torchCallback;

    @SuppressLint("WrongConstant")
    public FlashController(Context context)
    {
        camera = null;
        if (Build.VERSION.SDK_INT < 23)
        {
            openCamera();
        } else {
            if (cameraManager == null)
            {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                torchCallback = new CameraManager.TorchCallback() {
                    @Override
                    public void onTorchModeChanged(String cameraId, boolean enabled) {
                        try {
                            // Only the first id from getCameraIdList is tracked, the same id
                            // turnOn and turnOff switch. Events for other cameras leave flashOn
                            // unchanged.
                            if (cameraManager.getCameraIdList()[0].equals(cameraId))
                            {
                                flashOn = enabled;
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                        super.onTorchModeChanged(cameraId, enabled);
                    }
                };
                // With a null handler the callback runs on the looper of the thread that registers
                // it.
                cameraManager.registerTorchCallback(torchCallback, null);
            }
        }
    }

    /**
     * Unregisters the torch callback (API 23 and up) once the service is destroyed.
     */
    public void release()
    {
        // torchCallback is set only on 23 and up, so below that this does nothing.
        if (torchCallback != null)
        {
            cameraManager.unregisterTorchCallback(torchCallback);
        }
    }

    public boolean isFlashOn()
    {
        // Below 23 the state is read back from the camera's flash mode on every call. Any
        // exception, for example a null camera or a null mode, counts as off.
        if (Build.VERSION.SDK_INT < 23)
        {
            if (!released)
            {
                try {
                    params = camera.getParameters();
                    if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH))
                    {
                        flashOn = true;
                    } else {
                        flashOn = false;
                    }
                } catch (Exception e) {
                    flashOn = false;
                }

            } else {
                return false;
            }
        }

        // On 23 and up no query is made, and the cached value is returned.
        return flashOn;
    }

    public void openCamera()
    {
        if (Build.VERSION.SDK_INT < 23)
        {
            try {
                released = false;
                // On failure the error is logged and camera keeps its previous value, which is
                // null when called from the constructor.
                camera = Camera.open();
            } catch (Exception e) {
                Log.e("Error", e+"");
            }
        }
    }

    public void turnOff()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            try {
                if (cameraManager != null)
                {
                    // flashOn changes only if setTorchMode returns without a
                    // CameraAccessException. A null cameraManager makes the call a no-op.
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
                    flashOn = false;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            if (!released)
            {
                try {
                    params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    camera.stopPreview();
                    // Reached only if every camera call above succeeded; if one throws, flashOn
                    // keeps its old value.
                    flashOn = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void turnOn()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            try {
                if (cameraManager != null)
                {
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
                    flashOn = true;
                }
            } catch (CameraAccessException e) {
                Log.e("FlashProvider", e.toString());
            }
        } else {
            if (!released)
            {
                // Opens the camera here if openCamera left it null.
                if (camera == null)
                {
                    camera = Camera.open();
                }

                // Camera.open can return null when no back-facing camera exists, so this check is
                // needed before the parameters are touched.
                if (camera != null)
                {
                    try {
                        params = camera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(params);
                        camera.startPreview();
                        flashOn = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Shows a live camera preview on this surface view. The constructor stores the camera and
 * registers the view as its own holder's callback. Surface creation then starts the preview. Each
 * surface change stops the preview, reattaches the holder and restarts it through refreshView.
 * Surface destruction releases the camera. All three callbacks share the mCamera field.
 */
package in.mtab.android.marutisuzuki.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
   private Camera mCamera;
   private SurfaceHolder mHolder;

   public CameraPreview(Context context, Camera camera) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(camera, "camera");
      this.mCamera = camera;
      SurfaceHolder holder = this.getHolder();
      Intrinsics.checkExpressionValueIsNotNull(holder, "holder");
      this.mHolder = holder;
      // Without this registration the surface callbacks below never fire, so no preview would
      // start.
      holder.addCallback(this);
      if (Build.VERSION.SDK_INT >= 26) {
         this.setFocusable(1);
      }

      this.mHolder.setType(3);
   }

   private final void refreshView(Camera camera) {
      try {
         // If there is no surface yet there is nothing to draw into, so the camera is left
         // untouched.
         if (this.mHolder.getSurface() == null) {
            return;
         }

         Camera current = this.mCamera;
         if (current != null) {
            // The running preview is stopped first so the holder can be attached again and the
            // preview restarted below.
            current.stopPreview();
         }

         // A null argument keeps the current camera. surfaceChanged passes the field itself, so
         // the camera stays the same there.
         if (camera != null) {
            this.setCamera(camera);
         }

         Camera updated = this.mCamera;
         if (updated != null) {
            updated.setPreviewDisplay(this.mHolder);
            updated.startPreview();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private final void setCamera(Camera camera) {
      this.mCamera = camera;
   }

   public final SurfaceHolder getMHolder() {
      return this.mHolder;
   }

   public final void setMHolder(SurfaceHolder holder) {
      Intrinsics.checkParameterIsNotNull(holder, "<set-?>");
      this.mHolder = holder;
   }

   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      // Restarts the preview with the same camera on every format or size change.
      this.refreshView(this.mCamera);
   }

   public void surfaceCreated(SurfaceHolder holder) {
      try {
         Camera camera = this.mCamera;
         if (camera != null) {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public void surfaceDestroyed(SurfaceHolder holder) {
      Camera camera = this.mCamera;
      if (camera != null) {
         // Frees the camera when the surface goes away.
         camera.release();
      }

   }

   // Rethrows checked exceptions unchanged without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original exception propagates unchanged. The
      // RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy the
      // compiler.
      throw (T) thrown;
   }
}

/*
 * Starts the uploader's retry timer and then makes one upload attempt right away on the running
 * thread.
 */
package app.midend;

public class UploadTask implements Runnable {
    public final DeviceIdUploader uploader;

    public UploadTask(DeviceIdUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.retryTimer.start();
        DeviceIdUploader.uploadDeviceId(uploader);
    }
}

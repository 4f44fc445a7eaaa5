package net.dravelor.lixing.ui.util.camera;

/**
 * Receives the text decoded from a scanned code.
 */
public interface ScanCallback {
    /**
     * content is the decoded text. CameraPreview never calls this.
     */
    void onScanResult(String content);
}

package navi.download;

/**
 * Told how a download of DownloadManager ended.
 */
public interface DownloadListener {

    void onDownloadFinished(String url, byte[] data);

    void onDownloadFailed(String url, int status);

    void onDownloadCanceled(String url);
}

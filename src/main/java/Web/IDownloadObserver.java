package Web;

/**
 * Told by DownloadDataFacade, on the Swing thread, when its queued commands start running and
 * when the queue is done.
 */
public interface IDownloadObserver {
	/**
	 * Each run of the queue gives one Started and, once it is empty, one Finished.
	 */
	void OnDownloadStarted();
	void OnDownloadFinished();
}

package Commands;

/**
 * A piece of work queued on DownloadDataFacade; it runs off the Swing thread.
 */
public interface ICommand {
	/**
	 * Runs off the Swing thread, so implementations touch Swing only through
	 * SwingUtilities.invokeLater.
	 */
	void execute();
}

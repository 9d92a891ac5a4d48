package LorreNor;

/**
 * Loader thread that runs load steps until one fails.
 */
final class LoaderThread extends Thread
{
	private final ResourceLoader loader;

	LoaderThread(ResourceLoader loader)
	{
		this.loader = loader;
	}

	public final void run()
	{
		try {
			// Like the game loop, this loader stops once it is no longer the registered worker
			// thread.
			while (ResourceLoader.getWorker() == Thread.currentThread()) {
				// Steps run back to back with no pause, for as long as each returns true.
				if (!ResourceLoader.loadStep(ResourceLoader.getLoaderContext(loader))) {
					// A failed step ends the game and this loader with it.
					MIDletGame.exitGame();
					return;
				}
			}
		} catch (Exception e) {
			// An exception ends this loader without exiting the game.
			e.printStackTrace();
		}
	}
}

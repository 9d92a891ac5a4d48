package LorreNor;

/**
 * Game loop thread that ticks the game about every 50 milliseconds.
 */
final class GameLoop extends Thread
{
	/**
	 * The canvas the loop passes to GameCanvas.getGame on every tick.
	 */
	private final GameCanvas game;

	GameLoop(GameCanvas game)
	{
		this.game = game;
	}

	public final void run()
	{
		try {
			long sleep = 0L;
			long startTime = 0L;
			// The loop runs only while this thread is the registered loop thread, so replacing or
			// clearing that reference stops it after the current tick.
			while (GameCanvas.getLoopThread() == Thread.currentThread()) {
				startTime = System.currentTimeMillis();
				GameCanvas.tick(GameCanvas.getGame(game)); //increment game logic by one tick
				sleep = System.currentTimeMillis() - startTime;
				// Each tick aims for 50 ms. For example, a 12 ms tick waits 38 ms, and a tick of
				// 50 ms or more only yields.
				if (sleep < 50L) {
					// wait needs this thread object's monitor held, or it throws
					// IllegalMonitorStateException.
					synchronized (this) {
						wait(50L - sleep);
					}
				}
				else {
					Thread.yield(); //let other threads run
				}
			}
		} catch (Exception e) {
			// Any exception, including an interrupt during the wait, ends the loop after its trace
			// is printed.
			e.printStackTrace();
		}
	}
}

package unnamed;

/**
 * The timer of a WML card: once started it waits the delay and then navigates to the target, the
 * card's ontimer URL or the URL an onenterforward binding sets. It runs at most once.
 */
public final class PageListener extends Thread {
	private BrowserPage page;
	private String target;
	private int delay;
	private EventBinding binding;
	private boolean started = false;

	public PageListener(BrowserPage page) {
		this.page = page;
	}

	public final EventBinding getBinding() {
		return binding;
	}

	/**
	 * The card's onevent binding; firing it starts this listener.
	 */
	public final void setBinding(EventBinding binding) {
		this.binding = binding;
		binding.setAction(this);
	}

	/**
	 * The card's timer, in ms.
	 */
	public final void setDelay(int ms) {
		delay = ms;
	}

	public final void setTarget(String url) {
		target = url;
	}

	/**
	 * Does nothing without a target or a delay, or when already started.
	 */
	public final void start() {
		if (target == null || delay <= 0 || started) {
			return;
		}
		started = true;
		super.start();
	}

	public final void run() {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			return;
		}
		AppConfig.getInstance().getBrowser().navigate(page, target, "GET", null, null, false, page.isInTab());
	}
}

package unnamed;

/**
 * PageScope represents one page in the cache
 * 
 * 
 */
public final class PageScope extends CacheEntry {
	private BrowserPage page = null;

	public PageScope(String key, BrowserPage page) {
		super(key);
		this.page = page;
	}

	public final BrowserPage getPage() {
		return page;
	}

	/**
	 * page must be set. After this call the page reference is null, so a second call throws.
	 */
	public final void dispose() {
		page.dispose();
		page = null;
	}
}

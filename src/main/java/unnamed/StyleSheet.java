/*
 * Stores CSS rules as Style objects in four tables, chosen by the kind of selector. addRule and
 * getRule both classify the key with getKeyType, so a rule is read back from the same table it was
 * stored in. A key with several space-separated parts, or with '#' or '.' after its first
 * character, counts as complex. Otherwise the leading character decides between id, class and tag.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * CSS样式表定义StyleSheet
 *  
 *  
 */
public final class StyleSheet {
	/*将不同匹配规则的style分别放在map中 */
	private Hashtable idRules = new Hashtable();
	private Hashtable classRules = new Hashtable();
	private Hashtable tagRules = new Hashtable();
	private Hashtable complexRules = new Hashtable();

	/**
	 * 根据key从样式表中获取Style
	 * @param key key
	 * @return key对应的样式
	 */
	public final Style getRule(String key) {
		// An empty or null key throws IllegalArgumentException from getKeyType. A key that is not
		// stored returns null.
		int kt = getKeyType(key);
		Style s = null;
		switch (kt) {
		case 0: // id selector
			s = (Style) idRules.get(key);
			break;
		case 1: // class selector
			s = (Style) classRules.get(key);
			break;
		case 2: // tag selector
			s = (Style) tagRules.get(key);
			break;
		case 3: // compound or descendant selector
			s = (Style) complexRules.get(key);
			break;
		default:
			Log.warn("[getRule]no find key " + key);
		}
		return s;
	}

	/**
	 * 添加CSS规则
	 * @param key
	 *          String
	 * @param rule
	 *          String
	 */
	public final void addRule(String key, String rule) {
		int kt = getKeyType(key);
		// A later rule with the same key replaces the earlier one in its table.
		Style style = new Style(rule);
		if (kt == 0) {
			idRules.put(key, style);
		} else if (kt == 1) {
			classRules.put(key, style);
		} else if (kt == 2) {
			tagRules.put(key, style);
		} else if (kt == 3) {
			complexRules.put(key, style);
		} else {
			Log.warn("[addRule]Unkown key " + key);
		}
	}

	/**
	 * 获取样式名的类型（id、class、 tag选择器或通配选择器）
	 * @param key String
	 * @return int: 0 id, 1 class, 2 tag, 3 compound or descendant
	 */
	private static int getKeyType(String key) {
		int res;
		if (key == null || key.trim().length() == 0) {
			throw new IllegalArgumentException("[getKeyType]key is empty");
		}

		// Counts the non-blank words: "div p" has two and is complex (3), whatever the words are.
		Vector ks = StringUtil.split(key, " ");
		int size = 0;
		for (int i = 0; i < ks.size(); i++) {
			String k = (String) ks.elementAt(i);
			if (k.trim().length() > 0) {
				size++;
			}
		}
		if (size > 1) {
			res = 3;
		} else {
			// Only one leading '#' or '.' is stripped before the search for more markers. So "#a"
			// is 0, ".b" is 1, "div" is 2, and "div.b" or "a#b" is 3.
			String kk = key;
			char fc = key.charAt(0);

			if (fc == '#' || fc == '.') {
				if (kk.length() > 1) {
					kk = kk.substring(1);
				} else {
					kk = "";
				}
			}
			if (kk.indexOf('.') != -1 || kk.indexOf('#') != -1) {

				res = 3;
			} else if (key.startsWith("#")) {
				res = 0;
			} else {
				if (key.startsWith(".")) {
					res = 1;
				} else {
					res = 2;
				}
			}
		}
		return res;
	}

	public final void clear() {
		idRules.clear();
		classRules.clear();
		tagRules.clear();
		complexRules.clear();
		// The tables are set to null, so no getRule or addRule call may follow clear.
		idRules = null;
		classRules = null;
		tagRules = null;
		complexRules = null;

	}
}

/*
 * Turns number-pad key releases on a Dialog into browser actions, and builds a nine-entry popup
 * menu whose choices come back through commandAction. registerKeys routes the digit, star and
 * pound keys of a dialog to the shared instance, and keyReleased then dispatches by key code to
 * static helpers for history, bookmarks, search, refresh and scrolling. showMenu rebuilds the
 * buttons array on each call, and commandAction picks the action by comparing the chosen Command
 * with those buttons by identity. So a menu choice can only be handled after showMenu has run. The
 * instance state is the buttons array, the clipboard controller and the head-or-tail toggle.
 */
package unnamed;

import gr.talretix.main.Bookmark;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * PanelShortCut handles shortcut keys
 *
 *
 */
public final class PanelShortCut extends KeyRouter implements TextCommandListener {
    /**
     * Created when the class loads, so registerKeys and getInstance always share this one router.
     */
    private static KeyRouter instance = new PanelShortCut();
    /**
     * showMenu stores the screen and the focused item here before the popup opens, so the copy
     * entry can show its list against them.
     */
    private ClipboardController clipboard = new ClipboardController();

    /**
     * Rebuilt by each showMenu; commandAction matches the chosen command by identity, so it finds
     * a match only for commands from the latest menu.
     */
    private ActionCommand[] buttons;

    /**
     * The index of each label is the index of its button, and commandAction dispatches on that
     * index: 0 navigation, 1 bookmarks, 2 add bookmark, 3 search, 4 refresh, 5 copy, 6 head or
     * tail, 7 full screen, 8 image toggle.
     */
    private String[] menuLabels = new String[] {
            Messages.get("PanelShortCut.inputUrl"), Messages.get("PanelShortCut.bookmark"),
            Messages.get("PanelShortCut.addBookmark"),
                    Messages.get("PanelShortCut.search"),
            Messages.get("PanelShortCut.refresh"),
            Messages.get("PanelShortCut.copy"),
            Messages.get("PanelShortCut.pageHeadOrTail"),
            Messages.get("PanelShortCut.switchFullScreen"),
            Messages.get("PanelShortCut.switchImage") };

    public static KeyRouter getInstance() {
        return instance;
    }

    /**
     * Key presses are ignored; shortcuts act on key release.
     *
     * @param keyCode int
     * @param c FormItem
     */
    public final void keyPressed(int keyCode, FormItem c) {
    }


    /**
     * Only a Dialog reacts. Keys 1 and 4 pass -3 and -4 to the dialog's own handleKey, which are
     * the left and right codes. 9 and 7 move forward and back in history, 3 and 6 scroll, 8 opens
     * search, 2 reloads, 0 toggles full screen, # opens the menu, 5 goes home and * does nothing.
     */
    public final void keyReleased(int keyCode, FormItem c) {
        if (c instanceof Dialog) {
            Dialog p = (Dialog)c;
            if (keyCode == Canvas.KEY_NUM1) {
                p.handleKey(-3);
            } else if (keyCode == Canvas.KEY_NUM4) {
                p.handleKey(-4);
            } else if (keyCode == Canvas.KEY_NUM9) {
                goForward();
            } else if (keyCode == Canvas.KEY_NUM7) {
                goBack();
            } else if (keyCode == Canvas.KEY_NUM3) {
                scrollToBottom(p);
            } else if (keyCode == Canvas.KEY_NUM6) {
                scrollToTop(p);
            } else if (keyCode == Canvas.KEY_NUM8) {
                goToSearch();
            } else if (keyCode == Canvas.KEY_NUM2) {
                refresh();
            } else if (keyCode == Canvas.KEY_NUM0) {
                AppCanvas.getInstance().toggleFullScreen();
            } else if(keyCode == Canvas.KEY_STAR) {

            } else if(keyCode == Canvas.KEY_POUND) {
                showMenu();
            } else if(keyCode == Canvas.KEY_NUM5) {
                goHome();
            }
        }
    }

    public static void refresh() {
        FormItem p = AppCanvas.getInstance().getCurrent();
        if (p instanceof Dialog) {
            String url = ( (Dialog) p).getUrl();
             if (url == null || url.startsWith("file://") ||
                     url.equals(gr.talretix.main.BrowserTest.STARTPAGE)){
                 AppCanvas.getInstance().showAlert(
                  Messages.get("PanelShortCut.unableRefresh"),
                         (byte) 2, (byte) 2, null, null);
                 return;
             }

            boolean fromTabScreen = false;

            // Records whether the dialog's content is the TabScreen, so the loader is told the
            // reload comes from the tab screen.
            if (( (Dialog) p).content instanceof TabScreen) {
                fromTabScreen = true;
            }

            // The url is read again from the dialog and passed along with the checked copy; the
            // method string given is "POST".
            AppConfig.getInstance().getLoader().
                    load( ( (Dialog) p).getUrl(), url,
                         "POST", null, null, false,
                         fromTabScreen);
        }
    }


    // overflow窗口或Body后向前滚动，它们位置可能会远离屏幕
    private static void scrollToBottom(Dialog p) {
        // Scrolls by minus the full content height and then focuses the first focusable child. For
        // example, content 800 pixels high gives scroll(-800).
        Dialog p0 = p;
        if(p.content == null) {
            Log.warn("[scroll2Bottom1]p.container==null");
            return;
        }
        int h = p0.content.getHeight();

        Vector items ;
        items = p0.getFocusableChildren(true);

        // With nothing focusable there is nothing to focus, so the scroll happens alone.
        if(items.size() == 0) {
            p0.scroll(-h);
            Log.warn("components.size()==0");
            return;
        }

        FormItem obj = (FormItem)items.firstElement();
        // A NavBar in first place is skipped, and the second focusable child is used instead.
        if(obj instanceof NavBar) {
            obj = (FormItem) items.elementAt(1);
        }

        // When the first child is a Dialog with a container, that inner dialog is scrolled instead
        // and its first focusable child, if any, gets focus.
        if(obj instanceof Dialog) {
            Dialog ch = (Dialog)obj;
            if(ch.content != null) {
                h = ch.content.getHeight();
                p0 = ch;

                items = ch.getFocusableChildren(true);
                if(items.size() == 0) {
                    p0.scroll(-h);
                    return;
                }
                obj = (FormItem)items.firstElement();
            }
        }

        // The focus is set both on the canvas and on the item itself, so the item draws its
        // focused state.
        p0.scroll(-h);
        AppCanvas.getInstance().setFocus(obj);
        obj.setFocused(true);
    }

    /**
     * The mirror of scrollToBottom: it scrolls by plus the content height and focuses the last
     * focusable child. Unlike scrollToBottom, it does not check for a NavBar.
     */
    private static void scrollToTop(Dialog p) {
        Dialog p0 = p;
        if(p.content == null) {
            Log.warn("[scroll2Bottom1]p.container==null");
            return;
        }
        int h = p0.content.getHeight();

        Vector items ;
        items = p0.getFocusableChildren(true);

        if(items.size() == 0) {
            p0.scroll(h);
            Log.warn("components.size()==0");
            return;
        }

        FormItem obj = (FormItem)items.lastElement();

        // A nested Dialog with content becomes the one scrolled, and its own last focusable child
        // takes the focus.
        if(obj instanceof Dialog) {
            Dialog ch = (Dialog)obj;
            if(ch.content != null) {
                h = ch.content.getHeight();
                p0 = ch;

                items = ch.getFocusableChildren(true);
                if(items.size() == 0) {
                    p0.scroll(h);
                    return;
                }
                obj = (FormItem)items.lastElement();
            }
        }

        p0.scroll(h);
        AppCanvas.getInstance().setFocus(obj);
        obj.setFocused(true);

    }

    public static void goBack() {
      // History is not touched until the browser has loaded; goForward has no such check.
      if(!Browser.isLoaded()) return;
        PageHistory.getInstance().navigateBack();
    }

    public static void goForward() {
        PageHistory.getInstance().navigateForward();
    }

    public static void goHome() {
        // After moving home in history, the tab screen gets the theme background back and the
        // "nav" channel tab is selected by its id from ChannelTag.channelIds.
        PageHistory.getInstance().goHome();
        TabScreen.instance.setBackground(AppCanvas.getTheme().background);
        int nid = ((Integer)ChannelTag.channelIds.get("nav")).intValue();
        TabScreen.instance.getNavBar().select(nid);
        // The current item is activated and repainted so that it shows the newly selected tab.
        AppCanvas.getInstance().getCurrent().activate();
        AppCanvas.getInstance().getCurrent().repaint();
    }

    // 显示导航页面
    public static void gotoNavigation() {
        // Goes home, scrolls the current tab item, then looks up the nav tab's Dialog by the same
        // id used as an index into the tab items. It then finds the kind-0 input in that dialog's
        // first child and focuses it.
        goHome();
        int nid = ((Integer)ChannelTag.channelIds.get("nav")).intValue();
        TabScreen.instance.getNavBar().select(nid);
        AppCanvas acvs = AppCanvas.getInstance();
        scrollToBottom(TabScreen.getCurrentItem());

        nid = ((Integer)ChannelTag.channelIds.get("nav")).intValue();
        Vector items = TabScreen.instance.getItems();
        // This cast holds only if the nav channel id matches the position of its Dialog in
        // TabScreen's items.
        Dialog d = (Dialog)items.elementAt(nid);

        ComponentContainer cn = (ComponentContainer)d.getChild(0);

        // kind 0: the address input
        InputComponent ip = (InputComponent)CacheSearch.findByKind(cn, 0);
        acvs.setFocus(ip);
        ip.setFocused(true);
    }


    public static void goToBookmark() {
        System.out.println("go to bookmark");
        goHome();
        // The bookmark tab is chosen by the "bookmark" channel id after goHome has reset the
        // screen.
        int nid = ((Integer)ChannelTag.channelIds.get("bookmark")).intValue();
        TabScreen.instance.getNavBar().select(nid);
        AppCanvas.getInstance().repaint();
    }

    public static void addBookmark() {
        String title = null ;
        title = ( (Dialog) AppCanvas.getInstance().getCurrent()).getTitle();
        // A blank or all-space title is replaced by the default title from Messages.
        if (title.trim().equals("")) {
                title = Messages.get("PanelShortCut.defaultTitle");
        }
        String url;
        url = ((Dialog)AppCanvas.getInstance().getCurrent()).getUrl();

        if(url == null || url.startsWith("file://") ||
           url.equals(gr.talretix.main.BrowserTest.STARTPAGE)) {
            // message can't add bookmark
            AppCanvas.getInstance().showAlert(Messages.get("PanelShortCut.unableAddBookmark"),
                             (byte) 2, (byte) 2,
                             null, null);
            return;
        }



        Bookmark bookmark = new Bookmark();
        // The new bookmark is saved with "/" as its first argument, plus the title and url found
        // above.
        bookmark.save("/", title, url);
    }

    // show the search input
    public static void goToSearch() {
        System.out.println("go to search");
        int nid = ((Integer)ChannelTag.channelIds.get("nav")).intValue();
        Vector items = TabScreen.instance.getItems();
        Dialog d = (Dialog)items.elementAt(nid);
        ComponentContainer cn = (ComponentContainer)d.getChild(0);
        // kind 1: the search input
        InputComponent ip =
                (InputComponent)CacheSearch.findByKind(cn,
                1);
        // The focus is cleared, and a press and release of key code -5 is then sent straight to
        // the search input, so the input acts as if that key had hit it.
        AppCanvas.getInstance().clearFocus();
        ip.keyPressed(-5);
        ip.keyReleased(-5);
    }

    private boolean headOrTailShown = false;

    public final void showMenu() {
        // Returns early when a menu is already open, so the popup is not stacked twice.
        if (AppCanvas.getInstance().isMenuOpen()) {
            return;
        }

        // The current page is bound to its cache before the popup replaces the screen.
        PageHistory.getInstance().bindCurrentCache();

        clipboard.previousScreen = AppCanvas.getInstance().getCurrent();
        PopupMenu popup = new PopupMenu(null);

        buttons = new ActionCommand[menuLabels.length];
        for (int i = 0; i < menuLabels.length; i++) {
            // Every button gets an empty label and the same type and priority, so only the object
            // itself tells the entries apart in commandAction.
            buttons[i] = new ActionCommand("", Command.OK, 0);
            popup.addItem(menuLabels[i], buttons[i], this);
        }

        AppCanvas.getInstance().clearFocus();
        // The focused item is read after clearFocus, and it gets its focus back once the popup is
        // shown.
        clipboard.currentItem = AppCanvas.getInstance().getFocused();
        AppCanvas.getInstance().closeMenu();
        popup.rebuildItems();
        AppCanvas.getInstance().showPopup(popup, PopupMenu.openPopupCount);
        if (clipboard.currentItem != null) {
            clipboard.currentItem.setFocused(true);
        }
        // Sends a release of -2, the down code, to the canvas after the popup opens.
        AppCanvas.getInstance().keyReleased(-2);
    }


    /**
     * Runs the chosen menu entry.
     *
     * @param c Command
     * @param d FormItem
     */
    public final void commandAction(Command c, FormItem d) {
        // The popup is always hidden first. Bookmarks (1) and copy (5) are the only entries that
        // leave the menu open.
        AppCanvas.getInstance().hidePopup(PopupMenu.openPopupCount);
        if (c == buttons[0]) {
            AppCanvas.getInstance().closeMenu();
            gotoNavigation();
        } else if (c == buttons[1]) {
            goToBookmark();
        } else if (c == buttons[2]) {
            AppCanvas.getInstance().closeMenu();
            addBookmark();
        } else if (c == buttons[3]) {
            AppCanvas.getInstance().closeMenu();
            goToSearch();
        } else if (c == buttons[4]) {
            AppCanvas.getInstance().closeMenu();
            refresh();
        } else if (c == buttons[5]) {
            clipboard.showClipboardList();
        } else if (c == buttons[6]) {
            AppCanvas.getInstance().closeMenu();
            // Alternates on each use: the first choice runs scrollToTop, the next runs
            // scrollToBottom, and so on.
            if (!this.headOrTailShown) {
                this.headOrTailShown = true;
                FormItem p = AppCanvas.getInstance().getCurrent();
                if (p instanceof Dialog) {
                    scrollToTop( (Dialog) p);
                }
            } else {
                this.headOrTailShown = false;
                FormItem p = AppCanvas.getInstance().getCurrent();
                if (p instanceof Dialog) {
                    scrollToBottom( (Dialog) p);
                }
            }
        } else if (c == buttons[7]) {
            AppCanvas.getInstance().closeMenu();
            AppCanvas.getInstance().toggleFullScreen();
        } else if (c == buttons[8]) {
            AppCanvas.getInstance().closeMenu();
            // Image quality flips between "" and "mid", and the settings are saved at once.
            GeneralSettings sett = Settings.loadGeneralSettings();
            String quality = sett.getImageQuality();
            if (quality.equals("")) {
                sett.setImageQuality("mid");
            } else {
                sett.setImageQuality("");
            }
            Settings.saveGeneralSettings(sett);

        }
    }

    /**
     * Commands from a Displayable are ignored; only the FormItem variant handles menu entries.
     */
    public final void commandAction(Command c, Displayable d) {
    }

    /**
     * Makes the shared instance the dialog's key handler and registers it for KEY_NUM0 through
     * KEY_NUM9, whose MIDP codes are contiguous, plus pound and star.
     */
    public static void registerKeys(Dialog h) {
        h.setKeyHandler(instance);
        for (int i = Canvas.KEY_NUM0; i <= Canvas.KEY_NUM9; i++) {
            KeyRouter.registerHandler(i, h);
        }
        KeyRouter.registerHandler(Canvas.KEY_POUND, h);
        KeyRouter.registerHandler(Canvas.KEY_STAR, h);
    }
}

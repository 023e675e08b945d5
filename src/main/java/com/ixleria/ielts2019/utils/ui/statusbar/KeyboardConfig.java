package com.ixleria.ielts2019.utils.ui.statusbar;

/**
 * How SoftInputAdjuster reacts to the soft keyboard: which bars the padding keeps clear, whether
 * the navigation bar is immersive or showing, and whether it only reports the keyboard.
 */
public class KeyboardConfig {
    public boolean notifyKeyboardOnly;
    public boolean paddingStatusAndBottomBar;
    public boolean paddingStatusBar;
    public boolean navigationBarImmersive;
    public boolean adjustForNavigationBar;
    public boolean navigationBarShowing;
    public KeyboardStateListener keyboardStateListener;
}

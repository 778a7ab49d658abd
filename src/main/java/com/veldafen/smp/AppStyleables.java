package com.veldafen.smp;

/**
 * Attribute arrays of the app's own views for obtainStyledAttributes, with the index of each
 * attribute. Each array lists its attributes in ascending id order, which is also the index order.
 */
public final class AppStyleables {

    public static final class Styleable {

        public static final int[] MainItem = {R.attr.mainItemIcon, R.attr.mainItemTitle, R.attr.mainItemBackground};
        public static final int MainItem_icon = 0;
        public static final int MainItem_title = 1;
        public static final int MainItem_background = 2;

        public static final int[] TabView = {R.attr.tabNormalIcon, R.attr.tabSelectedIcon, R.attr.tabName};
        public static final int TabView_normalIcon = 0;
        public static final int TabView_selectedIcon = 1;
        public static final int TabView_name = 2;

        public static final int[] LinearProgressView = {R.attr.lpv_hint, R.attr.lpv_mode};
        public static final int LinearProgressView_hint = 0;
        public static final int LinearProgressView_mode = 1;
    }
}

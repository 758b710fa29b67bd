package com.ixsatia.teacherhelper;

/**
 * The attribute arrays the custom views read with obtainStyledAttributes. They are aapt's
 * R.styleable arrays (res/values/attrs.xml), sorted by attribute id as obtainStyledAttributes
 * wants; the views read them by index in the order attrs.xml declares them.
 */
public final class ResourceStyleables {

    private ResourceStyleables() {
    }

    public static final class StyleableAttrs {

        private StyleableAttrs() {
        }

        /** 0 image, 1 text. */
        public static final int[] HomePageTab = R.styleable.HomePageTab;

        /** 0 icon, 1 title, 2 background, 3 title colour, 4 news count, 5 news background. */
        public static final int[] HomeItemView = R.styleable.HomeItemView;

        /**
         * 0 scaleType, 1 background corner radius, 2 corner radius, 3 border width, 4 border
         * colour, 5 round background, 6 oval.
         */
        public static final int[] RoundedImageView = R.styleable.RoundedImageView;
    }
}

/*
 * Lists the int identifiers for attribute names, one constant per name, with no methods or
 * changing state. Every value has the prefix 0x7f01. The indices cover 0x0000 through 0x0036 with
 * no gap and no repeat, 55 in all, so each index belongs to exactly one name.
 */
package com.zensavo.chengxiaoer;

public final class R$attr {
        public static final int centered=0x7f010000;
        public static final int rightPadding=0x7f010001;
        public static final int selectedColor=0x7f010002;
        public static final int strokeWidth=0x7f010003;
        public static final int unselectedColor=0x7f010004;
        public static final int fillColor=0x7f010005;
        public static final int pageColor=0x7f010006;
        public static final int radius=0x7f010007;
        public static final int snap=0x7f010008;
        public static final int strokeColor=0x7f010009;
        public static final int textLeft=0x7f01000a;
        /**
         * text here is 0x7f01000b, while R$color.text is 0x7f0a0044, so the same name gives
         * different values in different classes and must always be qualified with its class.
         */
        public static final int text=0x7f01000b;
        public static final int hint=0x7f01000c;
        public static final int inputType=0x7f01000d;
        public static final int lineWidth=0x7f01000e;
        public static final int gapWidth=0x7f01000f;
        public static final int mode=0x7f010010;
        public static final int viewAbove=0x7f010011;
        public static final int viewBehind=0x7f010012;
        public static final int behindOffset=0x7f010013;
        public static final int behindWidth=0x7f010014;
        public static final int behindScrollScale=0x7f010015;
        public static final int touchModeAbove=0x7f010016;
        public static final int touchModeBehind=0x7f010017;
        public static final int shadowDrawable=0x7f010018;
        public static final int shadowWidth=0x7f010019;
        public static final int fadeEnabled=0x7f01001a;
        public static final int fadeDegree=0x7f01001b;
        public static final int selectorEnabled=0x7f01001c;
        public static final int selectorDrawable=0x7f01001d;
        public static final int clipPadding=0x7f01001e;
        public static final int footerColor=0x7f01001f;
        public static final int footerLineHeight=0x7f010020;
        public static final int footerIndicatorStyle=0x7f010021;
        public static final int footerIndicatorHeight=0x7f010022;
        public static final int footerIndicatorUnderlinePadding=0x7f010023;
        public static final int footerPadding=0x7f010024;
        public static final int linePosition=0x7f010025;
        public static final int selectedBold=0x7f010026;
        public static final int titlePadding=0x7f010027;
        public static final int topPadding=0x7f010028;
        public static final int fades=0x7f010029;
        public static final int fadeDelay=0x7f01002a;
        public static final int fadeLength=0x7f01002b;
        /**
         * The six vpi*PageIndicatorStyle entries take indices 0x2c through 0x31, directly after
         * fadeLength at 0x2b.
         */
        public static final int vpiCirclePageIndicatorStyle=0x7f01002c;
        public static final int vpiIconPageIndicatorStyle=0x7f01002d;
        public static final int vpiLinePageIndicatorStyle=0x7f01002e;
        public static final int vpiTitlePageIndicatorStyle=0x7f01002f;
        public static final int vpiTabPageIndicatorStyle=0x7f010030;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010031;
        /**
         * From here on, declaration order and numbering part ways: size is 0x32, themeColor 0x34,
         * type 0x33, shape 0x36 and isOpen 0x35. Read the values rather than the positions to find
         * the highest index used, which is 0x36.
         */
        public static final int size=0x7f010032;
        public static final int themeColor=0x7f010034;
        public static final int type=0x7f010033;
        public static final int shape=0x7f010036;
        public static final int isOpen=0x7f010035;
    }

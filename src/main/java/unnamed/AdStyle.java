/*
 * Holds the display options for a native ad: whether to show parts such as icon, title, body, call
 * to action, media and stars, plus colours, padding, corner radius and stroke width, each read
 * through a plain getter. Every field is private, and the class declares no constructor or setter.
 * Within this code, therefore, each instance keeps the initial values given below. The loaders
 * pass an instance through to the layout and binding helpers. Subclasses such as FallbackAdStyle
 * and ForcedAdStyle change behaviour only through their own fields and through the instanceof
 * checks the loaders make.
 */
package unnamed;

public class AdStyle {
    /**
     * Every flag has no initializer, so each one is false on any instance. A plain AdStyle
     * therefore asks for none of the optional parts and is not recyclable.
     */
    private boolean recyclable;
    private boolean showSocialContext;
    private boolean showAdChoices;
    private boolean showAdLabel;
    private boolean showStars;
    private boolean showPrice;
    private boolean showStore;
    private boolean showAdvertiser;
    private boolean showDomain;
    private boolean showCallToAction;
    private boolean showBody;
    private boolean showTitle;
    private boolean showMediaView;
    private boolean showIcon;

    /**
     * Zero means no extra spacing around the ad content.
     */
    private int padding = 0;
    /**
     * Colours are packed as alpha, red, green and blue bytes. In 0xfff4f4f4, the leading 0xff is
     * full opacity and the three equal f4 bytes give a light grey.
     */
    private int backgroundColor = 0xfff4f4f4;
    private int titleColor = 0xff424242;

    /**
     * Alpha byte 0x8a is 138 of 255, about 54 percent opaque black. The button background default
     * uses the same value.
     */
    private int scrimColor = 0x8a000000;
    private int bodyColor = 0xff525252;
    private int buttonTextColor = 0xff525252;
    private int buttonBackground = 0x8a000000;
    private int headlineColor = 0xff424242;
    private int accentColor = 0xffe91e63;
    private int highlightColor = 0xffffffff;
    private int borderColor = 0xff606770;

    /**
     * Neither field has an initializer, so both are zero: square corners and no stroke.
     */
    private int cornerRadius;
    private int strokeWidth;

    public int getPadding() {
        return padding;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean isShowBody() {
        return showBody;
    }

    public int getScrimColor() {
        return scrimColor;
    }

    public boolean isShowCallToAction() {
        return showCallToAction;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public boolean isShowAdvertiser() {
        return showAdvertiser;
    }

    public int getBodyColor() {
        return bodyColor;
    }

    public boolean isShowMediaView() {
        return showMediaView;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public boolean isShowStore() {
        return showStore;
    }

    public int getHeadlineColor() {
        return headlineColor;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public boolean isShowStars() {
        return showStars;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public boolean isShowAdLabel() {
        return showAdLabel;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isShowSocialContext() {
        return showSocialContext;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isShowAdChoices() {
        return showAdChoices;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isShowDomain() {
        return showDomain;
    }

    /**
     * MadNativeAds.bindMediaAdView reads this flag for setAdRecycler, and it treats a null style
     * as false.
     */
    public boolean isRecyclable() {
        return recyclable;
    }
}

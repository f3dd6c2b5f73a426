package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {

    /**
     * Resource symbol {@code cardBackgroundColor}.
     */
    public static final int cardBackgroundColor = 0x7f040079;

    /**
     * Resource symbol {@code cardCornerRadius}.
     */
    public static final int cardCornerRadius = 0x7f04007a;

    /**
     * Resource symbol {@code cardElevation}.
     */
    public static final int cardElevation = 0x7f04007b;

    /**
     * Resource symbol {@code cardMaxElevation}.
     */
    public static final int cardMaxElevation = 0x7f04007d;

    /**
     * Resource symbol {@code cardPreventCornerOverlap}.
     */
    public static final int cardPreventCornerOverlap = 0x7f04007e;

    /**
     * Resource symbol {@code cardUseCompatPadding}.
     */
    public static final int cardUseCompatPadding = 0x7f04007f;

    /**
     * Resource symbol {@code contentPadding}.
     */
    public static final int contentPadding = 0x7f0400d3;

    /**
     * Resource symbol {@code contentPaddingBottom}.
     */
    public static final int contentPaddingBottom = 0x7f0400d4;

    /**
     * Resource symbol {@code contentPaddingLeft}.
     */
    public static final int contentPaddingLeft = 0x7f0400d5;

    /**
     * Resource symbol {@code contentPaddingRight}.
     */
    public static final int contentPaddingRight = 0x7f0400d6;

    /**
     * Resource symbol {@code contentPaddingTop}.
     */
    public static final int contentPaddingTop = 0x7f0400d7;

    /**
     * Default style for CardView.
     */
    public static final int cardViewStyle = 0x7f040080;

    private attr() {}
  }

  public static final class color {

    /**
     * Dark background color of CardView.
     */
    public static final int cardview_dark_background = 0x7f060029;

    /**
     * Light background color of CardView.
     */
    public static final int cardview_light_background = 0x7f06002a;

    /**
     * Ending shadow color
     */
    public static final int cardview_shadow_end_color = 0x7f06002b;

    /**
     * Starting shadow color
     */
    public static final int cardview_shadow_start_color = 0x7f06002c;

    private color() {}
  }

  public static final class dimen {

    /**
     * Inset added to CardViews for the compat shadow.
     */
    public static final int cardview_compat_inset_shadow = 0x7f070054;

    /**
     * Default elevation value for CardView.
     */
    public static final int cardview_default_elevation = 0x7f070055;

    /**
     * Default radius value for CardView.
     */
    public static final int cardview_default_radius = 0x7f070056;

    private dimen() {}
  }

  public static final class style {

    /**
     * Base CardView style.
     */
    public static final int Base_CardView = 0x7f120011;

    /**
     * Default CardView style
     */
    public static final int CardView = 0x7f1200e4;

    /**
     * Dark theme for CardView
     */
    public static final int CardView_Dark = 0x7f1200e5;

    /**
     * Light theme for CardView
     */
    public static final int CardView_Light = 0x7f1200e6;

    private style() {}
  }

  public static final class styleable {

    /**
     * Attributes that can be used with a CardView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #CardView_android_minWidth android:minWidth}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_android_minHeight android:minHeight}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardBackgroundColor androidx.cardview:cardBackgroundColor}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardCornerRadius androidx.cardview:cardCornerRadius}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardElevation androidx.cardview:cardElevation}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardMaxElevation androidx.cardview:cardMaxElevation}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardPreventCornerOverlap androidx.cardview:cardPreventCornerOverlap}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_cardUseCompatPadding androidx.cardview:cardUseCompatPadding}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPadding androidx.cardview:contentPadding}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPaddingBottom androidx.cardview:contentPaddingBottom}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPaddingLeft androidx.cardview:contentPaddingLeft}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPaddingRight androidx.cardview:contentPaddingRight}</code></td><td></td></tr>
     * <tr><td><code>{@link #CardView_contentPaddingTop androidx.cardview:contentPaddingTop}</code></td><td></td></tr>
     * </table>
     * @see #CardView_android_minWidth
     * @see #CardView_android_minHeight
     * @see #CardView_cardBackgroundColor
     * @see #CardView_cardCornerRadius
     * @see #CardView_cardElevation
     * @see #CardView_cardMaxElevation
     * @see #CardView_cardPreventCornerOverlap
     * @see #CardView_cardUseCompatPadding
     * @see #CardView_contentPadding
     * @see #CardView_contentPaddingBottom
     * @see #CardView_contentPaddingLeft
     * @see #CardView_contentPaddingRight
     * @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f040079, 0x7f04007a,
      0x7f04007b, 0x7f04007d, 0x7f04007e, 0x7f04007f,
      0x7f0400d3, 0x7f0400d4, 0x7f0400d5, 0x7f0400d6,
      0x7f0400d7
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name cardElevation
     */
    public static final int CardView_cardElevation = 4;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name contentPadding
     */
    public static final int CardView_contentPadding = 8;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}

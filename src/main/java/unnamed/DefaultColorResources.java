/*
 * Integer resource IDs for color resources. Entries prefixed vpi__ name theme colors and holo
 * foreground and background colors; the default_ entries give per-indicator default colors for the
 * title, line, circle and underline indicators. Every field is a static final int constant, so the
 * compiler inlines its value at each use site, and changing a value here needs every caller
 * recompiled.
 */
package unnamed;

public final class DefaultColorResources
{
    /**
     * Field order is not significant; each name resolves to its own ID.
     */
    public static final int vpi__background_holo_light = 0x7f08001b;
    public static final int vpi__light_theme = 0x7f080056;
    public static final int vpi__bright_foreground_holo_dark = 0x7f08001c;
    public static final int vpi__bright_foreground_holo_light = 0x7f08001d;
    public static final int default_title_indicator_selected_color = 0x7f080028;
    public static final int default_title_indicator_footer_color = 0x7f080027;
    public static final int default_line_indicator_unselected_color = 0x7f080026;
    public static final int vpi__background_holo_dark = 0x7f08001a;
    public static final int default_title_indicator_text_color = 0x7f080029;
    public static final int default_line_indicator_selected_color = 0x7f080025;
    public static final int default_circle_indicator_stroke_color = 0x7f080024;
    public static final int default_circle_indicator_fill_color = 0x7f080022;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f08001e;
    public static final int default_circle_indicator_page_color = 0x7f080023;
    public static final int vpi__dark_theme = 0x7f080055;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f08001f;
    public static final int default_underline_indicator_selected_color = 0x7f08002a;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f080021;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f080020;
}

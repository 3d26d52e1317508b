/*
 * Integer resource IDs for integer defaults: footer style and line position of the title
 * indicator, circle orientation, and fade delay and length of the underline indicator.
 */
package unnamed;

public final class DefaultIntegerResources
{
    public static final int default_title_indicator_footer_indicator_style = 0x7f0d0002;
    public static final int default_circle_indicator_orientation = 0x7f0d0001;
    public static final int default_title_indicator_line_position = 0x7f0d0003;
    public static final int default_underline_indicator_fade_length = 0x7f0d0005;
    public static final int default_underline_indicator_fade_delay = 0x7f0d0004;
}

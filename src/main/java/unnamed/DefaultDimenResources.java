/*
 * Integer resource IDs for dimension defaults: text size, paddings and footer heights of the title
 * indicator, and radius, stroke, line and gap widths of the circle and line indicators. The fields
 * are static final int constants, so their values are inlined wherever they are used.
 */
package unnamed;

public final class DefaultDimenResources
{
    public static final int default_title_indicator_text_size = 0x7f0c001b;
    public static final int default_title_indicator_footer_indicator_height = 0x7f0c0018;
    public static final int default_title_indicator_title_padding = 0x7f0c001c;
    public static final int default_title_indicator_clip_padding = 0x7f0c0016;
    public static final int default_circle_indicator_stroke_width = 0x7f0c0012;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0c0019;
    public static final int default_line_indicator_stroke_width = 0x7f0c0015;
    public static final int default_line_indicator_gap_width = 0x7f0c0014;
    public static final int default_title_indicator_footer_padding = 0x7f0c001a;
    public static final int default_circle_indicator_radius = 0x7f0c0011;
    public static final int default_title_indicator_top_padding = 0x7f0c001d;
    public static final int default_line_indicator_line_width = 0x7f0c0013;
    public static final int default_title_indicator_footer_line_height = 0x7f0c0017;
}

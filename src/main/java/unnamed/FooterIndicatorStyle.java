/*
 * Footer indicator styles, each tied to a public int value that fromValue maps back to its
 * constant.
 */
package unnamed;

public enum FooterIndicatorStyle
{
    None(0),
    Triangle(1),
    Underline(2);

    private FooterIndicatorStyle(int value)
    {
        this.value = value;
    }

    /**
     * Returns null rather than throwing for any value other than 0, 1 or 2, so callers get null
     * for an unmatched value.
     */
    public static FooterIndicatorStyle fromValue(int value)
    {
        FooterIndicatorStyle styles[] = values();
        int count = styles.length;
        for(int i = 0; i < count; i++)
        {
            FooterIndicatorStyle style = styles[i];
            if(style.value == value)
                return style;
        }

        return null;
    }

    public final int value;
}

package unnamed;

public enum FooterIndicatorStyle
{
    None(0),
    Triangle(1),
    Underline(2);

    private FooterIndicatorStyle(int j)
    {
        value = j;
    }

    /**
     * Returns null, not an exception, for a value with no style, such as 3; callers must check.
     */
    public static FooterIndicatorStyle fromValue(int i)
    {
        FooterIndicatorStyle afooterindicatorstyle[] = values();
        int j = afooterindicatorstyle.length;
        for(int k = 0; k < j; k++)
        {
            FooterIndicatorStyle footerindicatorstyle = afooterindicatorstyle[k];
            if(footerindicatorstyle.value == i)
                return footerindicatorstyle;
        }

        return null;
    }

    public final int value;
}

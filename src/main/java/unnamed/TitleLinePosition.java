package unnamed;

public enum TitleLinePosition
{
    Bottom(0),
    Top(1);

    private TitleLinePosition(int j)
    {
        value = j;
    }

    /**
     * Any value other than 0 or 1 yields null rather than an exception; callers must check.
     */
    public static TitleLinePosition fromValue(int i)
    {
        TitleLinePosition atitlelineposition[] = values();
        int j = atitlelineposition.length;
        for(int k = 0; k < j; k++)
        {
            TitleLinePosition titleposition = atitlelineposition[k];
            if(titleposition.value == i)
                return titleposition;
        }

        return null;
    }

    public final int value;
}

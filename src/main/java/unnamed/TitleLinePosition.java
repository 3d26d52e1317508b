/*
 * Positions of the title indicator's line, each tied to a public int value that fromValue maps
 * back to its constant.
 */
package unnamed;

public enum TitleLinePosition
{
    Bottom(0),
    Top(1);

    private TitleLinePosition(int value)
    {
        this.value = value;
    }

    /**
     * Returns null for any value other than 0 or 1 instead of throwing.
     */
    public static TitleLinePosition fromValue(int value)
    {
        TitleLinePosition positions[] = values();
        int count = positions.length;
        for(int k = 0; k < count; k++)
        {
            TitleLinePosition position = positions[k];
            if(position.value == value)
                return position;
        }

        return null;
    }

    public final int value;
}

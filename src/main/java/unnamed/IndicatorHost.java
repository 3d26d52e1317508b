package unnamed;

/**
 * Adds nothing to PagePositionListener; implementers need only its methods.
 */
public interface IndicatorHost extends PagePositionListener
{
}

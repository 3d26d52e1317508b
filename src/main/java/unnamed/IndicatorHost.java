package unnamed;

/**
 * Adds nothing to PageChangeListener; implementers need only its methods.
 */
public interface IndicatorHost extends PageChangeListener
{
}

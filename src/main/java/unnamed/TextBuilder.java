/*
 * Builder step that stores text after passing it through NotificationBuilder.limitLength,
 * returning itself for chaining.
 */
package unnamed;

public final class TextBuilder extends BaseBuilder
{
  CharSequence text;
  
  public final TextBuilder setText(CharSequence charSequence)
  {
    this.text = NotificationBuilder.limitLength(charSequence);
    return this;
  }
}

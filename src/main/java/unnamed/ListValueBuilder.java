/*
 * Collects typed values into a list capped at 4096 entries, both when presizing in the constructor
 * and when adding; build wraps that same list in a ListValue without copying it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListValueBuilder {

  private final List values;

  public final ListValue build() { return new ListValue(values); }

  public final ListValueBuilder addValue(int type, Object value) {
    TypedValue2 value2 = new TypedValue2(type, value);
    if (values.size() < 4096) values.add(value2);
    else throw new IllegalStateException("Size limit exceeded: " + values.size());
    return this;
  }

  ListValueBuilder() { values = new ArrayList(); }

  ListValueBuilder(int size) {
    if (size <= 4096) this.values = new ArrayList(size);
    else throw new IllegalArgumentException("Capacity limit exceeded");
  }
}

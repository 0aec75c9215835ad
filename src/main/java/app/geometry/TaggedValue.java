/*
 * Pairs any object with an integer index.
 */
package app.geometry;

public class TaggedValue
{
public Object value;
public int index;
public TaggedValue(Object value, int index)
 {
  this.value = value;
  this.index = index;
 }
}

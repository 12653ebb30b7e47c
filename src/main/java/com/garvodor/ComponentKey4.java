/*
 * Key whose equals and hashCode compare only compName and group, treating null as a value; index
 * is ignored, so keys differing only in index are equal.
 */
package com.garvodor;

class ComponentKey4
{
  String compName;
  String group;
  int index;

  @Override
  public boolean equals(Object o)
  {
    if (o instanceof ComponentKey4)
    {
      return StringUtil.safeEquals(compName, ((ComponentKey4)o).compName) &&
             StringUtil.safeEquals(group, ((ComponentKey4)o).group);
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    return ( compName != null ? compName.hashCode() : 0) +
           (group != null ? group.hashCode() : 0);
  }
}

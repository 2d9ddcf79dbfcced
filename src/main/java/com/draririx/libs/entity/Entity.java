/*
 * Serializable base for stored records; id stays -1 until a database insert assigns the row id.
 */
package com.draririx.libs.entity;

import java.io.Serializable;

public class Entity implements Serializable {
  

  private static final long serialVersionUID = 1756544404550336706L;
  
  public long id = -1L;

  public final long getId() {
    return id;
  }

  public final void setId(long id) {
    this.id = id;
  }
}

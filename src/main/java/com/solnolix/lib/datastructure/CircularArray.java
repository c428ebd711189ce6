/*
 * Fixed-capacity ring buffer that overwrites its oldest element once full; start tracks where the
 * oldest element sits, so get(0) is always the oldest retained item.
 */
package com.solnolix.lib.datastructure;

import java.util.ArrayList;
import java.util.List;

public class CircularArray<T> {

  private T[] data;
  private final int size;
  private int index, start;

  public CircularArray(int size) {
    this.data = (T[]) new Object[size];
    this.size = size;
    this.index = 0;
    this.start = 0;
  }

  public void add(T... ds) {
    for (T d : ds) add(d);
  }

  public void add(T d) {
    data[index % size] = d;
    index++;
    // With size 3, the fourth add makes index 4, which is above 3, so start becomes 1 and the
    // overwritten slot 0 is no longer the oldest.
    if (index > size) start++;
  }

  public T get(int i) {
    if (i >= size) throw new RuntimeException("Index outside range");
    // Negative indexes are not checked here.
    return data[(i + start) % size];
  }

  public List<T> asList() {
    List<T> result = new ArrayList<T>();
    for (int i = 0; i < size(); i++) {
      if (get(i) != null) result.add(get(i));
    }
    return result;
  }

  public int index() {
    return index;
  }

  public int size() {
    return size;
  }

  public int start() {
    return start;
  }
}

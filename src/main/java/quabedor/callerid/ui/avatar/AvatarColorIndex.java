/*
 * Gives each phone number a color slot from 1 to colorCount and keeps it until clear is called.
 * Slots come from a list shuffled once in the constructor and are handed out in turn to each new
 * number, tracked by nextPosition.
 */
package quabedor.callerid.ui.avatar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * AvatarColorIndex exists to permute consecutive integers.
 */
public class AvatarColorIndex {
  private final int stepCount = 1;
  private final int colorCount = 5;
  private int nextPosition = 0;
  private HashMap<String, Integer> indexCache = new HashMap<String, Integer>();
  private List<Integer> shuffledIndices = new ArrayList<Integer>();

  public AvatarColorIndex() {
    for (int idx = 1; idx <= colorCount; idx += stepCount) {
      shuffledIndices.add(idx);
    }
    Collections.shuffle(shuffledIndices);
  }

  private int assignIndex(String phoneNumber) {
    // Wraps after the fifth new number, so the sixth gets the same slot as the first.
    if (nextPosition >= colorCount) {
      nextPosition = 0;
    }
    Integer value = shuffledIndices.get(nextPosition);
    indexCache.put(phoneNumber, value);
    nextPosition++;
    return value;
  }

  public int getIndex(String phoneNumber) {
    int result = 0;
    if (indexCache.containsKey(phoneNumber)) {
      result = indexCache.get(phoneNumber);
    }
    else {
      result = assignIndex(phoneNumber);
    }
    return result;
  }

  /**
   * Only the cache is emptied; the shuffled order and nextPosition carry on.
   */
  public void clear() {
    indexCache.clear();
  }
}

/*
 * Scores the last few points of a list and builds a new point from the last point's index and the
 * highest score found. It returns null for a null or empty list, or one with fewer than three
 * points.
 */
package com.solnolix.lib.statistics;

import com.solnolix.lib.datastructure.SoundPoint;

import java.util.List;

public class BestCandidate{

    static public SoundPoint getBestCandidate(List<SoundPoint>list) {

        SoundPoint maxSoundPoint = null;
        if (list == null || list.size() == 0){
            return null;
        }

       SoundPoint lastPoint = list.get(list.size() - 1);
        int lookIndex = 5;

        // i and k run over the four points before the last, with i < k. A negative i is skipped,
        // and i must lie within 1000 index units of the last point.
        for (int i = list.size() - lookIndex; i < list.size() - 1; i++ ){
            for (int k = i + 1; k < list.size() - 1; k++){
                    if(i >= 0 && lastPoint.getIndex() - list.get(i).getIndex() < 1000) {

                        double score = list.get(i).getValue() * 0.7 + list.get(k).getValue() * 0.8 + list.get(list.size() - 1).getValue();
                        if (maxSoundPoint == null || maxSoundPoint.getValue() < score) {

                            maxSoundPoint = new SoundPoint(lastPoint.getIndex(), score);

                        }
                    }
            }
        }
        return maxSoundPoint;
    }

}

/*
 * Holds a list of results together with a set of their uuids, so membership checks need no scan of
 * the list. addResult updates both, and delete keeps the set in step with the list. merge folds in
 * another collection while skipping uuids already held. The remaining methods filter, reverse or
 * summarise the list, several of them walking it from the last entry back to the first.
 */
package com.solnolix.lib.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Results {
  private List<Result> results;
  /**
   * Mirror of the uuids in results, read by containsUUID and therefore by merge.
   */
  private java.util.Set<String> uuids;
  /**
   * Starts at 1 and changes only through setVersion.
   */
  private int version;

  public Results() {
    this.results = new ArrayList<>();
    this.uuids = new HashSet<>();
    this.version = 1;
  }

  public Results(List<Result> results) {
    this();
    addResults(results);
  }

  /**
   * Returns {added, skipped}. Each result in previous with a new uuid is appended; the rest are
   * counted as skipped. Because addResult records each uuid at once, two entries in previous
   * sharing one uuid count as one added and one skipped. A null previous returns {0, 0}.
   */
  public int[] merge(Results previous) {
    int added = 0;
    int alreadyBackedup = 0;

    if (previous != null) {
      for (Result r : previous.getResults()) {
        if (!containsUUID(r.getUuid())) {
          addResult(r);
          ++added;
        } else {
          ++alreadyBackedup;
        }
      }
    }
    return new int[] { added, alreadyBackedup };
  }

  /**
   * No check for an existing uuid is made, so duplicates can enter the list while the set holds
   * the uuid once.
   */
  public void addResult(Result r) {
    results.add(r);
    uuids.add(r.getUuid());
  }

  public void addResults(List<Result> results) {
    for (Result r : results) {
      addResult(r);
    }
  }

  public boolean containsUUID(String uuid) {
    return uuids.contains(uuid);
  }

  /**
   * Removes only the first result with this uuid and reports whether one was found.
   */
  public boolean delete(String uuid) {
    for (int i = 0; i < results.size(); ++i) {
      if (results.get(i).getUuid().equals(uuid)) {
        results.remove(i);
        // Drops the uuid from the set only when no remaining entry carries it, so containsUUID
        // stays true while a duplicate is left.
        if (getResultsFilterByUUID(Collections.singleton(uuid)).isEmpty()) uuids.remove(uuid);
        return true;
      }
    }
    return false;
  }

  public List<Result> getResults() {
    return this.results;
  }

  /**
   * An empty filter returns every result. Otherwise watch names are matched case-insensitively as
   * substrings, so "dive" matches "My Diver". Every result needs a non-null watch name here.
   */
  public List<Result> getResults(String filter) {
    List<Result> filteredResults = new ArrayList<>();
    for (Result entry : results) {
      if (filter.length()==0 || entry.getWatchName().toLowerCase().contains(filter.toLowerCase()))
        filteredResults.add(entry);
    }
    return filteredResults;
  }

  public List<Result> getResultsFilterByUUID(Set<String> pReferenceUUIDs) {
    List<Result> filteredResults = new ArrayList<>();
    for (Result entry : results) {
      if (pReferenceUUIDs.contains(entry.getUuid()))
        filteredResults.add(entry);
    }
    return filteredResults;
  }

  /**
   * Removes one entry per uuid in the set; further duplicates of a uuid remain.
   */
  public void delete(Set<String> toDeleteUUIDs) {
    for (String uuid : toDeleteUUIDs) {
      delete(uuid);
    }
  }

  public void setVersion (int ver) {
    this.version = ver;
  }

  public int getVersion () {
    return this.version;
  }


  /**
   * true returns the live list itself, so changes made through it change this collection; false
   * returns a reversed copy.
   */
  public List<Result> getFilteredResults(boolean isLatestResultsTop) {
    if (isLatestResultsTop) {
      return results;
    } else {
      ArrayList<Result> reversedResults = new ArrayList<>(results);
      Collections.reverse(reversedResults);
      return reversedResults;
    }
  }

  /**
   * Walks from the last-added result back, so each name appears once with the most recent first;
   * empty names are skipped.
   */
  public List<String> getWatchNames() {
    List<String> watchNames = new ArrayList<>() ;
    for (int i = results.size()-1; i>=0; i--) {
      String watchName = results.get(i).getWatchName();
      if (watchName.length() > 0 && !watchNames.contains(watchName)) {
        watchNames.add(watchName);
      }
    }
    return watchNames;
  }

  public List<String> getResultsAsString() {
    List<String> resultsAsString = new ArrayList<>();

    // Builds one line per result, newest first. Each result needs BPH and rate set, since toString
    // and intValue are called on them.
    for (int i = results.size()-1; i >= 0; i--) {
      Result r = results.get(i);
      String line = r.getWatchName() + " " + r.getPosition() + " " + r.getAutoBPH().toString() + " " + r.getRate().intValue() + "s/d";
      resultsAsString.add(line);
    }
    return resultsAsString;
  }
}

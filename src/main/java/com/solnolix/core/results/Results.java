/*
 * Keeps results in insertion order, alongside a set of their uuids used for duplicate checks.
 * merge adds only results whose uuid is absent and reports counts, and delete keeps the set in
 * step with the list. Several getters walk the list from its end, so they list the most recently
 * added entries first.
 */
package com.solnolix.core.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Results {
    //container for results

    private final List<Result> results = new ArrayList<>();
    /**
     * Mirrors the uuids in results. addResult does not check it, so the list can hold two entries
     * with one uuid while the set holds that uuid once.
     */
    private final Set<String> uuids = new HashSet<>();
    private int version = 1;

    public Results() {}

    public Results(List<Result> results) {
        this.addResults(results);
    }

    public String lastWatchName() {
        if (results.size() == 0) {
            return "unnamed";
        }

        return results.get(results.size() - 1).getWatchName();
    }

    /**
     * Returns {added, duplicated}. Example: three incoming results with one uuid already present
     * gives {2, 1}. A uuid repeated within otherResults is added once and then counted as a
     * duplicate, because addResult records it.
     */
    public int[] merge(Results otherResults) {
        if (otherResults == null) {
            return new int[] {0, 0};
        }

        int addedResults = 0;
        int duplicatedResults = 0;
        for (Result r: otherResults.getResults()) {
            if (!this.containsUUID(r.getUuid())) {
                this.addResult(r);
                addedResults++;
            } else {
                duplicatedResults++;
            }
        }
        return new int[] {addedResults, duplicatedResults};
    }

    public void addResult(Result result) {
        results.add(result);
        uuids.add(result.getUuid());
    }

    public void addResults(List<Result> results) {
        for (Result result: results) {
            this.addResult(result);
        }
    }

    public boolean containsUUID(String uuid) {
        return uuids.contains(uuid);
    }

    /**
     * Removes only the first match. The uuid leaves the set only when no remaining entry still
     * carries it.
     */
    public boolean delete(String uuid) {
        for (int i = 0; i < results.size(); i++) {
            Result cr = results.get(i);
            if (cr.getUuid().equals(uuid)) {
                results.remove(i);
                if (getResultsFilterByUUID(Collections.singleton(uuid)).isEmpty()) {
                    uuids.remove(uuid);
                }
                return true;
            }
        }
        return false;
    }

    public List<Result> getResults(String watchNameFilter) {
        List<Result> out = new ArrayList<>();
        for (Result r: results) {
            // An empty filter returns every result. Otherwise matching is a case-insensitive
            // substring test, and each watch name must be non-null.
            if (watchNameFilter.length() != 0) {
                if (!r.getWatchName().toLowerCase().contains(watchNameFilter.toLowerCase())) {
                    continue;
                }
            }
            out.add(r);
        }
        return out;
    }

    public List<Result> getResultsFilterByUUID(Set<String> selectedResultsUUIDsView) {
        List<Result> out = new ArrayList<>();
        for (Result r: results) {
            if (selectedResultsUUIDsView.contains(r.getUuid())) {
                out.add(r);
            }
        }
        return out;
    }

    public void delete(Set<String> uuids) {
        for (String uuid: uuids) {
            this.delete(uuid);
        }
    }

    public List<Result> getFilteredResults(boolean descendantOrdering) {
        if (descendantOrdering) {
            // true hands back the internal list itself, so changes made through it affect this
            // object; false returns a reversed copy.
            return results;
        }
        List<Result> l = new ArrayList<>(this.results);
        Collections.reverse(l);
        return l;
    }

    public List<String> getWatchNames() {
        List<String> names = new ArrayList<>();
        int i = results.size() - 1;
        while (i >= 0) {
            String watchName = results.get(i).getWatchName();
            // Collects distinct non-empty names, most recently added first; a null name throws
            // NullPointerException.
            if (watchName.length() > 0 && !names.contains(watchName)) {
                names.add(watchName);
            }
            i--;
        }
        return names;
    }

    public List<String> getResultsAsString() {
        List<String> out = new ArrayList<>();
        int i = results.size() - 1;
        while (i >= 0) {
            Result r = results.get(i);
            // Every entry needs a non-null beats per hour and rate. intValue truncates toward
            // zero, e.g. -3.7 becomes -3.
            out.add(r.getWatchName() + " " + r.getPosition() + " " + r.getAutoBPH().toString() + " " + r.getRate().intValue() + "s/d");
            i--;
        }
        return out;
    }

    public List<Result> getResults() {
        return results;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

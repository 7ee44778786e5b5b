/*
 * Holds a count, other_paths, and a list of paths, where each path is a list of
 * NameSearchContactModel; both fields have getters only.
 */
package quabedor.callerid.model;

import java.util.List;

public class PathSearchResponseList {
    private long other_paths;
    private List<List<NameSearchContactModel>> paths;

    public long getOther_paths() {
        return other_paths;
    }

    public List<List<NameSearchContactModel>> getPaths() {
        return paths;
    }
}

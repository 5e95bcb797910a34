/*
 * Public fields are filled from JSON; the three int flags read as true only at exactly 1, and
 * compareTo gives ids a numeric-like order.
 */
package com.xxx.zzz.innerbean;

/**
 * A share-for-reward activity from the server (Gson model): the page to share, its picture and rules,
 * and whether the user has shared it and claimed the reward.
 */
public class ShareBean implements Comparable<ShareBean> {

    public String id;
    public String actType;
    public String actRole;
    public String FBActUrl;
    public String sharePic;
    public int isOpen;
    public int hadClicked;
    public int hadReward;

    public boolean isOpened() {
        return isOpen == 1;
    }

    public boolean isHadClicked() {
        return hadClicked == 1;
    }

    public boolean isHadReward() {
        return hadReward == 1;
    }

    /**
     * Leaves out actRole.
     */
    public String toStringForShare() {
        return "ShareBean{id=" + id + ", actType=" + actType + ", FBActUrl=" + FBActUrl + ", sharePic=" + sharePic
                + ", isOpen=" + isOpen + ", hadClicked=" + hadClicked + ", hadReward=" + hadReward + "}";
    }

    /** Orders by id, so the first activity comes first. */
    @Override
    public int compareTo(ShareBean other) {
        // A null id counts as an empty string and so sorts first; other itself must not be null.
        String a = id == null ? "" : id;
        String b = other.id == null ? "" : other.id;
        // Shorter ids come first, then character order, so "9" sorts before "10", which plain
        // string order would reverse.
        if (a.length() != b.length()) {
            return a.length() - b.length();
        }
        return a.compareTo(b);
    }
}

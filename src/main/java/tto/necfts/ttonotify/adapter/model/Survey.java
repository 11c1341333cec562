/*
 * Holds one survey's fields as values readable only through getters. Any rating or count the
 * source leaves out stays at Java's default of 0, which counts as no vote.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.List;

/**
 * One survey entry. A rating is 1 (like), -1 (dislike) or anything else (no vote); the count
 * fields are filled only in a summary.
 */
public class Survey {
    private String name;
    private List<String> toppingName;
    /**
     * Each of look, taste, servingTime and price holds one rating. For example, look 1 with taste
     * -1 means the look was liked and the taste disliked.
     */
    private int look;
    private int taste;
    private int servingTime;
    private int price;
    private String content;
    private String feedback;
    private int cntLike;
    private int cntDislike;
    private int cntNormal;
    private int total;

    public String getName() {
        return name;
    }

    /**
     * Returns the held list itself, so callers share it with this object.
     */
    public List<String> getToppingName() {
        return toppingName;
    }

    public int getLook() {
        return look;
    }

    public int getTaste() {
        return taste;
    }

    public int getServingTime() {
        return servingTime;
    }

    public int getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public String getFeedback() {
        return feedback;
    }

    public int getCntLike() {
        return cntLike;
    }

    public int getCntDislike() {
        return cntDislike;
    }

    public int getCntNormal() {
        return cntNormal;
    }

    public int getTotal() {
        return total;
    }
}

/*
 * Mutable holder for one menu entry: an image URL, a name, a list of topping names, and like and
 * dislike counters for four aspects (look, taste, serving time and price). Counters start at 0 and
 * the string and list fields start as null until a setter runs. The class has no constructor of
 * its own, so callers create it empty and fill it through setters.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.List;

public class MenuItem {
    private String urlImage;
    private String name;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes the caller makes to the list show through this object.
     */
    private List<String> toppingName;
    /**
     * Declared apart from its like counter numberLikeOfPrice further down. The like and dislike
     * counts are separate ints; nothing here keeps them in step or stops them going negative.
     */
    private int numberDislikeOfPrice;
    private int numberLikeOfLook;
    private int numberDislikeOfLook;
    private int numberLikeOfTaste;
    private int numberDislikeOfTaste;
    private int numberLikeOfServingTime;
    private int numberDislikeOfServingTime;
    private int numberLikeOfPrice;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public List<String> getToppingName() {
        return toppingName;
    }

    public void setToppingName(List<String> toppingName) {
        this.toppingName = toppingName;
    }

    /**
     * Each like/dislike pair is read and written independently. A total or ratio such as likes 3
     * and dislikes 1 giving 3 of 4 has to be computed by the caller.
     */
    public int getNumberLikeOfLook() {
        return numberLikeOfLook;
    }

    public void setNumberLikeOfLook(int numberLikeOfLook) {
        this.numberLikeOfLook = numberLikeOfLook;
    }

    public int getNumberDislikeOfLook() {
        return numberDislikeOfLook;
    }

    public void setNumberDislikeOfLook(int numberDislikeOfLook) {
        this.numberDislikeOfLook = numberDislikeOfLook;
    }

    public int getNumberLikeOfTaste() {
        return numberLikeOfTaste;
    }

    public void setNumberLikeOfTaste(int numberLikeOfTaste) {
        this.numberLikeOfTaste = numberLikeOfTaste;
    }

    public int getNumberDislikeOfTaste() {
        return numberDislikeOfTaste;
    }

    public void setNumberDislikeOfTaste(int numberDislikeOfTaste) {
        this.numberDislikeOfTaste = numberDislikeOfTaste;
    }

    public int getNumberLikeOfServingTime() {
        return numberLikeOfServingTime;
    }

    public void setNumberLikeOfServingTime(int numberLikeOfServingTime) {
        this.numberLikeOfServingTime = numberLikeOfServingTime;
    }

    public int getNumberDislikeOfServingTime() {
        return numberDislikeOfServingTime;
    }

    public void setNumberDislikeOfServingTime(int numberDislikeOfServingTime) {
        this.numberDislikeOfServingTime = numberDislikeOfServingTime;
    }


    public int getNumberLikeOfPrice() {
        return numberLikeOfPrice;
    }

    public void setNumberLikeOfPrice(int numberLikeOfPrice) {
        this.numberLikeOfPrice = numberLikeOfPrice;
    }

    public int getNumberDislikeOfPrice() {
        return numberDislikeOfPrice;
    }

    public void setNumberDislikeOfPrice(int numberDislikeOfPrice) {
        this.numberDislikeOfPrice = numberDislikeOfPrice;
    }
}

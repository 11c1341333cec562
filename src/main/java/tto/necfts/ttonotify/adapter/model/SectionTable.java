/*
 * Holds a title, a sekino, a list of status menus and a position, all fixed at construction; only
 * the visible flag can change, and it starts true.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.ArrayList;

/**
 * One table's section of the status list. A new section is expanded.
 */
public class SectionTable {
    private String title;
    private String sekino;
    private ArrayList<StatusMenu> statusMenuList;
    private int position;
    private boolean visible = true;

    public SectionTable(String title, String sekino, ArrayList<StatusMenu> statusMenuList, int position) {
        this.title = title;
        this.sekino = sekino;
        this.statusMenuList = statusMenuList;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSekino() {
        return sekino;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes to it show in this section.
     */
    public ArrayList<StatusMenu> getStatusMenuList() {
        return statusMenuList;
    }

    public int getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

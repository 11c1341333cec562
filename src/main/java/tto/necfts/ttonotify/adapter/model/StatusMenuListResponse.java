/*
 * Response wrapper holding an ArrayList of StatusMenu entries, which stays null until set.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.ArrayList;

public class StatusMenuListResponse {
    private ArrayList<StatusMenu> statusMenuList;

    public ArrayList<StatusMenu> getStatusMenuList() {
        return statusMenuList;
    }

    public void setStatusMenuList(ArrayList<StatusMenu> statusMenuList) {
        this.statusMenuList = statusMenuList;
    }
}

/*
 * Wrapper that carries a list of MessageStatus entries in a single field named menu_list, which
 * stays null until set.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.ArrayList;

import tto.necfts.ttonotify.entity.MessageStatus;

public class MessageStatusJson {

    private ArrayList<MessageStatus> menu_list;

    public ArrayList<MessageStatus> getMenu_list() {
        return menu_list;
    }

    public void setMenu_list(ArrayList<MessageStatus> menu_list) {
        this.menu_list = menu_list;
    }

}

/*
 * Holds one question's type and content, readable only through getters.
 */
package tto.necfts.ttonotify.adapter.model;

public class Question {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}

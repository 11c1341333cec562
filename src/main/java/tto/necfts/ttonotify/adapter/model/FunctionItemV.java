package tto.necfts.ttonotify.adapter.model;

/**
 * A function row of the choice list; the list shows toString, the function's name.
 */
public class FunctionItemV {
    private String funcId;
    private String funcName;
    private boolean active;

    public FunctionItemV(String funcId, String funcName, boolean active) {
        this.funcId = funcId;
        this.funcName = funcName;
        this.active = active;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getFuncName() {
        return funcName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return funcName;
    }
}

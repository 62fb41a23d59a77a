package cn.landania.passguard;

/**
 * Stand-in for the PassGuard secure keyboard SDK's text callback: what the keyboard does to
 * the field it types into.
 */
public interface PassGuardCallBack {
    void addText(String s);

    void backsapce();

    void clear();

    String getEditText();

    int getEndSelection();

    int getStartSelection();

    void hideAction();

    void moveSelectionLeft();

    void moveSelectionRight();

    void replaceText();

    void setCursorSelection(int index);

    void setCursorSelection(int index, int length);

    void showAction();
}

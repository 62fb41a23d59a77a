/*
 * A mutable record that is filled step by step and then read by the executor; setters and getters
 * pair up under one-letter names: c(controller) with c(), b(controller) with a(), a(...) with b(),
 * and b(int) with d(). Nothing is checked or copied. The fields are public, and b() returns the
 * live removed list, so changes made through it alter the transaction itself.
 */
package unnamed;

import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.util.ArrayList;
import java.util.List;

/**
 * One change of the page stacks, built by UiControllerStack and HXUIManager2 and carried out by
 * HXUIManager2.executeTransaction: the controller leaving the screen, the controllers taken off
 * their stacks, the stack to show afterwards and the controller to show on top.
 */
public class StackTransaction {

    /** The controller to show when the transaction is done. */
    public HXUIController mTopController;

    /** The controller that leaves the screen (sent to the background). */
    public HXUIController mHideController;

    /** Controllers taken off their stacks (removed), in the order they get the remove event. */
    public final List<HXUIController> mRemovedList = new ArrayList<>();

    /** Index of the stack shown afterwards, -1 until set. */
    public int mStackIndex = -1;

    /**
     * Sets the controller to show.
     */
    public void c(HXUIController controller) {
        mTopController = controller;
    }

    /**
     * The controller to show, or null.
     */
    public HXUIController c() {
        return mTopController;
    }

    /**
     * Sets the controller that leaves the screen.
     */
    public void b(HXUIController controller) {
        mHideController = controller;
    }

    /**
     * The controller that leaves the screen, or null.
     */
    public HXUIController a() {
        return mHideController;
    }

    /**
     * Adds a removed controller at the end; null is ignored.
     */
    public void a(HXUIController controller) {
        // A null controller leaves the list unchanged.
        if (controller != null) {
            mRemovedList.add(controller);
        }
    }

    /**
     * Adds a removed controller at a position; null is ignored.
     */
    public void a(int index, HXUIController controller) {
        if (controller != null) {
            // The index is clamped to 0..size, so an out-of-range position cannot throw: with two
            // entries, index -3 inserts first and index 9 appends.
            mRemovedList.add(Math.min(Math.max(index, 0), mRemovedList.size()), controller);
        }
    }

    /**
     * The removed controllers.
     */
    public List<HXUIController> b() {
        return mRemovedList;
    }

    /**
     * Sets the index of the stack shown afterwards.
     */
    public void b(int stackIndex) {
        // Any value is accepted, including -1, the mark for "not set".
        mStackIndex = stackIndex;
    }

    /**
     * The index of the stack shown afterwards.
     */
    public int d() {
        return mStackIndex;
    }
}

/*
 * Base for UI controllers that hold an EQModel and take their id from it. Stock queries go to the
 * model when it is an EQUIControllerModel, and otherwise return fixed fallbacks. Population is
 * lazy: populate runs the doPopulate hook at most once per successful run, and subclasses put
 * their loading work there.
 */
package com.evtanix.common.ui;

import com.evtanix.app.model.EQModel;
import com.evtanix.app.model.EQUIControllerModel;

import unnamed.ClassTyped;
import unnamed.DisplayState;

public abstract class EQUIController implements ClassTyped {
    public int mId;

    public String description = "EQUIController";

    public EQModel mModel;

    public boolean isPopulated = false;

    public DisplayState mDisplayState = new DisplayState();

    public String getDescription() {
        return description;
    }

    public int getId() {
        return mId;
    }

    public EQModel getModel() {
        return mModel;
    }

    /**
     * Returns -1 when the model is null or not an EQUIControllerModel, since instanceof is false
     * for null.
     */
    public int getStackLevel(){
        if (mModel instanceof EQUIControllerModel){
            return ((EQUIControllerModel) mModel).getStackLevel();
        }
        return -1;
    }

    public String getStockCode() {
        if (mModel instanceof EQUIControllerModel){
            return ((EQUIControllerModel) mModel).getStockCode();
        }
        return "";
    }
    public int getStockMarketType() {
        if (mModel instanceof EQUIControllerModel){
            return ((EQUIControllerModel) mModel).getStockMarketType();
        }
        return 0;
    }
    /**
     * Unlike getStockCode, which falls back to an empty string, this returns null when no
     * EQUIControllerModel is set.
     */
    public String getStockName() {
        if (mModel instanceof EQUIControllerModel){
            return ((EQUIControllerModel) mModel).getStockName();
        }
        return null;
    }

    public boolean isPopulated() {
        return isPopulated;
    }

    public void onForeground() {
        // 3 marks the foreground display state
        mDisplayState.state = 3;
    }

    /**
     * Synchronized so two callers cannot both see isPopulated false and run doPopulate twice; the
     * flag is set only after doPopulate returns, so if it throws, a later call retries.
     */
    public synchronized void populate() {
        if (!isPopulated) {
            doPopulate();
            isPopulated = true;
        }
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    /**
     * A null model is ignored, keeping the earlier model and id.
     */
    public void setModel(EQModel model) {
        if (model != null) {
            mModel = model;
            mId = model.getId();
        }
    }

    public void doPopulate() {

    }

    @Override
    public int getClassType() {
        return 2000;
    }
}

/*
 * Base controller for one page: it holds the page's view, node and intent and drives the page
 * through create, foreground, background and remove. dispatchLifecycleEvent wraps each handler in
 * before and after calls to the manager's lifecycle listeners. On create, the view tree is
 * searched for one component container and a list of components. Each later step updates mState
 * and forwards the event to them and to an AndroidX LifecycleRegistry. addComponent and
 * removeComponent read mState to replay the callbacks a late component missed. Activity starts and
 * permission requests go through the manager, and their results come back through optional
 * listeners.
 */
package com.evtanix.lib.uiframework.uicontroller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.evtanix.android.framework.provider.ui.IHXPageInfo;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.lib.uiframework.component.IComponent;
import com.evtanix.lib.uiframework.component.IComponentContainer;

import java.util.List;
import java.util.Vector;

import unnamed.HXUIManager2;
import unnamed.HxIntent;
import unnamed.Logger2;
import unnamed.RuntimeParam;
import unnamed.UiControllerLifecycleListener;

public abstract class HXUIController implements LifecycleOwner, IHXPageInfo {
    /**
     * Values of mState. The on* handlers set them, and addComponent and removeComponent branch on
     * them.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CREATED = 1;
    public static final int STATE_FOREGROUND = 2;
    public static final int STATE_BACKGROUND = 3;
    public static final int STATE_REMOVED = 4;

    /**
     * Event codes for dispatchLifecycleEvent. Codes 1 to 4 equal the state each one leads to, and
     * 5 and 6 change no state.
     */
    public static final int EVENT_ONCREATED = 1;
    public static final int EVENT_ONFOREGROUND = 2;
    public static final int EVENT_ONBACKGROUND = 3;
    public static final int EVENT_ONREMOVE = 4;
    public static final int EVENT_ONACTIVITY = 5;
    public static final int EVENT_DISPATCH_PARAM = 6;
    public static final String TAG = "HXPage";
    public HxIntent mIntent;
    /**
     * The state stays idle until onCreate runs; addComponent does nothing in this state.
     */
    public int mState=STATE_IDLE;
    public LifecycleRegistry mLifecycleRegistry;
    public IComponentContainer mComponentContainer;
    /**
     * Filled by findComponentInPage, which clears it first so a repeat scan does not add
     * duplicates.
     */
    public Vector<IComponent> mComponents = new Vector();
    public View mView;
    public EQPageNode mPageNode;
    public OnActivityResultListener mOnActivityResultListener;
    public OnRequestPermissionsResultListener  mOnRequestPermissionsResultListener;
    public HXUIManager2 mHXUIManager;
    /**
     * Set lazily by getSign.
     */
    public String mSign;

    public HXUIController(HXUIManager2 manager, View view, EQPageNode pageNode, HxIntent intent) {
        this.mHXUIManager = manager;
        this.mView = view;
        this.mPageNode = pageNode;
        this.mIntent = intent;
        // A new registry starts in INITIALIZED, so observers only see CREATED once onCreate runs.
        mLifecycleRegistry = new LifecycleRegistry(this);
    }

    public void dispatchLifecycleEvent(int event){
        dispatchLifecycleEvent(event,null);
    }
    /**
     * Listeners are told before and after the handler runs. The one-argument overload passes null,
     * so EVENT_DISPATCH_PARAM sent that way hands null to dispatchParam. Codes outside 1 to 6 run
     * no handler, and the listener switch ignores them too.
     */
    public void dispatchLifecycleEvent(int event, RuntimeParam params){
        notifyLifecycleEvent(event,true, params);
        switch (event) {
            case EVENT_ONCREATED:
                onCreate();
                break;
            case EVENT_ONFOREGROUND:
                onForeground();
                break;
            case EVENT_ONBACKGROUND:
                onBackground();
                break;
            case EVENT_ONREMOVE:
                onRemove();
                break;
            case EVENT_ONACTIVITY:
                onActivity();
                break;
            case EVENT_DISPATCH_PARAM:
                dispatchParam(params);
                break;
            default:
                break;
        }
        notifyLifecycleEvent(event,false, params);
    }
    public void findComponentInPage(){
        mComponents.clear();
        View view = getView();
        // A root that is not a ViewGroup leaves the list empty.
        if (view instanceof ViewGroup) {
            findComponentInPage((ViewGroup) view);
        }
    }
    private void findComponentContainerInPage() {
        // The search does not stop at a match, so with several containers the last one met
        // depth-first is kept.
        mComponentContainer = null;
        View view = getView();
        if (view instanceof ViewGroup) {
            findComponentContainerInPage((ViewGroup) view);
        }
    }

    private void findComponentInPage(ViewGroup container) {
        if (container == null) {
            return;
        }
        // A component that is itself a ViewGroup is collected whole, so components nested inside
        // it are not searched for.
        if (container instanceof IComponent) {
            mComponents.add((IComponent) container);
            return;
        }
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            View v = container.getChildAt(i);
            if (v instanceof IComponent) {
                mComponents.add((IComponent) v);
            } else if (v instanceof ViewGroup) {
                findComponentInPage((ViewGroup) v);
            }
        }
    }

    private void findComponentContainerInPage(ViewGroup container) {
        if (container == null) {
            return;
        }
        // The search does not go below a container.
        if (container instanceof IComponentContainer) {//子页面包含容器
            mComponentContainer = (IComponentContainer) container;
            return;
        }
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            View v = container.getChildAt(i);
            if (v instanceof ViewGroup) {
                findComponentContainerInPage((ViewGroup) v);
            }
        }
    }

    public int getId() {
        // HXPageQueue matches this id when it dispatches parameters of type 3.
        return mPageNode.getId();
    }

    public String getAlias() {
        return mPageNode.getAlias();
    }

    public int getStackLevel() {
        return mPageNode.getStackLevel();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public IComponentContainer getComponentContainer() {
        return mComponentContainer;
    }

    public View getView(){
        return mView;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state){
        mState = state;
    }

    public void onCreate() {
        // The container is found first, so dispatchEvent can call it ahead of the components and
        // skip it in the component loop.
        findComponentContainerInPage();
        findComponentInPage();
        // The state is set before the callbacks, so getState already reads CREATED inside them.
        mState = STATE_CREATED;
        dispatchEvent(EVENT_ONCREATED);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onForeground(){
        mState = STATE_FOREGROUND;
        dispatchEvent(EVENT_ONFOREGROUND);
        // Both events are sent, so registry observers get onStart and then onResume.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onBackground(){
        // This is the reverse of onForeground: observers are paused and stopped before the state
        // changes and components are told.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mState = STATE_BACKGROUND;
        dispatchEvent(EVENT_ONBACKGROUND);
    }

    public void onRemove(){
        // Observers are destroyed before the components get onRemove.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mState = STATE_REMOVED;
        dispatchEvent(EVENT_ONREMOVE);
    }

    public void onActivity(){
        dispatchEvent(EVENT_ONACTIVITY);
    }

    public void dispatchParam(RuntimeParam param){
        // Only collected components get the param; the container gets it only if it is also in
        // mComponents.
        for (IComponent component : mComponents) {
            component.parseRuntimeParam(param);
        }
    }

    public void setIntent(HxIntent intent) {
        this.mIntent = intent;
    }

    public HxIntent getIntent() {
        return mIntent;
    }

    public Vector<IComponent> getComponents() {
        return mComponents;
    }

    @NonNull
    public HXUIManager2 getUIManager(){
        return mHXUIManager;
    }

    @Deprecated
    public void removeComponent(IComponent ic) {
        if(mState==STATE_REMOVED){
            throw new IllegalStateException("Can not removeComponent in the STATE_REMOVED state");
        }
        // A component that is not in the list is ignored. In the idle state it is removed with no
        // callback, and a foreground one is sent to the background before onRemove.
        if(mComponents.contains(ic)&&mComponents.remove(ic)){
            if(mState==STATE_CREATED){
                ic.onRemove();
            }else if(mState==STATE_FOREGROUND){
                ic.onBackground();
                ic.onRemove();
            }else if(mState==STATE_BACKGROUND){
                ic.onRemove();
            }
        }
    }

    /**
     * 根据当前状态补齐新组件的生命周期回调
     */
    @Deprecated
    public void addComponent(IComponent ic, RuntimeParam param) {
        // A duplicate is logged and skipped, and in the idle state the component is not added at
        // all. In the background state the component is walked through onForeground, then the
        // param, then onBackground. In the foreground state the param comes before onForeground.
        if(mState==STATE_REMOVED){
            throw new IllegalStateException("Can not addComponent in the STATE_REMOVED state");
        }
        if(mComponents.contains(ic)){
            Logger2.log(TAG, "The component has been in the uicontroller:"+getId());
            return;
        }
        if(mState==STATE_CREATED){
            mComponents.add(ic);
            ic.onPageFinishInflate(this);
        }else if(mState==STATE_FOREGROUND) {
            mComponents.add(ic);
            ic.onPageFinishInflate(this);
            if(param!=null){
                ic.parseRuntimeParam(param);
            }
            ic.onForeground();
        }else if(mState==STATE_BACKGROUND){
            mComponents.add(ic);
            ic.onPageFinishInflate(this);
            ic.onForeground();
            if(param!=null){
                ic.parseRuntimeParam(param);
            }
            ic.onBackground();
        }
    }
    public void startActivity(Intent intent) {
        // Both forms call the manager's startController with this controller. Plain starts pass -1
        // as the request code, and startActivityForResult passes the caller's code.
        startActivity(intent, null);
    }

    public void startActivity(Intent intent, @Nullable Bundle options) {
        mHXUIManager.startController(this, intent, -1, options);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        mHXUIManager.startController(this, intent, requestCode, options);
    }

    /**
     * The container goes up first and down last: it gets create and foreground before the
     * components, and background and remove after them. EVENT_ONACTIVITY reaches only the
     * components.
     */
    private void dispatchEvent(int event) {
        if (mComponentContainer != null) {
            if (event == EVENT_ONCREATED) {
                mComponentContainer.onPageFinishInflate(this);
            }
        }
        if (mComponentContainer != null) {
            if (event == EVENT_ONFOREGROUND) {
                mComponentContainer.onComponentContainerForeground();
            }
        }
        if (mComponents != null) {
            // The count is read once, so a component added during the loop gets no callback this
            // round.
            for (int i = 0, count = mComponents.size(); i < count; i++) {
                IComponent component = mComponents.elementAt(i);
                switch (event) {
                    case EVENT_ONCREATED:
                        if (component != mComponentContainer) {//容器不需要再次回调
                            component.onPageFinishInflate(this);
                        }
                        break;
                    case EVENT_ONFOREGROUND:
                        component.onForeground();
                        break;
                    case EVENT_ONBACKGROUND:
                        component.onBackground();
                        break;
                    case EVENT_ONREMOVE:
                        component.onRemove();
                        break;
                    case EVENT_ONACTIVITY:
                        component.onActivity();
                        break;
                    default:
                        break;
                }
            }
        }
        if (mComponentContainer != null) {
            if (event == EVENT_ONBACKGROUND) {
                mComponentContainer.onComponentContainerBackground();
            }
        }
        if (mComponentContainer != null) {
            if (event == EVENT_ONREMOVE) {
                mComponentContainer.onComponentContainerRemove();
            }
        }
    }

    private void notifyLifecycleEvent(int event, boolean isBefore, RuntimeParam param){
        // A null list from the manager means there are no listeners to notify.
        List<UiControllerLifecycleListener> lifecycleListeners = mHXUIManager.getOtherListenersList();
        if (lifecycleListeners!=null) {
            for(UiControllerLifecycleListener lifecycleListener:lifecycleListeners) {
                switch (event) {
                    case EVENT_ONCREATED:
                        if(isBefore){
                            lifecycleListener.beforeOnCreate(this);
                        }else{
                            lifecycleListener.afterOnCreate(this);
                        }
                        break;
                    case EVENT_ONBACKGROUND:
                        if(isBefore){
                            lifecycleListener.beforeOnBackground(this);
                        }else{
                            lifecycleListener.afterOnBackground(this);
                        }
                        break;
                    case EVENT_ONACTIVITY:
                        if(isBefore){
                            lifecycleListener.beforeOnActivity(this);
                        }else{
                            lifecycleListener.afterOnActivity(this);
                        }
                        break;
                    case EVENT_ONFOREGROUND:
                        if(isBefore){
                            lifecycleListener.beforeOnForeground(this);
                        }else{
                            lifecycleListener.afterOnForeground(this);
                        }
                        break;
                    case EVENT_ONREMOVE:
                        if(isBefore){
                            lifecycleListener.beforeOnRemove(this);
                        }else{
                            lifecycleListener.afterOnRemove(this);
                        }
                        break;
                    case EVENT_DISPATCH_PARAM:
                        if(isBefore){
                            lifecycleListener.beforeDispatchParam(this, param);
                        }else{
                            lifecycleListener.afterDispatchParam(this, param);
                        }
                        break;
                    default:
                        break;

                }
            }
        }
    }

    public void setOnActivityResultListener(OnActivityResultListener listener) {
        this.mOnActivityResultListener = listener;
    }

    public void setOnRequestPermissionsResultListener(OnRequestPermissionsResultListener listener){
        this.mOnRequestPermissionsResultListener = listener;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a listener the result is false; otherwise it is the listener's answer.
        if (mOnActivityResultListener!=null) {
           return mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public interface OnActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same rule as onActivityResult: false unless a listener is set.
        if (mOnRequestPermissionsResultListener!=null) {
            return mOnRequestPermissionsResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return false;
    }

    public interface OnRequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * 提供请求权限的回调机制由于onRequestPermissionsResult方法，在使用前，需要使用setOnRequestPermissionsResultListener(listener)进行设置监听
     * @param permissions 需要请求的权限
     * @param requestCode requestcode
     */
    public final void requestPermissions(@NonNull String[] permissions, int requestCode) {
        mHXUIManager.requestPermissions(this, permissions, requestCode);
    }
    
    public String getSign() {
    	// The first call on an empty sign stores the current time in milliseconds as a decimal
    	// string, and later calls return that same string. Two controllers signed in the same
    	// millisecond get equal signs.
    	mSign = TextUtils.isEmpty(mSign)?System.currentTimeMillis()+"":mSign;
        return mSign;
    }
    
    public EQPageNode getNode() {
		return mPageNode;
	}
    
}

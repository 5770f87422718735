/*
 * Base fragment that defers loadData until the fragment is both visible to the user and has its
 * view inflated, then runs it only while needsLoad is true. Both onCreateView and
 * setUserVisibleHint call tryLoadData, so whichever condition becomes true last triggers the load.
 * onAttach caches the host activity, arguments and child FragmentManager, and onDetach clears the
 * framework's child manager field through reflection.
 */
package com.ixleto.apk1installer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public abstract class BaseFileFragment extends Fragment {

    public abstract int getLayoutId();

    protected  Activity hostActivity = null;
    protected  Bundle arguments = null;
    protected  Fragment fragment = null;
    protected  FragmentManager childFragments = null;

    protected  boolean userVisible;

    protected  boolean needsLoad = true;
    protected  boolean viewCreated = false;

    protected  boolean detached = false;

    /**
     * All three flags must hold; clearing needsLoad afterwards stops later visibility changes from
     * loading again.
     */
    private void tryLoadData() {
        if (needsLoad && userVisible && viewCreated) {
            loadData();
            needsLoad = false;
        }
    }

    protected abstract void loadData();

    protected void onInvisible() {
    }

    /**
     * A subclass that overrides this must call super, or viewCreated stays false and loadData
     * never runs.
     */
    protected  void onViewInflated(View view) {
        viewCreated = true;
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(getLayoutId(), container, false);
        onViewInflated(view);
        tryLoadData();
        return view;
    }

    @Override
    public  void onAttach(Context context) {
        super.onAttach(context);
            hostActivity = getActivity();
        fragment = this;
        detached = false;
        arguments = getArguments();
        childFragments = getChildFragmentManager();
    }

    @Override
    public  void onDetach() {
        super.onDetach();
        detached = true;
        // Reset the cached child FragmentManager via reflection
        try {
            Field childFManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFManager.setAccessible(true);
            childFManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // A missing field or denied access is rethrown unchecked, so a failure here ends the
            // detach with an exception.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public  void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLoadData();
        } else {
            userVisible = false;
            onInvisible();
        }
    }
}

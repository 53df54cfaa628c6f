/*
 * Gives fragments a fixed setup order and reflection-based view binding. onCreateView takes its
 * view from the createRootView chain. onViewCreated then binds annotated fields and click methods
 * before running the initRootView chain, so setup code can use the bound fields. One LoadingDialog
 * per fragment is made on the first showLoading, reused after that, and dismissed when the view is
 * destroyed. Back presses are passed on to the host activity.
 */
package com.ixlevel.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlevel.checkin.activity.BaseActivity;
import com.ixlevel.checkin.annotation.BindId;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.annotation.ViewIds;
import com.ixlevel.checkin.view.dialog.LoadingDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Root of the title, list and form fragments. A subclass builds its whole view in one of
 * createRootView / createContentView / onCreateContentView (keeping it in rootView), and does its
 * setup in one of initRootView / initView / onViewCreated(View) once the view exists; each default
 * hands on to the next, so overriding any one of them (and calling super) works. Before that setup,
 * fields marked @ViewId / @BindId get their views and methods marked @ClickIds / @ViewIds get the
 * clicks of theirs (injectViews). The request callbacks show and hide this fragment's loading
 * dialog through showLoading / hideLoading.
 */
public abstract class BaseRootFragment extends BasestFragment {

    /**
     * Returned by the default creation chain and preferred by findView over getView, so a subclass
     * may fill it before onCreateView.
     */
    protected View rootView;

    private LoadingDialog loadingDialog;

    /** The root view whose views were last injected, so a kept root view is injected once. */
    private View injectedRoot;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // If the chain returns null, the fragment has no view, so onViewCreated does not run, and
        // with it neither binding nor setup.
        return createRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectViews(view);
        initRootView(view);
    }

    /**
     * Binds the annotated fields and click methods of this fragment's classes to the views under
     * root. A field whose view is missing stays null; a click id whose view is missing is skipped.
     */
    protected void injectViews(View root) {
        // Skips a root that is already bound; a new view, such as one rebuilt after the old view
        // was destroyed, is bound afresh.
        if (root == null || root == injectedRoot) {
            return;
        }
        injectedRoot = root;
        // Walks from the concrete class up to, but not including, this class. Fields of every
        // subclass level are bound, but none of this class or its ancestors.
        for (Class<?> c = getClass(); c != null && c != BaseRootFragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int id = 0;
                ViewId viewId = field.getAnnotation(ViewId.class);
                BindId bindId = field.getAnnotation(BindId.class);
                if (viewId != null) {
                    id = viewId.id();
                } else if (bindId != null) {
                    id = bindId.id();
                }
                // ViewId wins over BindId; an id of 0 counts as no annotation and leaves the field
                // alone.
                if (id == 0) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // A missing view sets the field to null, replacing any earlier value. A field
                    // whose type can't hold the view ends in an IllegalStateException naming the
                    // field.
                    field.set(this, root.findViewById(id));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot bind " + field, e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                int[] ids = null;
                ClickIds clickIds = method.getAnnotation(ClickIds.class);
                ViewIds viewIds = method.getAnnotation(ViewIds.class);
                // As with fields, ClickIds wins over ViewIds.
                if (clickIds != null) {
                    ids = clickIds.ids();
                } else if (viewIds != null) {
                    ids = viewIds.ids();
                }
                if (ids == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : ids) {
                    View clickView = root.findViewById(id);
                    if (clickView == null) {
                        continue;
                    }
                    // Subclass methods are bound before superclass ones. When two methods name one
                    // id, the later listener replaces the earlier, so the superclass method wins.
                    clickView.setOnClickListener(v -> {
                        try {
                            // Called with the clicked view as the only argument; a method that
                            // can't take that fails at click time, not while binding.
                            method.invoke(this, v);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            // Runtime exceptions from the method are rethrown unchanged so the
                            // crash shows the real cause; checked ones are wrapped.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            throw new IllegalStateException(cause);
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds the @ViewId / @BindId fields that are still unbound to the views of a part added after
     * the root was injected (a list header added in bindViews).
     */
    protected void injectLaterViews(View part) {
        for (Class<?> c = getClass(); c != null && c != BaseRootFragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                BindId bindId = field.getAnnotation(BindId.class);
                int id = viewId != null ? viewId.id() : bindId != null ? bindId.id() : 0;
                if (id == 0) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    View view = part.findViewById(id);
                    // Fills only fields that are still null, and only with views found in part;
                    // fields that injectViews already bound keep their views. Clicks are not bound
                    // here.
                    if (view != null && field.get(this) == null) {
                        field.set(this, view);
                    }
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot bind " + field, e);
                }
            }
        }
    }

    protected View createRootView() {
        return createContentView();
    }

    protected View createContentView() {
        return onCreateContentView();
    }

    /**
     * End of the creation chain. A subclass that only sets rootView early still gets it shown,
     * since the two steps above forward to this one.
     */
    protected View onCreateContentView() {
        return rootView;
    }

    protected void initRootView(View rootView) {
        initView(rootView);
    }

    protected void initView(View view) {
        onViewCreated(view);
    }

    /**
     * End of the setup chain; it does nothing unless overridden.
     */
    protected void onViewCreated(View view) {
    }

    /** Called once the views are set up, before the delayed first load. */
    protected void onInitFinished() {
    }

    /** Called once the views are bound, before the delayed first load. */
    protected void onViewsInitialized() {
    }

    public <T extends View> T findView(int id) {
        // Falls back to getView when rootView was never set, and gives null when neither exists. T
        // is taken on trust, so a wrong type fails with a ClassCastException where the result is
        // used.
        View root = rootView != null ? rootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    public void showLoading() {
        // No dialog without an activity. The dialog is made once, tied to the activity of the
        // first call, and never shown twice over.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when no dialog was made or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * These aliases all route to one show and hide pair, so showing through one name and hiding
     * through another works.
     */
    public void dismissLoading() {
        hideLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    /**
     * Back press handed on by the hosting activity: goes back as the activity would by itself.
     */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        // A BaseActivity handles the back press its own way, any other activity is finished, and
        // with no activity nothing happens.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).handleBackPressed();
        } else if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed so the dialog is not left showing once the view is gone; the dialog object is
        // kept for reuse.
        hideLoading();
        super.onDestroyView();
    }
}

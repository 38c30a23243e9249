package com.st.ctb.refreshview;

import android.view.View;

/**
 * Simple interface to improve internal method names of always having to
 * distinguish between the internal and external emptyView when in looping
 * components.
 */
public interface EmptyViewMethodAccessor {

    public abstract void setEmptyView(View emptyView);

    public abstract void setEmptyViewInternal(View emptyView);
}

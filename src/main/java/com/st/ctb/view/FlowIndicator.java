/*
 * Contract for an indicator paired with a ViewFlow: the flow hands itself over through setViewFlow
 * when attached, then reports scroll offsets through onScrolled, while view switches arrive
 * through the inherited listener.
 */
package com.st.ctb.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the
     * Indicator is attached to the view.
     * 
     * @param view
     */
    public void setViewFlow(ViewFlow view);

    /**
     * 当滑动的时候被调用，你可以通过自定义的方式来显示当前的位置
     * 
     * @param h
     *            当前横坐标
     * @param v
     *            当前纵坐标
     * @param oldh
     *            上次横坐标
     * @param oldv
     *            上次纵坐标
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}

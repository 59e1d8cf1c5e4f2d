// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), which no registry serves: a working wheel view.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}

// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), which no registry serves: a working wheel view.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
